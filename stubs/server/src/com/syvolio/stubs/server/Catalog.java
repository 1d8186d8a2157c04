// Stand-in for the app's server: what anyone may browse (home, videos, materials, shop, trainings, jobs, operation study, places).
package com.syvolio.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.*;
import java.util.stream.Collectors;

import static com.syvolio.stubs.server.Store.*;

final class Catalog {
    static void register(Map<String, Handler> m) {
        m.put("/index!indexList", r -> {
            JsonObject u = r.user();
            return o("homeListData", sections(r, u, r.st.seed.getAsJsonArray("homeSections"), false), "planAndMaterial", plansAndPacks(r, u, false));
        });
        m.put("/platform-member!rights", r -> o("vipIntroductionListData", sections(r, r.user(), r.st.seed.getAsJsonArray("vipSections"), true)));
        m.put("/ad!list", r -> arr(r.st.table("banners")));
        m.put("/study-category!list", r -> r.st.seed.get("categories"));
        m.put("/study-material!search", r -> {
            JsonObject u = r.user();
            String cat = r.opt("query.studyCategoryId"), title = r.opt("query.title");
            Set<String> thirds = new HashSet<>(Arrays.asList(r.opt("studyCategorys").split(",")));
            thirds.remove("");
            return r.page(r.st.where("videos", v -> (cat.isEmpty() || cat.equals(s(v, "categoryId")))
                    && (title.isEmpty() || s(v, "name").contains(title))
                    && (thirds.isEmpty() || thirds.stream().anyMatch(t -> v.getAsJsonArray("categoryIds").contains(new JsonPrimitive(t)))))
                    .stream().map(v -> r.st.videoView(u, v)).collect(Collectors.toList()));
        });
        m.put("/study-material!view", r -> r.st.videoDetail(r.user(), r.st.need("videos", "studyMaterialId", r.need("id"), "视频")));
        m.put("/study-menu!moreList", r -> arr(r.st.platformPlans().stream().map(p -> r.st.planBrief(r.user(), p)).collect(Collectors.toList())));
        m.put("/study-footage-pack!moreList", r -> arr(r.st.table("packs").stream().map(p -> r.st.packBrief(r.user(), p)).collect(Collectors.toList())));
        m.put("/study-footage-pack!view", r -> r.st.packDetail(r.user(), r.st.need("packs", "studyFootagePackId", r.need("id"), "素材")));
        m.put("/city-tennis-product!search", r -> r.page(views(r, "products")));
        m.put("/city-tennis-product!view", r -> view(r, r.st.need("products", "id", r.need("id"), "商品")));
        m.put("/city-tennis-activity!search", r -> r.page(views(r, "trainings")));
        m.put("/city-tennis-activity!view", r -> view(r, r.st.need("trainings", "id", r.need("id"), "活动")));
        m.put("/job-post!search", r -> {
            String city = r.opt("query.cityId");
            return r.page(r.st.where("recruits", j -> city.isEmpty() || city.equals(s(j, "cityId"))));
        });
        m.put("/job-post!view", r -> r.st.need("recruits", "id", r.need("id"), "招聘信息"));
        m.put("/city-tennis-study!search", r -> r.page(r.st.table("studies").stream().map(x -> study(r, x)).collect(Collectors.toList())));
        m.put("/city-tennis-study!view", r -> study(r, r.st.need("studies", "id", r.need("id"), "课程")));
        m.put("/province!list", r -> arr(r.st.table("provinces")));
        m.put("/city!list", r -> {
            String prov = r.opt("query.provinceId");
            List<JsonObject> l = r.st.where("cities", c -> prov.isEmpty() || prov.equals(s(c, "provinceId")));
            l.sort(Comparator.comparing(c -> s(c, "jianpin")));
            return arr(l);
        });
        m.put("/city!listHot", r -> arr(r.st.where("cities", c -> i(c, "hot") == 1)));
        m.put("/district!list", r -> {
            String city = r.st.need("cities", "id", r.need("query.cityId"), "城市").get("id").getAsString();
            return arr(r.st.where("districts", d -> city.equals(s(d, "cityId"))));
        });
        m.put("/venues!list", r -> {
            String name = r.opt("query.name");
            return arr(r.st.where("venues", v -> s(v, "name").contains(name)));
        });
        m.put("/app-update!view", r -> r.st.seed.get("appUpdate"));
    }

    private static List<JsonObject> views(Req r, String table) {
        return r.st.table(table).stream().map(x -> view(r, x)).collect(Collectors.toList());
    }

    /** A product or a training with platformMemberStatus (1 = not a member). */
    private static JsonObject view(Req r, JsonObject x) {
        JsonObject v = x.deepCopy();
        put(v, "platformMemberStatus", vip(r.user()) ? 2 : 1);
        return v;
    }

    /** An operation-study item: platformMemberStatus 1 join VIP, 2 needs a key, 0 open; locked items keep openState 2. */
    static JsonObject study(Req r, JsonObject x) {
        JsonObject v = x.deepCopy(), u = r.user();
        int toll = i(x, "tollType");
        boolean open = toll == 1 || (toll == 2 && vip(u));
        put(v, "platformMemberStatus", open ? 0 : toll == 2 ? 1 : 2);
        if (open) for (JsonElement e : v.getAsJsonArray("cityTennisStudyItemListVoList")) put(e.getAsJsonObject(), "openState", 1);
        return v;
    }

    private static List<JsonObject> plansAndPacks(Req r, JsonObject u, boolean vipOnly) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : r.st.platformPlans()) if (!vipOnly || i(p, "tollType") == 2) l.add(r.st.planBrief(u, p));
        for (JsonObject p : r.st.table("packs")) if (!vipOnly || i(p, "tollType") == 2) l.add(r.st.packBrief(u, p));
        return l;
    }

    private static JsonArray sections(Req r, JsonObject u, JsonArray defs, boolean vipOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : defs) {
            JsonObject sec = e.getAsJsonObject().deepCopy();
            int type = i(sec, "type");
            List<JsonObject> items;
            String field;
            switch (type) {
                case 1: field = "planAndMaterials"; items = plansAndPacks(r, u, vipOnly); break;
                case 2: field = "cityTennisProductSearchVos"; items = views(r, "products"); break;
                case 3: field = "cityTennisStudySearchVos";
                    items = r.st.where("studies", x -> !vipOnly || i(x, "tollType") == 2).stream().map(x -> study(r, x)).collect(Collectors.toList()); break;
                case 4: field = "recruitBeans"; items = r.st.table("recruits"); break;
                default: field = "cityTennisActivitySearchVos"; items = views(r, "trainings");
            }
            put(sec, field, items.subList(0, Math.min(4, items.size())));
            out.add(sec);
        }
        return out;
    }
}
