package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static server.ReplacementServer.fail;
import static server.ReplacementServer.n;
import static server.ReplacementServer.obj;
import static server.ReplacementServer.ok;
import static server.ReplacementServer.s;

/**
 * Part of the server replacement (see ReplacementServer): gifts paid with points (reward), free
 * gifts limited per day, money gifts (an unpaid order: with no Alipay key here no payment can be
 * confirmed), anchors' accounts, red packets and flowers.
 */
class RewardRoutes {
    /** The key CryptUtil.aesEncryptParameter encrypts the reward's identity and cost fields with. */
    private static final byte[] PARAMETER_KEY = "HSBYT-19010-2.85".getBytes(StandardCharsets.UTF_8);

    static void register(ReplacementServer server, final Store store) {
        final String alias = s(store.data, "integralAlias");
        server.route("/reward/presentList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject gift : store.gifts.values()) {
                boolean money = "RMB".equals(s(gift, "presentType"));
                list.add(obj("presentId", s(gift, "presentId"), "presentName", s(gift, "presentName"), "presentCost", s(gift, "presentCost"),
                        "presentIcon", r.base + "/img/gift-" + s(gift, "presentId") + ".png", "presentType", s(gift, "presentType"),
                        "presentUnit", s(gift, "presentUnit"), "moneyName", money ? s(gift, "moneyName") : alias,
                        "presentDes", gift.has("presentDes") ? s(gift, "presentDes") : "价值" + s(gift, "presentCost") + (money ? "元" : alias)));
            }
            JsonObject user = store.users.get(r.p("userId"));
            return ok("成功", "con", list, "integralAlias", alias, "integralBalance", user == null ? "0" : String.valueOf(store.points(user)),
                    "punishNum", freeLeft(store, r.p("userId"), null, 0));
        });
        server.route("/reward/reward", r -> {
            String userId = decrypt(r.p("userId"));
            String anchorId = decrypt(r.p("anchorId"));
            String presentId = decrypt(r.p("presentId"));
            JsonObject user = store.users.get(userId);
            JsonObject anchor = store.anchors.get(anchorId);
            JsonObject gift = store.gifts.get(presentId);
            int num = r.i("presentNum", 0);
            if (user == null) {
                return fail("请先登录");
            }
            if (anchor == null || gift == null) {
                return fail("主播或礼物不存在");
            }
            if (num < 1 || num > 1000) {
                return fail("礼物数量不正确");
            }
            int cost = n(gift, "presentCost");
            String what = s(gift, "presentName") + "×" + num;
            if ("RMB".equals(s(gift, "presentType"))) {
                JsonObject order = obj("orderNo", "XL" + store.newId(), "userId", userId, "anchorId", anchorId, "presentId", presentId,
                        "amount", cost * num, "paid", false, "createTime", Store.now());
                store.orders.add(order);
                String orderInfo = "out_trade_no=" + s(order, "orderNo") + "&total_amount=" + cost * num + ".00&subject=" + what;
                return ok("订单已生成，请完成支付", "orderInfo", orderInfo, "totalIntegral", String.valueOf(store.points(user)), "punishNum", -1);
            }
            int punishNum = -1;
            if (cost > 0) {
                if (store.points(user) < cost * num) {
                    return fail(alias + "不足");
                }
                store.addIntegral(userId, -cost * num, "送给" + s(anchor, "anchorpersonName") + " " + what);
                anchor.addProperty("jf", n(anchor, "jf") + cost * num);
                Store.inc(store.rewards, anchorId + "|" + userId, cost * num);
            } else {
                punishNum = freeLeft(store, userId, gift, num);
                if (punishNum < -1) {
                    return fail("今日免费次数已用完");
                }
                anchor.addProperty("fjf", n(anchor, "fjf") + num);
            }
            String type = "8";
            if ("2".equals(r.p("objectType"))) {
                type = n(store.videos.get(r.p("correlateId")), "type") == 0 ? "9" : "10";
            }
            String info = s(user, "nickName") + " 送给 " + s(anchor, "anchorpersonName") + " " + what;
            CommentRoutes.post(store, user, type, r.p("correlateId"), "5",
                    obj("rewardInfo", info, "presentIcon", r.base + "/img/gift-" + presentId + ".png", "presentNum", String.valueOf(num)).toString());
            store.notice(anchorId, info);
            return ok("赠送成功", "totalIntegral", String.valueOf(store.points(user)), "punishNum", punishNum);
        });
        server.route("/reward/getRewardSwitch", r -> {
            JsonObject anchor = store.anchors.get(r.p("anchorId"));
            boolean giftBox = "1".equals(s(store.data.getAsJsonObject("switches"), "KEY_GIFTBOX"));
            return ok("成功", "switchStatus", giftBox && anchor != null && "1".equals(s(anchor, "switchStatus")) ? "1" : "0",
                    "rewardIcon", r.base + "/img/reward.png", "getRedGiftBag", anchor == null ? "0" : s(anchor, "redGiftBag"),
                    "redGiftBagIcon", r.base + "/img/redpaper-send.png", "getRedGiftBagIcon", r.base + "/img/redpaper-grab.png");
        });
        server.route("/reward/getAnchorAccountSum", r -> {
            JsonObject anchor = store.anchors.get(r.p("anchorId"));
            if (anchor == null) {
                return fail("主播不存在");
            }
            JsonArray ids = new JsonArray();
            ids.add(r.p("anchorId"));
            JsonObject programme = store.programme(r.p("correlateId"));
            JsonObject video = store.videos.get(r.p("correlateId"));
            if ("1".equals(r.p("objectType")) && programme != null) {
                ids = programme.getAsJsonArray("anchors");
            } else if ("2".equals(r.p("objectType")) && video != null) {
                ids = video.getAsJsonArray("anchors");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject a = store.anchors.get(id.getAsString());
                list.add(obj("anchorName", s(a, "anchorpersonName"), "anchorImg", store.anchorPic(r.base, a), "anchorAccountPo", accounts(a, alias)));
            }
            return ok("成功", "con", accounts(anchor, alias), "anchorAccountList", list);
        });
        server.route("/pay/pay/orderPayResultNotify", r -> fail("无法向支付宝核实支付结果，订单仍未支付"));

        server.route("/redpaper/send", r -> {
            JsonObject anchor = store.anchors.get(r.p("anchorId"));
            int money = r.i("money", 0);
            int count = r.i("count", 0);
            if (anchor == null) {
                return fail("主播不存在");
            }
            if (money < 1 || count < 1 || count > money) {
                return fail("红包金额和个数不正确");
            }
            if (r.p("name").isEmpty()) {
                return fail("请填写红包名称");
            }
            if (n(anchor, "jf") < money) {
                return fail("红包不足");
            }
            anchor.addProperty("jf", n(anchor, "jf") - money);
            JsonArray parts = new JsonArray();
            for (int i = 0; i < count; i++) {
                parts.add(money / count + (i < money % count ? 1 : 0));
            }
            packets(store, r.p("anchorId")).add(obj("id", store.newId(), "name", r.p("name"), "broadcastId", r.p("broadcastId"),
                    "parts", parts, "winners", new JsonArray(), "createTime", Store.now(), "money", money, "count", count, "got", new JsonArray()));
            return ok("发红包成功");
        });
        server.route("/redpaper/get", r -> {
            JsonObject user = store.users.get(r.p("userId"));
            if (user == null) {
                return fail("请先登录");
            }
            List<JsonObject> packets = packets(store, r.p("anchorId"));
            JsonObject newest = packets.isEmpty() ? null : packets.get(packets.size() - 1);
            for (JsonObject packet : packets) {
                JsonArray parts = packet.getAsJsonArray("parts");
                JsonArray winners = packet.getAsJsonArray("winners");
                if (parts.size() > 0 && !winners.contains(user.get("id"))) {
                    int amount = parts.remove(0).getAsInt();
                    winners.add(user.get("id"));
                    packet.getAsJsonArray("got").add(obj("userName", s(user, "nickName"), "integral", amount, "createTime", Store.now()));
                    store.addIntegral(s(user, "id"), amount, "抢到红包：" + s(packet, "name"));
                    return ok("成功", "redgiftbagName", s(packet, "name"), "status", 1, "integral", amount, "integralAlias", alias);
                }
            }
            boolean already = newest != null && newest.getAsJsonArray("winners").contains(user.get("id"));
            return ok(already ? "您已经抢过这个红包了" : "红包已经抢完了", "redgiftbagName", newest == null ? "" : s(newest, "name"),
                    "status", already ? 2 : 0, "integral", 0, "integralAlias", alias);
        });
        server.route("/redpaper/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject packet : packets(store, r.p("anchorId"))) {
                list.add(0, obj("id", s(packet, "id"), "name", s(packet, "name"), "money", n(packet, "money"), "count", n(packet, "count"),
                        "left", packet.getAsJsonArray("parts").size(), "createTime", s(packet, "createTime"), "got", packet.get("got")));
            }
            return ok("成功", "con", list);
        });
        server.route("/reward/fans", r -> {
            List<JsonObject> list = new ArrayList<>();
            String prefix = r.p("anchorId") + "|";
            for (String key : store.rewards.keySet()) {
                JsonObject user = key.startsWith(prefix) ? store.users.get(key.substring(prefix.length())) : null;
                if (user != null) {
                    list.add(obj("userName", s(user, "nickName"), "integral", store.rewards.get(key)));
                }
            }
            list.sort((a, b) -> n(b, "integral") - n(a, "integral"));
            return ok("成功", "con", list);
        });
        server.route("/flower/add", r -> {
            if (!store.users.containsKey(r.p("userId"))) {
                return fail("请先登录");
            }
            if (store.programme(r.p("programId")) == null) {
                return fail("节目不存在");
            }
            return ok("献花成功", "object", Store.inc(store.flowers, r.p("programId"), Math.max(r.i("count", 1), 1)));
        });
    }

    /**
     * The free uses left today of the count-limited gift after using num more of it: -1 when
     * there is no limit, below -1 when num is more than what is left.
     */
    private static int freeLeft(Store store, String userId, JsonObject gift, int num) {
        if (gift == null) {
            for (JsonObject g : store.gifts.values()) {
                if (g.has("limit")) {
                    gift = g;
                }
            }
        }
        if (gift == null || n(gift, "limit") <= 0) {
            return -1;
        }
        String key = userId + "|" + s(gift, "presentId") + "|" + Store.today();
        int left = n(gift, "limit") - Store.get(store.giftUses, key) - num;
        if (left < 0) {
            return -2;
        }
        Store.inc(store.giftUses, key, num);
        return left;
    }

    private static List<JsonObject> accounts(JsonObject anchor, String alias) {
        List<JsonObject> list = new ArrayList<>();
        list.add(obj("moneyType", "JF", "moneyName", alias, "balance", String.valueOf(n(anchor, "jf"))));
        list.add(obj("moneyType", "RMB", "moneyName", "打赏(元)", "balance", s(anchor, "rmb")));
        list.add(obj("moneyType", "FJF", "moneyName", "免费礼物", "balance", String.valueOf(n(anchor, "fjf"))));
        return list;
    }

    private static List<JsonObject> packets(Store store, String anchorId) {
        List<JsonObject> list = store.redPackets.get(anchorId);
        if (list == null) {
            list = new ArrayList<>();
            store.redPackets.put(anchorId, list);
        }
        return list;
    }

    /** Undoes CryptUtil.aesEncryptParameter; "" when the value is missing or not readable. */
    private static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PARAMETER_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
