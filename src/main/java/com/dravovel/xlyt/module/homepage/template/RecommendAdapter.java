/*
 * Turns a list of recommendation sections into ListView rows, choosing each row's layout from the
 * section's layout code and channel type. getItemViewType maps every section to a view type,
 * getView inflates or reuses a row for that type, and one show method per type fills the row's
 * holder, nests an adapter for the section's items and attaches click listeners. Item taps, "more"
 * taps and fast-play callbacks share the section list, and fast-play calls are forwarded to the
 * IFastPlay set from outside.
 */
package com.dravovel.xlyt.module.homepage.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.anchor.RadioAnchorGridAdapter;
import com.dravovel.xlyt.module.anchor.RadioAnchorSquareGridAdapter;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessAnchorDynamicAdapter;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessDoubleGridAdapter;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessGridViewAdapter;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessListViewAdapter;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessVideoAdapter;
import com.dravovel.xlyt.module.homepage.choiceness.ChoicenessZhiboAdapter;
import com.dravovel.xlyt.module.homepage.choiceness.IFastPlay;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear once the ListView is told
     * the data changed.
     */
    private List<RecommendBean.ConBean> list;
    /**
     * Read when a fast-play callback fires rather than when the row is bound, so setting it after
     * rows exist still takes effect; while null, fast-play taps do nothing, not even tracking.
     */
    private IFastPlay fastPlay;
    public IFastPlay getFastPlay() {
        return fastPlay;
    }
    public void setFastPlay(IFastPlay fastPlay) {
        this.fastPlay = fastPlay;
    }
    /**
     * The tracker calls, and ChoicenessListViewAdapter, cast this context to Activity, so a
     * context that is not an Activity fails with ClassCastException on those paths.
     */
    public RecommendAdapter(Context context, List<RecommendBean.ConBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only from rows of the same view type, which is why
        // each case can cast the tag to its own holder class.
        final int type = getItemViewType(position);
        switch (type) {
            case Types.TYPE_GRID_THREE:{//三图排列
                TripleGridViewHolder tripleGridViewHolder;
                if(null == convertView) {
                    // Inflating with a null parent drops the layout parameters on the row's root
                    // view.
                    convertView = LayoutInflater.from(context).inflate(R.layout.template_grid_three, null);
                    tripleGridViewHolder = new TripleGridViewHolder(convertView);
                    // Storing the holder as the tag lets a reused row skip the view lookups.
                    convertView.setTag(tripleGridViewHolder);
                } else {
                    tripleGridViewHolder = (TripleGridViewHolder) convertView.getTag();
                }
                showGridThree(tripleGridViewHolder,position);
                break;
            }
            case Types.TYPE_LIST_COMMON:{//单列list
                ListViewHolder listViewHolder;
                if(null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_common, null);
                    listViewHolder = new ListViewHolder(convertView);
                    convertView.setTag(listViewHolder);
                } else {
                    listViewHolder = (ListViewHolder) convertView.getTag();
                }
                showListCommon(listViewHolder,position);
                break;
            }
            case Types.TYPE_IMAGE_SINGLE:{//单图
                ImageSingleViewHolder singleViewHolder;
                if(null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.template_image_single, null);
                    singleViewHolder = new ImageSingleViewHolder(convertView);
                    convertView.setTag(singleViewHolder);
                } else {
                    singleViewHolder = (ImageSingleViewHolder) convertView.getTag();
                }
                showImageSingle(singleViewHolder,position);

                break;
            }
            case Types.TYPE_GRID_TWO:{//2图排列
                DoubleGridViewHolder doubleGridViewHolder;
                if(null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.template_grid_double, null);
                    doubleGridViewHolder = new DoubleGridViewHolder(convertView);
                    convertView.setTag(doubleGridViewHolder);
                } else {
                    doubleGridViewHolder = (DoubleGridViewHolder) convertView.getTag();
                }
                showGridTwo(doubleGridViewHolder,position);
                break;
            }
            // Uses the same layout and holder as TYPE_GRID_THREE; showGridThree reads the
            // section's own layout code to tell the two apart.
            case Types.TYPE_GRID_THREE_ROUND:{//三图排列
                TripleGridViewHolder tripleGridViewHolder;
                if(null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.template_grid_three, null);
                    tripleGridViewHolder = new TripleGridViewHolder(convertView);
                    convertView.setTag(tripleGridViewHolder);
                } else {
                    tripleGridViewHolder = (TripleGridViewHolder) convertView.getTag();
                }
                showGridThree(tripleGridViewHolder,position);
                break;
            }
            case Types.TYPE_LIST_VIDEO:{//视频list
                VideoViewHolder videoViewHolder;
                if(null == convertView) {
                    // Shares the common list layout, but with a holder that binds only the list
                    // and the more layout; the view types still differ, so these rows are never
                    // reused for TYPE_LIST_COMMON.
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_common, null);
                    videoViewHolder = new VideoViewHolder(convertView);
                    convertView.setTag(videoViewHolder);
                } else {
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                }
                showListVideo(videoViewHolder,position);
                break;
            }
            case Types.TYPE_LIST_RADIO:{//电台 list
                RadioViewHolder radioViewHolder;
                if(null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_radio, null);
                    radioViewHolder = new RadioViewHolder(convertView);
                    convertView.setTag(radioViewHolder);
                } else {
                    radioViewHolder = (RadioViewHolder) convertView.getTag();
                }
                showListRadio(radioViewHolder,position);
                break;
            }
            // Unknown layouts get an empty placeholder with no tag, never recycled.
            default:{
                if(convertView == null){
                    convertView = new View(context);
                }
                break;
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Single-image sections on the radio or video channel are shown as lists instead; the
        // channel type is compared as a string.
        int layout = list.get(position).getLayout();
        String type = String.valueOf(list.get(position).getType());
        if(Types.TYPE_IMAGE_SINGLE == layout && Types.CHANNEL_RADIO.equals(type)){//电台展示成list
            layout = Types.TYPE_LIST_RADIO;
        }else if(Types.TYPE_IMAGE_SINGLE == layout && Types.CHANNEL_VIDEO.equals(type)){//视频展示成list
            layout = Types.TYPE_LIST_VIDEO;
        }
        // A layout code outside 0 up to NUM_TYPE becomes IGNORE_ITEM_VIEW_TYPE, which keeps
        // ListView from recycling that row; for example, with NUM_TYPE 7, layout 7 is ignored
        // while layout 6 is kept.
        return layout >= 0 && layout < getViewTypeCount() ? layout : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Every view type returned by getItemViewType, other than the ignore value, must stay
        // below this count.
        return Types.NUM_TYPE;
    }

    /**
     * Video sections never show the more layout; a new nested adapter is built on every bind, so a
     * reused row picks up the current section's items.
     */
    private void showListVideo(VideoViewHolder holder, int position) {
        final List<RecommendBean.ConBean.DetailListBean> itemlist = list.get(position).getDetailList();
        ChoicenessVideoAdapter videoAdapter = new ChoicenessVideoAdapter(context,itemlist,list.get(position).getName());
        holder.listView.setAdapter(videoAdapter);
        holder.moreLayout.setVisibility(View.GONE);
        holder.listView.setOnItemClickListener(new TypedOnItemClickListener(context,list,position));
    }

    private void showListRadio(RadioViewHolder holder, final int position) {
        final List<RecommendBean.ConBean.DetailListBean> itemlist = list.get(position).getDetailList();
        ChoicenessZhiboAdapter zhiboAdapter = new ChoicenessZhiboAdapter(context,itemlist,list.get(position).getName());
        holder.listView.setAdapter(zhiboAdapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                PlayerUtil.fastZhiboPlay(context, itemlist.get(pos).getId(), itemlist.get(pos).getName(),
                        itemlist.get(pos).getPlayUrl(), itemlist.get(pos).getRadioId(),
                        itemlist.get(pos).getDescriptions(), true);
                // The tracker path fields are global, so each tap overwrites them with this
                // section's name before the action is uploaded.
                TrackerPath.WHERE = TrackerPath.CHOICENESS;
                TrackerPath.POSITION_NAME = list.get(position).getName();
                UploadUserAction.appTracker((Activity) context,itemlist.get(pos).getDescriptions(),"推荐","-"
                        ,itemlist.get(pos).getName(),list.get(position).getName(),"点击");
            }
        });
        // With a null or empty item list, neither more view's visibility is changed here, so the
        // row keeps what its inflated or reused view had.
        if(null != itemlist && itemlist.size() > 0){
            // The first item's link type decides for the whole section: type 3 hides choiceMore,
            // and any other type shows the more layout with the entry text.
            if(3 == itemlist.get(0).getLinkType()){
                holder.choiceMore.setVisibility(View.GONE);
            }else{
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreTxt.setText("进专区");
            }
        }
        holder.titleTxt.setText(list.get(position).getName());
        // A new listener is attached on each bind so it carries the current position rather than
        // the one from the row's earlier use.
        holder.moreLayout.setOnClickListener(new TypedMoreClickListener(context,list,position));
    }

    private void showGridTwo(DoubleGridViewHolder holder, final int position) {
        // The section id goes to the nested grid adapter together with the items.
        final ChoicenessDoubleGridAdapter itemAdapter = new ChoicenessDoubleGridAdapter(context,
                list.get(position).getDetailList(),list.get(position).getId());
        holder.twoGridView.setAdapter(itemAdapter);
        holder.twoGridView.setOnItemClickListener(new TypedOnItemClickListener(context,list,position));
        holder.moreLayout.setOnClickListener(new TypedMoreClickListener(context,list,position));
        holder.titleTxt.setText(list.get(position).getName());
        final List<RecommendBean.ConBean.DetailListBean> itemlist = list.get(position).getDetailList();
        itemAdapter.setFastPlay(new IFastPlay() {
            @Override
            public void play(RecommendBean.ConBean.DetailListBean album, int p) {
                if (null != fastPlay) {
                    TrackerPath.WHERE = TrackerPath.CHOICENESS;
                    TrackerPath.POSITION_NAME = list.get(position).getName();
                    UploadUserAction.appTracker((Activity) context, itemlist.get(p).getDescriptions(), "推荐", "-"
                            , itemlist.get(p).getName(), list.get(position).getName(), "点击");
                    fastPlay.play(album,p);
                }
            }
        });
        // The more layout is shown only when the section has at least one item.
        if(null != itemlist && !itemlist.isEmpty()){
            holder.moreLayout.setVisibility(View.VISIBLE);
        }else{
            holder.moreLayout.setVisibility(View.GONE);
        }
        holder.moreClickLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Serves both TYPE_GRID_THREE and TYPE_GRID_THREE_ROUND, since getView sends both here, so the
     * section's raw layout code is one of the two when the anchor branch runs.
     */
    private void showGridThree(TripleGridViewHolder holder, final int position) {
        String type = String.valueOf(list.get(position).getType());
        int layout = list.get(position).getLayout();
        // Anchor sections use the anchor grid adapters, square for TYPE_GRID_THREE and round for
        // TYPE_GRID_THREE_ROUND, and get no fast-play callback; this branch also leaves the more
        // layout's visibility as it was.
        if(Types.CHANNEL_ANCHOR.equals(type)){//主播大图排列
            if(Types.TYPE_GRID_THREE == layout){//正方形
                RadioAnchorSquareGridAdapter anchorSquareGridAdapter = new RadioAnchorSquareGridAdapter(context,list.get(position).getDetailList());
                holder.threeGridView.setAdapter(anchorSquareGridAdapter);
            }else if(Types.TYPE_GRID_THREE_ROUND == layout){//主播层
                RadioAnchorGridAdapter anchorGradAdapter = new RadioAnchorGridAdapter(context,list.get(position).getDetailList());
                holder.threeGridView.setAdapter(anchorGradAdapter);
            }
        }else {//三图排列
            // Any other channel gets the generic three-column adapter, which is given the channel
            // type and the section id.
            final ChoicenessGridViewAdapter itemAdapter = new ChoicenessGridViewAdapter(context,
                    list.get(position).getDetailList(),type,list.get(position).getId());
            holder.threeGridView.setAdapter(itemAdapter);
            final List<RecommendBean.ConBean.DetailListBean> itemlist = list.get(position).getDetailList();
            itemAdapter.setFastPlay(new IFastPlay() {
                @Override
                public void play(RecommendBean.ConBean.DetailListBean album, int p) {
                    if (null != fastPlay) {
                        TrackerPath.WHERE = TrackerPath.CHOICENESS;
                        TrackerPath.POSITION_NAME = list.get(position).getName();
                        UploadUserAction.appTracker((Activity) context, itemlist.get(p).getDescriptions(), "推荐", "-"
                                , itemlist.get(p).getName(), list.get(position).getName(), "点击");
                        fastPlay.play(album,p);
                    }
                }
            });

            if(null != itemlist && !itemlist.isEmpty()){
                holder.moreLayout.setVisibility(View.VISIBLE);
            }else{
                holder.moreLayout.setVisibility(View.GONE);
            }
        }
        // The more click area is hidden for anchor sections and shown for all others.
        if(Types.CHANNEL_ANCHOR.equals(type)){
            holder.moreClickLayout.setVisibility(View.GONE);
        }else{
            holder.moreClickLayout.setVisibility(View.VISIBLE);
        }
        // Item taps and more taps for both branches go through the shared typed listeners, built
        // with the full list and this position.
        holder.threeGridView.setOnItemClickListener(new TypedOnItemClickListener(context,list,position));
        holder.moreLayout.setOnClickListener(new TypedMoreClickListener(context,list,position));
        holder.titleTxt.setText(list.get(position).getName());
    }

    /**
     * Only event-channel sections are filled in; for any other type the row is returned without
     * binding anything. Radio and video single images never reach this method, because
     * getItemViewType sends them to list types.
     */
    private void showImageSingle(ImageSingleViewHolder holder, final int position) {
        final String type = String.valueOf(list.get(position).getType());
        final List<RecommendBean.ConBean.DetailListBean> itemlist = list.get(position).getDetailList();
        if(Types.CHANNEL_EVNET.equals(type)){//活动
            if (null != itemlist && itemlist.size() > 0) {
                // Only the first item of the section is shown; any later items are not displayed.
                final RecommendBean.ConBean.DetailListBean bean = itemlist.get(0);
                holder.eventTxt.setText(bean.getName());
                // The logo is center-cropped into the image, with default_play shown until it
                // loads.
                YPic.with(context).into(holder.eventImg).scaleType(YPic.Scale.CENTER_CROP)
                        .placeHolder(R.drawable.default_play)
                        .load(bean.getLogo());
                holder.tagTxt.setVisibility(View.VISIBLE);//有活动就展示标签
                holder.eventImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The section name is passed through as the tracker position name for the
                        // event page.
                        startEventActivity(bean,list.get(position).getName());
                    }
                });
            }
        }
    }

    private void showListCommon(ListViewHolder holder, final int position) {
        final String type = String.valueOf(list.get(position).getType());
        final List<RecommendBean.ConBean.DetailListBean> itemlist = list.get(position).getDetailList();
        holder.moreClickLayout.setVisibility(View.VISIBLE);
        holder.titleTxt.setText(list.get(position).getName());
        // Anchor-dynamic sections get a plain adapter with no fast-play hook; every other type
        // gets a list adapter whose fast-play taps are tracked and then forwarded.
        if(type.equals(Types.CHANNEL_ANCHOR_DYNAMIC)){
            ChoicenessAnchorDynamicAdapter choicenessAnchorDynamicAdapter = new ChoicenessAnchorDynamicAdapter(context,itemlist);
            holder.listView.setAdapter(choicenessAnchorDynamicAdapter);
        }else {
            // This adapter takes an Activity, so the context must be one.
            ChoicenessListViewAdapter listViewAdapter = new ChoicenessListViewAdapter((Activity) context,itemlist, type,list.get(position).getId());
            holder.listView.setAdapter(listViewAdapter);
            listViewAdapter.setFastPlay(new IFastPlay() {
                @Override
                public void play(RecommendBean.ConBean.DetailListBean album, int p) {
                    if (null != fastPlay) {
                        TrackerPath.WHERE = TrackerPath.CHOICENESS;
                        TrackerPath.POSITION_NAME = list.get(position).getName();
                        UploadUserAction.appTracker((Activity) context, itemlist.get(p).getDescriptions(), "推荐", "-"
                                , itemlist.get(p).getName(), list.get(position).getName(), "点击");
                        fastPlay.play(album,p);
                    }
                }
            });

        }

        if(null != itemlist && !itemlist.isEmpty()){
            holder.moreLayout.setVisibility(View.VISIBLE);
        }else{
            holder.moreLayout.setVisibility(View.GONE);
        }
        holder.listView.setOnItemClickListener(new TypedOnItemClickListener(context,list,position));
        holder.moreLayout.setOnClickListener(new TypedMoreClickListener(context,list,position));
    }

    /**
     * Records the module click and the tracker action, then opens the event's page in
     * MusicHtmlActivity. Only POSITION_NAME is set here; TrackerPath.WHERE keeps whatever value it
     * had before.
     */
    public void startEventActivity(RecommendBean.ConBean.DetailListBean bean,String layoutName) {
        UserBehaviourHttp.User_Modules("2", bean.getId(), bean.getName());
        TrackerPath.POSITION_NAME = layoutName;
        UploadUserAction.appTracker((Activity)context,bean.getDescriptions(),"推荐","-",bean.getName(),layoutName,"点击");
        String url;
        // Items of type "-2" or "-3" open their own link URL; any other type opens the campaign
        // detail page built from the base address.
        if (bean.getType().equals("-2") || bean.getType().equals("-3")) {
            url = bean.getLinkUrl();
        } else {
            url = HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/" + bean.getId();
            // A logged-in user's id is appended, for example event 42 and user 7 give BaseAddr +
            // "/radio/coampaign_detail/42/7", and without login the URL ends at "/42".
            if(Constants.isLogin&& Constants.userMode!=null){
                url=HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/" + bean.getId()+"/"+Constants.userMode.getId();
            }
        }
        // The extras carry the page URL, title, event id, logo and creation time for the opened
        // activity.
        Intent intent = new Intent(context, MusicHtmlActivity.class);
        intent.putExtra("htmlurl", url);
        intent.putExtra("htmltitle", bean.getName());
        intent.putExtra("providerLogo", "-2");
        intent.putExtra("eventid", bean.getId());
        intent.putExtra("imgurl", bean.getLogo());
        intent.putExtra("time", bean.getCreateTime());
        intent.putExtra("type","2");
        context.startActivity(intent);
    }

    /**
     * Holder for common list sections; ButterKnife fills each annotated field with the view of
     * that id found under the row view.
     */
    class ListViewHolder {
        @Bind(R.id.choice_title_txt)
        TextView titleTxt;
        @Bind(R.id.listView)
        AtMostListView listView;
        @Bind(R.id.choice_more)
        RelativeLayout moreClickLayout;
        @Bind(R.id.more_layout)
        RelativeLayout moreLayout;//有数据才显示更多，没有数据隐藏

        /**
         * Binding happens once, when the row is inflated; reused rows get this holder back from
         * the tag.
         */
        ListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds only the list and the more layout, since video sections set no title or more click
     * area.
     */
    class VideoViewHolder {
        @Bind(R.id.listView)
        AtMostListView listView;
        @Bind(R.id.more_layout)
        RelativeLayout moreLayout;

        VideoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Unlike the other holders, this one also binds the entry text shown in the more area; its
     * fields are filled by RadioViewHolder$$ViewBinder.
     */
    class RadioViewHolder {
        @Bind(R.id.choice_title_txt)
        TextView titleTxt;
        @Bind(R.id.listView)
        AtMostListView listView;
        @Bind(R.id.choice_con_more)
        TextView moreTxt;
        @Bind(R.id.more_layout)
        RelativeLayout moreLayout;
        @Bind(R.id.choice_more)
        RelativeLayout choiceMore;

        RadioViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by both three-column grid types.
     */
    class TripleGridViewHolder {
        @Bind(R.id.choice_title_txt)
        TextView titleTxt;
        @Bind(R.id.more_layout)
        RelativeLayout moreLayout;//有数据才显示更多，没有数据隐藏
        @Bind(R.id.three_gridView)
        AtMostGridView threeGridView;
        @Bind(R.id.choice_more)
        RelativeLayout moreClickLayout;
        TripleGridViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class DoubleGridViewHolder {
        @Bind(R.id.choice_title_txt)
        TextView titleTxt;
        @Bind(R.id.two_gridView)
        AtMostGridView twoGridView;
        @Bind(R.id.more_layout)
        RelativeLayout moreLayout;//有数据才显示更多，没有数据隐藏
        @Bind(R.id.choice_more)
        RelativeLayout moreClickLayout;
        DoubleGridViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds the event image, tag, container and caption; the container is looked up but never
     * changed by this adapter.
     */
    class ImageSingleViewHolder {
        @Bind(R.id.event_img)
        ImageView eventImg;
        @Bind(R.id.tag_txt)
        TextView tagTxt;
        @Bind(R.id.event_layout)
        LinearLayout eventLayout;
        @Bind(R.id.event_txt)
        TextView eventTxt;
        ImageSingleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
