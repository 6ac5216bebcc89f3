/*
 * Sends a click on one item inside a recommendation section's grid or list to the screen or player
 * that matches that item's own type. The constructor fixes which section in the shared list this
 * listener serves. In onItemClick the field this.position picks the section, and the parameter
 * position picks the item within that section's detail list. Before branching it writes the static
 * TrackerPath fields and sends one module-behaviour upload. Most branches then start an activity
 * and record an appTracker event, and that call casts the context to Activity.
 */
package com.dravovel.xlyt.module.homepage.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.AnchorDynamicDetailActivity;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.module.single.AlbumActivity;

import java.util.List;

/**
 * 不同类型的点击事件
 */
public class TypedOnItemClickListener implements AdapterView.OnItemClickListener {

    private List<RecommendBean.ConBean> list;
    /**
     * This is the section index. The onItemClick parameter with the same name is the item index,
     * and the code tells them apart only by writing this.position.
     */
    private int position;
    private Context context;

    public TypedOnItemClickListener(Context context, List<RecommendBean.ConBean> list,
                                    int position) {
        this.list = list;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 为打点数据预留数据
        TrackerPath.WHERE = TrackerPath.CHOICENESS;
        // These static tracking fields are overwritten on every click, so they always describe the
        // most recent item clicked.
        TrackerPath.POSITION_NAME = list.get(this.position).getName();
        DetailListBean jci = list.get(this.position).getDetailList().get(position);
        final List<DetailListBean> itemlist = list.get(this.position).getDetailList();
        UserBehaviourHttp.User_Modules("2", list.get(this.position).getId(), list.get(this.position).getName());
        // Item types are compared as strings; an unmatched value such as "8" gets the tracking
        // calls above and nothing else.
        String type = String.valueOf(list.get(this.position).getDetailList().get(position).getType());
        // "5" is caught here as an album, so the value that Types names as CHANNEL_RADIO opens
        // AlbumActivity in this listener.
        if ("1".equals(type) || "6".equals(type) || "5".equals(type)) {
            // Here the item comes from the adapter, so this branch depends on the adapter holding
            // the same DetailListBean objects, in the same order, as the section's detail list.
            DetailListBean jci1 = (DetailListBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtra("zjId", jci1.getAlbumId());
            intent.putExtra("providerCode", jci1.getProviderCode());
            UploadUserAction.UploadAction(jci1.getId(), jci1.getAlbumId(), jci1.getProviderCode(), "3", "ChoicenessTypeAdapter", "6");
            context.startActivity(intent);
            // Tracking runs after startActivity and casts context to Activity; a context that is
            // not an Activity throws ClassCastException here, after the new screen has already
            // been requested.
            UploadUserAction.appTracker((Activity) context, itemlist.get(
                    position).getDescriptions(), "推荐", "-",
                    itemlist.get(position).getName(), list.get(this.position)
                            .getName(), "点击");
        } else if ("2".equals(type)) {
            DetailListBean jci1 = (DetailListBean) parent.getAdapter().getItem(position);
            String url = HttpClentLinkNet.BaseAddr
                    + "/radio/coampaign_detail/" + jci1.getLinkUrl();
            // When a user is logged in, the user id is added as an extra path segment. For
            // example, link "42" and user id "7" give BaseAddr + "/radio/coampaign_detail/42/7".
            if (Constants.isLogin && Constants.userMode != null) {
                url = HttpClentLinkNet.BaseAddr
                        + "/radio/coampaign_detail/" + jci1.getLinkUrl()
                        + "/" + Constants.userMode.getId();
            }
            Intent intent = new Intent(context,
                    MusicHtmlActivity.class);
            intent.putExtra("htmlurl", url);
            intent.putExtra("htmltitle", jci1.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("eventid", jci1.getId());
            intent.putExtra("imgurl", jci1.getLogo());
            intent.putExtra("time", jci1.getCreateTime());
            // "2" is sent here and "1" in the link branch below, so the two kinds of page reach
            // MusicHtmlActivity with different values.
            intent.putExtra("type", "2");
            context.startActivity(intent);
            UploadUserAction.appTracker((Activity) context, itemlist.get(
                    position).getDescriptions(), "推荐", "-",
                    itemlist.get(position).getName(), list.get(this.position)
                            .getName(), "点击");
        } else if ("3".equals(type) || "-3".equals(type)) {
            jci = (DetailListBean) parent.getAdapter().getItem(position);
            String url = "";
            // A type of "3" treats the link as a path on BaseAddr. A type of "-3" uses the link
            // unchanged as a full URL, and any other value leaves the URL empty.
            if (jci.getType().equals("3")) {
                url = HttpClentLinkNet.BaseAddr + jci.getLinkUrl();
            } else if (jci.getType().equals("-3")) {
                url = jci.getLinkUrl();
            }
            Intent intent = new Intent(context,
                    MusicHtmlActivity.class);
            intent.putExtra("htmlurl", url);
            intent.putExtra("htmltitle", jci.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("eventid", jci.getId());
            intent.putExtra("imgurl", jci.getLogo());
            intent.putExtra("time", jci.getCreateTime());
            intent.putExtra("type", "1");
            context.startActivity(intent);
            UploadUserAction.appTracker((Activity) context, itemlist.get(
                    position).getDescriptions(), "推荐", "-",
                    itemlist.get(position).getName(), list.get(this.position)
                            .getName(), "点击");
        } else if (Types.CHANNEL_SONG.equals(type)) {
            //歌曲播放，跳转至详情
            // Songs go straight to the player, with no tracker call.
            PlayerUtil.startPlayOndemandActivity(context, jci, true);
        } else if (Types.CHANNEL_ANCHOR.equals(type)) {
            Intent intent = new Intent(context, AnchorInfoDetailActivity.class);
            // The detail item's own id is used as the anchor id here, while the dynamic branch
            // below reads the anchor from getRadioId().
            intent.putExtra("anchorId", list.get(this.position).getDetailList().get(position).getId());
            context.startActivity(intent);
            UploadUserAction.appTracker((Activity) context, "主播", "推荐", "-",
                    itemlist.get(position).getName(), list.get(this.position)
                            .getName(), "点击");
        } else if (Types.CHANNEL_ANCHOR_DYNAMIC.equals(type)) {
            // The anchor-dynamic branch starts its screen but sends no appTracker event.
            Intent intent = new Intent(context, AnchorDynamicDetailActivity.class);
            intent.putExtra("dynamicId", itemlist.get(position).getId());
            intent.putExtra("anchorId", itemlist.get(position).getRadioId());
            context.startActivity(intent);
        }
    }
}
