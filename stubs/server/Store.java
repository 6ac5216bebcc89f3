package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.ReplacementServer.obj;
import static server.ReplacementServer.s;

/**
 * Part of the server replacement (see ReplacementServer): everything it knows, in memory. The
 * catalogue (stations, albums, anchors, ...) comes from /server/data.json; what users do is kept
 * here until the server stops. Ids made at run time are numbers counted from 10001.
 */
class Store {
    final JsonObject data;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> anchors = new LinkedHashMap<>();
    final Map<String, JsonObject> stations = new LinkedHashMap<>();
    final Map<String, JsonObject> albums = new LinkedHashMap<>();
    /** Songs by id, each with its album's columnId under "albumId". */
    final Map<String, JsonObject> songs = new LinkedHashMap<>();
    final Map<String, JsonObject> videos = new LinkedHashMap<>();
    final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    final Map<String, JsonObject> news = new LinkedHashMap<>();
    /** Anchor dynamics, each with "anchorId", newest last. */
    final List<JsonObject> dynamics = new ArrayList<>();

    /** user id -> columnId -> favourite album; user id -> songId -> favourite song. */
    final Map<String, Map<String, JsonObject>> favAlbums = new HashMap<>();
    final Map<String, Map<String, JsonObject>> favSongs = new HashMap<>();
    /** Comments and replies in posting order; a reply has the top comment's id in "parent". */
    final List<JsonObject> comments = new ArrayList<>();
    /** "praiseType|id" -> ids of the users who praise it. */
    final Map<String, Set<String>> praises = new HashMap<>();
    /** anchor id -> followers' user ids. */
    final Map<String, Set<String>> follows = new HashMap<>();
    /** Notices (kind 0) and comment messages (kind 1); owner "*" is every user. */
    final List<JsonObject> messages = new ArrayList<>();
    /** user id -> points records, oldest first. */
    final Map<String, List<JsonObject>> integrals = new HashMap<>();
    final Map<String, Integer> flowers = new HashMap<>();
    /** Plays counted as the media is fetched, by song, programme, station, video. */
    final Map<String, Integer> listens = new HashMap<>();
    final Map<String, String> songDurations = new HashMap<>();
    /** "businessType|phone" -> code, and the pairs whose code was checked. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> smsChecked = new HashSet<>();
    /** campaign id -> users signed up. */
    final Map<String, Set<String>> signUps = new HashMap<>();
    final Map<String, ReplacementServer.Page> uploads = new HashMap<>();
    /** anchor id -> red packets, newest last. */
    final Map<String, List<JsonObject>> redPackets = new HashMap<>();
    /** "user|gift|date" -> uses of a count-limited gift. */
    final Map<String, Integer> giftUses = new HashMap<>();
    /** "anchor|user" -> points the user gave the anchor. */
    final Map<String, Integer> rewards = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> topics = new ArrayList<>();
    final List<JsonObject> votes = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, Integer> counts = new HashMap<>();
    /** Each /count/ request with its parameters, under "count" the kind counted, oldest first. */
    final List<JsonObject> countRecords = new ArrayList<>();
    private int nextId = 10001;

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("/server/data.json missing from the class path", e);
        }
        index("users", "id", users);
        index("anchors", "anchorpersonId", anchors);
        index("stations", "broadCastId", stations);
        index("albums", "columnId", albums);
        index("videos", "id", videos);
        index("gifts", "presentId", gifts);
        index("campaigns", "id", campaigns);
        index("news", "id", news);
        for (JsonObject album : albums.values()) {
            for (JsonElement e : album.getAsJsonArray("songs")) {
                JsonObject song = e.getAsJsonObject();
                song.addProperty("albumId", s(album, "columnId"));
                songs.put(s(song, "id"), song);
            }
        }
        for (JsonObject anchor : anchors.values()) {
            for (JsonElement e : anchor.getAsJsonArray("dynamics")) {
                JsonObject dynamic = e.getAsJsonObject();
                dynamic.addProperty("id", newId());
                dynamic.addProperty("anchorId", s(anchor, "anchorpersonId"));
                dynamics.add(dynamic);
            }
        }
        for (JsonObject user : users.values()) {
            int seed = user.get("points").getAsInt();
            user.addProperty("points", 0);
            if (seed > 0) {
                addIntegral(s(user, "id"), seed, "注册赠送" + s(data, "integralAlias"));
            }
        }
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject notice = e.getAsJsonObject();
            messages.add(obj("id", s(notice, "id"), "owner", "*", "kind", 0, "replyContent", s(notice, "content"),
                    "createTime", s(notice, "createTime"), "readBy", new JsonArray()));
        }
    }

    private void index(String listName, String key, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(listName)) {
            into.put(s(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** "mm:ss" of a number of seconds. */
    static String minutes(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    static int inc(Map<String, Integer> map, String key, int by) {
        int value = (map.containsKey(key) ? map.get(key) : 0) + by;
        map.put(key, value);
        return value;
    }

    static int get(Map<String, Integer> map, String key) {
        return map.containsKey(key) ? map.get(key) : 0;
    }

    static <T> Map<String, T> mapOf(Map<String, Map<String, T>> maps, String key) {
        Map<String, T> map = maps.get(key);
        if (map == null) {
            map = new LinkedHashMap<>();
            maps.put(key, map);
        }
        return map;
    }

    static Set<String> setOf(Map<String, Set<String>> sets, String key) {
        Set<String> set = sets.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            sets.put(key, set);
        }
        return set;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (!phone.isEmpty() && phone.equals(s(user, "mobileNum"))) {
                return user;
            }
        }
        return null;
    }

    /** The user, or the user account of an anchor id. */
    JsonObject userOrAnchorUser(String id) {
        if (users.containsKey(id)) {
            return users.get(id);
        }
        for (JsonObject user : users.values()) {
            if (!id.isEmpty() && id.equals(s(user, "anchorpersonId"))) {
                return user;
            }
        }
        return null;
    }

    /** Name shown for a user id or an anchor id. */
    String nameOf(String id) {
        if (anchors.containsKey(id)) {
            return s(anchors.get(id), "anchorpersonName");
        }
        JsonObject user = users.get(id);
        return user == null ? "" : s(user, "nickName");
    }

    String picOf(String base, String id) {
        if (anchors.containsKey(id)) {
            return anchorPic(base, anchors.get(id));
        }
        JsonObject user = users.get(id);
        return user == null ? "" : userIcon(base, user);
    }

    String userIcon(String base, JsonObject user) {
        return user.has("icon") ? base + s(user, "icon") : base + "/img/user-" + s(user, "id") + ".png";
    }

    String anchorPic(String base, JsonObject anchor) {
        return base + "/img/anchor-" + s(anchor, "anchorpersonId") + ".png";
    }

    /** The UserMode the app keeps: the account without password and points. */
    JsonObject userJson(String base, JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        u.remove("points");
        u.remove("binds");
        u.addProperty("phone", s(user, "mobileNum"));
        u.addProperty("icon", userIcon(base, user));
        JsonArray bindList = new JsonArray();
        if (!s(user, "mobileNum").isEmpty()) {
            bindList.add(obj("type", 0, "accountNumber", s(user, "mobileNum")));
        }
        if (user.has("binds")) {
            bindList.addAll(user.getAsJsonArray("binds"));
        }
        u.add("bindList", bindList);
        return u;
    }

    /** AnchorpersonListEntity items for a list of anchor ids. */
    JsonArray anchorList(String base, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject anchor = anchors.get(id.getAsString());
            if (anchor != null) {
                list.add(obj("anchorpersonId", s(anchor, "anchorpersonId"), "anchorpersonName", s(anchor, "anchorpersonName"),
                        "anchorpersonPic", anchorPic(base, anchor)));
            }
        }
        return list;
    }

    String anchorNames(JsonArray ids) {
        StringBuilder names = new StringBuilder();
        for (JsonElement id : ids) {
            names.append(names.length() == 0 ? "" : "、").append(nameOf(id.getAsString()));
        }
        return names.toString();
    }

    int points(JsonObject user) {
        return user.get("points").getAsInt();
    }

    /** Changes the user's points and keeps a record of it; returns the new balance. */
    int addIntegral(String userId, int amount, String content) {
        JsonObject user = users.get(userId);
        int balance = points(user) + amount;
        user.addProperty("points", balance);
        List<JsonObject> records = integrals.get(userId);
        if (records == null) {
            records = new ArrayList<>();
            integrals.put(userId, records);
        }
        records.add(obj("id", newId(), "integralContent", content, "createTime", now(),
                "integral", (amount > 0 ? "+" : "") + amount));
        return balance;
    }

    /** A notice (kind 0) or comment message (kind 1) for a user or anchor id. */
    JsonObject message(String owner, int kind, JsonObject fields) {
        JsonObject message = fields.deepCopy();
        message.addProperty("id", newId());
        message.addProperty("owner", owner);
        message.addProperty("kind", kind);
        message.addProperty("createTime", now());
        message.add("readBy", new JsonArray());
        messages.add(message);
        return message;
    }

    void notice(String owner, String text) {
        message(owner, 0, obj("replyContent", text));
    }

    JsonObject comment(String id) {
        for (JsonObject comment : comments) {
            if (id.equals(s(comment, "id"))) {
                return comment;
            }
        }
        return null;
    }

    List<JsonObject> replies(String commentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (commentId.equals(s(comment, "parent"))) {
                list.add(comment);
            }
        }
        return list;
    }

    /** Top comments on an item, newest first, that the viewer may see. */
    List<JsonObject> topComments(String type, String correlateId, String viewer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (s(comment, "parent").isEmpty() && type.equals(s(comment, "type"))
                    && correlateId.equals(s(comment, "correlateId")) && visible(comment, viewer)) {
                list.add(0, comment);
            }
        }
        return list;
    }

    /** A private comment (contentType "6") is seen by its writer and the one it is addressed to. */
    boolean visible(JsonObject comment, String viewer) {
        if (!"6".equals(s(comment, "contentType"))) {
            return true;
        }
        return !viewer.isEmpty() && (viewer.equals(s(comment, "discussantId")) || viewer.equals(s(comment, "replyUserId"))
                || viewer.equals(s(comment, "anchorId")) || viewer.equals(s(comment, "writer")));
    }

    int commentCount(String type, String correlateId) {
        return topComments(type, correlateId, "").size();
    }

    /** Minutes since midnight of "HH:mm"; "23:59" stands for the end of the day. */
    static int minuteOf(String time) {
        String[] parts = time.split(":");
        int minute = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        return minute == 23 * 60 + 59 ? 24 * 60 : minute;
    }

    static int minuteNow() {
        Date now = new Date();
        return minuteOf(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
    }

    /** "1" on air now, "2" over (a replay), "3" still to come, for a programme on a date. */
    static String programmeType(String date, JsonObject programme) {
        int order = date.compareTo(today());
        if (order != 0) {
            return order < 0 ? "2" : "3";
        }
        int now = minuteNow();
        if (now < minuteOf(s(programme, "startTime"))) {
            return "3";
        }
        return now < minuteOf(s(programme, "endTime")) ? "1" : "2";
    }

    /** The station's programme on air now, or null. */
    static JsonObject liveProgramme(JsonObject station) {
        for (JsonElement e : station.getAsJsonArray("programmes")) {
            if ("1".equals(programmeType(today(), e.getAsJsonObject()))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A programme's id on a day: its schedule id and the date, "102-20240105". */
    static String programmeId(JsonObject programme, String date) {
        return s(programme, "id") + "-" + date.replace("-", "");
    }

    /** The schedule entry behind a programme id, with its station under "station". */
    JsonObject programme(String programmeId) {
        String scheduleId = programmeId.contains("-") ? programmeId.substring(0, programmeId.indexOf('-')) : programmeId;
        for (JsonObject station : stations.values()) {
            for (JsonElement e : station.getAsJsonArray("programmes")) {
                if (scheduleId.equals(s(e.getAsJsonObject(), "id"))) {
                    JsonObject programme = e.getAsJsonObject().deepCopy();
                    programme.addProperty("station", s(station, "broadCastId"));
                    return programme;
                }
            }
        }
        return null;
    }

    /** "praiseType|id" -> users. */
    Set<String> praisers(String praiseType, String id) {
        return setOf(praises, praiseType + "|" + id);
    }
}
