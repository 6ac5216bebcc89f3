/*
 * Shows the comment list for one item in a fragment, loads it page by page from CommentApi and
 * plays voice comments. initView reads the arguments put by getInstance, builds the CommentAdapter
 * and wires its play and delete callbacks. initData then fetches a page using fId as the cursor
 * and reports the total through ICommentCountChange. CommentRefreshEvent triggers reloads from
 * outside, and each finished load posts a type 2 event of its own. One MediaPlayer, tracked by
 * mediaState, plays one voice URL at a time and may restart MyPlayer when playback ends.
 */
package com.dravovel.xlyt.module.comment;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.view.AtMostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends CFragment {
    @Bind(R.id.listView) AtMostListView listView;
    private CommentAdapter adapter;
    private Activity activity;
    private View view;
    private List<CommentBean.ConBean> dataList = new ArrayList<CommentBean.ConBean>();
    /**
     * Paging cursor sent with each request. At 0 it asks for the first page, and a successful
     * reply then clears the list; otherwise it holds the curcount the server returned last.
     */
    private int fId = 0;
    private String id, type;
    private String userId;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Player state: 0 is idle, 1 is preparing after prepareAsync and 2 is started in onPrepared.
     * Completion, error and stopVoice each return it to 0.
     */
    private int mediaState = 0;
    private String currentVoiceUrl = "";
    /**
     * Last known total as text, taken from the server's des field or lowered after a delete; only
     * the delete callback parses it as an int.
     */
    private String curCommentCount = "";
    /**
     * Time of the last accepted type 0 refresh, used to drop repeats that arrive within one
     * second.
     */
    private long timeStamp = 0;
    private String anchorId = "";
    private String contentType = "";


    /**
     * Optional listener, set through setChange, that is told the new total after each successful
     * load and each delete.
     */
    ICommentCountChange change;

    /**
     * Key names here must match the reads in initView. The list is cast to Serializable, so it
     * must be a serializable list type such as ArrayList. anchorId and contentType are not put, so
     * initView reads them as null.
     */
    public static final CommentFragment getInstance(String id, String type, List<AnchorpersonListEntity> anchorpersonList) {
        CommentFragment f = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putSerializable("anchorpersonList", (Serializable) anchorpersonList);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Same as the three-argument factory, but it also passes anchorId and contentType, which
     * initData sends to getSpecialCommentList.
     */
    public static final CommentFragment getInstance(String anchorId, String contentType, String id, String type, List<AnchorpersonListEntity> anchorpersonList) {
        CommentFragment f = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("anchorId", anchorId);
        bundle.putString("contentType", contentType);
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putSerializable("anchorpersonList", (Serializable) anchorpersonList);
        f.setArguments(bundle);
        return f;
    }

    /*自定义评论区评论条数变化接口*/
    public interface ICommentCountChange {
        /**
         * Receives the total as a string, either as the server sent it or after the subtraction
         * done on delete.
         */
        void onCommentCountChange(String newCount);
    }


    /**
     * The activity kept here is the context given to the adapter, the API call and the toast.
     * onEvent ignores events while it is null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment, null);
        // initView must run after ButterKnife.bind because it sets the adapter on listView, and
        // initData runs after initView because its callbacks use the adapter.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        if (activity != null) {
            if (event.getType() == 0) {
                long time = System.currentTimeMillis();
                if (time - timeStamp > 1000) {
                    timeStamp = time;
                    fId = 0;
                    initData();
                }
            } else if (event.getType() == 1) {
                initData();
            }
        }
    }

    private void initView() {
        id = getArguments().getString("id");
        type = getArguments().getString("type");
        userId = UserInfo.getAnchorpersonUserId();
        anchorId = getArguments().getString("anchorId");
        contentType = getArguments().getString("contentType");
        List<AnchorpersonListEntity> anchorpersonList = (List<AnchorpersonListEntity>) getArguments().getSerializable("anchorpersonList");
        // Types "10" and "9" decide anchor status from the anchor list alone; other types also
        // accept the host of the program with this id.
        if ("10".equals(type) || "9".equals(type)) {
            adapter = new CommentAdapter(activity, dataList, userId, UserInfo.isAnchor(anchorpersonList));
        } else {
            adapter = new CommentAdapter(activity, dataList, userId, isProgramAnchor(anchorpersonList));// 判断是不是节目的主播
        }
        listView.setAdapter(adapter);
        adapter.setiPlayVoice(new CommentAdapter.IPlayVoice() {
            @Override
            public void play(String url) {
                playVoice(url);
            }
        });
        adapter.setiDeleteCommentSuc(new CommentAdapter.IDeleteCommentSuc() {
            @Override
            public void onSucess(int position) {
                try {
                    // Subtracts the deleted comment plus its replies: a total of 12 and a comment
                    // with 3 replies give 12 - (3 + 1) = 8. If curCommentCount is not a plain
                    // integer, parseInt throws and the catch leaves both the stored count and the
                    // listener untouched.
                    int curCount = Integer.parseInt(curCommentCount);
                    curCount -= adapter.getList().get(position).getDetailsCount() + 1;
                    if (change != null) {
                        change.onCommentCountChange(String.valueOf(curCount));
                    }
                    curCommentCount = String.valueOf(curCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private boolean isProgramAnchor(List<AnchorpersonListEntity> list) {
        // Being host of this program settles it first; otherwise the result falls back to
        // membership in the passed list.
        if (UserInfo.isProgramHost(id)) {
            return true;
        }
        return UserInfo.isAnchor(list);
    }


    /**
     * Only replaces id, type and userId for later loads; it neither reloads nor rebuilds the
     * adapter.
     */
    public void refreshData(String id, String type, List<AnchorpersonListEntity> hostList) {
        this.id = id;
        this.type = type;
        userId = UserInfo.getAnchorpersonUserId();
    }

    private void initData() {
        CommentApi api = new CommentApi();
        // fId is read again inside the callbacks, so a reset to 0 made before the reply arrives
        // decides whether the list is cleared.
        api.getSpecialCommentList(activity, anchorId, contentType, id, String.valueOf(fId), type, userId, new CallBack<CommentBean>(getActivity()) {
            @Override
            public void onResultOk(CommentBean result) {
                super.onResultOk(result);
                //评论刷新完成
                CommentRefreshEvent event = new CommentRefreshEvent();
                // Type 2 marks the load as finished for any subscriber, on success and in onNull
                // alike.
                event.setType(2);
                EventBus.getDefault().post(event);
                // Only a first-page load replaces the list; later pages are appended.
                if (fId == 0) {
                    adapter.getList().clear();
                }
                // The cursor becomes the server's curcount before the checks below, so the
                // empty-page toast depends on the new value: a nonzero curcount with no items
                // shows it, and a zero one does not.
                fId = result.getCurcount();
                if (result.getCon() != null) {
                    adapter.getList().addAll(result.getCon());
                }
                if (change != null) {
                    change.onCommentCountChange(result.getDes());
                }
                curCommentCount = result.getDes();
                adapter.notifyDataSetChanged();
                if (fId != 0 && (result.getCon() == null || result.getCon().size() == 0))
                    YToast.shortToast(activity, getResources().getString(R.string.no_more_date_to_load));
            }

            @Override
            public void onNull() {
                super.onNull();
                //评论刷新完成
                CommentRefreshEvent event = new CommentRefreshEvent();
                event.setType(2);
                EventBus.getDefault().post(event);
                // With no result, a first-page load empties the list, while a later page keeps
                // what is shown and leaves fId unchanged.
                if (fId == 0) {
                    adapter.getList().clear();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResultError(CommentBean result) {
                super.onResultError(result);
            }
        });
    }

    public void notifyData() {
        // Guarded because the adapter exists only after onCreateView has run initView.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Stops any voice playback as the view goes away.
        stopVoice();
    }

    /*
     * 播放语音
     */
    public void playVoice(final String url) {
        // A repeat request for the URL that is still preparing is ignored. The same URL while
        // playing (state 2) starts over, and any other URL replaces the current one after reset.
        // The player is created again here if stopVoice released it.
        if (mediaState == 1 && currentVoiceUrl.equals(url))
            return;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            currentVoiceUrl = url;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaState = 1;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mediaState = 2;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaState = 0;
                    // Restarts MyPlayer only if the adapter recorded that comment playback paused
                    // it, then clears that flag.
                    if (adapter.isbPauseByCommentListern())
                        MyPlayer.getInstance(activity).play();
                    adapter.setbPauseByCommentListern(false);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaState = 0;
                    // Returning false makes MediaPlayer call the completion listener as well, so
                    // an error also clears the flag and may restart MyPlayer.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 停止播放
     */
    public void stopVoice() {
        // Stops audio that is playing and releases the player in any state. The field is nulled
        // after release so playVoice builds a new player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            mediaState = 0;
            adapter.setbPauseByCommentListern(false);
        }
    }

    /**
     * Must be set before the first load finishes, or the first total is not reported to this
     * listener.
     */
    public void setChange(ICommentCountChange change) {
        this.change = change;
    }
}
