/*
 * Turns a click on a recommendation section's "more" control into a detail screen or a playback
 * request, chosen by the section's type. The listener holds the section list and the index of one
 * section, and each click re-reads that section from the list. Every click first sends the two
 * tracking uploads. After that, dynamic sections open MoreDynamicActivity, radio sections post a
 * DingEvent for the section's first station, anchor sections do nothing, and every other type
 * opens ClickMoreActivity.
 */
package com.dravovel.xlyt.module.homepage.template;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.module.anchor.MoreDynamicActivity;
import com.dravovel.xlyt.module.homepage.choiceness.ClickMoreActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TypedMoreClickListener implements View.OnClickListener {
    /**
     * Shared with the caller and read only when a click happens, so later changes to the list are
     * seen here; position must stay a valid index into it or get() throws.
     */
    private List<RecommendBean.ConBean> list;
    private int position;
    private Context context;

    public TypedMoreClickListener(Context context, List<RecommendBean.ConBean> list, int position) {
        this.list = list;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String name = list.get(position).getName();
        // The type is turned into a String because the Types.CHANNEL_ constants are strings; for
        // example, a type of 9 becomes "9" and matches CHANNEL_ANCHOR_DYNAMIC.
        String conType = String.valueOf(list.get(position).getType());
        String categoryId = list.get(position).getCategoryId();
        // Tracking is sent before the branch, so it happens even for anchor sections, which open
        // nothing.
        UploadUserAction.UploadAction("", list.get(position).getId(), "", "13", "ChoicenessTypeAdapter_1");
        UserBehaviourHttp.User_Modules("2", list.get(position).getId(), list.get(position).getName());
        if (Types.CHANNEL_ANCHOR.equals(conType)) {
            // 主播板块不跳转
        } else if (Types.CHANNEL_ANCHOR_DYNAMIC.equals(conType)) {
            Intent intent = new Intent(context, MoreDynamicActivity.class);
            // The broadcast id is left empty, so the more-dynamic screen is scoped only by the
            // plate id and name.
            intent.putExtra("broadcastId", "");
            intent.putExtra("plateId", list.get(position).getId());
            intent.putExtra("plateName", list.get(position).getName());
            context.startActivity(intent);
        } else if (Types.CHANNEL_RADIO.equals(conType)) {
            // 当前电台相关数据
            if (list.get(position).getDetailList() != null && list.get(position)
                    .getDetailList().size() > 0) {
                // Only the first entry of the detail list is played; if the list is null or empty,
                // nothing is posted and the click has no visible effect.
                RecommendBean.ConBean.DetailListBean bean = list.get(position).getDetailList().get(0);
                // This sets a global static value before the event is sent, so whatever handles
                // the event can read the link type of the station being played.
                Constants.modelType = String.valueOf(bean.getLinkType());
                // 播放事件的传递
                DingEvent event = new DingEvent();
                event.setDing(true);
                event.setFromChoicness(true);
                event.setRadioStationId(bean.getRadioId());
                event.setRadioName(bean.getName());
                event.setBroadcastId(bean.getId());
                event.setPlayurl(bean.getPlayUrl());
                event.setPic(bean.getLogo());
                event.setProgramName(bean.getDescriptions());
                // Playback is not started here; the event goes to the default EventBus, and a
                // subscriber registered elsewhere has to pick it up.
                EventBus.getDefault().post(event);
            }
        } else {
            // This is the fallback for any type not matched above, including video "8" and song
            // "12".
            Intent intent = new Intent(context, ClickMoreActivity.class);
            intent.putExtra("layout", list.get(position).getLayout());
            intent.putExtra("sectionId", list.get(position).getId());
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("type", conType);
            intent.putExtra("titleName", name);
            context.startActivity(intent);
        }
    }
}
