/*
 * Renders the replies under one comment. Each DetailsBean becomes an HTML string with the colored
 * author name, an optional presenter icon, an optional "回复" target, a separator or private icon,
 * and the escaped content, shown by TextViewUtils.showImageInTextView. Tapping a row stores the
 * author's presenter flag in Constants and posts a CommentGetSecondEvent. When UserInfo.canDelete
 * allows it, a delete link asks for confirmation, calls removeReply, and on success removes the
 * bean and reports the new count and position to the Listener.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.util.TextViewUtils;
import com.dravovel.xlyt.view.CustomSpannableBuilder;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 对评论进行回复列表
 */
public class ReplyAdapter extends YAdapter<CommentBean.ConBean.DetailsBean> {

    /**
     * Goes between author and target. Its length (4 characters) offsets the second colored span in
     * getFormatString.
     */
    private static final String REPLY_TAG = " 回复 ";
    private Listener listener;

    public ReplyAdapter(final Context context, List<CommentBean.ConBean.DetailsBean> dataList, Listener listener) {
        super(context, dataList, R.layout.item_comment_reply, null);
        this.listener = listener;
        setBinder(new YAdapter.ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder holder;
                if(viewIsNull){
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                }else {
                    holder = (ViewHolder)view.getTag();
                    // A reused row may still show the delete link from another bean, so it is
                    // hidden before canDelete is checked again for this bean.
                    holder.deleteTxt.setVisibility(View.GONE);
                }
                final CommentBean.ConBean.DetailsBean bean = getList().get(position);
                if(UserInfo.canDelete(bean.getDiscussantId())){
                    holder.deleteTxt.setVisibility(View.VISIBLE);
                    holder.deleteTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured at bind time. deleteComment looks the bean
                            // up by it only after the user confirms.
                            deleteComment(context,position);
                        }
                    });
                }

                String discussantName; // 用户名
                int color = context.getResources().getColor(R.color.button_bg_yes);
                // Example: a color of 0xFF3399CC formats as "FF3399CC", and substring(2) leaves
                // "3399CC". "%X" drops leading zeros, so cutting two characters relies on the
                // alpha byte being at least 0x10.
                String hex = String.format("%X", color).substring(2); // 去掉透明度，只保留六位颜色值
                discussantName = String.format("<font color=\"#%s\">%s</font>", hex, escape(bean.getDiscussantName()));
                //--------------- 显示主播界面的 icon
                if(	StringUtils.isNotEmpty(bean.getIsPresenter())){
                    if(bean.getIsPresenter().equals("1")){
                        // The drawable's resource id is written as the img src number, and
                        // showImageInTextView receives it inside the HTML string.
                        discussantName += "<img src='" + R.drawable.icon_comment_anchor + "'/>";
                    }
                }
                //----------------- 显示主播界面的 icon
                String replyUserName = ""; // 回复{name}
                // The " 回复 name" part is added only when the bean has a replyUserId. The
                // replied-to name gets the presenter icon only when isBeReplyAnchor is "1".
                if (!TextUtils.isEmpty(bean.getReplyUserId())) {
                    replyUserName += REPLY_TAG;
                    if(StringUtils.isNotEmpty(bean.getIsBeReplyAnchor())){
                        if(bean.getIsBeReplyAnchor().equals("1")){
                            replyUserName += String.format("<font color=\"#%s\">%s</font><img src='%d'/>", hex, escape(bean.getReplyUserName()), R.drawable.icon_comment_anchor);
                        }else {
                            replyUserName += String.format("<font color=\"#%s\">%s</font>", hex, escape(bean.getReplyUserName()));
                        }
                    }else {
                        replyUserName += String.format("<font color=\"#%s\">%s</font>", hex, escape(bean.getReplyUserName()));
                    }

                }
                // --------- 站位字符串 + 表情
                String contentType; // :
                // A contentType of "6" puts the private icon after the colon. Any other value, or
                // null, gives a plain " : ".
                if(null != bean.getContentType()){
                    if(bean.getContentType().equals("6")){
                        contentType = " : &nbsp;<img src='" + R.drawable.icon_comment_private + "'/>&nbsp;";
                    }else {
                        contentType= " : ";
                    }
                }else {
                    contentType= " : ";
                }


                // Example: author "A" replying to "B" with "hi" gives A's font tag, then " 回复 ",
                // then B's font tag, then " : hi". Names and content are escaped, so user text
                // cannot inject tags.
                String resultStr = discussantName + replyUserName + contentType
                        + escape(bean.getContent());
                TextViewUtils.showImageInTextView(context,holder.replyTxt,resultStr);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Static shared state, set before posting so that whoever handles
                        // CommentGetSecondEvent can read whether the author is a presenter.
                        Constants.replyedUserIsAnchor = bean.getIsPresenter();
                        CommentGetSecondEvent event = new CommentGetSecondEvent();
                        event.setSecondComment(bean);
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
    }

    private static String escape(String text) {
        // String.valueOf turns a null into the text "null", so a missing field is shown as that
        // word instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Builds a plain-text version with spans colored by character offsets. Example: discussant
     * "Ann" (3) and reply name "Bob" give "Ann 回复 Bob : hi"; the first span covers 0 to 3 and the
     * second covers 7 to 10 (3 + 4 to 3 + 4 + 3).
     */
    public SpannableStringBuilder getFormatString(Context context, CommentBean.ConBean.DetailsBean bean){
        int indexEnd = String.valueOf(bean.getReplyUserName()).length();
        int indexStart = bean.getDiscussantName().length();
        String strTxt = bean.getDiscussantName() + REPLY_TAG + bean.getReplyUserName() + " : "
                + bean.getContent();
        // 无 回复 内容
        if(TextUtils.isEmpty(bean.getReplyUserId())) {
            strTxt =  bean.getDiscussantName() + " : "
                    + bean.getContent();
        }
        SpannableStringBuilder spannableString ;
        CustomSpannableBuilder builder = new CustomSpannableBuilder(context,strTxt);
        // Both spans are requested from the same builder, and the value returned by the last call
        // is the one returned.
        spannableString  =  builder.getSpannableString(0, indexStart, R.color.button_bg_yes,null);
        if(!TextUtils.isEmpty(bean.getReplyUserId())) {
            spannableString  =  builder.getSpannableString(indexStart+REPLY_TAG.length(), indexStart+REPLY_TAG.length()+indexEnd, R.color.button_bg_yes,null);
        }
        return spannableString;
    }

    class ViewHolder {
        @Bind(R.id.reply_txt)
        TextView replyTxt;

        @Bind(R.id.layout)
        LinearLayout layout;

        @Bind(R.id.delete_txt)
        TextView deleteTxt;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Shows a confirm dialog. Only a positive answer sends removeReply with type "2" and the
     * anchorperson's user id, and the list is changed only in the success callback.
     */
    private void deleteComment(final Context context, final int position) {
        DialogShow.dialogShow(
                context,
                "",
                context.getString(R.string.comment_confirm_delete),
                context.getString(R.string.confirm_delete_btn),
                context.getString(R.string.confirm_cancel_btn),
                new ICallBack() {
                    @Override
                    public boolean OnCallBackDispath(boolean bResult,
                                                     Object object) {
                        if (bResult) {
                            final CommentBean.ConBean.DetailsBean bean = getList().get(position);
                            CommentApi api = new CommentApi();
                            api.removeReply(context, bean.getId(), "2",
                                    UserInfo.getAnchorpersonUserId(), null,
                                    new CallBack<BaseBean>(context) {
                                        @Override
                                        public void onResultOk(BaseBean result) {
                                            super.onResultOk(result);
                                            // The bean is removed by identity rather than by
                                            // index, and the listener and refresh run only if it
                                            // was still in the list.
                                            if (getList().remove(bean)) {
                                                listener.onDataChanged(getList().size(), position);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                        }
                        return false;
                    }
                });
    }

    /**
     * Told after a successful delete, with the remaining reply count and the position that was
     * removed.
     */
    public interface Listener{
        void onDataChanged(int count, int position);
    }
}
