/*
 * Lets the user search either by typing or by tapping a hot word, and lists the results. Hot words
 * are requested each time the view is created and fill a grid. A tap on a hot word copies it into
 * the search box and runs the same search as the button and the keyboard's search key. search
 * trims the text, rejects an empty query, hides the keyboard and replaces the result list with the
 * response. A tap on a result plays it when its type is "12", and otherwise opens AlbumActivity.
 */
package com.dravovel.xlyt.components.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.Api.search.SearchApi;
import com.dravovel.xlyt.Api.search.SearchBean;
import com.dravovel.xlyt.Api.search.SearchResultBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: 热词 + 搜索结果(专辑打开专辑页, 歌曲直接播放)
 */
public class SearchHotFragment extends CFragment implements View.OnClickListener {

	private EditText searchEdit;
	private ArrayAdapter<String> hotAdapter;
	private ArrayAdapter<DetailListBean> resultAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_hot, container, false);
		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		view.findViewById(R.id.search_back).setOnClickListener(this);
		view.findViewById(R.id.search_btn).setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed. Other actions return false and
				// get their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});

		// Starts empty; the hot-word callback fills it once the request answers.
		hotAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		GridView hotGrid = (GridView) view.findViewById(R.id.hot_grid);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The text is set before search() runs, because search reads the query from the
				// box.
				searchEdit.setText(hotAdapter.getItem(position));
				search();
			}
		});

		// simple_list_item_2 has no single text view for ArrayAdapter, so text1 is named as the
		// field, and getView then sets both lines itself.
		resultAdapter = new ArrayAdapter<DetailListBean>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, new ArrayList<DetailListBean>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// The second line starts "歌曲 · " for type "12" and "专辑 · " otherwise, followed by
				// the descriptions. This uses the same type test as open().
				DetailListBean bean = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(bean.getName());
				((TextView) row.findViewById(android.R.id.text2)).setText(("12".equals(bean.getType()) ? "歌曲 · " : "专辑 · ") + bean.getDescriptions());
				return row;
			}
		};
		ListView resultList = (ListView) view.findViewById(R.id.result_list);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				open(resultAdapter.getItem(position));
			}
		});

		// Answered asynchronously. The result may arrive after the fragment has left its activity.
		new SearchApi().getSearchHot(getActivity(), new CallBack<SearchBean>(getActivity()) {
			@Override
			public void onResultOk(SearchBean result) {
				super.onResultOk(result);
				// A null getActivity() means the fragment is detached, so the grid is left alone.
				// A null word list also keeps the current entries.
				if (result.getCon() != null && getActivity() != null) {
					hotAdapter.clear();
					hotAdapter.addAll(result.getCon());
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		// Any other click with this listener, the search button, runs a search.
		if (v.getId() == R.id.search_back) {
			getActivity().finish();
		} else {
			search();
		}
	}

	private void search() {
		// Trimming makes "  abc " search for "abc". Whitespace-only input becomes empty and only
		// shows the prompt toast.
		String word = searchEdit.getText().toString().trim();
		if (word.isEmpty()) {
			YToast.shortToast(getActivity(), "请输入搜索内容");
			return;
		}
		// The keyboard is hidden before the request, so the results list is not covered while they
		// load.
		InputMethodUtils.hide(getActivity());
		new SearchApi().getSearchResult(getActivity(), word, new CallBack<SearchResultBean>(getActivity()) {
			@Override
			public void onResultOk(SearchResultBean result) {
				super.onResultOk(result);
				if (getActivity() == null) {
					return;
				}
				// A null list is treated as empty, so old results are still cleared and the
				// server's des message is shown as a toast.
				List<DetailListBean> list = result.getCon() == null ? new ArrayList<DetailListBean>() : result.getCon();
				resultAdapter.clear();
				resultAdapter.addAll(list);
				if (list.isEmpty()) {
					YToast.shortToast(getActivity(), result.getDes());
				}
			}
		});
	}

	private void open(DetailListBean bean) {
		// Type "12" items are played directly. Every other type is opened as an album with its
		// album id and provider code.
		if ("12".equals(bean.getType())) {
			PlayerUtil.startPlayOndemandActivity(getActivity(), bean, true);
		} else {
			startActivity(new Intent(getActivity(), AlbumActivity.class)
					.putExtra("zjId", bean.getAlbumId())
					.putExtra("providerCode", bean.getProviderCode()));
		}
	}
}
