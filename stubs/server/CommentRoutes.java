package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static server.ReplacementServer.fail;
import static server.ReplacementServer.n;
import static server.ReplacementServer.obj;
import static server.ReplacementServer.ok;
import static server.ReplacementServer.s;

/**
 * Part of the server replacement (see ReplacementServer): comments on an item (type with
 * correlateId: "3" song, "8" programme, "9"/"10" live/replay video, "11" dynamic, ...), their
 * replies, praise, and the topics and votes of a programme or live video.
 */
class CommentRoutes {
    private static final int PAGE = 10;

    static void register(ReplacementServer server, final Store store) {
        server.route("/comment/specialList", r -> list(store, r, "5".equals(r.p("contentType"))));
        server.route("/comment/list", r -> list(store, r, false));
        server.route("/comment/secondList", r -> {
            JsonObject top = store.comment(r.p("commentId"));
            String viewer = r.p("userId");
            if (top == null || !s(top, "parent").isEmpty() || !store.visible(top, viewer)) {
                return ok("内容已被删除", "replyInfo", null, "con", new JsonArray());
            }
            List<JsonObject> replies = visibleReplies(store, top, viewer);
            JsonObject info = view(store, r.base, top);
            info.addProperty("type", n(top, "type"));
            info.addProperty("detailsCount", replies.size());
            info.addProperty("praiseCount", store.praisers("0", s(top, "id")).size());
            String praiser = s(store.userOrAnchorUser(viewer), "id");
            info.addProperty("isPraise", store.praisers("0", s(top, "id")).contains(praiser) ? "1" : "0");
            List<JsonObject> page = new ArrayList<>();
            int after = r.i("fId", 0);
            for (JsonObject reply : replies) {
                if (n(reply, "id") > after && page.size() < PAGE) {
                    page.add(view(store, r.base, reply));
                }
            }
            return ok("成功", "replyInfo", info, "con", page);
        });
        server.route("/comment/send", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("请先登录");
            }
            if (r.p("content").isEmpty() && r.p("imgList").isEmpty() && r.p("voiceUrl").isEmpty()) {
                return fail("评论内容不能为空");
            }
            if (r.p("content").length() > 300) {
                return fail("评论不能超过300字");
            }
            JsonObject top = null;
            if (!r.p("replyCommentId").isEmpty()) {
                top = store.comment(r.p("replyCommentId"));
                if (top == null) {
                    return fail("该评论已被删除");
                }
                if (!s(top, "parent").isEmpty()) {
                    top = store.comment(s(top, "parent"));
                }
            }
            String correlateId = top != null ? s(top, "correlateId") : r.p("correlateId");
            String type = top != null ? s(top, "type") : r.p("type");
            if (correlateId.isEmpty() || type.isEmpty()) {
                return fail("评论对象不存在");
            }
            String replyUserId = r.p("replyUserId");
            if (replyUserId.isEmpty() && top != null) {
                replyUserId = s(top, "discussantId");
            }
            JsonObject comment = post(store, user, type, correlateId, r.p("contentType"), r.p("content"));
            String writer = s(comment, "discussantId");
            comment.addProperty("parent", top == null ? "" : s(top, "id"));
            comment.addProperty("anchorId", r.p("anchorId"));
            comment.addProperty("replyUserId", replyUserId);
            comment.addProperty("replyUserName", r.p("replyUserName").isEmpty() ? store.nameOf(replyUserId) : r.p("replyUserName"));
            comment.addProperty("isBeReplyAnchor", store.anchors.containsKey(replyUserId) ? "1" : "0");
            for (String key : new String[]{"imgList", "voiceUrl", "voiceDuration", "beReplyCommentId", "songName"}) {
                comment.addProperty(key, r.p(key));
            }
            String to = !replyUserId.isEmpty() ? replyUserId : r.p("anchorId");
            if (!to.isEmpty() && !to.equals(writer)) {
                store.message(to, 1, obj("replyId", s(comment, "id"), "replyContent", s(comment, "content"),
                        "replyCommentId", top == null ? s(comment, "id") : s(top, "id"), "replyUserId", writer,
                        "replyUserName", s(comment, "discussantName"), "correlateId", correlateId, "correlateType", type,
                        "contentType", s(comment, "contentType")));
            }
            return ok("6".equals(r.p("contentType")) ? "私信发送成功" : "评论成功");
        });
        server.route("/comment/remove", r -> {
            JsonObject comment = store.comment(r.p("id"));
            if (comment == null) {
                return fail("评论不存在");
            }
            if (r.p("userId").isEmpty() || !r.p("userId").equals(s(comment, "discussantId")) && !hosts(store, comment, r.p("userId"))) {
                return fail("只能删除自己的评论");
            }
            store.comments.remove(comment);
            store.comments.removeAll(store.replies(s(comment, "id")));
            return ok("删除成功");
        });
        server.route("/comment/praise", r -> {
            if (!store.users.containsKey(r.p("userId"))) {
                return fail("请先登录");
            }
            Set<String> praisers = store.praisers(r.p("praiseType"), r.p("id"));
            boolean liked = !praisers.remove(r.p("userId"));
            if (liked) {
                praisers.add(r.p("userId"));
            }
            JsonObject reply = ok(liked ? "点赞成功" : "取消点赞成功", "tag", liked ? 1 : -1, "sum", praisers.size());
            reply.addProperty("rt", 1);
            return reply;
        });
        server.route("/comment/isPraise", r -> {
            Set<String> praisers = store.praisers(r.p("praiseType"), r.p("id"));
            return ok("成功", "tag", praisers.contains(r.p("userId")) ? 1 : -1, "sum", praisers.size());
        });

        server.route("/interactive/getTopicInfo", r -> {
            String key = r.p("programId").isEmpty() ? r.p("liveVideoId") : r.p("programId");
            JsonObject topic = latest(store.topics, key);
            JsonObject vote = latest(store.votes, key);
            return ok("成功", "topic", topic, "vote", vote == null ? null : voteView(vote, r.p("userId")));
        });
        server.route("/interactive/createTopic", r -> {
            if (!store.anchors.containsKey(r.p("anchorpersonId"))) {
                return fail("只有主播可以发起话题");
            }
            if (r.p("title").isEmpty()) {
                return fail("请填写话题标题");
            }
            JsonObject topic = item(store, r);
            topic.addProperty("content", r.p("content"));
            topic.addProperty("cover", r.p("cover"));
            store.topics.add(topic);
            return ok("话题发布成功", "topicId", s(topic, "id"));
        });
        server.route("/interactive/removeTopic", r -> remove(store.topics, r.p("topicId"), r.p("anchorpersonId"), "话题"));
        server.route("/interactive/createVote", r -> {
            if (!store.anchors.containsKey(r.p("anchorpersonId"))) {
                return fail("只有主播可以发起投票");
            }
            JsonArray options = new JsonArray();
            for (String option : r.p("option").split("[,，|]")) {
                if (!option.trim().isEmpty()) {
                    options.add(obj("optionId", store.newId(), "content", option.trim(), "voters", new JsonArray()));
                }
            }
            if (r.p("title").isEmpty() || options.size() < 2) {
                return fail("投票需要标题和至少两个选项");
            }
            JsonObject vote = item(store, r);
            vote.addProperty("recommend", r.p("recommend"));
            vote.add("options", options);
            store.votes.add(vote);
            return ok("投票发布成功", "voteId", s(vote, "id"));
        });
        server.route("/interactive/removeVote", r -> remove(store.votes, r.p("voteId"), r.p("anchorpersonId"), "投票"));
        server.route("/interactive/userVote", r -> {
            if (!store.users.containsKey(r.p("userId"))) {
                return fail("请先登录");
            }
            for (JsonObject vote : store.votes) {
                if (r.p("voteId").equals(s(vote, "id"))) {
                    if (voted(vote, r.p("userId")) != null) {
                        return fail("您已经投过票了");
                    }
                    for (JsonElement option : vote.getAsJsonArray("options")) {
                        if (r.p("optionId").equals(s(option.getAsJsonObject(), "optionId"))) {
                            option.getAsJsonObject().getAsJsonArray("voters").add(r.p("userId"));
                            return ok("投票成功", "vote", voteView(vote, r.p("userId")));
                        }
                    }
                    return fail("选项不存在");
                }
            }
            return fail("投票不存在");
        });
    }

    /** Adds a top comment by the user (as presenter when the user is an anchor) and returns it. */
    static JsonObject post(Store store, JsonObject user, String type, String correlateId, String contentType, String content) {
        String writer = s(user, "anchorpersonId").isEmpty() ? s(user, "id") : s(user, "anchorpersonId");
        JsonObject comment = obj("id", store.newId(), "parent", "", "type", type, "correlateId", correlateId, "writer", s(user, "id"),
                "discussantId", writer, "discussantName", store.nameOf(writer), "isPresenter", store.anchors.containsKey(writer) ? "1" : "0",
                "content", content, "contentType", contentType, "createTime", Store.now());
        store.comments.add(comment);
        return comment;
    }

    /** A page of top comments after the cursor fId (the id of the last one shown); con is null past the end. */
    private static JsonObject list(Store store, ReplacementServer.Req r, boolean rewardsOnly) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject comment : store.topComments(r.p("type"), r.p("correlateId"), r.p("userId"))) {
            if (!rewardsOnly || "5".equals(s(comment, "contentType"))) {
                all.add(comment);
            }
        }
        int before = r.i("fId", 0);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject comment : all) {
            if ((before <= 0 || n(comment, "id") < before) && page.size() < PAGE) {
                JsonObject item = view(store, r.base, comment);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject reply : visibleReplies(store, comment, r.p("userId"))) {
                    replies.add(view(store, r.base, reply));
                }
                item.addProperty("detailsCount", replies.size());
                item.add("details", ReplacementServer.arr(replies));
                item.addProperty("praiseCount", store.praisers("0", s(comment, "id")).size());
                page.add(item);
            }
        }
        int cursor = page.isEmpty() ? Math.max(before, 0) : n(page.get(page.size() - 1), "id");
        return ok(String.valueOf(all.size()), "curcount", cursor, "con", page.isEmpty() ? null : page);
    }

    /** The anchor is one of the hosts of the programme or video the comment is on. */
    private static boolean hosts(Store store, JsonObject comment, String anchorId) {
        String type = s(comment, "type");
        JsonObject item = "8".equals(type) ? store.programme(s(comment, "correlateId"))
                : "9".equals(type) || "10".equals(type) ? store.videos.get(s(comment, "correlateId")) : null;
        return item != null && store.anchors.containsKey(anchorId) && item.getAsJsonArray("anchors").contains(new JsonPrimitive(anchorId));
    }

    private static List<JsonObject> visibleReplies(Store store, JsonObject top, String viewer) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject reply : store.replies(s(top, "id"))) {
            if (store.visible(reply, viewer)) {
                replies.add(reply);
            }
        }
        return replies;
    }

    /** A comment as the app sees it. */
    private static JsonObject view(Store store, String base, JsonObject comment) {
        JsonObject item = comment.deepCopy();
        item.remove("writer");
        item.addProperty("replyCommentId", s(comment, "parent"));
        item.addProperty("discussantIcon", store.picOf(base, s(comment, "discussantId")));
        JsonArray images = new JsonArray();
        for (String url : s(comment, "imgList").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(obj("url", url.trim()));
            }
        }
        item.add("imgList", images);
        return item;
    }

    private static JsonObject item(Store store, ReplacementServer.Req r) {
        JsonObject item = obj("id", store.newId(), "key", r.p("programId").isEmpty() ? r.p("liveVideoId") : r.p("programId"),
                "createTime", Store.now());
        for (String field : new String[]{"anchorpersonId", "anchorpersonName", "broadcastId", "columnId", "programId", "liveVideoId",
                "title", "type", "imgList"}) {
            item.addProperty(field, r.p(field));
        }
        return item;
    }

    private static JsonObject latest(List<JsonObject> items, String key) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!key.isEmpty() && key.equals(s(items.get(i), "key"))) {
                return items.get(i);
            }
        }
        return null;
    }

    private static JsonObject remove(List<JsonObject> items, String id, String anchorId, String what) {
        for (JsonObject item : items) {
            if (id.equals(s(item, "id"))) {
                if (!anchorId.equals(s(item, "anchorpersonId"))) {
                    return fail("只能删除自己发起的" + what);
                }
                items.remove(item);
                return ok("删除成功");
            }
        }
        return fail(what + "不存在");
    }

    private static String voted(JsonObject vote, String userId) {
        for (JsonElement option : vote.getAsJsonArray("options")) {
            for (JsonElement voter : option.getAsJsonObject().getAsJsonArray("voters")) {
                if (voter.getAsString().equals(userId)) {
                    return s(option.getAsJsonObject(), "optionId");
                }
            }
        }
        return null;
    }

    /** A vote with each option's count and share, and the user's choice. */
    private static JsonObject voteView(JsonObject vote, String userId) {
        JsonObject view = vote.deepCopy();
        int total = 0;
        for (JsonElement option : vote.getAsJsonArray("options")) {
            total += option.getAsJsonObject().getAsJsonArray("voters").size();
        }
        JsonArray options = new JsonArray();
        for (JsonElement e : vote.getAsJsonArray("options")) {
            int count = e.getAsJsonObject().getAsJsonArray("voters").size();
            options.add(obj("optionId", s(e.getAsJsonObject(), "optionId"), "content", s(e.getAsJsonObject(), "content"),
                    "count", count, "percent", total == 0 ? 0 : count * 100 / total));
        }
        view.add("options", options);
        view.addProperty("total", total);
        String mine = voted(vote, userId);
        view.addProperty("isVote", mine == null ? 0 : 1);
        view.addProperty("votedOptionId", mine == null ? "" : mine);
        return view;
    }
}
