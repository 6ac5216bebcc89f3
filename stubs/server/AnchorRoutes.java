package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.ReplacementServer.fail;
import static server.ReplacementServer.n;
import static server.ReplacementServer.obj;
import static server.ReplacementServer.ok;
import static server.ReplacementServer.s;

/**
 * Part of the server replacement (see ReplacementServer): anchors' pages and following, and the
 * users' favourite albums and songs (the /collect paths FavouriteApi writes).
 */
class AnchorRoutes {
    private static final int PAGE = 10;

    static void register(ReplacementServer server, final Store store) {
        server.route("/anchor/info", r -> {
            JsonObject anchor = store.anchors.get(r.p("anchorId"));
            if (anchor == null) {
                return fail("主播不存在");
            }
            JsonObject station = store.stations.get(s(anchor, "broadcastId"));
            Set<String> fans = Store.setOf(store.follows, r.p("anchorId"));
            return ok("成功", "entity", obj("anchorpersonId", s(anchor, "anchorpersonId"), "anchorpersonName", s(anchor, "anchorpersonName"),
                    "anchorpersonPic", store.anchorPic(r.base, anchor), "broadcastId", s(station, "broadCastId"),
                    "broadcastName", s(station, "broadCastName"), "broadcastModel", "2", "switchStatus", s(anchor, "switchStatus"),
                    "ifHasLive", onAir(store, r.base, anchor).isEmpty() ? 0 : 1, "isFollow", fans.contains(r.p("userId")) ? 1 : 0,
                    "focusIcon", "", "unfocusIcon", "", "fansNum", n(anchor, "fansNum") + fans.size(),
                    "fansNickName", s(anchor, "fansNickName"),
                    "bgUrl", anchor.has("bg") ? r.base + s(anchor, "bg") : r.base + "/img/bg-" + s(anchor, "anchorpersonId") + ".png",
                    "levelIcon", r.base + "/img/level.png"));
        });
        server.route("/anchor/columns", r -> {
            JsonObject anchor = store.anchors.get(r.p("anchorId"));
            if (anchor == null) {
                return fail("主播不存在");
            }
            List<JsonObject> list = onAir(store, r.base, anchor);
            for (JsonObject programme : list) {
                programme.addProperty("programId", s(programme, "id"));
                programme.addProperty("playUrl", ContentRoutes.liveUrl(r.base, store.stations.get(s(programme, "channelId"))));
            }
            return ok("成功", "con", list);
        });
        server.route("/anchor/dynamics", r -> {
            JsonObject anchor = store.anchors.get(r.p("anchorId"));
            if (anchor == null) {
                return fail("主播不存在");
            }
            int before = r.i("fId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (int i = store.dynamics.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                JsonObject dynamic = store.dynamics.get(i);
                if (r.p("anchorId").equals(s(dynamic, "anchorId")) && (before <= 0 || n(dynamic, "id") < before)) {
                    list.add(dynamicItem(store, r.base, dynamic));
                }
            }
            return ok("成功", "con", list);
        });
        server.route("/anchor/dynamic/detail", r -> {
            JsonObject dynamic = dynamic(store, r.p("dynamicId"));
            return dynamic == null ? fail("该动态已被删除") : ok("成功", "con", Collections.singletonList(dynamicItem(store, r.base, dynamic)));
        });
        server.route("/anchor/dynamic/add", r -> {
            if (!owns(store, r.p("userId"), r.p("anchorId"))) {
                return fail("只有主播本人可以发布动态");
            }
            if ("1".equals(r.p("type")) && !r.p("linkUrl").matches("https?://\\S+")) {
                return fail("请输入正确的链接地址");
            }
            if (r.p("content").isEmpty() && r.p("linkUrl").isEmpty() && r.p("imgList").isEmpty()) {
                return fail("动态内容不能为空");
            }
            JsonObject dynamic = obj("id", store.newId(), "anchorId", r.p("anchorId"), "createTime", Store.now());
            for (String key : new String[]{"type", "title", "content", "linkUrl", "imgList"}) {
                dynamic.addProperty(key, r.p(key));
            }
            store.dynamics.add(dynamic);
            return ok("发布成功");
        });
        server.route("/anchor/dynamic/delete", r -> {
            JsonObject dynamic = dynamic(store, r.p("dynamicId"));
            if (dynamic == null || !owns(store, r.p("userId"), s(dynamic, "anchorId"))) {
                return fail("只能删除自己的动态");
            }
            store.dynamics.remove(dynamic);
            return ok("删除成功");
        });
        server.route("/anchor/changeBg", r -> {
            if (!owns(store, r.p("userId"), r.p("anchorId"))) {
                return fail("只有主播本人可以更换背景");
            }
            if (r.files.isEmpty()) {
                return fail("没有收到图片");
            }
            String path = Pages.keep(store, r.files.get(0));
            store.anchors.get(r.p("anchorId")).addProperty("bg", path);
            return ok("更换成功", "imgList", r.base + path);
        });
        server.route("/anchor/products", r -> {
            JsonObject anchor = store.anchors.get(r.p("anchorId"));
            if (anchor == null) {
                return fail("主播不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : anchor.getAsJsonArray("products")) {
                JsonObject album = store.albums.get(e.getAsString());
                list.add(obj("columnId", s(album, "columnId"), "columnName", s(album, "columnName"),
                        "logoUrl", ContentRoutes.albumLogo(r.base, album), "descriptions", s(album, "descriptions"),
                        "count", album.getAsJsonArray("songs").size(), "providerCode", "19010"));
            }
            return ok("成功", "con", list);
        });
        server.route("/anchor/follow", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("请先登录");
            }
            if (!store.anchors.containsKey(r.p("anchorId"))) {
                return fail("主播不存在");
            }
            Set<String> fans = Store.setOf(store.follows, r.p("anchorId"));
            if ("1".equals(r.p("careType"))) {
                if (!fans.add(r.p("userId"))) {
                    return fail("已经关注过了");
                }
                store.notice(r.p("anchorId"), s(user, "nickName") + " 关注了你");
                return ok("关注成功", "focusIcon", "");
            }
            if (!fans.remove(r.p("userId"))) {
                return fail("尚未关注");
            }
            return ok("取消关注成功", "focusIcon", "");
        });

        server.route("/collect/albumList", r -> {
            Map<String, JsonObject> albums = Store.mapOf(store.favAlbums, r.p("mobileId"));
            return ok("成功", "total", albums.size(), "con", new ArrayList<>(albums.values()));
        });
        server.route("/collect/addAlbum", r -> {
            if (!store.users.containsKey(r.p("mobileId"))) {
                return fail("请先登录");
            }
            Map<String, JsonObject> albums = Store.mapOf(store.favAlbums, r.p("mobileId"));
            if (albums.containsKey(r.p("columnId"))) {
                return fail("已经收藏过了");
            }
            albums.put(r.p("columnId"), obj("columnId", r.p("columnId"), "columnName", r.p("columnName"), "logoUrl", r.p("pic"),
                    "providerCode", r.p("providerCode"), "createTime", Store.now()));
            return ok("收藏成功");
        });
        server.route("/collect/deleteAlbum", r -> Store.mapOf(store.favAlbums, r.p("mobileId")).remove(r.p("columnId")) == null
                ? fail("未收藏该专辑") : ok("取消收藏成功"));
        server.route("/collect/editList", r -> {
            Map<String, JsonObject> albums = Store.mapOf(store.favAlbums, r.p("mobileId"));
            for (String id : r.p("ids").split(",")) {
                albums.remove(id.trim());
            }
            return ok("编辑成功", "total", albums.size());
        });
        server.route("/collect/songList", r -> {
            Map<String, JsonObject> songs = Store.mapOf(store.favSongs, r.p("mobileId"));
            return ok("成功", "total", songs.size(), "con", new ArrayList<>(songs.values()));
        });
        server.route("/collect/add", r -> {
            if (!store.users.containsKey(r.p("mobileId"))) {
                return fail("请先登录");
            }
            Map<String, JsonObject> songs = Store.mapOf(store.favSongs, r.p("mobileId"));
            if (songs.containsKey(r.p("songId"))) {
                return fail("已经收藏过了");
            }
            JsonObject record = obj("id", store.newId(), "createTime", Store.now());
            for (String key : new String[]{"providerCode", "providerName", "albumId", "albumName", "songId", "songName", "playUrl", "logo"}) {
                record.addProperty(key, r.p(key));
            }
            songs.put(r.p("songId"), record);
            return ok("收藏成功");
        });
        server.route("/collect/remove", r -> {
            if (!r.p("ids").isEmpty()) {
                int removed = 0;
                for (String id : r.p("ids").split(",")) {
                    for (Map<String, JsonObject> songs : store.favSongs.values()) {
                        for (Iterator<JsonObject> it = songs.values().iterator(); it.hasNext(); ) {
                            if (id.trim().equals(s(it.next(), "id"))) {
                                it.remove();
                                removed++;
                            }
                        }
                    }
                }
                return removed == 0 ? fail("没有可取消的收藏") : ok("取消收藏成功");
            }
            return Store.mapOf(store.favSongs, r.p("mobileId")).remove(r.p("songId")) == null ? fail("未收藏该节目") : ok("取消收藏成功");
        });
        server.route("/collect/check", r -> Store.mapOf(store.favSongs, r.p("mobileId")).containsKey(r.p("songId"))
                ? ok("已收藏") : fail("未收藏"));
        server.route("/collect/updateAlbumSongId", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            user.addProperty("albumSongId", r.p("pid"));
            return ok("成功");
        });
    }

    /** A dynamic as AnchorDynamicListBean.ConBean, with its anchor and comment count. */
    static JsonObject dynamicItem(Store store, String base, JsonObject dynamic) {
        JsonObject anchor = store.anchors.get(s(dynamic, "anchorId"));
        JsonObject item = dynamic.deepCopy();
        item.addProperty("anchorpersonName", s(anchor, "anchorpersonName"));
        item.addProperty("anchorpersonPic", store.anchorPic(base, anchor));
        item.addProperty("commentCount", store.commentCount("11", s(dynamic, "id")));
        return item;
    }

    private static JsonObject dynamic(Store store, String id) {
        for (JsonObject dynamic : store.dynamics) {
            if (id.equals(s(dynamic, "id"))) {
                return dynamic;
            }
        }
        return null;
    }

    /** The user is the given anchor. */
    private static boolean owns(Store store, String userId, String anchorId) {
        JsonObject user = store.users.get(userId);
        return user != null && !anchorId.isEmpty() && anchorId.equals(s(user, "anchorpersonId"));
    }

    /** The anchor's programmes on air now, as ProgamlistEntity. */
    static List<JsonObject> onAir(Store store, String base, JsonObject anchor) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject station : store.stations.values()) {
            JsonObject live = Store.liveProgramme(station);
            if (live != null && live.getAsJsonArray("anchors").contains(anchor.get("anchorpersonId"))) {
                list.add(ContentRoutes.programme(store, base, station, live, Store.today()));
            }
        }
        return list;
    }
}
