/*
 * Hosts the search screen and the bottom play bar under it. LoadFram sets the layout, looks up the
 * bar and puts a SearchHotFragment into the content container. onResume registers this activity
 * with the running XlPlayerService and syncs the bar with its current state. After that, the
 * service's song, state and position callbacks are forwarded to the bar.
 */
package com.dravovel.xlyt.components.search;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.view.PlayButtomView;

public class SearchActivity extends CActivity implements XlPlayerService.IChange{
	
	private PlayButtomView buttomView;
	
	@Override
	protected void LoadFram() {
		setContentView(R.layout.layout_search);
		buttomView =(PlayButtomView) findViewById(R.id.bottom_play);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// commitAllowingStateLoss lets the replace go through even if the activity's state has
		// already been saved, where a plain commit would throw.
		fragmentTransaction.replace(R.id.content, new SearchHotFragment()).commitAllowingStateLoss();
		
	}

	@Override
	protected void InitView() {
		
	}
	
	@Override
    protected void onResume() {
    	// With no service instance nothing is registered and the bar keeps its layout visibility
    	// until a callback arrives.
    	if(XlPlayerService.instance!=null){
    		XlPlayerService.instance.setChange(this);
    		// 0 表示当前没有播放内容
    		if(XlPlayerService.instance.getState()!=0){
    			buttomView.setVisibility(View.VISIBLE);
    			buttomView.onStateChange(XlPlayerService.instance.getState());
    			buttomView.onSongChange();
    		}
    	}
    	super.onResume();
    }

	@Override
	public void onSongChange() {
		if(buttomView!=null){
			buttomView.onSongChange();
		}
		
	}

	@Override
	public void onStateChange(int state) {
		if(buttomView!=null){
			// Any state callback makes the bar visible, even if onResume left it hidden because
			// the state was 0.
			buttomView.setVisibility(View.VISIBLE);
			buttomView.onStateChange(state);
		}
	}

	@Override
	public void onPosChange(int length, int totalLength) {
		if(buttomView!=null){
			buttomView.onPosChange(length,totalLength);
		}
	}

	   
}
