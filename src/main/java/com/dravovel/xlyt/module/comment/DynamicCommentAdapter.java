/*
 * Adapts the first-level comments of a dynamic item to rows built from item_dynamic_comment. Each
 * row shows the author, avatar, presenter badge, time and text; a reply to someone carries a
 * prefix and, when the replied user is an anchor, an inline icon. The author's own rows show a
 * delete area that confirms, calls CommentApi.removeReply and posts DynamicCommentEvent. The
 * comment action either opens LoginActivity or posts CommentGetFirstEvent with the chosen comment.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.DynamicCommentEvent;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.TextViewUtils;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicCommentAdapter extends YAdapter<CommentBean.ConBean> {
    /**
     * Set to "1" when a presenter's row is bound and not set back anywhere in this class.
     */
    String isAnchorperson = "0";
    /**
     * Passed unchanged to removeReply when deleting.
     */
    private String type;

    public DynamicCommentAdapter(final Context context, List<CommentBean.ConBean> dataList, final String userId, String type) {
        super(context, dataList, R.layout.item_dynamic_comment, null);
        this.type = type;
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, final View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder holder;
                if(viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                }else{
                    // A recycled row is reset to a hidden badge, a hidden delete area and a
                    // visible comment action before the new data is applied. This keeps the
                    // previous row's badge from carrying over to this one.
                    holder = (ViewHolder) view.getTag();
                    holder.logoImg.setVisibility(View.GONE);
                    holder.llDelete.setVisibility(View.GONE);
                    holder.commentTxt.setVisibility(View.VISIBLE);
                }
                final CommentBean.ConBean bean = getList().get(position);
                holder.nameTxt.setText(bean.getDiscussantName());
                YPic.with(context).into(holder.headImg).placeHolder(R.drawable.defaults).
                        shape(YPic.Shape.CIRCLE).load(bean.getDiscussantIcon());
                if (UserInfo.isPresenter(bean.getIsPresenter())) {
                    holder.logoImg.setVisibility(View.VISIBLE);
                    isAnchorperson = "1";
                }

                if (StringUtils.isNotEmpty(bean.getReplyUserName())) {
                    String commentText = null;
                    // Example: replying to Bo with ok gives 回复 Bo:ok. When isBeReplyAnchor is "1",
                    // it gives 回复 Bo followed by the anchor icon, a colon and ok. Only replies go
                    // through the HTML path; plain comments are set as text.
                    if (StringUtils.isNotEmpty(bean.getIsBeReplyAnchor()) && bean.getIsBeReplyAnchor().equals(String.valueOf(1))) {
                        commentText = "回复 " + bean.getReplyUserName() + "<img src='" + R.drawable.icon_comment_anchor + "'/>: "
                                + bean.getContent();
                    } else {
                        commentText = "回复 " + bean.getReplyUserName() + ":" + bean.getContent();
                    }
                    TextViewUtils.showImageInTextView(context, holder.contentTxt, commentText);
                } else {
                    holder.contentTxt.setText(bean.getContent());
                }

                holder.timeTxt.setText(bean.getCreateTime());
                // Delete shows only for the comment's own author, and a null userId hides it on
                // every row.
                if (userId != null) {
                    if (userId.equals(bean.getDiscussantId())) {
                        holder.llDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.llDelete.setVisibility(View.GONE);
                    }
                } else {
                    holder.llDelete.setVisibility(View.GONE);
                }
                // Set on every row, but reachable only where llDelete is visible.
                holder.deleteTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteComment(context, position, userId);
                    }
                });

                holder.commentTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user without an id is sent to log in. Otherwise the presenter flag is
                        // stored globally in Constants before the event is posted, so the handler
                        // can read it together with the comment.
                        if (UserInfo.getUser().getId() == null) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Constants.replyedUserIsAnchor = bean.getIsPresenter();
                            CommentGetFirstEvent event = new CommentGetFirstEvent();
                            event.setComment(bean);
                            EventBus.getDefault().post(event);
                        }
                    }
                });

            }
        });
    }
    /**
     * 删除评论
     */
    private void deleteComment(final Context context, final int position, final String userId) {
        DialogShow.dialogShow(context, "", context.getString(R.string.comment_confirm_delete), context.getString(R.string.confirm_delete_btn), context.getString(R.string.confirm_cancel_btn), new ICallBack() {
            @Override
            public boolean OnCallBackDispath(boolean bSucceed, Object result) {
                if (bSucceed) {
                    // The comment is looked up by the bind-time position once the user confirms.
                    CommentBean.ConBean bean = getList().get(position);
                    CommentApi api = new CommentApi();
                    api.removeReply(context, String.valueOf(bean.getId()), "1", userId,
                            type, new CallBack<BaseBean>(context) {
                                @Override
                                public void onResultOk(BaseBean result) {
                                    super.onResultOk(result);
                                    // Skips the removal if the list has shrunk to that index or
                                    // below. Otherwise whatever now stands at the index is
                                    // removed, then a type 1 event is posted and the list is
                                    // refreshed.
                                    if (position < getList().size()) {
                                        getList().remove(position);
                                        DynamicCommentEvent event = new DynamicCommentEvent();
                                        event.setType(1);
                                        EventBus.getDefault().post(event);
                                        notifyDataSetChanged();
                                    }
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
     * ButterKnife assigns these fields directly, so they cannot be private, and each id must exist
     * in item_dynamic_comment.
     */
    static class ViewHolder{
        @Bind(R.id.head_img) ImageView headImg;
        @Bind(R.id.name_txt) TextView nameTxt;
        @Bind(R.id.logo_img) ImageView logoImg;
        @Bind(R.id.content_txt) TextView contentTxt;
        @Bind(R.id.time_txt) TextView timeTxt;
        @Bind(R.id.comment_txt)
        TextView commentTxt;
        @Bind(R.id.delete_txt)
        TextView deleteTxt;
        @Bind(R.id.ll_delete)
        LinearLayout llDelete;

        ViewHolder(View view) {
            // Fills every @Bind field from this row; a missing id makes the bind fail here.
            ButterKnife.bind(this, view);
        }
    }
}
