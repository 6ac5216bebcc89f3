package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.fail;
import static server.ReplacementServer.n;
import static server.ReplacementServer.obj;
import static server.ReplacementServer.ok;
import static server.ReplacementServer.s;

/**
 * Part of the server replacement (see ReplacementServer): accounts, SMS codes, points records,
 * event sign-ups, messages, start-up settings, feedback, the update check and statistics.
 */
class UserRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE = 10;

    static void register(ReplacementServer server, final Store store) {
        server.route("/user/login", r -> {
            JsonObject user = store.userByPhone(r.p("phone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!s(user, "password").equals(r.p("password")) || r.p("password").isEmpty()) {
                return fail("密码错误");
            }
            return login(store, r, user, "登录成功");
        });
        server.route("/user/otherLogin", r -> {
            for (JsonObject user : store.users.values()) {
                if (user.has("binds")) {
                    for (JsonElement bind : user.getAsJsonArray("binds")) {
                        if (r.p("type").equals(s(bind.getAsJsonObject(), "type"))
                                && r.p("accountNumber").equals(s(bind.getAsJsonObject(), "accountNumber"))) {
                            return login(store, r, user, "登录成功");
                        }
                    }
                }
            }
            if (r.p("accountNumber").isEmpty()) {
                return fail("第三方账号无效");
            }
            JsonObject user = newUser(store, "", "", r.p("nickName").isEmpty() ? "听友" + r.p("accountNumber") : r.p("nickName"), "0");
            JsonArray binds = new JsonArray();
            binds.add(obj("type", r.i("type", 1), "accountNumber", r.p("accountNumber")));
            user.add("binds", binds);
            return login(store, r, user, "登录成功");
        });
        server.route("/user/registerStatus", r -> {
            if (!phone(r.p("phone"))) {
                return ok("手机号格式不正确", "object", 0);
            }
            return store.userByPhone(r.p("phone")) == null ? ok("手机号可以注册", "object", 1) : ok("该手机号已注册", "object", 0);
        });
        server.route("/user/register", r -> {
            String phone = r.p("phone");
            if (store.userByPhone(phone) != null) {
                return fail("该手机号已注册");
            }
            if (!password(r.p("password"))) {
                return fail("密码应为6-20位");
            }
            if (r.p("nickName").isEmpty()) {
                return fail("请填写昵称");
            }
            if (!store.smsChecked.remove("1001|" + phone)) {
                return fail("请先完成短信验证");
            }
            JsonObject user = newUser(store, phone, r.p("password"), r.p("nickName"), r.p("sex"));
            return login(store, r, user, "注册成功");
        });
        server.route("/user/resetPassword", r -> {
            JsonObject user = store.userByPhone(r.p("phone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            String key = "1002|" + r.p("phone");
            if (!r.p("oldPassword").isEmpty()) {
                if (!r.p("oldPassword").equals(s(user, "password"))) {
                    return fail("原密码错误");
                }
            } else if (r.p("randomCode").isEmpty() || !r.p("randomCode").equals(store.smsCodes.get(key))) {
                return fail("验证码错误");
            }
            if (!password(r.p("password"))) {
                return fail("密码应为6-20位");
            }
            store.smsCodes.remove(key);
            store.smsChecked.remove(key);
            user.addProperty("password", r.p("password"));
            return login(store, r, user, "设置密码成功");
        });
        server.route("/user/unbind", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (!"0".equals(r.p("type")) || !r.p("accountNumber").equals(s(user, "mobileNum"))) {
                return fail("该手机号未绑定此账号");
            }
            if (!store.smsChecked.remove("1008|" + r.p("accountNumber"))) {
                return fail("请先完成短信验证");
            }
            user.addProperty("mobileNum", "");
            user.addProperty("password", "");
            return login(store, r, user, "解除绑定成功");
        });
        server.route("/user/bind", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            String account = r.p("accountNumber");
            if (user == null) {
                return fail("用户不存在");
            }
            if ("0".equals(r.p("type"))) {
                if (store.userByPhone(account) != null) {
                    return fail("该手机号已注册");
                }
                if (!store.smsChecked.remove("1006|" + account)) {
                    return fail("请先完成短信验证");
                }
                user.addProperty("mobileNum", account);
                return login(store, r, user, "绑定成功");
            }
            for (JsonObject other : store.users.values()) {
                for (JsonElement bind : other.has("binds") ? other.getAsJsonArray("binds") : new JsonArray()) {
                    if (account.equals(s(bind.getAsJsonObject(), "accountNumber")) && r.p("type").equals(s(bind.getAsJsonObject(), "type"))) {
                        return fail("该账号已绑定");
                    }
                }
            }
            if (account.isEmpty()) {
                return fail("第三方账号无效");
            }
            if (!user.has("binds")) {
                user.add("binds", new JsonArray());
            }
            user.getAsJsonArray("binds").add(obj("type", r.i("type", 1), "accountNumber", account));
            return login(store, r, user, "绑定成功");
        });
        server.route("/user/updateInfo", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            for (String key : new String[]{"nickName", "name", "sex", "birthday", "address"}) {
                if (r.p.containsKey(key)) {
                    user.addProperty(key, r.p(key));
                }
            }
            return login(store, r, user, "修改成功");
        });
        server.route("/user/updateIcon", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (r.files.isEmpty()) {
                return fail("没有收到图片");
            }
            user.addProperty("icon", Pages.keep(store, r.files.get(0)));
            return ok("修改成功", "icon", store.userIcon(r.base, user));
        });
        server.route("/user/tagList", r -> ok("成功", "con", store.data.get("labels")));

        server.route("/smsGateway/sms/sendVerificationCode", r -> {
            String phone = r.p("mobilNumber");
            String type = r.p("businessType");
            if (!phone(phone)) {
                return fail("手机号格式不正确");
            }
            boolean registered = store.userByPhone(phone) != null;
            boolean forNew = "1001".equals(type) || "1006".equals(type);
            if (forNew && registered) {
                return fail("该手机号已注册");
            }
            if (!forNew && !registered) {
                return fail("该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.smsCodes.put(type + "|" + phone, code);
            store.smsChecked.remove(type + "|" + phone);
            System.out.println("[SMS] " + phone + " business " + type + " code " + code);
            return ok("验证码已发送");
        });
        server.route("/smsGateway/sms/checkVerificationCode", r -> {
            String key = r.p("businessType") + "|" + r.p("mobilNumber");
            if (r.p("randomCode").isEmpty() || !r.p("randomCode").equals(store.smsCodes.get(key))) {
                return fail("验证码错误");
            }
            store.smsChecked.add(key);
            return ok("验证成功");
        });

        server.route("/account/integralList", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("请先登录");
            }
            List<JsonObject> records = store.integrals.containsKey(r.p("userId")) ? store.integrals.get(r.p("userId")) : new ArrayList<JsonObject>();
            int income = 0;
            int spend = 0;
            List<JsonObject> page = new ArrayList<>();
            int before = r.i("fId", 0);
            for (int i = records.size() - 1; i >= 0; i--) {
                int amount = Integer.parseInt(s(records.get(i), "integral").replace("+", ""));
                if (amount > 0) {
                    income += amount;
                } else {
                    spend -= amount;
                }
                if ((before <= 0 || n(records.get(i), "id") < before) && page.size() < PAGE) {
                    page.add(records.get(i));
                }
            }
            return ok("成功", "totalIntegral", String.valueOf(store.points(user)), "incomeIntegral", String.valueOf(income),
                    "spendIntegral", String.valueOf(spend), "integralList", page);
        });

        server.route("/activity/signUpStatus", r -> {
            JsonObject campaign = store.campaigns.get(r.p("activityId"));
            if (campaign == null) {
                return fail("活动不存在");
            }
            boolean signed = Store.setOf(store.signUps, r.p("activityId")).contains(r.p("userId"));
            return ok("成功", "ifUserSignUp", signed ? "1" : "0", "ifCanSignUp", campaignState(campaign));
        });
        server.route("/activity/myList", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (Map.Entry<String, java.util.Set<String>> e : store.signUps.entrySet()) {
                if (e.getValue().contains(r.p("userId"))) {
                    mine.add(store.campaigns.get(e.getKey()));
                }
            }
            return ok("成功", "count", mine.size(), "con", mine);
        });

        server.route("/message/list", r -> {
            List<JsonObject> mine = messages(store, r);
            int pageIndex = Math.max(r.i("pageIndex", 0), 0);
            List<JsonObject> page = new ArrayList<>();
            for (int i = pageIndex * PAGE; i < mine.size() && page.size() < PAGE; i++) {
                JsonObject message = mine.get(i);
                message.getAsJsonArray("readBy").add(r.p("userId"));
                JsonObject item = message.deepCopy();
                item.remove("readBy");
                item.remove("owner");
                item.addProperty("replyUserIcon", store.picOf(r.base, s(message, "replyUserId")));
                page.add(item);
            }
            return ok("成功", "con", page, "currentPage", pageIndex + 1, "totalPage", (mine.size() + PAGE - 1) / PAGE);
        });
        server.route("/message/newNum", r -> {
            int unread = 0;
            for (JsonObject message : messages(store, r)) {
                if (!message.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(r.p("userId")))) {
                    unread++;
                }
            }
            return ok("成功", "entity", unread);
        });

        server.route("/init/splash", r -> {
            JsonObject splash = store.data.getAsJsonObject("splash");
            List<JsonObject> campaing = new ArrayList<>();
            JsonObject campaign = store.campaigns.get(s(splash, "campaign"));
            if (campaign != null) {
                campaing.add(obj("id", n(campaign, "id"), "type", 0, "conent", s(campaign, "content"), "title", s(campaign, "title"),
                        "cover", r.base + "/img/campaign-" + s(campaign, "id") + ".png"));
            }
            JsonObject song = store.songs.get(s(splash, "song"));
            return ok(song == null ? "" : s(song, "name"), "adView", s(splash, "adView"),
                    "picAddress", r.base + "/img/" + s(splash, "pic") + ".png", "type", n(splash, "type"),
                    "urlName", s(splash, "urlName"), "urlInfo", s(splash, "urlInfo"),
                    "relationId", song == null ? "" : s(song, "id"),
                    "url", song == null ? "" : r.base + "/media/song/" + s(song, "id") + ".wav",
                    "pageId", song == null ? "" : s(song, "albumId"), "campaing", campaing);
        });
        server.route("/init/systemSwitch", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : store.data.getAsJsonObject("switches").entrySet()) {
                list.add(obj("key", e.getKey(), "value", e.getValue().getAsString()));
            }
            return ok("成功", "con", list);
        });
        server.route("/init/scoreName", r -> ok("成功", "object", obj("integralAlias", s(store.data, "integralAlias"))));
        server.route("/init/systemMenu", r -> ok("成功", "con", store.data.get("menus")));

        server.route("/wifimusicbox/proposal/add", r -> {
            if (r.p("content").isEmpty()) {
                return fail("反馈内容不能为空");
            }
            store.feedback.add(obj("userId", r.p("userId"), "content", r.p("content"), "boxModel", r.p("boxModel"),
                    "hardNo", r.p("hardNo"), "softNo", r.p("softNo"), "createTime", Store.now()));
            return ok("已收到，感谢您的反馈");
        });
        server.route("/wifimusicbox/demand/version", r -> {
            JsonObject version = store.data.getAsJsonObject("version");
            return ok("成功", "obj", obj("versionNo", s(version, "versionNo"), "downUrl", r.base + s(version, "downUrl")));
        });
        server.prefix("/files/", r -> r.path.equals(s(store.data.getAsJsonObject("version"), "downUrl"))
                ? new ReplacementServer.Page(200, "application/vnd.android.package-archive",
                        ("update package " + s(store.data.getAsJsonObject("version"), "versionNo")).getBytes(java.nio.charset.StandardCharsets.UTF_8))
                : ReplacementServer.Page.notFound());
        server.prefix("/count/", r -> {
            String kind = r.path.substring("/count/".length());
            Store.inc(store.counts, kind + "|" + r.p("type"), 1);
            JsonObject record = obj("count", kind);
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                record.addProperty(e.getKey(), e.getValue());
            }
            store.countRecords.add(record);
            return ok("成功");
        });
    }

    private static JsonObject login(Store store, ReplacementServer.Req r, JsonObject user, String des) {
        List<JsonObject> con = new ArrayList<>();
        con.add(store.userJson(r.base, user));
        return ok(des, "con", con);
    }

    private static JsonObject newUser(Store store, String phone, String password, String nickName, String sex) {
        JsonObject user = obj("id", store.newId(), "mobileNum", phone, "password", password, "nickName", nickName, "name", "",
                "sex", sex.isEmpty() ? "0" : sex, "birthday", "", "address", "", "type", 1, "points", 0);
        store.users.put(s(user, "id"), user);
        return user;
    }

    private static boolean phone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static boolean password(String password) {
        return password.length() >= 6 && password.length() <= 20;
    }

    /** "1" open for sign-up today, "0" over, "2" not started. */
    static String campaignState(JsonObject campaign) {
        String today = Store.today();
        if (today.compareTo(s(campaign, "start")) < 0) {
            return "2";
        }
        return today.compareTo(s(campaign, "end")) > 0 ? "0" : "1";
    }

    /** The messages of one kind for the user and, for an anchor, the anchor; newest first. */
    private static List<JsonObject> messages(Store store, ReplacementServer.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        if (r.p("userId").isEmpty()) {
            return mine;
        }
        for (JsonObject message : store.messages) {
            String owner = s(message, "owner");
            boolean forMe = owner.equals(r.p("userId")) || (!r.p("anchorId").isEmpty() && owner.equals(r.p("anchorId")))
                    || ("*".equals(owner) && store.users.containsKey(r.p("userId")));
            if (forMe && n(message, "kind") == r.i("type", 0)) {
                mine.add(message);
            }
        }
        Collections.reverse(mine);
        return mine;
    }
}
