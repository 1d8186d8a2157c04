// Stand-in for the app's server: courses, their steps and step videos, teaching plans and their course order.
package com.syvolio.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.*;
import java.util.stream.Collectors;

import static com.syvolio.stubs.server.Account.OK;
import static com.syvolio.stubs.server.Store.*;

final class Courses {
    static void register(Map<String, Handler> m) {
        m.put("/study-process!save", r -> {
            JsonObject c = o("studyProcessId", r.st.id(), "name", r.need("studyProcess.name"), "discription", r.opt("studyProcess.discription"),
                    "type", 1, "owner", s(r.me(), "userId"), "addTime", now());
            r.st.table("courses").add(c);
            return new JsonPrimitive(s(c, "studyProcessId"));
        });
        m.put("/study-process!update", r -> edit(r, course(r, r.need("id"), true), "studyProcess."));
        m.put("/study-process!delete", r -> {
            JsonObject c = course(r, r.need("id"), true);
            String cid = s(c, "studyProcessId");
            for (JsonObject st : r.st.steps(cid)) deleteStep(r, st);
            r.st.table("planCourses").removeIf(l -> cid.equals(s(l, "studyProcessId")));
            r.st.table("courses").remove(c);
            return OK;
        });
        m.put("/study-process!view", r -> r.st.courseDetail(r.user(), course(r, r.need("id"), false)));
        m.put("/study-process!searchByCustomize", r -> r.page(briefs(r, ownRows(r, "courses"))));
        m.put("/study-process!searchByOrder", r -> r.page(briefs(r, boughtCourses(r))));
        m.put("/study-process!search", r -> {
            List<JsonObject> all = ownRows(r, "courses");
            all.addAll(boughtCourses(r));
            return r.page(briefs(r, all));
        });
        m.put("/study-process-detail!save", r -> {
            JsonObject c = course(r, r.need("studyProcessId"), true);
            String cid = s(c, "studyProcessId"), name = r.need("studyProcessDetail.name");
            List<JsonObject> videos = new ArrayList<>();
            for (String v : r.opt("studyMaterials").split(","))
                if (!v.trim().isEmpty()) videos.add(r.st.need("videos", "studyMaterialId", v.trim(), "视频"));
            int n = (int) d(r.opt("studyProcessDetail.orderNum"));
            JsonObject st = o("studyProcessDetailId", r.st.id(), "studyProcessId", cid, "name", name,
                    "discription", r.opt("studyProcessDetail.discription"), "orderNum", n > 0 ? n : r.st.steps(cid).size() + 1);
            r.st.table("steps").add(st);
            for (JsonObject v : videos)
                r.st.table("stepVideos").add(o("id", r.st.id(), "studyProcessDetailId", s(st, "studyProcessDetailId"), "studyMaterialId", s(v, "studyMaterialId")));
            return new JsonPrimitive(s(st, "studyProcessDetailId"));
        });
        m.put("/study-process-detail!update", r -> edit(r, step(r, r.need("id")), "studyProcessDetail."));
        m.put("/study-process-detail!delete", r -> {
            deleteStep(r, step(r, r.need("id")));
            return OK;
        });
        m.put("/study-process-detail-material!save", r -> {
            JsonObject st = step(r, r.need("studyProcessDetailId"));
            String vid = s(r.st.need("videos", "studyMaterialId", r.need("studyMaterialId"), "视频"), "studyMaterialId");
            String sid = s(st, "studyProcessDetailId");
            if (r.st.stepVideos(sid).stream().anyMatch(v -> vid.equals(s(v, "studyMaterialId")))) throw new Fail("该视频已在此步骤中");
            JsonObject link = o("id", r.st.id(), "studyProcessDetailId", sid, "studyMaterialId", vid);
            r.st.table("stepVideos").add(link);
            return new JsonPrimitive(s(link, "id"));
        });
        m.put("/study-process-detail-material!delete", r -> {
            JsonObject link = r.st.need("stepVideos", "id", r.need("id"), "步骤视频");
            step(r, s(link, "studyProcessDetailId"));
            r.st.table("stepVideos").remove(link);
            return OK;
        });
        m.put("/study-menu!view", r -> r.st.planDetail(r.user(), plan(r, r.need("id"), false)));
        m.put("/study-menu!save", r -> {
            JsonObject p = o("studyMenuId", r.st.id(), "name", r.need("studyMenu.name"), "discription", r.opt("studyMenu.discription"),
                    "content", "", "iverticalImg", "", "comeType", 0, "tollType", 1, "score", 0, "price", "0.00", "memberPrice", "0.00",
                    "memberDiscountFee", "0.00", "owner", s(r.me(), "userId"), "addTime", now());
            r.st.table("plans").add(p);
            return new JsonPrimitive(s(p, "studyMenuId"));
        });
        m.put("/study-menu!update", r -> edit(r, plan(r, r.need("id"), true), "studyMenu."));
        m.put("/study-menu!delete", r -> {
            JsonObject p = plan(r, r.need("id"), true);
            r.st.table("planCourses").removeIf(l -> s(p, "studyMenuId").equals(s(l, "studyMenuId")));
            r.st.table("plans").remove(p);
            return OK;
        });
        Handler mine = r -> r.page(ownRows(r, "plans").stream().map(p -> r.st.planBrief(r.user(), p)).collect(Collectors.toList()));
        m.put("/study-menu!searchByCustomize", mine);
        m.put("/study-menu!searchMineList", mine);
        m.put("/study-menu!searchByOrder", r -> r.page(boughtPlans(r).stream().map(p -> r.st.planBrief(r.user(), p)).collect(Collectors.toList())));
        m.put("/study-menu-process!save", r -> {
            String pid = s(plan(r, r.need("studyMenuId"), true), "studyMenuId");
            List<JsonObject> links = r.st.planLinks(pid);
            int n = links.isEmpty() ? 0 : i(links.get(links.size() - 1), "orderNum"), added = 0;
            for (String cid : r.need("studyProcessIds").split(",")) {
                if (cid.trim().isEmpty()) continue;
                String id = s(course(r, cid.trim(), false), "studyProcessId");
                if (links.stream().anyMatch(l -> id.equals(s(l, "studyProcessId")))) continue;
                JsonObject l = o("id", r.st.id(), "studyMenuId", pid, "studyProcessId", id, "orderNum", ++n);
                r.st.table("planCourses").add(l);
                links.add(l);
                added++;
            }
            if (added == 0) throw new Fail("课程已在该教案中");
            return OK;
        });
        m.put("/study-menu-process!delete", r -> {
            JsonObject l = r.st.need("planCourses", "id", r.need("id"), "教案课程");
            plan(r, s(l, "studyMenuId"), true);
            r.st.table("planCourses").remove(l);
            return OK;
        });
        m.put("/study-menu-process!orderNum", r -> {
            String pid = s(plan(r, r.need("studyMenuId"), true), "studyMenuId");
            List<JsonObject> links = r.st.planLinks(pid), ordered = new ArrayList<>();
            for (String id : r.need("studyMenuProcessIds").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject l = links.stream().filter(x -> id.trim().equals(s(x, "id"))).findFirst().orElseThrow(() -> new Fail("课程不在该教案中"));
                if (!ordered.contains(l)) ordered.add(l);
            }
            for (JsonObject l : links) if (!ordered.contains(l)) ordered.add(l);
            for (int k = 0; k < ordered.size(); k++) put(ordered.get(k), "orderNum", k + 1);
            return OK;
        });
    }

    /** A course the user may see (platform or own); mine = must be the user's own. */
    private static JsonObject course(Req r, String id, boolean mine) {
        JsonObject c = r.st.need("courses", "studyProcessId", id, "课程"), u = mine ? r.me() : r.user();
        if (c.has("owner") && !own(u, c)) throw new Fail("课程不存在");
        if (mine && !own(u, c)) throw new Fail("平台课程不能修改");
        return c;
    }

    private static JsonObject plan(Req r, String id, boolean mine) {
        JsonObject p = r.st.need("plans", "studyMenuId", id, "教案"), u = mine ? r.me() : r.user();
        if (p.has("owner") && !own(u, p)) throw new Fail("教案不存在");
        if (mine && !own(u, p)) throw new Fail("平台教案不能修改");
        return p;
    }

    /** A step of one of the user's own courses. */
    private static JsonObject step(Req r, String id) {
        JsonObject st = r.st.need("steps", "studyProcessDetailId", id, "课程步骤");
        course(r, s(st, "studyProcessId"), true);
        return st;
    }

    private static void deleteStep(Req r, JsonObject st) {
        r.st.table("stepVideos").removeIf(v -> s(st, "studyProcessDetailId").equals(s(v, "studyProcessDetailId")));
        r.st.table("steps").remove(st);
    }

    private static JsonPrimitive edit(Req r, JsonObject row, String prefix) {
        boolean any = false;
        for (String k : new String[]{"name", "discription"})
            if (r.p.containsKey(prefix + k)) {
                if (k.equals("name") && r.opt(prefix + k).isEmpty()) throw new Fail("名称不能为空");
                put(row, k, r.opt(prefix + k));
                any = true;
            }
        if (!any) throw new Fail("缺少参数 " + prefix + "name");
        return OK;
    }

    /** The user's own rows, newest first. */
    private static List<JsonObject> ownRows(Req r, String table) {
        JsonObject u = r.me();
        List<JsonObject> l = r.st.where(table, x -> own(u, x));
        Collections.reverse(l);
        return l;
    }

    /** Platform plans the user holds beyond the free ones: bought, or members-only for a member. */
    private static List<JsonObject> boughtPlans(Req r) {
        JsonObject u = r.me();
        return r.st.platformPlans().stream().filter(p -> i(p, "tollType") != 1 && r.st.access(u, p, "menu")).collect(Collectors.toList());
    }

    private static List<JsonObject> boughtCourses(Req r) {
        Set<JsonObject> l = new LinkedHashSet<>();
        for (JsonObject p : boughtPlans(r))
            for (JsonObject link : r.st.planLinks(s(p, "studyMenuId"))) l.add(r.st.get("courses", "studyProcessId", s(link, "studyProcessId")));
        l.remove(null);
        return new ArrayList<>(l);
    }

    private static List<JsonObject> briefs(Req r, List<JsonObject> courses) {
        return courses.stream().map(c -> r.st.courseBrief(r.user(), c)).collect(Collectors.toList());
    }
}
