package server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.ReplacementServer.Page;
import static server.ReplacementServer.Part;
import static server.ReplacementServer.fail;
import static server.ReplacementServer.n;
import static server.ReplacementServer.ok;
import static server.ReplacementServer.s;

/**
 * Part of the server replacement (see ReplacementServer): what the app opens besides JSON. Sound
 * files are silent WAVs made here (a song as long as its data says), pictures are plain PNGs made
 * from their name, uploads are kept and served back, and the web pages (news, campaigns with
 * sign-up, share pages, web live, help) are simple HTML.
 */
class Pages {
    private static final Map<String, byte[]> PICTURES = new HashMap<>();

    static void register(ReplacementServer server, final Store store) {
        server.prefix("/media/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".wav", "");
            String kind = r.path.substring("/media/".length(), r.path.lastIndexOf('/'));
            int seconds;
            if ("song".equals(kind) && store.songs.containsKey(name)) {
                seconds = n(store.songs.get(name), "seconds");
            } else if ("live".equals(kind) && store.stations.containsKey(name)) {
                seconds = 10;
            } else if ("replay".equals(kind) && store.programme(name) != null || "zhibo".equals(kind) && zhibo(store, name)) {
                seconds = 5;
            } else if ("video".equals(kind) && store.videos.containsKey(name)) {
                seconds = Math.max(n(store.videos.get(name), "seconds"), 10);
                name = "video" + name;
            } else {
                return Page.notFound();
            }
            Store.inc(store.listens, name, 1);
            return new Page(200, "audio/wav", silence(seconds));
        });
        server.prefix("/img/", r -> new Page(200, "image/png", picture(r.path.substring("/img/".length()))));
        server.prefix("/uploads/", r -> {
            Page page = store.uploads.get(r.path);
            return page == null ? Page.notFound() : page;
        });
        server.route("/upload/media", r -> {
            if (r.files.isEmpty()) {
                return fail("没有收到文件");
            }
            List<String> images = new ArrayList<>();
            String voice = "";
            for (Part part : r.files) {
                if ("voiceSrc".equals(part.name)) {
                    voice = r.base + keep(store, part);
                } else {
                    images.add(r.base + keep(store, part));
                }
            }
            return ok("上传成功", "imgList", String.join(",", images), "voiceUrl", voice);
        });

        server.prefix("/radio/news_detail/", r -> {
            JsonObject item = store.news.get(r.path.substring("/radio/news_detail/".length()));
            if (item == null) {
                return Page.notFound();
            }
            return page(s(item, "title"), "<p class=\"time\">" + s(item, "createTime") + "</p><img src=\"" + r.base + "/img/news-"
                    + s(item, "id") + ".png\"><p>" + esc(s(item, "content")) + "</p>");
        });
        server.prefix("/radio/coampaign_detail/", r -> {
            String[] ids = r.path.substring("/radio/coampaign_detail/".length()).split("/");
            JsonObject campaign = store.campaigns.get(ids[0]);
            if (campaign == null) {
                return Page.notFound();
            }
            return page(s(campaign, "title"), campaignBody(store, r.base, campaign, ids.length > 1 ? ids[1] : "")
                    + "<p><button onclick=\"window.injs && injs.runOnAndroidJavaScript('share')\">分享活动</button></p>");
        });
        server.prefix("/h5/", r -> {
            String what = r.path.substring("/h5/".length());
            if ("signUp".equals(what)) {
                return signUp(store, r);
            }
            if ("live".equals(what)) {
                String userId = r.p("userId");
                return page("网络直播", store.users.containsKey(userId) ? "<p>" + esc(store.nameOf(userId)) + "，欢迎收看网络直播。</p>"
                        : "<p>登录后参与直播互动。</p><button onclick=\"window.injs && injs.runOnAndroidJavaScript('login')\">登录</button>");
            }
            String title = null;
            String text = "";
            if ("anchorZone".equals(what) && store.anchors.containsKey(r.p("anchorId"))) {
                JsonObject anchor = store.anchors.get(r.p("anchorId"));
                title = s(anchor, "anchorpersonName") + "的主页";
                text = "主播" + s(anchor, "anchorpersonName") + "，" + s(store.stations.get(s(anchor, "broadcastId")), "broadCastName");
            } else if (("audio".equals(what) || "audiolist".equals(what)) && store.stations.containsKey(r.p("columnId"))) {
                title = s(store.stations.get(r.p("columnId")), "broadCastName");
                text = "正在直播，快来收听。";
            } else if (("audio".equals(what) || "audiolist".equals(what)) && store.albums.containsKey(r.p("columnId"))) {
                JsonObject album = store.albums.get(r.p("columnId"));
                title = s(album, "columnName");
                text = s(album, "descriptions");
            } else if ("single".equals(what)) {
                JsonObject song = store.songs.get(r.p("correlateId"));
                title = song == null ? "单曲分享" : s(song, "name");
                text = song == null ? "来听听这首好声音。" : s(store.albums.get(s(song, "albumId")), "columnName");
            } else if ("video".equals(what)) {
                JsonObject video = store.videos.get(r.p("videoId").isEmpty() ? r.p("broadcastId") : r.p("videoId"));
                title = video == null ? "视频分享" : s(video, "title");
                text = video == null ? "精彩视频，不容错过。" : s(video, "introduce");
            }
            return title == null ? Page.notFound() : page(title, "<p>" + esc(text) + "</p>");
        });
        server.prefix("/help/", r -> page("帮助", "<h3>如何收听直播？</h3><p>在“电台”中选择电台即可收听正在直播的节目。</p>"
                + "<h3>如何收藏专辑？</h3><p>登录后在专辑页点击收藏。</p><h3>忘记密码怎么办？</h3><p>在登录页选择“忘记密码”，用短信验证码重设。</p>"));
    }

    private static boolean zhibo(Store store, String id) {
        for (com.google.gson.JsonElement e : store.data.getAsJsonArray("zhiboStations")) {
            if (id.equals(s(e.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps an uploaded file and returns the path it is served under. */
    static String keep(Store store, Part part) {
        String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/uploads/" + store.newId() + "/" + name;
        String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        store.uploads.put(path, new Page(200, type, part.data));
        return path;
    }

    /** The sign-up form of a campaign (GET) and the sign-up itself (POST). */
    private static Page signUp(Store store, ReplacementServer.Req r) {
        JsonObject campaign = store.campaigns.get(r.p("activityId"));
        if (campaign == null) {
            return Page.notFound();
        }
        JsonObject user = store.users.get(r.p("userId"));
        String title = s(campaign, "title");
        if ("POST".equals(r.method)) {
            if (user == null) {
                return page(title, "<p>请先登录再报名。</p>");
            }
            if (!"1".equals(UserRoutes.campaignState(campaign))) {
                return page(title, "<p>该活动现在不能报名。</p>");
            }
            if (r.p("name").isEmpty() || !r.p("phone").matches("1\\d{10}")) {
                return page(title, "<p>请填写姓名和正确的手机号。</p><p><a href=\"javascript:history.back()\">返回</a></p>");
            }
            if (Store.setOf(store.signUps, s(campaign, "id")).add(s(user, "id"))) {
                store.notice(s(user, "id"), "您已成功报名活动：" + title);
            }
            return page(title, "<p>报名成功！</p>");
        }
        if (user == null) {
            return page(title, campaignBody(store, r.base, campaign, ""));
        }
        return page(title, "<form method=\"post\" action=\"" + r.base + "/h5/signUp\">"
                + "<input type=\"hidden\" name=\"activityId\" value=\"" + esc(s(campaign, "id")) + "\">"
                + "<input type=\"hidden\" name=\"userId\" value=\"" + esc(s(user, "id")) + "\">"
                + "<p>姓名 <input name=\"name\" value=\"" + esc(s(user, "name")) + "\"></p>"
                + "<p>手机 <input name=\"phone\" value=\"" + esc(r.p("mobileId")) + "\"></p>"
                + "<p><button type=\"submit\">提交报名</button></p></form>");
    }

    private static String campaignBody(Store store, String base, JsonObject campaign, String userId) {
        String state = UserRoutes.campaignState(campaign);
        String status = "1".equals(state) ? "报名中" : "0".equals(state) ? "活动已结束" : "活动未开始";
        if (Store.setOf(store.signUps, s(campaign, "id")).contains(userId)) {
            status = "您已报名";
        }
        return "<img src=\"" + base + "/img/campaign-" + s(campaign, "id") + ".png\"><p>" + esc(s(campaign, "content")) + "</p><p>时间："
                + s(campaign, "start") + " 至 " + s(campaign, "end") + "</p><p class=\"time\">" + status + "</p>";
    }

    private static Page page(String title, String body) {
        return Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px}img{width:100%}.time{color:#888}</style>"
                + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A silent 8 kHz 8-bit mono WAV of the given length. */
    static byte[] silence(int seconds) {
        int samples = 8000 * Math.max(seconds, 1);
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        return wav;
    }

    /** A 160-pixel square in a colour taken from the name, with a lighter disc. */
    static synchronized byte[] picture(String name) throws java.io.IOException {
        byte[] png = PICTURES.get(name);
        if (png == null) {
            Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 160, 160);
            g.setColor(color.brighter());
            g.fillOval(40, 40, 80, 80);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            PICTURES.put(name, png);
        }
        return png;
    }
}
