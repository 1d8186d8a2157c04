// Stand-in for the app's server: sign-in, SMS, WeChat web API, the user's profile, addresses, favourites and applications.
package com.syvolio.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.syvolio.stubs.server.Store.*;

final class Account {
    static final JsonPrimitive OK = new JsonPrimitive("");

    static void register(Map<String, Handler> m, Map<String, Handler> raw) {
        m.put("/login!login", Account::login);
        m.put("/login!checkThirdParty", r -> {
            JsonObject u = r.st.get("users", "unionid", r.need("username"));
            if (u == null) throw new Fail("3", "该微信尚未绑定手机号");
            return new JsonPrimitive(r.st.issueToken(s(u, "userId")));
        });
        m.put("/code!sendSMS", r -> {
            String mobile = mobile(r);
            String code = String.format("%06d", r.st.random.nextInt(1000000));
            r.st.smsCodes.put(mobile, code);
            System.out.println("[stand-in SMS] " + mobile + " (" + r.opt("type") + "): " + code);
            return OK;
        });
        m.put("/user!view", r -> r.st.userView(r.me()));
        m.put("/user!update", r -> {
            JsonObject u = r.me();
            for (String k : new String[]{"photo", "nickname", "male"})
                if (r.p.containsKey("user." + k)) put(u, k, k.equals("male") ? (Object) (int) d(r.opt("user.male")) : r.opt("user." + k));
            if (s(u, "nickname").isEmpty()) throw new Fail("昵称不能为空");
            return OK;
        });
        m.put("/user!bindMobile", r -> {
            JsonObject u = r.me();
            String mobile = mobile(r);
            checkCode(r, mobile);
            JsonObject other = r.st.get("users", "mobile", mobile);
            if (other != null && other != u) throw new Fail("该手机号已绑定其他账号");
            put(u, "mobile", mobile);
            r.st.smsCodes.remove(mobile);
            return OK;
        });
        m.put("/identify!view", r -> {
            JsonObject u = r.me();
            if (i(u, "vStatus") == 1) return o("state", 3);
            JsonObject a = r.st.get("identifies", "userId", s(u, "userId"));
            if (a == null) return o("state", 0);
            r.msg = "您的教练认证正在审核中";
            return o("state", 2);
        });
        m.put("/identify!coach", r -> {
            JsonObject u = r.me();
            if (i(u, "vStatus") == 1) throw new Fail("您已是教练，无法多次提交");
            if (r.st.get("identifies", "userId", s(u, "userId")) != null) throw new Fail("您的申请正在审核中，请勿重复提交");
            JsonObject a = o("id", r.st.id(), "userId", s(u, "userId"), "state", 2, "addTime", now());
            for (String k : new String[]{"name", "idCard", "cardType", "education", "qualifications", "speciality", "venuesId", "photo", "coachImg"})
                put(a, k, k.equals("name") || k.equals("idCard") ? r.need("identify." + k) : r.opt("identify." + k));
            if (!s(a, "venuesId").isEmpty()) r.st.need("venues", "id", s(a, "venuesId"), "球馆");
            r.st.table("identifies").add(a);
            return OK;
        });
        m.put("/city-tennis-join!save", r -> {
            JsonObject u = r.me();
            String type = r.need("cityTennisJoin.type");
            if (!type.equals("1") && !type.equals("2")) throw new Fail("入驻类型错误");
            JsonObject a = o("id", r.st.id(), "userId", s(u, "userId"), "type", type, "addTime", now());
            for (Map.Entry<String, String> e : r.p.entrySet())
                if (e.getKey().startsWith("cityTennisJoin.")) put(a, e.getKey().substring(15), e.getValue().trim());
            for (String k : type.equals("1") ? new String[]{"cityName", "venuesName", "address", "mobile"} : new String[]{"cityName", "coachName", "mobile"})
                r.need("cityTennisJoin." + k);
            r.st.table("joins").add(a);
            return OK;
        });
        m.put("/qiniu!getToken", r -> {
            r.me();
            String t = "qn-" + r.st.hex(12);
            r.st.uploadTokens.add(t);
            return new JsonPrimitive(t);
        });
        m.put("/user-address!list", r -> {
            String uid = s(r.me(), "userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : r.st.where("addresses", a -> uid.equals(s(a, "userId")))) l.add(i(a, "defaultState") == 1 ? 0 : l.size(), a);
            return arr(l);
        });
        m.put("/user-address!save", r -> saveAddress(r, o("id", r.st.id(), "userId", s(r.me(), "userId")), true));
        m.put("/user-address!update", r -> saveAddress(r, address(r), false));
        m.put("/user-address!delete", r -> {
            r.st.table("addresses").remove(address(r));
            return OK;
        });
        m.put("/study-user-collect!save", r -> {
            JsonObject u = r.me();
            String vid = r.need("studyUserCollect.studyMaterial.id");
            r.st.need("videos", "studyMaterialId", vid, "视频");
            JsonObject c = r.st.collect(u, vid);
            if (c != null) r.st.table("collects").remove(c);
            else r.st.table("collects").add(o("id", r.st.id(), "userId", s(u, "userId"), "studyMaterialId", vid, "addTime", now()));
            return OK;
        });
        m.put("/study-user-collect!delete", r -> {
            JsonObject c = r.st.need("collects", "id", r.need("id"), "收藏");
            if (!s(c, "userId").equals(s(r.me(), "userId"))) throw new Fail("收藏不存在");
            r.st.table("collects").remove(c);
            return OK;
        });
        m.put("/study-user-collect!mainSearch", r -> {
            JsonObject u = r.me();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.st.where("collects", c -> s(c, "userId").equals(s(u, "userId")))) {
                JsonObject v = r.st.get("videos", "studyMaterialId", s(c, "studyMaterialId"));
                if (v != null) rows.add(0, r.st.videoView(u, v));
            }
            return r.page(rows);
        });
        raw.put("/sns/oauth2/access_token", r -> {
            // The code is only looked up, never consumed, so one code can be exchanged for tokens
            // any number of times here, whereas WeChat accepts each OAuth code only once.
            JsonObject a = r.st.get("wxAccounts", "code", r.opt("code"));
            if (a == null) return o("errcode", 40029, "errmsg", "invalid code");
            String t = "wxat-" + r.st.hex(12);
            // Tokens stored here never lapse, even though expires_in reports 7200 seconds as
            // WeChat does, whereas a WeChat access token stops working once that time has passed.
            r.st.wxTokens.put(t, s(a, "code"));
            // The scope is fixed to snsapi_userinfo here, whereas WeChat returns the scope the
            // user actually granted at authorization.
            return o("errcode", 0, "access_token", t, "expires_in", 7200, "refresh_token", "wxrt-" + r.st.hex(12),
                    "openid", s(a, "openid"), "scope", "snsapi_userinfo", "unionid", s(a, "unionid"));
        });
        raw.put("/sns/userinfo", r -> {
            JsonObject a = r.st.get("wxAccounts", "code", r.st.wxTokens.get(r.opt("access_token")));
            if (a == null || !s(a, "openid").equals(r.opt("openid"))) return o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            JsonObject u = a.deepCopy();
            u.remove("code");
            put(u, "errcode", 0);
            put(u, "province", "");
            put(u, "city", "");
            put(u, "country", "CN");
            return u;
        });
    }

    private static JsonPrimitive login(Req r) {
        String type = r.need("type");
        JsonObject u;
        if (type.equals("email")) {
            u = r.st.get("users", "email", r.need("username").toLowerCase());
            String pw = r.need("password");
            if (u == null || s(u, "email").isEmpty()) throw new Fail("账号不存在");
            if (!pw.equals(s(u, "password"))) throw new Fail("密码错误");
        } else if (type.equals("wx")) {
            String mobile = mobile(r), unionid = r.need("username");
            checkCode(r, mobile);
            u = r.st.get("users", "unionid", unionid);
            JsonObject byMobile = r.st.get("users", "mobile", mobile);
            if (u == null && byMobile != null) {
                if (!s(byMobile, "unionid").isEmpty()) throw new Fail("该手机号已绑定其他微信");
                u = byMobile;
            } else if (u != null && byMobile != null && byMobile != u) throw new Fail("该手机号已绑定其他账号");
            if (u == null) {
                u = o("userId", r.st.id(), "email", "", "password", "", "nickname", r.opt("nickname"), "photo", r.opt("url"),
                        "male", (int) d(r.opt("sex")), "memberStatus", 0, "memberEndTime", "", "vStatus", 0, "balance", 0);
                r.st.table("users").add(u);
            }
            put(u, "unionid", unionid);
            put(u, "mobile", mobile);
            put(u, "openId", r.opt("openId"));
            put(u, "clientId", r.opt("user.clientId"));
            put(u, "deviceType", r.opt("user.deviceType"));
            r.st.smsCodes.remove(mobile);
        } else throw new Fail("不支持的登录方式");
        return new JsonPrimitive(r.st.issueToken(s(u, "userId")));
    }

    private static String mobile(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return m;
    }

    private static void checkCode(Req r, String mobile) {
        String code = r.need("code"), sent = r.st.smsCodes.get(mobile);
        if (sent == null) throw new Fail("请先获取验证码");
        if (!sent.equals(code)) throw new Fail("验证码错误");
    }

    private static JsonObject address(Req r) {
        JsonObject a = r.st.need("addresses", "id", r.need("id"), "地址");
        if (!s(a, "userId").equals(s(r.me(), "userId"))) throw new Fail("地址不存在");
        return a;
    }

    private static JsonPrimitive saveAddress(Req r, JsonObject a, boolean isNew) {
        String uid = s(r.me(), "userId");
        JsonObject prov = r.st.need("provinces", "id", r.need("userAddress.province.id"), "省份");
        JsonObject city = r.st.need("cities", "id", r.need("userAddress.city.id"), "城市");
        JsonObject dist = r.st.need("districts", "id", r.need("userAddress.district.id"), "区县");
        if (!s(city, "provinceId").equals(s(prov, "id")) || !s(dist, "cityId").equals(s(city, "id"))) throw new Fail("省市区不匹配");
        String phone = r.need("userAddress.contactPhone");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        put(a, "contactName", r.need("userAddress.contactName"));
        put(a, "contactPhone", phone);
        put(a, "provinceId", s(prov, "id"));
        put(a, "cityId", s(city, "id"));
        put(a, "districtId", s(dist, "id"));
        put(a, "cityName", s(prov, "name") + " " + s(city, "name") + " " + s(dist, "name"));
        put(a, "address", r.need("userAddress.address"));
        boolean def = r.opt("userAddress.defaultState").equals("1");
        if (def) for (JsonObject x : r.st.where("addresses", x -> uid.equals(s(x, "userId")))) put(x, "defaultState", 0);
        put(a, "defaultState", def ? 1 : 0);
        if (isNew) r.st.table("addresses").add(a);
        return new JsonPrimitive(s(a, "id"));
    }
}
