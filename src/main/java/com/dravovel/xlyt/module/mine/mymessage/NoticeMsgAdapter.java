/*
 * Reuses CommentMsgAdapter's row inflation and time field and changes only bind, so notice rows
 * lose the avatar and the 私信/回复 prefix.
 */
package com.dravovel.xlyt.module.mine.mymessage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.message.MyMessageBean;

import java.util.List;

/**
 * Notices: the text and its time under the title "系统通知".
 */
public class NoticeMsgAdapter extends CommentMsgAdapter {

    public NoticeMsgAdapter(Context context, List<MyMessageBean.myMessageItem> list) {
        super(context, list);
    }

    @Override
    protected void bind(MyMessageBean.myMessageItem item, ImageView icon, TextView title, TextView content) {
        // Nothing in this adapter sets the icon visible again, so every row it binds keeps the
        // icon hidden.
        icon.setVisibility(View.GONE);
        title.setText("系统通知");
        content.setText(item.getReplyContent());
    }
}
