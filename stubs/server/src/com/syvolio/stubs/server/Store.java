// Stand-in for the app's server: the in-memory store (seeded from /seed.json and the /files/ it names) and the per-user views built from it.
package com.syvolio.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Tables of JSON rows; tests may read and change them through {@link StandInServer#store()}. */
public final class Store {
    static final String[] TABLES = {"users", "wxAccounts", "videos", "courses", "plans", "packs", "products", "trainings",
            "recruits", "studies", "provinces", "cities", "districts", "venues", "banners", "memberIncome",
            "steps", "stepVideos", "planCourses", "addresses", "collects", "orders", "identifies", "joins"};
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final JsonObject seed;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private long nextId = 50000;

    Store() {
        seed = new JsonParser().parse(new InputStreamReader(open("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        if (seed.has("files")) for (JsonElement f : seed.getAsJsonArray("files")) files.put(f.getAsString(), read("files/" + f.getAsString()));
        for (String t : TABLES) tables.put(t, new ArrayList<>());
        for (String t : TABLES) if (seed.has(t)) for (JsonElement e : seed.getAsJsonArray(t)) table(t).add(e.getAsJsonObject().deepCopy());
        for (JsonObject c : table("courses")) {
            int n = 0;
            for (JsonElement e : c.remove("steps").getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                String sid = id();
                table("steps").add(o("studyProcessDetailId", sid, "studyProcessId", s(c, "studyProcessId"), "name", s(s, "name"),
                        "discription", s(s, "discription"), "orderNum", ++n));
                for (JsonElement v : s.getAsJsonArray("videos"))
                    table("stepVideos").add(o("id", id(), "studyProcessDetailId", sid, "studyMaterialId", v.getAsString()));
            }
        }
        for (JsonObject p : table("plans")) {
            int n = 0;
            for (JsonElement e : p.remove("courses").getAsJsonArray())
                table("planCourses").add(o("id", id(), "studyMenuId", s(p, "studyMenuId"), "studyProcessId", e.getAsString(), "orderNum", ++n));
        }
    }

    private static InputStream open(String name) {
        InputStream in = Store.class.getResourceAsStream("/" + name);
        try {
            return in != null ? in : new FileInputStream("stubs/server/data/" + name);
        } catch (Exception e) {
            throw new IllegalStateException(name + " is neither on the class path nor in stubs/server/data", e);
        }
    }

    private static byte[] read(String name) {
        try (InputStream in = open(name)) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    // ---- rows ----
    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) throw new IllegalArgumentException("no table " + name);
        return t;
    }

    public JsonObject get(String table, String field, String value) {
        for (JsonObject r : table(table)) if (value != null && value.equals(s(r, field))) return r;
        return null;
    }

    JsonObject need(String table, String field, String value, String what) {
        JsonObject r = get(table, field, value);
        if (r == null) throw new Fail(what + "不存在");
        return r;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    String id() { return String.valueOf(nextId++); }

    /** A new session token for the user (what /login!login answers). */
    public String issueToken(String userId) {
        String t = hex(16);
        tokens.put(t, userId);
        return t;
    }

    JsonObject userByToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : get("users", "userId", uid);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    // ---- json helpers ----
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
            o.add(k, a);
        } else o.addProperty(k, v == null ? null : String.valueOf(v));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        try { return v.isEmpty() ? 0 : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static double d(String v) {
        try { return v == null || v.isEmpty() ? 0 : Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static JsonArray arr(Collection<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    // ---- per-user rules ----
    static boolean vip(JsonObject u) { return u != null && i(u, "memberStatus") == 1; }

    static boolean own(JsonObject u, JsonObject row) { return u != null && s(u, "userId").equals(s(row, "owner")); }

    boolean bought(JsonObject u, String kind, String refId) {
        if (u == null) return false;
        for (JsonObject r : table("orders"))
            if (s(r, "userId").equals(s(u, "userId")) && kind.equals(s(r, "kind")) && refId.equals(s(r, "refId")) && i(r, "state") == 2) return true;
        return false;
    }

    /** Whether the user may study a plan ("menu") or a material pack ("pack"). */
    boolean access(JsonObject u, JsonObject row, String kind) {
        int toll = i(row, "tollType");
        return own(u, row) || toll == 1 || (toll == 2 && vip(u))
                || bought(u, kind, s(row, kind.equals("menu") ? "studyMenuId" : "studyFootagePackId"));
    }

    /** uesrMenuType: 1 free, 2 members only, 3 priced, 4 bought (non-member); 5..7 the same for members, 8 priced for a member. */
    int menuType(JsonObject u, JsonObject row, String kind) {
        int toll = i(row, "tollType");
        boolean has = own(u, row) || bought(u, kind, s(row, kind.equals("menu") ? "studyMenuId" : "studyFootagePackId"));
        if (vip(u)) return has ? 7 : toll == 1 ? 5 : toll == 2 ? 6 : 8;
        return has ? 4 : toll == 1 ? 1 : toll == 2 ? 2 : 3;
    }

    List<JsonObject> platformPlans() { return where("plans", p -> !p.has("owner")); }

    List<JsonObject> steps(String courseId) {
        List<JsonObject> l = where("steps", s -> courseId.equals(s(s, "studyProcessId")));
        l.sort(Comparator.comparingInt(x -> i(x, "orderNum")));
        return l;
    }

    List<JsonObject> stepVideos(String stepId) { return where("stepVideos", v -> stepId.equals(s(v, "studyProcessDetailId"))); }

    List<JsonObject> planLinks(String planId) {
        List<JsonObject> l = where("planCourses", v -> planId.equals(s(v, "studyMenuId")));
        l.sort(Comparator.comparingInt(x -> i(x, "orderNum")));
        return l;
    }

    Set<String> videosOfCourse(String courseId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject st : steps(courseId)) for (JsonObject v : stepVideos(s(st, "studyProcessDetailId"))) ids.add(s(v, "studyMaterialId"));
        return ids;
    }

    List<JsonObject> plansWithVideo(String videoId) {
        return platformPlans().stream().filter(p -> planLinks(s(p, "studyMenuId")).stream()
                .anyMatch(l -> videosOfCourse(s(l, "studyProcessId")).contains(videoId))).collect(Collectors.toList());
    }

    List<JsonObject> packsWithVideo(String videoId) {
        return where("packs", p -> p.getAsJsonArray("videos").contains(new JsonPrimitive(videoId)));
    }

    boolean videoAllowed(JsonObject u, JsonObject v) {
        int toll = i(v, "tollType");
        if (toll == 1 || (toll == 2 && vip(u))) return true;
        String id = s(v, "studyMaterialId");
        return plansWithVideo(id).stream().anyMatch(p -> access(u, p, "menu")) || packsWithVideo(id).stream().anyMatch(p -> access(u, p, "pack"));
    }

    JsonObject collect(JsonObject u, String videoId) {
        if (u == null) return null;
        for (JsonObject c : table("collects"))
            if (s(c, "userId").equals(s(u, "userId")) && videoId.equals(s(c, "studyMaterialId"))) return c;
        return null;
    }

    boolean courseAllowed(JsonObject u, JsonObject c) {
        if (own(u, c) || i(c, "type") == 2) return true;
        String cid = s(c, "studyProcessId");
        return where("planCourses", l -> cid.equals(s(l, "studyProcessId"))).stream()
                .map(l -> get("plans", "studyMenuId", s(l, "studyMenuId"))).anyMatch(p -> p != null && !p.has("owner") && access(u, p, "menu"));
    }

    // ---- views (fields as the app's entities read them) ----
    JsonObject videoView(JsonObject u, JsonObject v) {
        JsonObject r = v.deepCopy();
        String id = s(v, "studyMaterialId");
        JsonObject c = collect(u, id);
        put(r, "allowStatus", videoAllowed(u, v) ? 1 : 0);
        put(r, "collectStatus", c != null ? 1 : 0);
        put(r, "studyUserCollectId", c != null ? s(c, "id") : "");
        put(r, "studyMenuTypeButtonShow", plansWithVideo(id).isEmpty() ? 0 : 1);
        put(r, "studyFootagePackTypeButtonShow", packsWithVideo(id).isEmpty() ? 0 : 1);
        return r;
    }

    JsonObject videoDetail(JsonObject u, JsonObject v) {
        JsonObject r = videoView(u, v);
        String id = s(v, "studyMaterialId");
        put(r, "studyMenuSearchVos", plansWithVideo(id).stream().map(p -> planBrief(u, p)).collect(Collectors.toList()));
        put(r, "studyFootagePackSearchVos", packsWithVideo(id).stream().map(p -> packBrief(u, p)).collect(Collectors.toList()));
        return r;
    }

    JsonObject planBrief(JsonObject u, JsonObject p) {
        JsonObject r = p.deepCopy();
        put(r, "studyMenuName", s(p, "name"));
        put(r, "num", planLinks(s(p, "studyMenuId")).size());
        put(r, "dataType", 1);
        put(r, "uesrMenuType", menuType(u, p, "menu"));
        return r;
    }

    JsonObject planDetail(JsonObject u, JsonObject p) {
        JsonObject r = planBrief(u, p);
        boolean access = access(u, p, "menu");
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject l : planLinks(s(p, "studyMenuId"))) {
            JsonObject c = get("courses", "studyProcessId", s(l, "studyProcessId"));
            if (c == null) continue;
            JsonObject cv = courseBrief(u, c);
            put(cv, "studyMenuProcessId", s(l, "id"));
            if (access) put(cv, "allowStatus", 1);
            courses.add(cv);
        }
        put(r, "studyProcessSimpleVos", courses);
        return r;
    }

    JsonObject packBrief(JsonObject u, JsonObject p) {
        JsonObject r = p.deepCopy();
        r.remove("videos");
        put(r, "num", p.getAsJsonArray("videos").size());
        put(r, "dataType", 2);
        put(r, "uesrMenuType", menuType(u, p, "pack"));
        return r;
    }

    JsonObject packDetail(JsonObject u, JsonObject p) {
        JsonObject r = packBrief(u, p);
        List<JsonObject> vs = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("videos")) {
            JsonObject v = get("videos", "studyMaterialId", e.getAsString());
            if (v != null) vs.add(videoView(u, v));
        }
        put(r, "studyMaterialSimpVos", vs);
        return r;
    }

    JsonObject courseBrief(JsonObject u, JsonObject c) {
        JsonObject r = o("studyProcessId", s(c, "studyProcessId"), "name", s(c, "name"), "discription", s(c, "discription"),
                "type", i(c, "type"), "num", String.valueOf(videosOfCourse(s(c, "studyProcessId")).size()),
                "allowStatus", courseAllowed(u, c) ? 1 : 0);
        String cid = s(c, "studyProcessId");
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject l : where("planCourses", l -> cid.equals(s(l, "studyProcessId")))) {
            JsonObject p = get("plans", "studyMenuId", s(l, "studyMenuId"));
            if (p != null && (!p.has("owner") || own(u, p)))
                plans.add(o("studyMenuId", s(p, "studyMenuId"), "studyMenuName", s(p, "name"), "name", s(p, "name"), "studyMenuProcessId", s(l, "id")));
        }
        put(r, "studyMenuSimpListVos", plans);
        return r;
    }

    JsonObject courseDetail(JsonObject u, JsonObject c) {
        JsonObject r = courseBrief(u, c);
        List<JsonObject> steps = new ArrayList<>();
        for (JsonObject st : steps(s(c, "studyProcessId"))) {
            List<JsonObject> vs = new ArrayList<>();
            for (JsonObject sv : stepVideos(s(st, "studyProcessDetailId"))) {
                JsonObject v = get("videos", "studyMaterialId", s(sv, "studyMaterialId"));
                if (v == null) continue;
                JsonObject vv = videoView(u, v);
                put(vv, "studyProcessDetailMaterialId", s(sv, "id"));
                vs.add(vv);
            }
            steps.add(o("studyProcessDetailId", s(st, "studyProcessDetailId"), "name", s(st, "name"), "discription", s(st, "discription"),
                    "num", String.valueOf(i(st, "orderNum")), "studyMaterialSimpTwoVos", vs));
        }
        put(r, "studyProcessDetailVos", steps);
        return r;
    }

    JsonObject userView(JsonObject u) {
        JsonObject r = u.deepCopy();
        r.remove("password");
        r.remove("unionid");
        return r;
    }

    JsonObject orderView(JsonObject ord) {
        JsonObject r = ord.deepCopy();
        put(r, "price", money(d(s(ord, "amount"))));
        return r;
    }
}
