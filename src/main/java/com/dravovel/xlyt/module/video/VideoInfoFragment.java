package com.dravovel.xlyt.module.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;

/**
 * Shows an introduction page with a picture, a title and a text body.
 */
public class VideoInfoFragment extends CFragment {
    @Bind(R.id.pic_img)
    ImageView picImg;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.detail_txt)
    TextView detailTxt;
    private View view;
    /**
     * Creates the fragment and stores the title, content and picture URL in its arguments, which
     * initView reads back. Instances should come from here, because initView expects the arguments
     * to be present.
     */
    public static final VideoInfoFragment getInstance(String title, String content, String picUrl){
        VideoInfoFragment f = new VideoInfoFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("picUrl", picUrl);
        f.setArguments(bundle);
        return f;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_fragment_introduce, null);
        // Binding must happen before initView, since initView writes to the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }
    private void initView(){
        String title = this.getArguments().getString("title");
        String content = this.getArguments().getString("content");
        String picUrl = this.getArguments().getString("picUrl");
        titleTxt.setText(title);
        detailTxt.setText(content);
        // The picture is loaded at the screen width and a height of 200, cropped to the center,
        // with the default play image shown until it loads.
        YPic.with(getActivity()).into(picImg).resize(YPic.screenWidth,200).scaleType(YPic.Scale.CENTER_CROP).placeHolder(R.drawable.default_play).load(picUrl);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields once the view is gone, so no destroyed view stays
        // referenced by the fragment.
        ButterKnife.unbind(this);
    }
}
