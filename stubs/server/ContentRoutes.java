package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.ReplacementServer.fail;
import static server.ReplacementServer.n;
import static server.ReplacementServer.obj;
import static server.ReplacementServer.ok;
import static server.ReplacementServer.s;

/**
 * Part of the server replacement (see ReplacementServer): albums and songs, radio stations and
 * their schedules, videos, the live-radio directory, recommendations, photo news, search, anchors'
 * pages and favourites.
 */
class ContentRoutes {
    private static final int PAGE = 10;
    private static final String PROVIDER = "19010";

    static void register(ReplacementServer server, final Store store) {
        server.route("/album/info", r -> {
            JsonObject album = store.albums.get(r.p("columnId"));
            if (album == null) {
                return fail("专辑不存在");
            }
            List<JsonObject> songs = new ArrayList<>();
            for (JsonElement e : album.getAsJsonArray("songs")) {
                songs.add(song(store, r.base, e.getAsJsonObject()));
            }
            if (r.i("sortType", 1) == 2) {
                Collections.reverse(songs);
            }
            int listens = n(album, "listenNum");
            for (JsonElement e : album.getAsJsonArray("songs")) {
                listens += Store.get(store.listens, s(e.getAsJsonObject(), "id"));
            }
            boolean collected = Store.mapOf(store.favAlbums, r.p("userId")).containsKey(r.p("columnId"));
            return ok("成功", "columnId", s(album, "columnId"), "columnName", s(album, "columnName"),
                    "descriptions", s(album, "descriptions"), "logoUrl", albumLogo(r.base, album), "providerName", s(album, "providerName"),
                    "providerCode", Integer.parseInt(PROVIDER), "count", songs.size(), "listenNum", listens, "collect", collected ? 1 : 0,
                    "anchorpersonList", store.anchorList(r.base, album.getAsJsonArray("anchors")), "con", songs);
        });
        server.route("/wifimusicbox/songInfo", r -> {
            JsonObject song = store.songs.get(r.p("songId"));
            if (song == null) {
                return fail("单曲不存在");
            }
            JsonObject album = store.albums.get(s(song, "albumId"));
            JsonObject info = song(store, r.base, song);
            info.addProperty("columnId", s(album, "columnId"));
            info.addProperty("columnName", s(album, "columnName"));
            info.addProperty("isCollect", Store.mapOf(store.favSongs, r.p("userId")).containsKey(r.p("songId")) ? 1 : 0);
            info.addProperty("isPraise", store.praisers("4", r.p("songId")).contains(r.p("userId")) ? 1 : 0);
            info.addProperty("praiseCount", store.praisers("4", r.p("songId")).size());
            info.add("anchorpersonList", store.anchorList(r.base, album.getAsJsonArray("anchors")));
            return ok("成功", "songInfo", info);
        });
        server.route("/wifimusicbox/updateSongDuration", r -> {
            if (!store.songs.containsKey(r.p("songId")) || !r.p("duration").matches("\\d+:\\d{2}")) {
                return fail("参数错误");
            }
            store.songDurations.put(r.p("songId"), r.p("duration"));
            return ok("成功");
        });

        server.route("/radio/programList", r -> {
            JsonObject station = store.stations.get(r.p("broadcastId"));
            if (station == null) {
                return fail("电台不存在");
            }
            List<JsonObject> days = new ArrayList<>();
            for (String date : dates(r.p("startDate"), r.p("endDate"))) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : station.getAsJsonArray("programmes")) {
                    list.add(programme(store, r.base, station, e.getAsJsonObject(), date));
                }
                days.add(obj("programDate", date, "progamlist", list));
            }
            JsonObject live = Store.liveProgramme(station);
            long nextLive = live == null ? 0 : (Store.minuteOf(s(live, "endTime")) - Store.minuteNow()) * 60000L;
            return ok("成功", "broadcastName", s(station, "broadCastName"), "broadcastPlayUrl", liveUrl(r.base, station),
                    "nextLiveTime", nextLive, "con", days);
        });
        server.route("/radio/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject station : store.stations.values()) {
                JsonObject live = Store.liveProgramme(station);
                all.add(obj("radioId", s(station, "radioId"), "broadCastId", s(station, "broadCastId"),
                        "broadCastName", s(station, "broadCastName"), "playUrl", liveUrl(r.base, station),
                        "logoUrl", r.base + "/img/station-" + s(station, "broadCastId") + ".png", "modelType", s(station, "modelType"),
                        "clickCount", String.valueOf(Integer.parseInt(s(station, "clickCount")) + Store.get(store.listens, s(station, "broadCastId"))),
                        "con", live == null ? null : obj("id", Store.programmeId(live, Store.today()), "name", s(live, "name"),
                                "anchorperson", store.anchorNames(live.getAsJsonArray("anchors")))));
            }
            return page(all, r.i("pageIndex", 0), "con");
        });
        server.route("/radio/ding", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            JsonObject station = store.stations.get(r.p("broadcastId"));
            if (user == null) {
                return fail("请先登录");
            }
            if (station == null) {
                return fail("电台不存在");
            }
            if ("1".equals(r.p("optType"))) {
                user.addProperty("tackId", s(station, "broadCastId"));
                user.addProperty("tackName", s(station, "broadCastName"));
                user.addProperty("tackRadio", s(station, "radioId"));
                user.addProperty("tackAddress", liveUrl(r.base, station));
                user.addProperty("tackLogo", r.base + "/img/station-" + s(station, "broadCastId") + ".png");
                user.addProperty("tackModel", s(station, "modelType"));
                return ok("默认电台设置成功");
            }
            if (!r.p("broadcastId").equals(s(user, "tackId"))) {
                return fail("该电台不是默认电台");
            }
            for (String key : new String[]{"tackId", "tackName", "tackRadio", "tackAddress", "tackLogo", "tackModel"}) {
                user.remove(key);
            }
            return ok("解除默认电台成功");
        });

        server.route("/video/list", r -> {
            boolean live = "11".equals(r.p("type"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject video : store.videos.values()) {
                if ((n(video, "type") == 0) == live) {
                    list.add(video(store, r.base, video));
                }
            }
            JsonObject video = store.videos.get(r.p("id"));
            return ok("成功", "videoList", list, "videoInfo", video == null ? null : video(store, r.base, video));
        });
        server.route("/video/home", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.data.getAsJsonArray("plates")) {
                JsonObject plate = e.getAsJsonObject();
                if (n(plate, "sort") > r.i("sort", 0) && list.size() < PAGE) {
                    list.add(plate(store, r.base, plate));
                }
            }
            return ok("成功", "videoPlateList", list);
        });
        server.route("/video/banner", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.data.getAsJsonArray("banners")) {
                JsonObject banner = e.getAsJsonObject();
                String link = banner.has("campaign") ? r.base + "/radio/coampaign_detail/" + s(banner, "campaign")
                        : r.base + "/h5/video?videoId=" + s(banner, "video");
                list.add(obj("title", s(banner, "title"), "cover", r.base + "/img/banner-" + list.size() + ".png", "linkUrl", link));
            }
            return ok("成功", "bannerList", list);
        });

        server.route("/zhibo/category", r -> zhibo(store, null));
        server.route("/zhibo/list", r -> zhibo(store, r.p("typeId")));
        server.route("/zhibo/info", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.data.getAsJsonArray("zhiboStations")) {
                JsonObject station = e.getAsJsonObject();
                if (r.p("typeId").equals(s(station, "channel"))) {
                    list.add(obj("id", n(station, "id"), "name", s(station, "name"), "frequency", s(station, "frequency"),
                            "pic", r.base + "/img/zhibo-" + s(station, "id") + ".png",
                            "playUrl", r.base + "/media/zhibo/" + s(station, "id") + ".wav"));
                }
            }
            return page(list, r.i("pageIndex", 1) - 1, "con");
        });

        server.route("/recommend/home", r -> {
            List<JsonObject> sections = new ArrayList<>();
            for (JsonElement e : store.data.getAsJsonArray("sections")) {
                JsonObject section = e.getAsJsonObject();
                sections.add(obj("id", s(section, "id"), "name", s(section, "name"), "type", n(section, "type"),
                        "categoryId", s(section, "categoryId"), "layout", n(section, "layout"), "detailList", items(store, r.base, section)));
            }
            return ok("成功", "con", sections);
        });
        server.route("/recommend/more", r -> {
            for (JsonElement e : store.data.getAsJsonArray("sections")) {
                if (r.p("sectionId").equals(s(e.getAsJsonObject(), "id"))) {
                    return page(items(store, r.base, e.getAsJsonObject()), r.i("pageIndex", 0), "con");
                }
            }
            return fail("栏目不存在");
        });
        server.route("/photonews/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : store.news.values()) {
                if (r.p("categoryId").isEmpty() || r.p("categoryId").equals(s(item, "categoryId"))) {
                    list.add(0, obj("id", n(item, "id"), "type", 0, "con", "", "title", s(item, "title"),
                            "cover", r.base + "/img/news-" + s(item, "id") + ".png", "createTime", s(item, "createTime")));
                }
            }
            return page(list, r.i("pageIndex", 0), "con");
        });
        server.route("/wifimusicbox/search/hotkey", r -> ok("成功", "con", store.data.get("hotWords")));
        server.route("/wifimusicbox/search/-1/0", r -> {
            String word = r.p("word");
            if (word.isEmpty()) {
                return fail("请输入搜索内容");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject album : store.albums.values()) {
                if (s(album, "columnName").contains(word) || s(album, "descriptions").contains(word)) {
                    found.add(albumItem(store, r.base, album));
                }
            }
            for (JsonObject song : store.songs.values()) {
                if (s(song, "name").contains(word)) {
                    found.add(songItem(store, r.base, song));
                }
            }
            return ok(found.isEmpty() ? "没有找到相关内容" : "成功", "con", found);
        });
    }

    /** The AlbumSongInfo of a song. */
    static JsonObject song(Store store, String base, JsonObject song) {
        JsonObject album = store.albums.get(s(song, "albumId"));
        String duration = store.songDurations.get(s(song, "id"));
        return obj("id", s(song, "id"), "name", s(song, "name"), "playUrl", base + "/media/song/" + s(song, "id") + ".wav",
                "logoUrl", albumLogo(base, album), "artist", store.anchorNames(album.getAsJsonArray("anchors")),
                "providerName", s(album, "providerName"), "duration", duration != null ? duration : Store.minutes(n(song, "seconds")),
                "replyNum", store.commentCount("3", s(song, "id")), "listenNum", Store.get(store.listens, s(song, "id")),
                "ifDownload", song.has("ifDownload") ? n(song, "ifDownload") : 1);
    }

    static String albumLogo(String base, JsonObject album) {
        return base + "/img/album-" + s(album, "columnId") + ".png";
    }

    static String liveUrl(String base, JsonObject station) {
        return base + "/media/live/" + s(station, "broadCastId") + ".wav";
    }

    /** A ProgamlistEntity: a schedule entry on a date, typed by the clock. */
    static JsonObject programme(Store store, String base, JsonObject station, JsonObject entry, String date) {
        String id = Store.programmeId(entry, date);
        String type = Store.programmeType(date, entry);
        List<JsonObject> logos = new ArrayList<>();
        logos.add(obj("url", base + "/img/programme-" + s(entry, "id") + ".png"));
        return obj("id", id, "name", s(entry, "name"), "type", type, "channelId", s(station, "broadCastId"),
                "columnId", s(entry, "columnId"), "broadcastName", s(station, "broadCastName"),
                "playUrl", "2".equals(type) ? base + "/media/replay/" + id + ".wav" : "",
                "startTime", s(entry, "startTime"), "endTime", s(entry, "endTime"), "programDate", date,
                "appraiseCount", Store.get(store.flowers, id), "playTimes", Store.get(store.listens, id), "logoList", logos,
                "anchorpersonList", store.anchorList(base, entry.getAsJsonArray("anchors")));
    }

    /** Every date from start to end (yyyy-MM-dd), at most two weeks; today when they are missing. */
    private static List<String> dates(String start, String end) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date from = start.isEmpty() ? new Date() : format.parse(start);
        Date to = end.isEmpty() ? from : format.parse(end);
        List<String> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(from);
        while (!day.getTime().after(to) && dates.size() < 14) {
            dates.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** A VideosBean; a live video's times are today's. */
    static JsonObject video(Store store, String base, JsonObject video) {
        String id = s(video, "id");
        boolean live = n(video, "type") == 0;
        return obj("id", n(video, "id"), "type", n(video, "type"), "channelId", live ? "v" + id : "",
                "videoTitle", s(video, "title"), "videoUrl", base + "/media/video/" + id + ".wav",
                "videoIcon", base + "/img/video-" + id + ".png", "videoIntroduce", s(video, "introduce"),
                "videoDuration", live ? "" : Store.minutes(n(video, "seconds")),
                "videoPv", String.valueOf(Integer.parseInt(s(video, "pv")) + Store.get(store.listens, "video" + id)),
                "h5Url", base + "/h5/video?videoId=" + id,
                "startTime", live ? Store.today() + " " + s(video, "startTime") + ":00" : "",
                "endTime", live ? Store.today() + " " + s(video, "endTime") + ":00" : "",
                "anchorpersonList", store.anchorList(base, video.getAsJsonArray("anchors")));
    }

    /** A VideoPlateListBean: web live (1, at its next start time), live video (11) or replay (12). */
    private static JsonObject plate(Store store, String base, JsonObject plate) {
        JsonObject item = obj("id", n(plate, "id"), "sort", s(plate, "sort"), "type", n(plate, "type"), "title", s(plate, "title"),
                "cover", base + "/img/plate-" + s(plate, "id") + ".png");
        JsonObject video = store.videos.get(s(plate, "video"));
        if (n(plate, "type") == 1) {
            String start = Store.today() + " " + s(plate, "liveStartTime") + ":00";
            if (start.compareTo(Store.now()) <= 0) {
                start = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86400000L))
                        + start.substring(10);
            }
            item.addProperty("liveStartTime", start);
            item.addProperty("playUrl", base + "/h5/live?plateId=" + s(plate, "id") + "&userId=CLIENT_ID_PLACEHOLDER");
            item.addProperty("playDescribe", s(plate, "playDescribe"));
        } else if (n(plate, "type") == 11) {
            JsonObject v = video(store, base, video);
            item.add("videoInfo", obj("broadcastId", n(video, "id"), "broadcastName", s(v, "videoTitle"), "broadcastUrl", s(v, "videoUrl"),
                    "broadcastIcon", s(v, "videoIcon"), "broadcastIntroduce", s(v, "videoIntroduce"), "broadcastPv", s(v, "videoPv"),
                    "h5Url", s(v, "h5Url"), "startTime", s(v, "startTime"), "endTime", s(v, "endTime"),
                    "anchorpersonList", v.get("anchorpersonList")));
            item.add("videoExpand", obj("id", n(video, "id"), "videoPv", s(v, "videoPv")));
        } else {
            JsonObject v = video(store, base, video);
            item.add("videoExpand", obj("id", n(video, "id"), "videoTitle", s(v, "videoTitle"), "videoUrl", s(v, "videoUrl"),
                    "videoIcon", s(v, "videoIcon"), "videoIntroduce", s(v, "videoIntroduce"), "videoPv", s(v, "videoPv"),
                    "h5Url", s(v, "h5Url"), "anchorpersonList", v.get("anchorpersonList")));
        }
        return item;
    }

    /** The top of the live-radio directory, or the entries under one of its categories. */
    private static JsonObject zhibo(Store store, String parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("zhibo")) {
            JsonObject item = e.getAsJsonObject();
            if (parent == null ? !item.has("parent") : parent.equals(s(item, "parent"))) {
                list.add(obj("id", n(item, "id"), "name", s(item, "name"), "itemtype", s(item, "itemtype")));
            }
        }
        return ok("成功", "con", list);
    }

    /** The DetailListBean items of a recommendation section, each built from what it refers to. */
    private static List<JsonObject> items(Store store, String base, JsonObject section) {
        List<JsonObject> items = new ArrayList<>();
        if (n(section, "type") == 9) {
            for (int i = store.dynamics.size() - 1; i >= 0; i--) {
                JsonObject dynamic = AnchorRoutes.dynamicItem(store, base, store.dynamics.get(i));
                items.add(obj("id", s(dynamic, "id"), "name", s(dynamic, "anchorpersonName"), "type", "9", "radioId", s(dynamic, "anchorId"),
                        "logo", s(dynamic, "anchorpersonPic"), "descriptions", s(dynamic, "content").isEmpty() ? s(dynamic, "title") : s(dynamic, "content"),
                        "createTime", s(dynamic, "createTime")));
            }
        }
        for (JsonElement e : section.getAsJsonArray("items")) {
            String type = s(e.getAsJsonObject(), "type");
            String ref = s(e.getAsJsonObject(), "ref");
            if ("1".equals(type)) {
                JsonObject album = store.albums.get(ref);
                JsonObject item = albumItem(store, base, album);
                JsonObject song = album.getAsJsonArray("songs").get(0).getAsJsonObject();
                item.addProperty("radioId", s(song, "id"));
                item.addProperty("playUrl", base + "/media/song/" + s(song, "id") + ".wav");
                item.addProperty("linkUrl", albumLogo(base, album));
                item.addProperty("descriptions", s(song, "name"));
                items.add(item);
            } else if ("8".equals(type)) {
                JsonObject video = video(store, base, store.videos.get(ref));
                items.add(obj("id", ref, "name", s(video, "videoTitle"), "type", "8", "playUrl", s(video, "videoUrl"), "logo", s(video, "videoIcon"),
                        "descriptions", s(video, "videoIntroduce"), "linkUrl", s(video, "h5Url")));
            } else if ("12".equals(type)) {
                items.add(songItem(store, base, store.songs.get(ref)));
            } else if ("2".equals(type)) {
                JsonObject campaign = store.campaigns.get(ref);
                items.add(obj("id", ref, "name", s(campaign, "title"), "type", "2", "linkUrl", ref,
                        "logo", base + "/img/campaign-" + ref + ".png", "descriptions", s(campaign, "content"), "createTime", s(campaign, "start")));
            } else if ("3".equals(type)) {
                JsonObject item = store.news.get(ref);
                items.add(obj("id", ref, "name", s(item, "title"), "type", "3", "linkUrl", "/radio/news_detail/" + ref,
                        "logo", base + "/img/news-" + ref + ".png", "descriptions", s(item, "content"), "createTime", s(item, "createTime")));
            } else if ("5".equals(type)) {
                JsonObject station = store.stations.get(ref);
                JsonObject live = Store.liveProgramme(station);
                items.add(obj("id", ref, "name", s(station, "broadCastName"), "type", "5", "playUrl", liveUrl(base, station),
                        "radioId", live == null ? "" : Store.programmeId(live, Store.today()), "descriptions", live == null ? "" : s(live, "name"),
                        "logo", base + "/img/station-" + ref + ".png", "providerCode", PROVIDER, "linkType", n(station, "modelType")));
            } else if ("10".equals(type)) {
                JsonObject anchor = store.anchors.get(ref);
                items.add(obj("id", ref, "name", s(anchor, "anchorpersonName"), "type", "10", "logo", store.anchorPic(base, anchor),
                        "descriptions", s(store.stations.get(s(anchor, "broadcastId")), "broadCastName")));
            }
        }
        return items;
    }

    static JsonObject albumItem(Store store, String base, JsonObject album) {
        return obj("id", s(album, "columnId"), "name", s(album, "columnName"), "type", "1", "albumId", s(album, "columnId"),
                "providerCode", PROVIDER, "userNames", store.anchorNames(album.getAsJsonArray("anchors")), "logo", albumLogo(base, album),
                "descriptions", s(album, "descriptions"));
    }

    static JsonObject songItem(Store store, String base, JsonObject song) {
        JsonObject album = store.albums.get(s(song, "albumId"));
        return obj("id", s(song, "id"), "name", s(song, "name"), "type", "12", "albumId", s(album, "columnId"), "providerCode", PROVIDER,
                "userNames", store.anchorNames(album.getAsJsonArray("anchors")), "playUrl", base + "/media/song/" + s(song, "id") + ".wav",
                "logo", albumLogo(base, album), "linkUrl", albumLogo(base, album), "descriptions", s(album, "columnName"));
    }

    /** One page (from 0) of a list, with currentPage (from 1) and totalPage. */
    static JsonObject page(List<JsonObject> all, int pageIndex, String key) {
        List<JsonObject> page = new ArrayList<>();
        for (int i = Math.max(pageIndex, 0) * PAGE; i < all.size() && page.size() < PAGE; i++) {
            page.add(all.get(i));
        }
        return ok("成功", key, page, "currentPage", Math.max(pageIndex, 0) + 1, "totalPage", (all.size() + PAGE - 1) / PAGE);
    }
}
