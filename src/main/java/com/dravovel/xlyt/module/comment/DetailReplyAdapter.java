/*
 * Adapts the second-level replies of a comment to rows built from item_detail_reply. Each bound
 * row shows author, avatar, time, a presenter badge and the reply text. Depending on
 * UserInfo.canDelete, it offers either a delete or a reply action. Reply taps go straight to the
 * Listener; deletes pass through a confirm dialog and CommentApi, then call onDelete and drop the
 * reply from the list.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SecondCommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.util.TextViewUtils;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;

import java.util.List;

/**
 * 评论详情中的回复列表
 */
public class DetailReplyAdapter extends YAdapter<SecondCommentBean.ConBean> {

    private Listener mListener;

    public interface Listener{
        void onReplyClicked(SecondCommentBean.ConBean bean);
        void onDelete();
    }

    /**
     * Passes a null binder to the superclass and installs one right after with setBinder. The
     * listener must be non-null, since the click handlers call it without a check.
     */
    public DetailReplyAdapter(final Context context, List<SecondCommentBean.ConBean> dataList, Listener listener) {
        super(context, dataList, R.layout.item_detail_reply, null);
        mListener = listener;

        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder holder;
                // A freshly inflated row gets a new holder stored as its tag; a recycled row
                // reuses the tag, so every field that varies is set again below.
                if(viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                }else {
                    holder = (ViewHolder) view.getTag();
                }

                final SecondCommentBean.ConBean bean = getList().get(position);
                holder.nameTxt.setText(bean.getDiscussantName());
                // Built as HTML for TextViewUtils. "&nbsp;" keeps a space after the colon, and
                // content type "6" puts an inline image before the text.
                String commentStr="";
                if (StringUtils.isNotEmpty(bean.getReplyUserName())) {
                    commentStr="回复 " + bean.getReplyUserName() + ":&nbsp;";
                }
                // A null content type falls to the plain branch. Example: a reply to Ann with
                // content hi and type 6 yields 回复 Ann:&nbsp;, then the image tag, &nbsp; and hi.
                if(bean.getContentType()!=null&&bean.getContentType().equals("6")){
                    commentStr+="<img src='" + R.drawable.icon_comment_private + "'/>&nbsp;"+bean.getContent();
                }else{
                    commentStr+=bean.getContent();
                }
                TextViewUtils.showImageInTextView(context, holder.contentTxt, commentStr);
                holder.timeTxt.setText(bean.getCreateTime());
                YPic.with(context).into(holder.headImg).
                        shape(YPic.Shape.CIRCLE).placeHolder(R.drawable.defaults).
                        load(bean.getDiscussantIcon());
                // Visibility is set in both branches because recycled rows keep the previous row's
                // state.
                if (UserInfo.isPresenter(bean.getIsPresenter())) {
                    holder.logoImg.setVisibility(View.VISIBLE);
                } else {
                    holder.logoImg.setVisibility(View.GONE);
                }
                // Deleting and replying exclude each other: rows the user may delete show only the
                // delete action, and all other rows show only the reply action. The visible
                // action's click handler is replaced on each bind.
                if (UserInfo.canDelete(bean.getDiscussantId())) {
                    holder.delTxt.setVisibility(View.VISIBLE);
                    holder.replyTxt.setVisibility(View.GONE);
                    holder.delTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the position at bind time, which deleteComment reads again
                            // once the user confirms.
                            deleteComment(context,position,listener);
                        }
                    });
                }else {
                    holder.delTxt.setVisibility(View.GONE);
                    holder.replyTxt.setVisibility(View.VISIBLE);
                    holder.replyTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onReplyClicked(bean);
                        }
                    });
                }
            }
        });
    }

    /**
     * 删除回复
     */
    private void deleteComment(final Context context, final int position, final Listener listener){
        // Removes only after the user confirms and the server succeeds. The reply is looked up by
        // position at confirm time and removed as that reply, wherever it then stands.
        DialogShow.dialogShow(context, "", context.getString(R.string.comment_confirm_delete),
                context.getString(R.string.confirm_delete_btn), context.getString(R.string.confirm_cancel_btn), new ICallBack() {
                    @Override
                    public boolean OnCallBackDispath(boolean bSucceed, Object result) {
                        if (bSucceed) {
                            final SecondCommentBean.ConBean bean = getList().get(position);
                            CommentApi api = new CommentApi();
                            // The user id sent depends on whether the reply's author is a
                            // presenter, through UserInfo.getUserIdByIsHost.
                            api.removeReply(context, String.valueOf(bean.getId()), "2", UserInfo.getUserIdByIsHost(bean.getIsPresenter()), null
                                    , new CallBack<BaseBean>(context) {
                                        @Override
                                        public void onResultOk(BaseBean result) {
                                            super.onResultOk(result);
                                            // onDelete runs before the removal and the refresh, so
                                            // a listener that reads the list still sees the
                                            // deleted reply.
                                            listener.onDelete();
                                            getList().remove(bean);
                                            notifyDataSetChanged();
                                        }
                                        @Override
                                        public void onResultError(BaseBean result) {
                                            super.onResultError(result);
                                        }
                                    });
                        }
                        return false;
                    }
                });
    }

    /**
     * Field names and types must match the generated DetailReplyAdapter$ViewHolder$$ViewBinder,
     * which assigns them directly, so they cannot be private.
     */
    static class ViewHolder{
        @Bind(R.id.head_img)
        ImageView headImg;
        @Bind(R.id.name_txt)
        TextView nameTxt;
        @Bind(R.id.logo_img)
        ImageView logoImg;
        @Bind(R.id.content_txt)
        TextView contentTxt;
        @Bind(R.id.time_txt)
        TextView timeTxt;
        @Bind(R.id.reply_txt)
        TextView replyTxt;
        @Bind(R.id.del_txt)
        TextView delTxt;

        ViewHolder(View view) {
            // Fills every @Bind field from this row; a missing id makes the bind fail here.
            ButterKnife.bind(this, view);
        }
    }
}
