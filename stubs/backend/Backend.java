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
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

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
            put(info, "opennotice", 1);
            put(info, "review", "通过");
            put(info, "images", new JSONArray());
            put(info, "labels", new JSONArray());
        }
    }

    private static Backend running;
    final Http http = new Http();
    final Map<String, User> users = new LinkedHashMap<>();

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

    JSONObject logOut(Http.Req req) {
        User u = user(req);
        if (u == null) {
            return answer(0, "该用户不存在");
        }
        u.online = 0;
        return ok("退出成功");
    }
}
