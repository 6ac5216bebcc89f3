/*
 * Loads the topic and vote of a programme or live video and renders them, letting a listener
 * choose a vote option and an anchor create or remove either one. getInstance packs the ids and
 * anchor list into arguments, and onCreateView unpacks them, hides the root and calls getTopic.
 * getTopic's reply stores topic and vote and calls show, which rebuilds every section and decides
 * whether the root appears. Voting replaces the vote from the server's answer and redraws.
 * Creating and removing use Reload, which fetches both again after a success.
 */
package com.dravovel.xlyt.module.play.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.topic.TopicApi;
import com.dravovel.xlyt.Api.topic.bean.TopicVoteBean;
import com.dravovel.xlyt.Api.topic.bean.VoteResultBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.module.user.login.LoginActivity;

import java.io.Serializable;
import java.util.List;

/**
 * The topic and the vote of a live programme or live video. Listeners read the topic and vote
 * (then see the counts); an anchor of the programme also starts and removes them. Hidden when
 * there is nothing to show.
 */
public class TopicFragment extends CFragment implements View.OnClickListener {

    private String programId, columnId, broadcastId, liveVideoId;
    private List<AnchorpersonListEntity> anchors;
    /**
     * The latest topic and vote from the server. Either may be null, and a null one has its
     * section hidden in show.
     */
    private TopicVoteBean.TopicBean topic;
    private TopicVoteBean.VoteBean vote;
    private View view;
    private EditText createTitle, createContent;
    private final TopicApi api = new TopicApi();

    public static TopicFragment getInstance(String programId, String columnId, String broadcastId, String liveVideoId,
                                            List<AnchorpersonListEntity> anchors) {
        TopicFragment f = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programId", programId);
        bundle.putString("columnId", columnId);
        bundle.putString("broadcastId", broadcastId);
        bundle.putString("liveVideoId", liveVideoId);
        // The cast means the list passed in must be Serializable at runtime. onCreateView reads it
        // back with the matching cast.
        bundle.putSerializable("anchors", (Serializable) anchors);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_topic, container, false);
        programId = getArguments().getString("programId");
        columnId = getArguments().getString("columnId");
        broadcastId = getArguments().getString("broadcastId");
        liveVideoId = getArguments().getString("liveVideoId");
        anchors = (List<AnchorpersonListEntity>) getArguments().getSerializable("anchors");
        createTitle = (EditText) view.findViewById(R.id.create_title);
        createContent = (EditText) view.findViewById(R.id.create_content);
        for (int id : new int[]{R.id.topic_delete, R.id.vote_delete, R.id.create_topic, R.id.create_vote}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The root stays hidden until the first answer arrives and show decides what is visible.
        view.setVisibility(View.GONE);
        getTopic();
        return view;
    }

    private void getTopic() {
        // Both fields are overwritten from the reply, including with null, so a topic removed on
        // the server disappears on the next load.
        api.getTopic(getActivity(), programId, UserInfo.getUser().getId(), liveVideoId, new CallBack<TopicVoteBean>(getActivity()) {
            @Override
            public void onResultOk(TopicVoteBean result) {
                super.onResultOk(result);
                topic = result.getTopic();
                vote = result.getVote();
                show();
            }
        });
    }

    private void show() {
        // host is true when the current user is among the anchors. It alone governs the delete
        // buttons and the create form.
        boolean host = UserInfo.isAnchor(anchors);
        view.findViewById(R.id.topic_layout).setVisibility(topic == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.topic_delete).setVisibility(host ? View.VISIBLE : View.GONE);
        if (topic != null) {
            ((TextView) view.findViewById(R.id.topic_title)).setText("话题：" + topic.getTitle());
            ((TextView) view.findViewById(R.id.topic_content)).setText(topic.getContent());
        }
        view.findViewById(R.id.vote_layout).setVisibility(vote == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.vote_delete).setVisibility(host ? View.VISIBLE : View.GONE);
        if (vote != null) {
            ((TextView) view.findViewById(R.id.vote_title)).setText("投票：" + vote.getTitle() + "（" + vote.getTotal() + "人参与）");
            LinearLayout options = (LinearLayout) view.findViewById(R.id.vote_options);
            // Old option rows are cleared first, because show runs again after every vote and
            // reload.
            options.removeAllViews();
            for (final TopicVoteBean.OptionBean option : vote.getOptions()) {
                TextView item = new TextView(getActivity());
                item.setPadding(0, 12, 0, 12);
                // When getIsVote is 1, every option shows its count and percent, and the chosen
                // one gets a filled circle. These rows have no click listener, so a second vote
                // cannot be sent from them. Otherwise each row shows only its content, and a tap
                // votes for it.
                if (vote.getIsVote() == 1) {
                    item.setText((option.getOptionId().equals(vote.getVotedOptionId()) ? "● " : "○ ") + option.getContent()
                            + "  " + option.getCount() + "票 " + option.getPercent() + "%");
                } else {
                    item.setText("○ " + option.getContent());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vote(option.getOptionId());
                        }
                    });
                }
                options.addView(item);
            }
        }
        view.findViewById(R.id.create_layout).setVisibility(host ? View.VISIBLE : View.GONE);
        // The root hides only when there is neither topic nor vote and the user is not an anchor.
        // An anchor always sees at least the create form.
        view.setVisibility(topic == null && vote == null && !host ? View.GONE : View.VISIBLE);
    }

    private void vote(String optionId) {
        // Without a login the user is sent to LoginActivity, and no vote request is made.
        if (!Constants.isLogin || Constants.userMode == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // On success the server's vote replaces the field, so the redraw switches the rows to the
        // counted view. On error only the message is shown, and the rows stay tappable.
        api.vote(getActivity(), optionId, UserInfo.getUser().getId(), vote.getId(), new CallBack<VoteResultBean>(getActivity()) {
            @Override
            public void onResultOk(VoteResultBean result) {
                super.onResultOk(result);
                YToast.shortToast(getActivity(), result.getDes());
                vote = result.getVote();
                show();
            }

            @Override
            public void onResultError(VoteResultBean result) {
                super.onResultError(result);
                YToast.shortToast(getActivity(), result.getDes());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The anchor's name is found by matching anchorId in the anchor list. If several match,
        // the last one wins, and with no match the name stays empty.
        String anchorId = UserInfo.getAnchorId();
        String anchorName = "";
        for (AnchorpersonListEntity anchor : anchors) {
            if (anchorId.equals(anchor.getAnchorpersonId())) {
                anchorName = anchor.getAnchorpersonName();
            }
        }
        // Type "2" is sent when programId is empty, and "1" otherwise.
        String type = programId.isEmpty() ? "2" : "1";
        // The title and content are trimmed, so input made only of whitespace goes out as an empty
        // string. Only the two create branches send them.
        String title = createTitle.getText().toString().trim();
        String content = createContent.getText().toString().trim();
        switch (v.getId()) {
            case R.id.topic_delete:
                // Removal is skipped when nothing is loaded, so a tap on a delete button does
                // nothing then.
                if (topic != null) {
                    api.removeTopic(getActivity(), anchorId, topic.getId(), columnId, liveVideoId, new Reload());
                }
                break;
            case R.id.vote_delete:
                if (vote != null) {
                    api.removeVote(getActivity(), anchorId, columnId, vote.getId(), liveVideoId, new Reload());
                }
                break;
            case R.id.create_topic:
                api.createTopic(getActivity(), anchorId, anchorName, broadcastId, columnId, content, "", "", programId, liveVideoId, title, type, new Reload());
                break;
            case R.id.create_vote:
                api.createVote(getActivity(), anchorId, anchorName, broadcastId, columnId, "", content, programId, liveVideoId, "", title, type, new Reload());
                break;
        }
    }

    /** Shows the server's answer and, when it worked, the topic and vote anew. */
    private class Reload extends CallBack<BaseBean> {
        Reload() {
            super(getActivity());
        }

        @Override
        public void onResultOk(BaseBean result) {
            super.onResultOk(result);
            YToast.shortToast(getActivity(), result.getDes());
            // The inputs are cleared only on success, so a failed create keeps what the anchor
            // typed.
            createTitle.setText("");
            createContent.setText("");
            // The topic and vote are fetched again instead of being edited locally, so after a
            // create or remove the display matches the server's state.
            getTopic();
        }

        @Override
        public void onResultError(BaseBean result) {
            super.onResultError(result);
            YToast.shortToast(getActivity(), result.getDes());
        }
    }
}
