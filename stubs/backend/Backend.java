/*
 * Stand-in for the app's own backend (which can't be had here). Everything is kept in memory and every answer is
 * computed from what is stored: users and their passwords (MD5 as the app sends it), profiles ("myInfo"), mate
 * demands ("myCondition"), login positions and online state. Started by the tests and by the start command on
 * 127.0.0.1:80, where stubs/hosts sends the app's seven placeholder hosts.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Each route set up in the constructor maps a request path to a handler that reads form fields
 * through Http.Req and returns a JSON object whose code is 1 on success, or 0 with a message. All
 * handlers share the users map, keyed by phone number in registration order, and the follows,
 * visits and reports event lists; getRecentInfo also reads event lists held by Forum and Vip. A
 * user appears in recommend, specialRecommend and nearbyPeople only after fillMsg has carried a
 * gender, and only while pvip_hideInfo is not "y". Distances are computed only once both users
 * have logged in with a position that parses; otherwise they are 9000000. Paged lists hold fifteen
 * rows per page.
 */
public class Backend {
    /** One account. */
    static class User {
        final String tel;
        String pwd;
        final JSONObject info = new JSONObject();
        final JSONObject condition = new JSONObject();
        double lat, lng;
        boolean located;
        int online;
        /** Last time this user opened each list ("collect", "access", "zan", "exclusive", feeds). */
        final Map<String, Long> seen = new HashMap<>();

        User(String tel, String pwd, int regId) {
            this.tel = tel;
            this.pwd = pwd;
            put(info, "usertel", tel);
            put(info, "regId", String.valueOf(100000 + regId));
            put(info, "fillmsg", 0);
            put(info, "pvip", 0);
            put(info, "zvip", 0);
            put(info, "rvip", 0);
            put(info, "days", 0);
            put(info, "pvip_invisible", "n");
            put(info, "rvip_invisible", "n");
            put(info, "pvip_hideInfo", "n");
            put(info, "rvip_hideInfo", "n");
            put(info, "review", "通过");
            put(info, "avatar", "");
            put(info, "images", new JSONArray());
            put(info, "labels", new JSONArray());
        }
    }

    /** Something one user did to another (a follow, a visit, a report, an exclusive VIP), and when. */
    static class Event {
        final String from, to, text;
        long time = System.currentTimeMillis();

        Event(String from, String to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    private static Backend running;
    final Http http = new Http();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Event> follows = new ArrayList<>();
    final List<Event> visits = new ArrayList<>();
    final List<Event> reports = new ArrayList<>();
    final Forum forum = new Forum(this);
    final Vip vip = new Vip(this);

    /** Starts the stand-in once for this process (or finds it already listening). */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        Backend backend = new Backend();
        try {
            backend.http.start(Integer.getInteger("backend.port", 80));
        } catch (BindException e) {
            return;
        }
        running = backend;
    }

    /** For tests only: the payment of an order comes in, and the order is applied. */
    public static synchronized void payOrderForTest(String orderNumber) {
        running.vip.pay(orderNumber);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + Integer.getInteger("backend.port", 80));
    }

    Backend() {
        http.route("Index/reg", this::reg);
        http.route("Index/login", this::login);
        http.route("Index/fillMsg", this::fillMsg);
        http.route("Index/resetPassword", this::resetPassword);
        http.route("Index/changePassword", this::changePassword);
        http.route("Index/logOut", this::logOut);
        http.route("Index/mateDemands", this::mateDemands);
        http.route("Index/addLabels", this::addLabels);
        http.route("Index/myInfo", this::myInfo);
        http.route("Index/getOthersInfo", this::getOthersInfo);
        http.route("Index/getOthersSimpleInfo", this::getOthersSimpleInfo);
        http.route("Index/recommend", this::recommend);
        http.route("Index/specialRecommend", this::specialRecommend);
        http.route("Index/nearbyPeople", this::nearbyPeople);
        http.route("Index/getRecentInfo", this::getRecentInfo);
        http.route("Interact/report", this::report);
        http.route("Forum/addCollect", this::addCollect);
        http.route("Forum/getRecentCollectInfo", r -> eventList(r, follows, true, "collect"));
        http.route("Forum/getRecentBeCollectInfo", r -> eventList(r, follows, false, null));
        http.route("Forum/getRecentAccessedInfo", r -> eventList(r, visits, true, "access"));
        http.route("Forum/getRecentBeAccessedInfo", r -> eventList(r, visits, false, null));
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject answer(int code, String error) {
        JSONObject o = new JSONObject();
        put(o, "code", code);
        put(o, "error", error);
        return o;
    }

    static JSONObject ok(String message, Object... keyValues) {
        JSONObject o = answer(1, message);
        for (int i = 0; i < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    User user(Http.Req req) {
        String tel = req.get("usertel");
        return tel == null ? null : users.get(tel);
    }

    JSONObject reg(Http.Req req) {
        String tel = req.get("usertel", "");
        if (!tel.matches("1\\d{10}")) {
            return answer(0, "手机号码不对");
        }
        if (users.containsKey(tel)) {
            return answer(0, "该手机号已注册");
        }
        if (req.get("password", "").isEmpty()) {
            return answer(0, "密码不能为空");
        }
        users.put(tel, new User(tel, req.get("password"), users.size() + 1));
        return ok("注册成功");
    }

    JSONObject login(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该手机号未注册");
        }
        if (!u.pwd.equals(req.get("password"))) {
            return answer(0, "密码错误");
        }
        try {
            u.lat = Double.parseDouble(req.get("latitude", ""));
            u.lng = Double.parseDouble(req.get("longitude", ""));
            u.located = true;
        } catch (NumberFormatException e) {
            // 没有位置：保留上次的位置
        }
        u.online = 1;
        return ok("登录成功", "myInfo", u.info, "myCondition", u.condition);
    }

    private static final String[] PROFILE_KEYS = {"nick", "gender", "birthday", "workingPlace", "height", "salary",
            "degree", "name", "signature", "carInfo", "job", "homeTown", "nation", "weight", "body", "smokeInfo",
            "drinkInfo", "haveBaby", "wantBaby", "marryInfo", "marryTime"};

    JSONObject fillMsg(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该用户不存在");
        }
        for (String key : PROFILE_KEYS) {
            if (req.get(key) != null) {
                put(u.info, key, req.get(key));
            }
        }
        if (req.get("house") != null) {
            put(u.info, "houseInfo", req.get("house"));
            put(u.info, "house", req.get("house"));
        }
        if (req.get("birthday") != null) {
            setAge(u.info, req.get("birthday"));
        }
        if (req.files.containsKey("file")) {
            put(u.info, "avatar", http.store(req.files.get("file")));
        }
        JSONArray images = u.info.optJSONArray("images");
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (e.getKey().matches("deleteImage\\d+")) {
                for (int i = images.length() - 1; i >= 0; i--) {
                    if (images.optString(i).equals(e.getValue())) {
                        images.remove(i);
                    }
                }
            }
        }
        for (Map.Entry<String, byte[]> e : req.files.entrySet()) {
            if (e.getKey().matches("zone_image\\d+")) {
                images.put(http.store(e.getValue()));
            }
        }
        if (req.get("gender") != null) {
            put(u.info, "fillmsg", 1);
        }
        return ok("提交成功", "myInfo", u.info);
    }

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] CONSTELLATION_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Age and constellation from a "Y-M-D" birthday. */
    static void setAge(JSONObject info, String birthday) {
        String[] ymd = birthday.split("-");
        try {
            int y = Integer.parseInt(ymd[0]), m = Integer.parseInt(ymd[1]), d = Integer.parseInt(ymd[2]);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - y;
            if (now.get(Calendar.MONTH) + 1 < m || now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d) {
                age--;
            }
            put(info, "age", String.valueOf(age));
            put(info, "constellation", CONSTELLATIONS[(d < CONSTELLATION_STARTS[m - 1] ? m - 1 : m) % 12]);
        } catch (RuntimeException e) {
            // 生日格式不对：不算年龄
        }
    }

    JSONObject resetPassword(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该手机号未注册");
        }
        u.pwd = req.get("password");
        return ok("密码重置成功");
    }

    JSONObject changePassword(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该用户不存在");
        }
        if (!u.pwd.equals(req.get("curPwd"))) {
            return answer(0, "当前密码不对");
        }
        if (!req.get("newPwd", "").equals(req.get("cofNewPwd"))) {
            return answer(0, "两次输入的密码不一致");
        }
        u.pwd = req.get("newPwd");
        return ok("密码修改成功");
    }

    static final int PAGE_SIZE = 15;

    static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(millis));
    }

    static String text(JSONObject o, String key) {
        return o.optString(key, "");
    }

    static int number(String text) {
        String digits = text.replaceAll("^\\D*(\\d+).*$", "$1");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : -1;
    }

    boolean follows(String from, String to) {
        for (Event e : follows) {
            if (e.from.equals(from) && e.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** Straight-line metres between two users' login positions; 9000000 when either is unknown. */
    static int distance(User a, User b) {
        if (a == null || b == null || !a.located || !b.located) {
            return 9000000;
        }
        double lat1 = Math.toRadians(a.lat), lat2 = Math.toRadians(b.lat);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.lng - a.lng) / 2), 2);
        return (int) (2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    static boolean isVip(User u) {
        return u.info.optInt("pvip") == 1 || u.info.optInt("rvip") == 1 || u.info.optInt("zvip") == 1;
    }

    /** A user as list rows show it, seen by viewer. */
    JSONObject item(User u, User viewer) {
        JSONObject o = new JSONObject();
        for (String key : new String[] {"usertel", "nick", "avatar", "age", "salary", "degree", "workingPlace", "job",
                "labels", "pvip", "rvip", "zvip"}) {
            put(o, key, u.info.opt(key) == null ? "" : u.info.opt(key));
        }
        int height = number(text(u.info, "height"));
        put(o, "height", height < 0 ? "" : String.valueOf(height));
        put(o, "condition", text(u.info, "signature"));
        put(o, "house", text(u.info, "houseInfo").contains("已购") ? 1 : 0);
        put(o, "car", text(u.info, "carInfo").contains("已购") ? 1 : 0);
        put(o, "vip", isVip(u) ? 1 : 0);
        put(o, "online", u.online);
        put(o, "distance", distance(u, viewer));
        put(o, "collect", viewer != null && follows(viewer.tel, u.tel) ? 1 : 0);
        return o;
    }

    /** One page (num, from 1) of items, with the page count. */
    static JSONObject page(Http.Req req, List<JSONObject> all, Object... more) {
        int num = Math.max(1, number(req.get("num", "1")));
        JSONArray users = new JSONArray();
        for (int i = (num - 1) * PAGE_SIZE; i < Math.min(all.size(), num * PAGE_SIZE); i++) {
            users.put(all.get(i));
        }
        JSONObject o = ok("", more);
        put(o, "pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        put(o, "users", users);
        return o;
    }

    JSONObject mateDemands(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该用户不存在");
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (e.getKey().startsWith("md_")) {
                String key = e.getKey().substring(3);
                put(u.condition, key.equals("car") ? "carInfo" : key, e.getValue());
            }
        }
        return ok("择偶条件保存成功");
    }

    JSONObject addLabels(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该用户不存在");
        }
        try {
            put(u.info, "labels", new JSONArray(req.get("labels", "[]")));
        } catch (JSONException e) {
            return answer(0, "标签格式不对");
        }
        return ok("标签保存成功");
    }

    JSONObject myInfo(Http.Req req) {
        User u = user(req);
        return u == null ? answer(0, "该用户不存在") : ok("", "myInfo", u.info, "myCondition", u.condition);
    }

    JSONObject getOthersInfo(Http.Req req) {
        User me = user(req), other = users.get(req.get("requestUserTel", ""));
        if (other == null) {
            return answer(0, "该用户不存在");
        }
        if (me != null && me != other && !"y".equals(text(me.info, "pvip_invisible"))) {
            Event visit = null;
            for (Event e : visits) {
                if (e.from.equals(me.tel) && e.to.equals(other.tel) && time(e.time).startsWith(time(System.currentTimeMillis()).substring(0, 10))) {
                    visit = e;
                }
            }
            if (visit == null) {
                visits.add(new Event(me.tel, other.tel, null));
            } else {
                visit.time = System.currentTimeMillis();
            }
        }
        return ok("", "myInfo", other.info, "myCondition", other.condition, "collect",
                me != null && follows(me.tel, other.tel) ? 1 : 0, "distance", distance(me, other));
    }

    JSONObject getOthersSimpleInfo(Http.Req req) {
        User other = users.get(req.get("requestUserTel", ""));
        if (other == null) {
            return answer(0, "该用户不存在");
        }
        JSONObject info = new JSONObject();
        put(info, "usertel", other.tel);
        put(info, "nick", text(other.info, "nick"));
        put(info, "avatar", text(other.info, "avatar"));
        return ok("", "myInfo", info);
    }

    /** Users with a filled-in profile other than me, of the other gender when both are known. */
    List<User> others(User me) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            String g = text(u.info, "gender"), mine = me == null ? "" : text(me.info, "gender");
            if (u != me && u.info.optInt("fillmsg") == 1 && !"y".equals(text(u.info, "pvip_hideInfo"))
                    && (g.isEmpty() || mine.isEmpty() || !g.equals(mine))) {
                list.add(u);
            }
        }
        return list;
    }

    /** Whether a value meets a filter such as "不限", "20岁-30岁", "30岁以下", "170cm以上" or a plain text. */
    static boolean meets(String filter, String value, boolean range) {
        if (filter == null || filter.isEmpty() || filter.equals("不限")) {
            return true;
        }
        if (!range) {
            return filter.equals(value);
        }
        int v = number(value);
        String[] parts = filter.split("-");
        if (v < 0) {
            return false;
        } else if (filter.endsWith("以下")) {
            return v <= number(filter);
        } else if (filter.endsWith("以上")) {
            return v >= number(filter);
        } else if (parts.length == 2) {
            return v >= number(parts[0]) && v <= number(parts[1]);
        }
        return v == number(filter);
    }

    private static final String[][] FILTERS = {{"md_age", "age", "r"}, {"md_height", "height", "r"}, {"md_salary", "salary", "r"},
            {"md_degree", "degree"}, {"md_body", "body"}, {"md_house", "houseInfo"}, {"md_car", "carInfo"},
            {"md_workingPlace", "workingPlace"}, {"md_homeTown", "homeTown"}, {"md_drinkInfo", "drinkInfo"},
            {"md_smokeInfo", "smokeInfo"}, {"md_haveBaby", "haveBaby"}, {"md_wantBaby", "wantBaby"}, {"md_marryInfo", "marryInfo"}};

    JSONObject recommend(Http.Req req) {
        User me = user(req);
        List<JSONObject> list = new ArrayList<>();
        for (User u : others(me)) {
            boolean pass = true;
            for (String[] f : FILTERS) {
                pass &= !"1".equals(req.get("action")) || meets(req.get(f[0]), text(u.info, f[1]), f.length > 2);
            }
            if (pass) {
                list.add(item(u, me));
            }
        }
        return page(req, list);
    }

    JSONObject specialRecommend(Http.Req req) {
        User me = user(req);
        JSONArray list = new JSONArray();
        for (User u : others(me)) {
            if (isVip(u)) {
                list.put(item(u, me));
            }
        }
        return ok("", "users", list);
    }

    JSONObject nearbyPeople(Http.Req req) {
        final User me = user(req);
        List<User> near = others(me);
        near.sort((a, b) -> Integer.compare(distance(a, me), distance(b, me)));
        List<JSONObject> list = new ArrayList<>();
        for (User u : near) {
            list.add(item(u, me));
        }
        int count = 0;
        for (Event e : follows) {
            count += me != null && e.from.equals(me.tel) ? 1 : 0;
        }
        return page(req, list, "collectCount", count);
    }

    /** Today's count and the newest time of events for me, since I last opened that list. */
    static JSONObject recent(List<Event> events, User me, String seenKey) {
        long seen = me.seen.getOrDefault(seenKey, 0L), newest = 0;
        int today = 0;
        String day = time(System.currentTimeMillis()).substring(0, 10);
        for (Event e : events) {
            if (e.to.equals(me.tel)) {
                newest = Math.max(newest, e.time);
                today += e.time > seen && time(e.time).startsWith(day) ? 1 : 0;
            }
        }
        JSONObject o = new JSONObject();
        put(o, "todayCount", today);
        put(o, "time", time(newest));
        put(o, "timeStamp", newest);
        return o;
    }

    JSONObject getRecentInfo(Http.Req req) {
        User me = user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        return ok("", "recentCollect", recent(follows, me, "collect"), "recentAccess", recent(visits, me, "access"),
                "recentZan", recent(forum.zanEvents(), me, "zan"), "recentExclusive", recent(vip.exclusives, me, "exclusive"));
    }

    JSONObject report(Http.Req req) {
        String from = null, to = null;
        for (User u : users.values()) {
            from = text(u.info, "regId").equals(req.get("report_regId")) ? u.tel : from;
            to = text(u.info, "regId").equals(req.get("beReport_regId")) ? u.tel : to;
        }
        if (from == null || to == null) {
            return answer(0, "举报失败，用户不存在");
        }
        reports.add(new Event(from, to, req.get("report_content")));
        return ok("举报成功，我们会尽快处理");
    }

    JSONObject addCollect(Http.Req req) {
        User me = user(req), other = users.get(req.get("requestUserTel", ""));
        if (me == null || other == null) {
            return answer(0, "该用户不存在");
        }
        if (me == other) {
            return answer(0, "不能关注自己");
        }
        for (Event e : follows) {
            if (e.from.equals(me.tel) && e.to.equals(other.tel)) {
                follows.remove(e);
                return answer(0, "取消关注成功");
            }
        }
        follows.add(new Event(me.tel, other.tel, null));
        return ok("关注该用户成功");
    }

    /**
     * A page of the people behind events: toMe lists who did it to me (and marks that list seen), otherwise whom I
     * did it to. Newest first; "time" is when it happened.
     */
    JSONObject eventList(Http.Req req, List<Event> events, boolean toMe, String seenKey) {
        User me = user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            User other = users.get(toMe ? e.from : e.to);
            if ((toMe ? e.to : e.from).equals(me.tel) && other != null) {
                JSONObject o = item(other, me);
                put(o, "time", time(e.time));
                if (e.text != null) {
                    put(o, "content", e.text);
                }
                list.add(o);
            }
        }
        if (seenKey != null) {
            me.seen.put(seenKey, System.currentTimeMillis());
        }
        return page(req, list);
    }

    JSONObject logOut(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该用户不存在");
        }
        u.online = 0;
        return ok("退出成功");
    }
}
