/*
 * Binds message rows from a caller-owned list into the item_my_message layout. getView recycles
 * the row, sets the time itself and passes the icon, title and content views to bind. Subclasses
 * override bind alone to change how a row's text and icon look while keeping the same layout,
 * recycling and time field.
 */
package com.dravovel.xlyt.module.mine.mymessage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.message.MyMessageBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

/**
 * Comment messages: who replied (avatar, name), the reply ("私信" when contentType is "6") and when.
 */
public class CommentMsgAdapter extends BaseAdapter {

    /**
     * Protected so that subclasses can use the context.
     */
    protected final Context context;
    private final List<MyMessageBean.myMessageItem> list;

    public CommentMsgAdapter(Context context, List<MyMessageBean.myMessageItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyMessageBean.myMessageItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a recycled row still carries whatever the
        // previous bind call set on its views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_message, null);
        }
        MyMessageBean.myMessageItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.msg_time)).setText(item.getCreateTime());
        bind(item, (ImageView) convertView.findViewById(R.id.msg_icon), (TextView) convertView.findViewById(R.id.msg_title),
                (TextView) convertView.findViewById(R.id.msg_content));
        return convertView;
    }

    protected void bind(MyMessageBean.myMessageItem item, ImageView icon, TextView title, TextView content) {
        ImageUtil.setRoundImageView(item.getReplyUserIcon(), icon, R.drawable.default_no);
        title.setText(item.getReplyUserName());
        // The literal comes first, so a null contentType gives the 回复： prefix instead of throwing.
        // For example, type "6" with reply "hi" shows "私信：hi", and any other type shows "回复：hi".
        content.setText(("6".equals(item.getContentType()) ? "私信：" : "回复：") + item.getReplyContent());
    }
}
