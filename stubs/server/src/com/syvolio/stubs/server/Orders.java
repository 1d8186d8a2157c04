// Stand-in for the app's server: orders (shop, training, material, teaching plan, VIP), balance payment, the pay host's Ping++ charge, VIP rights.
package com.syvolio.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import static com.syvolio.stubs.server.Account.OK;
import static com.syvolio.stubs.server.Store.*;

final class Orders {
    private static final List<String> CHANNELS = Arrays.asList("wx", "alipay", "account");

    static void register(Map<String, Handler> m, Map<String, Handler> raw) {
        m.put("/city-tennis-product-order!saveOrder", r -> {
            JsonObject u = r.me();
            if (r.opt("userAddressId").isEmpty()) throw new Fail("请选择收货地址");
            JsonObject addr = r.st.need("addresses", "id", r.opt("userAddressId"), "收货地址");
            if (!s(addr, "userId").equals(s(u, "userId"))) throw new Fail("收货地址不存在");
            JsonObject p = r.st.need("products", "id", r.need("cityTennisProductOrder.cityTennisProduct.id"), "商品");
            int num = (int) d(r.need("cityTennisProductOrder.num"));
            if (num < 1 || num > 999) throw new Fail("购买数量错误");
            String unitPrice = vip(u) && !s(p, "memberPrice").isEmpty() ? s(p, "memberPrice") : s(p, "price");
            JsonObject o = order(r, u, "product", s(p, "id"), s(p, "name"), d(unitPrice) * num, "cityTennisProductOrder.channel");
            put(o, "unit", s(p, "unit"));
            put(o, "num", num);
            put(o, "address", s(addr, "cityName") + " " + s(addr, "address"));
            put(o, "userAddressId", s(addr, "id"));
            put(o, "remark", r.opt("cityTennisProductOrder.remark"));
            return save(r, u, o);
        });
        m.put("/city-tennis-activity-order!saveOrder", r -> {
            JsonObject u = r.me();
            String itemId = r.need("cityTennisActivityOrder.cityTennisActivityItem.id");
            JsonObject t = null, item = null;
            for (JsonObject x : r.st.table("trainings"))
                for (JsonElement e : x.getAsJsonArray("cityTennisActivityItemVos"))
                    if (itemId.equals(s(e.getAsJsonObject(), "id"))) { t = x; item = e.getAsJsonObject(); }
            if (item == null) throw new Fail("活动场次不存在");
            if (i(t, "state") != 1) throw new Fail("活动已结束");
            if (i(item, "state") != 1) throw new Fail("该场次不可报名");
            for (JsonObject x : mine(r, u, "activity")) if (itemId.equals(s(x, "refId")) && i(x, "state") == 2) throw new Fail("您已报名该场次");
            JsonObject o = order(r, u, "activity", itemId, s(t, "title") + " " + s(item, "title"),
                    d(vip(u) ? s(item, "memberPrice") : s(item, "price")), "cityTennisActivityOrder.channel");
            put(o, "title", s(t, "title"));
            put(o, "address", s(t, "address"));
            put(o, "userAddressId", r.opt("userAddressId"));
            return save(r, u, o);
        });
        m.put("/study-footage-pack-order!saveOrder", r -> {
            JsonObject u = r.me();
            JsonObject p = r.st.need("packs", "studyFootagePackId", r.need("studyFootagePackOrder.studyFootagePack.id"), "素材");
            return save(r, u, study(r, u, p, "pack", "studyFootagePackId", "studyFootagePackOrder.channel"));
        });
        m.put("/study-menu-order!saveOrder", r -> {
            JsonObject u = r.me();
            JsonObject p = r.st.need("plans", "studyMenuId", r.need("studyMenuOrder.studyMenu.id"), "教案");
            if (p.has("owner")) throw new Fail("教案不存在");
            return save(r, u, study(r, u, p, "menu", "studyMenuId", "studyMenuOrder.channel"));
        });
        m.put("/platform-member-order!saveOrder", r -> {
            JsonObject u = r.me();
            double amount = d(r.need("platformMemberOrder.amount"));
            if (amount != 268 && amount != 188) throw new Fail("会员价格错误");
            return save(r, u, order(r, u, "member", "", amount == 268 ? "星火会员" : "星火会员续费", amount, "platformMemberOrder.channel"));
        });
        m.put("/platform-member-order!updateAddress", r -> {
            JsonObject u = r.me(), o = r.st.need("orders", "id", r.need("id"), "订单");
            if (!s(o, "userId").equals(s(u, "userId")) || !s(o, "kind").equals("member")) throw new Fail("订单不存在");
            if (i(o, "state") != 2) throw new Fail("订单未支付");
            String phone = r.need("platformMemberOrder.phone");
            if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            put(o, "consignee", r.need("platformMemberOrder.consignee"));
            put(o, "phone", phone);
            put(o, "address", r.need("platformMemberOrder.address"));
            return null; // the app reads data as an object
        });
        m.put("/city-tennis-product-order!search", r -> r.page(views(r, "product")));
        m.put("/city-tennis-activity-order!search", r -> r.page(views(r, "activity")));
        m.put("/study-footage-pack-order!mainSearch", r -> {
            JsonObject u = r.me();
            Set<String> ids = mine(r, u, "pack").stream().filter(o -> i(o, "state") == 2).map(o -> s(o, "refId")).collect(Collectors.toCollection(LinkedHashSet::new));
            return r.page(ids.stream().map(id -> r.st.get("packs", "studyFootagePackId", id)).filter(Objects::nonNull)
                    .map(p -> r.st.packBrief(u, p)).collect(Collectors.toList()));
        });
        m.put("/platform-member!activation", r -> {
            r.me();
            r.need("code");
            throw new Fail("秘钥无效或已被使用");
        });
        m.put("/platform-member!view", r -> {
            JsonObject u = r.me();
            List<JsonObject> income = r.st.where("memberIncome", x -> s(x, "userId").equals(s(u, "userId")));
            double sum = income.stream().mapToDouble(x -> d(s(x, "amount"))).sum();
            JsonObject v = r.st.userView(u);
            put(v, "amount", money(sum));
            put(v, "endTime", s(u, "memberEndTime"));
            put(v, "state", vip(u) ? 2 : 1);
            put(v, "platformMemberIncomeListVos", income);
            return v;
        });
        raw.put("/tennis-man-pay!pay", r -> {
            JsonObject u = r.user(), o = r.st.get("orders", "sn", r.opt("orderNo"));
            if (o == null || u == null || !s(o, "userId").equals(s(u, "userId"))) return error("No such order: " + r.opt("orderNo"));
            if (i(o, "state") != 1) return error("Order " + s(o, "sn") + " is not unpaid");
            String ch = r.opt("channel").isEmpty() ? s(o, "channel") : r.opt("channel");
            if (!ch.equals("wx") && !ch.equals("alipay")) return error("Unsupported channel: " + ch);
            long created = System.currentTimeMillis() / 1000, cents = Math.round(d(s(o, "amount")) * 100);
            String id = "ch_" + r.st.hex(12);
            // The WeChat credential has a fixed appId and partnerId and random hex for prepayId,
            // nonceStr and sign, so it carries no real signature. The Alipay orderInfo has only
            // the service, order number and amount, with no partner or signature. A live Ping++
            // charge fills both credentials with signed values from the channel, which the client
            // SDK uses to open payment; these cannot complete a payment.
            JsonObject cred = ch.equals("wx")
                    ? o("appId", "wx_standin", "partnerId", "1900000000", "prepayId", "wx" + r.st.hex(10), "nonceStr", r.st.hex(8),
                    "timeStamp", created, "packageValue", "Sign=WXPay", "sign", r.st.hex(16))
                    : o("orderInfo", "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + s(o, "sn") + "\"&total_fee=\"" + money(cents / 100.0) + "\"");
            return o("id", id, "object", "charge", "created", created, "livemode", false, "paid", false, "refunded", false,
                    "app", "app_standin", "channel", ch, "order_no", s(o, "sn"), "client_ip", "127.0.0.1", "amount", cents,
                    "amount_settle", cents, "currency", "cny", "subject", r.opt("subject").isEmpty() ? s(o, "name") : r.opt("subject"),
                    "body", r.opt("body").isEmpty() ? s(o, "name") : r.opt("body"), "extra", o(), "time_paid", null,
                    "time_expire", created + 7200, "transaction_no", null,
                    "refunds", o("object", "list", "url", "/v1/charges/" + id + "/refunds", "has_more", false, "data", new ArrayList<>()),
                    "amount_refunded", 0, "failure_code", null, "failure_msg", null, "metadata", o("orderType", r.opt("orderType")),
                    "credential", o("object", "credential", ch, cred), "description", null);
        });
    }

    /** Marks an order paid; a VIP order makes the user a member for a year more. */
    static void paid(Store st, JsonObject o) {
        put(o, "state", 2);
        put(o, "payTime", now());
        if (!s(o, "kind").equals("member")) return;
        JsonObject u = st.get("users", "userId", s(o, "userId"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            if (vip(u) && f.parse(s(u, "memberEndTime")).after(c.getTime())) c.setTime(f.parse(s(u, "memberEndTime")));
        } catch (Exception ignored) {
        }
        c.add(Calendar.YEAR, 1);
        put(u, "memberStatus", 1);
        put(u, "memberEndTime", f.format(c.getTime()));
    }

    private static JsonObject error(String msg) {
        return o("error", o("type", "invalid_request_error", "message", msg));
    }

    private static JsonObject study(Req r, JsonObject u, JsonObject p, String kind, String idField, String channelKey) {
        if (i(p, "tollType") != 3) throw new Fail(i(p, "tollType") == 2 ? "会员专享，无需购买" : "免费内容，无需购买");
        if (r.st.bought(u, kind, s(p, idField))) throw new Fail("您已购买");
        return order(r, u, kind, s(p, idField), s(p, "name"), d(vip(u) ? s(p, "memberPrice") : s(p, "price")), channelKey);
    }

    private static JsonObject order(Req r, JsonObject u, String kind, String refId, String name, double amount, String channelKey) {
        String ch = r.need(channelKey);
        if (!CHANNELS.contains(ch)) throw new Fail("不支持的支付方式");
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.st.id();
        return o("id", r.st.id(), "sn", sn, "userId", s(u, "userId"), "kind", kind, "refId", refId, "name", name, "title", name,
                "unit", "", "num", 1, "address", "", "amount", Math.round(amount * 100) / 100.0, "channel", ch, "state", 1, "addTime", now());
    }

    /** Records the order; the "account" channel pays it from the balance at once, refused when the balance is short. */
    private static JsonObject save(Req r, JsonObject u, JsonObject o) {
        if (s(o, "channel").equals("account")) {
            double bal = d(s(u, "balance")), amount = d(s(o, "amount"));
            if (bal < amount) throw new Fail("余额不足");
            put(u, "balance", Math.round((bal - amount) * 100) / 100.0);
            paid(r.st, o);
        }
        r.st.table("orders").add(o);
        return r.st.orderView(o);
    }

    private static List<JsonObject> mine(Req r, JsonObject u, String kind) {
        List<JsonObject> l = r.st.where("orders", o -> s(o, "userId").equals(s(u, "userId")) && kind.equals(s(o, "kind")));
        Collections.reverse(l);
        return l;
    }

    private static List<JsonObject> views(Req r, String kind) {
        return mine(r, r.me(), kind).stream().map(r.st::orderView).collect(Collectors.toList());
    }
}
