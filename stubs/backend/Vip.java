/*
 * Part of the stand-in for the app's own backend: VIP state and prices, the privacy switches, exclusive VIP
 * relations, chat permission, orders, banners, the announcement and shares. No payment can happen here: an order
 * is created unpaid, and only a test's own call (Backend.payOrderForTest) marks it paid and applies it.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.ok;
import static backend.Backend.put;
import static backend.Backend.text;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class Vip {
    static class Order {
        final String number, user, leixin, price, target;
        final int days;
        String state = "NOTPAY";

        Order(String number, String user, String leixin, String price, String target, int days) {
            this.number = number;
            this.user = user;
            this.leixin = leixin;
            this.price = price;
            this.target = target;
            this.days = days;
        }
    }

    private final Backend b;
    final List<Backend.Event> exclusives = new ArrayList<>();
    final List<Backend.Event> shares = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final JSONArray banners = new JSONArray();
    final JSONObject price = new JSONObject();
    String announcement = "欢迎来到动态广场，文明发言，真诚交友";

    Vip(Backend backend) {
        b = backend;
        int[][] prices = {{1, 30, 29}, {3, 90, 79}, {12, 360, 259}};
        for (int[] p : prices) {
            put(price, "pvip_" + p[0] + "_original_price", p[1]);
            put(price, "pvip_" + p[0] + "_present_price", p[2]);
            put(price, "pvip_" + p[0] + "_average_price", String.format("%.2f", p[2] / (p[0] * 30.0)));
            put(price, "pvip_" + p[0] + "_save", String.valueOf(p[1] - p[2]));
        }
        String detail = b.http.store(png(new Color(0x1E88E5)));
        banners.put(banner(b.http.store(png(new Color(0xE8516A))), "pay"));
        banners.put(banner(detail, detail));
        Http http = b.http;
        http.route("Vip/canChat", this::canChat);
        http.route("Vip/getVipPrice", r -> b.user(r) == null ? answer(0, "该用户不存在") : ok("", "price", price));
        http.route("Vip/remainderDays", this::remainderDays);
        http.route("Vip/setInvisible", r -> toggle(r, "_invisible", "隐身访问"));
        http.route("Vip/setHideInfo", r -> toggle(r, "_hideInfo", "资料隐藏"));
        http.route("Vip/closeZvip", this::closeZvip);
        http.route("Vip/whoseExclusiveIsMe", r -> exclusiveList(r, true));
        http.route("Vip/myExclusiveInfo", r -> exclusiveList(r, false));
        http.route("Promotion/scrollInformation", r -> ok("", "scrollInformation", announcement));
        http.route("Promotion/promotionImages", r -> ok("", "promotionImages", banners));
        http.route("Promotion/shareNotifyUrl", this::shareNotify);
        http.route("WXpay/unifiedOrder", this::unifiedOrder);
        http.route("WXpay/orderquery", this::orderQuery);
        http.route("Alipay/getSignData", r -> answer(0, "支付宝支付暂不可用，请选择微信支付"));
    }

    private static JSONObject banner(String promotion, String details) {
        JSONObject o = new JSONObject();
        put(o, "promotion", promotion);
        put(o, "details", details);
        return o;
    }

    /** A plain banner picture: one solid colour. */
    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    JSONObject canChat(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        return Backend.isVip(me) ? ok("") : answer(0, "开通会员才能发起聊天哦");
    }

    JSONObject remainderDays(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        return ok("", "days", me.info.optInt("days"), "pvip", me.info.optInt("pvip"), "rvip", me.info.optInt("rvip"),
                "zvip", me.info.optInt("zvip"));
    }

    /** Switches a VIP's privacy flag ("y"/"n"); certified VIPs keep theirs under rvip_, the others under pvip_. */
    JSONObject toggle(Http.Req req, String flag, String name) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        if (!Backend.isVip(me)) {
            return answer(0, "开通会员才能使用" + name);
        }
        String key = (me.info.optInt("rvip") == 1 ? "rvip" : "pvip") + flag;
        boolean on = !"y".equals(text(me.info, key));
        put(me.info, key, on ? "y" : "n");
        return ok(name + (on ? "已开启" : "已关闭"));
    }

    JSONObject closeZvip(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        if (me.info.optInt("zvip") != 1) {
            return answer(0, "您还没有开通专属VIP");
        }
        put(me.info, "zvip", 0);
        exclusives.removeIf(e -> e.from.equals(me.tel));
        return ok("专属VIP已关闭");
    }

    JSONObject exclusiveList(Http.Req req, boolean toMe) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Backend.Event e : exclusives) {
            Backend.User other = b.users.get(toMe ? e.from : e.to);
            if ((toMe ? e.to : e.from).equals(me.tel) && other != null) {
                JSONObject o = b.item(other, me);
                put(o, "isMyEx", toMe ? 0 : 1);
                put(o, "time", Backend.time(e.time));
                list.add(o);
            }
        }
        if (toMe) {
            me.seen.put("exclusive", System.currentTimeMillis());
        }
        return Backend.page(req, list);
    }

    JSONObject shareNotify(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        shares.add(new Backend.Event(me.tel, null, null));
        return ok("分享成功，感谢您的推荐");
    }

    JSONObject unifiedOrder(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        String leixin = req.get("leixin", "");
        String target = req.get("exclusiveUsertel", "");
        if (leixin.equals("z") && !b.users.containsKey(target)) {
            return answer(0, "要开通专属VIP的用户不存在");
        }
        int goods = leixin.equals("p") ? Integer.parseInt(req.get("goods", "0")) : 0;
        if (!leixin.equals("z") && (!leixin.equals("p") || goods < 1 || goods > 3)) {
            return answer(0, "商品不存在");
        }
        int days = new int[] {0, 30, 90, 360}[goods];
        Order order = new Order("LV" + System.currentTimeMillis() + orders.size(), me.tel, leixin, req.get("price", ""), target, days);
        orders.put(order.number, order);
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + order.number;
        return ok("", "orderNumber", order.number, "prepayId", prepay, "nonceStr", nonce, "timeStamp", stamp,
                "sign", md5("noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + stamp));
    }

    /** Marks an order paid and applies it, as a payment notice would: VIP days, or zvip and the exclusive relation. */
    void pay(String number) {
        Order order = orders.get(number);
        Backend.User payer = b.users.get(order.user);
        order.state = "SUCCESS";
        if (order.leixin.equals("z")) {
            put(payer.info, "zvip", 1);
            exclusives.add(new Backend.Event(order.user, order.target, null));
        } else {
            put(payer.info, "pvip", 1);
            put(payer.info, "days", payer.info.optInt("days") + order.days);
        }
    }

    JSONObject orderQuery(Http.Req req) {
        Order order = orders.get(req.get("out_trade_no", ""));
        return order == null ? answer(0, "订单不存在") : ok("", "trade_state", order.state);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
