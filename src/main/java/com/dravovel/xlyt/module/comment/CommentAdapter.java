/*
 * Binds each top-level comment row: avatar, name, anchor badge, time, content drawn by content
 * type, voice button, picture grid, reply and delete buttons, and a nested list of replies.
 * Playing a voice and removing a row are passed to the host through the IPlayVoice and
 * IDeleteCommentSuc callbacks, and a reply is started by posting an EventBus event.
 * bPauseByCommentListern is state shared with the host: it is set here when a voice tap pauses the
 * main player, and the host reads and resets it through its accessors. Deleting asks for
 * confirmation, calls the server and removes the row from the adapter's own copy of the list.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.comment.CommentRewordBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.bigimage.BigImageActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.util.TextViewUtils;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;
import com.dravovel.xlyt.view.RichText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Top-level comments with their replies. Rows play voice comments through the host, open
 * pictures large, open the comment's detail, start a reply and delete (the writer, or an anchor
 * of the content). The list is a copy of the one passed in.
 */
public class CommentAdapter extends YAdapter<CommentBean.ConBean> {

    /**
     * Implemented by the host to play a voice comment's URL; when none is set, a voice tap only
     * pauses the main player.
     */
    public interface IPlayVoice {
        void play(String url);
    }

    /**
     * Given the index of a deleted comment just before its row is removed, while that index still
     * points at it.
     */
    public interface IDeleteCommentSuc {
        void onSucess(int position);
    }

    private IPlayVoice iPlayVoice;
    private IDeleteCommentSuc iDeleteCommentSuc;
    /** The main player was paused to play a voice comment and is to be resumed after it. */
    private boolean bPauseByCommentListern;

    public CommentAdapter(final Context context, List<CommentBean.ConBean> dataList, final String userId, final boolean isAnchor) {
        // Copied so that deleting rows changes only this adapter's list, not the caller's.
        super(context, new ArrayList<>(dataList), R.layout.item_comment, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                // Read from the live list, which deletions shrink, so the position matches the
                // current rows.
                final CommentBean.ConBean bean = getList().get(position);
                YPic.with(context).into((ImageView) view.findViewById(R.id.head_img)).shape(YPic.Shape.CIRCLE)
                        .placeHolder(R.drawable.defaults).load(bean.getDiscussantIcon());
                ((TextView) view.findViewById(R.id.name_txt)).setText(bean.getDiscussantName());
                view.findViewById(R.id.logo_img).setVisibility(UserInfo.isPresenter(bean.getIsPresenter()) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.time_txt)).setText(bean.getCreateTime());
                RichText contentTxt = (RichText) view.findViewById(R.id.content_txt);
                // Type "5" content is JSON for a gift: its text, an optional icon, and the count
                // shown in red as " X n".
                if ("5".equals(bean.getContentType())) {
                    CommentRewordBean crb = new Gson().fromJson(bean.getContent(), CommentRewordBean.class);
                    contentTxt.setRichText(crb.getRewardInfo() + (TextUtils.isEmpty(crb.getPresentIcon()) ? "" : "<img src=\"" + crb.getPresentIcon() + "\">")
                            + "<font color=\"#f42341\"> <big> X " + crb.getPresentNum() + "</big></font>");
                } else if ("6".equals(bean.getContentType())) {
                    // Type "6" content is HTML-escaped before being placed after the icon, so
                    // markup typed into it shows as plain text.
                    TextViewUtils.showImageInTextView(context, contentTxt, "<img src='" + R.drawable.icon_comment_private + "'/>&nbsp;" + TextUtils.htmlEncode(String.valueOf(bean.getContent())));
                } else {
                    contentTxt.setText(bean.getContent());
                }
                // Applies to every type, after the text is set: empty content hides the view.
                contentTxt.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
                contentTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the anchor's user id from UserInfo, not the
                        // userId given to this adapter.
                        context.startActivity(new Intent(context, CommentDetailActivity.class).putExtra("id", bean.getId())
                                .putExtra("type", bean.getType()).putExtra("userId", UserInfo.getAnchorpersonUserId()));
                    }
                });

                TextView voiceTxt = (TextView) view.findViewById(R.id.voice_txt);
                voiceTxt.setVisibility(TextUtils.isEmpty(bean.getVoiceUrl()) ? View.GONE : View.VISIBLE);
                // E.g. a duration of 12 shows as 12 S".
                voiceTxt.setText(bean.getVoiceDuration() + " S\"");
                voiceTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The main player is paused and the flag set only when the player service
                        // exists and reports state 1, so the host resumes only what this tap
                        // paused.
                        if (XlPlayerService.instance != null && XlPlayerService.instance.getState() == 1) {
                            MyPlayer.getInstance(context).mPause();
                            bPauseByCommentListern = true;
                        }
                        if (iPlayVoice != null) {
                            iPlayVoice.play(bean.getVoiceUrl());
                        }
                    }
                });

                AtMostGridView photoGrid = (AtMostGridView) view.findViewById(R.id.photo_gridview);
                // A missing image list is treated as empty, which hides the grid.
                final List<ImgListBean> imgs = bean.getImgList() == null ? new ArrayList<ImgListBean>() : bean.getImgList();
                photoGrid.setVisibility(imgs.isEmpty() ? View.GONE : View.VISIBLE);
                photoGrid.setAdapter(new GridPicAdapter(context, imgs));
                photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                        // Passes the whole list and the tapped index to the full-size viewer.
                        context.startActivity(new Intent(context, BigImageActivity.class).putExtra("list", (Serializable) imgs).putExtra("position", pos));
                    }
                });

                view.findViewById(R.id.comment_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This static value is set before posting, so whatever handles the event
                        // can see whether this comment's writer is an anchor.
                        Constants.replyedUserIsAnchor = bean.getIsPresenter();
                        CommentGetFirstEvent event = new CommentGetFirstEvent();
                        event.setComment(bean);
                        EventBus.getDefault().post(event);
                    }
                });
                View deleteTxt = view.findViewById(R.id.delete_txt);
                // Shown when UserInfo allows deleting this writer's comment, or on every row when
                // the adapter was built with isAnchor.
                deleteTxt.setVisibility(UserInfo.canDelete(bean.getDiscussantId()) || isAnchor ? View.VISIBLE : View.GONE);
                deleteTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteComment(context, bean, userId);
                    }
                });

                // Missing replies become an empty list, which hides the nested list.
                List<CommentBean.ConBean.DetailsBean> details = bean.getDetails() == null
                        ? new ArrayList<CommentBean.ConBean.DetailsBean>() : bean.getDetails();
                AtMostListView replyList = (AtMostListView) view.findViewById(R.id.reply_list);
                replyList.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);
                replyList.setAdapter(new ReplyAdapter(context, details, new ReplyAdapter.Listener() {
                    @Override
                    public void onDataChanged(int count, int pos) {
                        // A change in the replies updates the comment's reply count and rebinds
                        // every row.
                        bean.setDetailsCount(count);
                        notifyDataSetChanged();
                    }
                }));
            }
        });
    }

    /**
     * Asks for confirmation first and deletes only when the user confirms; userId is the one given
     * to the constructor.
     */
    private void deleteComment(final Context context, final CommentBean.ConBean bean, final String userId) {
        DialogShow.dialogShow(context, "", context.getString(R.string.comment_confirm_delete), context.getString(R.string.confirm_delete_btn),
                context.getString(R.string.confirm_cancel_btn), new ICallBack() {
                    @Override
                    public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
                        if (bSucceed) {
                            new CommentApi().removeReply(context, bean.getId(), "1", userId, null, new CallBack<BaseBean>(context) {
                                @Override
                                public void onResultOk(BaseBean result) {
                                    super.onResultOk(result);
                                    // Looked up again instead of using the bound position, because
                                    // earlier deletes may have moved the row; -1 means the row is
                                    // already gone and nothing happens.
                                    int position = getList().indexOf(bean);
                                    if (position >= 0) {
                                        // The host hears the index before the removal, so it can
                                        // drop the same entry from its own list.
                                        if (iDeleteCommentSuc != null) {
                                            iDeleteCommentSuc.onSucess(position);
                                        }
                                        getList().remove(position);
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onResultError(BaseBean result) {
                                    super.onResultError(result);
                                    // On a server error the row stays and the server's message is
                                    // shown.
                                    YToast.shortToast(context, result.getDes());
                                }
                            });
                        }
                        return false;
                    }
                });
    }

    public void setiPlayVoice(IPlayVoice iPlayVoice) {
        this.iPlayVoice = iPlayVoice;
    }

    public void setiDeleteCommentSuc(IDeleteCommentSuc iDeleteCommentSuc) {
        this.iDeleteCommentSuc = iDeleteCommentSuc;
    }

    /**
     * Lets the host find out whether a voice tap paused the main player; the adapter never clears
     * the flag itself, so the host resets it through the setter.
     */
    public boolean isbPauseByCommentListern() {
        return bPauseByCommentListern;
    }

    public void setbPauseByCommentListern(boolean bPauseByCommentListern) {
        this.bPauseByCommentListern = bPauseByCommentListern;
    }
}
