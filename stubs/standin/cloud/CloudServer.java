// Stands in for the device cloud's HTTP API (accounts, profiles, device bindings, sharing, cloud timers, feedback, weather).
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.plug.PushRelay;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CloudServer {

    static final String APP_KEY = "APP_KEY_PLACEHOLDER";
    static final String PACKAGE = "com.bradavan.szyplug";
    // city, latitude, longitude, weather, temperature, icon colour
    static final Object[][] CITIES = {
            {"北京", 39.90, 116.40, "晴", "26", Color.ORANGE},
            {"上海", 31.23, 121.47, "多云", "28", Color.LIGHT_GRAY},
            {"广州", 23.13, 113.26, "雷阵雨", "31", Color.MAGENTA},
            {"深圳", 22.54, 114.06, "小雨", "30", Color.BLUE},
            {"成都", 30.57, 104.07, "阴", "24", Color.GRAY}};

    private static CloudServer running;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Binding> bindings = new ArrayList<>();
    private final Map<String, String> deviceIds = new HashMap<>();
    private final Map<String, String> admins = new HashMap<>();
    private final Map<String, Map<String, String>> timers = new LinkedHashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 10000;

    static class User {
        String phone, password, uid, token;
        final Map<String, String> profile = new LinkedHashMap<>();
    }

    static class Binding {
        String id, uid, deviceId, mac, name, type;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        for (int i = 0; i < CITIES.length; i++) {
            files.put("weather_" + i + ".png", png((Color) CITIES[i][5]));
        }
        server.start();
        System.out.println("[cloud] listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
    }

    public static synchronized CloudServer start(int port) {
        if (running == null) {
            try {
                running = new CloudServer(port);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return running;
    }

    // ---- state for tests

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** uid, token, password and profile of an account, or null. */
    public synchronized Map<String, String> user(String phone) {
        User u = users.get(phone);
        if (u == null) return null;
        Map<String, String> m = new LinkedHashMap<>(u.profile);
        m.put("uid", u.uid);
        m.put("token", u.token);
        m.put("password", u.password);
        return m;
    }

    /** The device list of an account as get_user_device answers it. */
    public synchronized List<Map<String, String>> devices(String phone) {
        User u = users.get(phone);
        return u == null ? new ArrayList<>() : deviceList(u);
    }

    public synchronized List<Map<String, String>> timers(String deviceMac) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> t : timers.values()) {
            if (t.get("device_mac").equals(deviceMac)) list.add(new LinkedHashMap<>(t));
        }
        return list;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(6));
                }
                if (data != null) {
                    ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                    send(ex, 200, data);
                    return;
                }
                status = 404;
                answer = error(404, "文件不存在");
            } else {
                Map<String, String> p = new HashMap<>();
                Map<String, byte[]> parts = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, parts);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                synchronized (this) {
                    try {
                        answer = answer(path, p, parts, base);
                    } catch (Fail f) {
                        answer = error(f.code, f.getMessage());
                        if (f.code == 404) status = 404;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(500, "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, status, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String path, Map<String, String> p, Map<String, byte[]> parts, String base) {
        String sign = p.remove("sign");
        if (sign == null || !sign.equals(sign(p))) throw new Fail(400002, "签名错误");
        User me = null;
        if (path.matches("device/.*|new/timer/.*|new/feedback/.*|new/user/(change_pwd|get_user_info|set_user_info)")) {
            me = byUid(need(p, "uid"));
            if (me == null || !me.token.equals(p.get("token"))) throw new Fail(400003, "登录已失效，请重新登录");
        }
        switch (path) {
            case "product/check_package_name":
                if (!PACKAGE.equals(p.get("package_name"))) throw new Fail(400001, "应用未注册");
                return ok("ok", null);
            case "new/user/send_vcode": {
                String phone = decode(need(p, "username"));
                String type = need(p, "type");
                if ("1".equals(type) && users.containsKey(phone)) throw new Fail(400004, "该手机号已注册");
                if ("2".equals(type) && !users.containsKey(phone)) throw new Fail(400005, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + ":" + phone, code);
                lastCodes.put(phone, code);
                // This stub sends no SMS: it only prints the code on the console and keeps it for
                // lastCode. A real verification service would deliver the code to the phone.
                System.out.println("[cloud] SMS to " + phone + ": code " + code);
                return ok("验证码已发送", null);
            }
            case "new/user/register": {
                String phone = decode(need(p, "username"));
                String password = decode(need(p, "password"));
                if (users.containsKey(phone)) throw new Fail(400004, "该手机号已注册");
                useCode("1", phone, p.get("vcode"));
                User u = newUser(phone, password, phone);
                return ok("注册成功", session(u));
            }
            case "new/user/login": {
                User u = users.get(decode(need(p, "username")));
                if (u == null || u.phone == null) throw new Fail(400005, "用户不存在");
                if (!u.password.equals(decode(need(p, "password")))) throw new Fail(400006, "密码错误");
                return ok("登录成功", session(u));
            }
            case "new/user/third_login": {
                String key = "openid:" + need(p, "openid");
                User u = users.containsKey(key) ? users.get(key) : newUser(key, null, "用户" + (seq + 1));
                u.phone = null;
                return ok("登录成功", session(u));
            }
            case "new/user/reset_pwd": {
                String phone = decode(need(p, "username"));
                if (!users.containsKey(phone)) throw new Fail(400005, "该手机号未注册");
                useCode("2", phone, p.get("vcode"));
                users.get(phone).password = decode(need(p, "password"));
                return ok("密码已重置", null);
            }
            case "new/user/change_pwd":
                if (!decode(need(p, "old_pwd")).equals(me.password)) throw new Fail(400006, "原密码错误");
                me.password = decode(need(p, "new_pwd"));
                return ok("密码修改成功", null);
            case "new/user/get_user_info": {
                Map<String, String> data = new LinkedHashMap<>(me.profile);
                data.put("uid", me.uid);
                data.put("username", me.phone == null ? "" : me.phone);
                return ok("ok", data);
            }
            case "new/user/set_user_info": {
                for (String k : new String[]{"nickname", "sex", "birth", "height", "weight"}) {
                    if (p.get(k) != null && !p.get(k).isEmpty()) me.profile.put(k, p.get(k));
                }
                Map<String, String> data = new LinkedHashMap<>();
                if (parts.containsKey("image")) {
                    byte[] image = parts.get("image");
                    String name = "avatar_" + me.uid + "_" + next() + (image.length > 0 && image[0] == (byte) 0x89 ? ".png" : ".jpg");
                    files.put(name, image);
                    me.profile.put("image", base + "files/" + name);
                    data.put("image", me.profile.get("image"));
                }
                return ok("修改成功", data);
            }
            case "new/feedback/user_feedback": {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("uid", me.uid);
                f.put("content", need(p, "content"));
                f.put("contact_way", p.get("contact_way"));
                f.put("type_id", p.get("type_id"));
                feedback.add(f);
                System.out.println("[cloud] feedback from " + me.uid + ": " + f.get("content"));
                return ok("感谢您的反馈", null);
            }
            case "device/bind": {
                String mac = need(p, "device_mac");
                Binding b = bindingByMac(me.uid, mac);
                boolean had = b != null;
                if (!had) {
                    b = new Binding();
                    b.id = next();
                    b.uid = me.uid;
                    b.mac = mac;
                    b.deviceId = deviceIds.computeIfAbsent(mac, m -> next());
                    b.name = need(p, "name");
                    b.type = need(p, "type");
                    bindings.add(b);
                    admin(b.deviceId);
                }
                Map<String, String> data = new LinkedHashMap<>();
                data.put("id", b.id);
                data.put("device_id", b.deviceId);
                return had ? answer(400010, "设备已绑定", data) : ok("绑定成功", data);
            }
            case "device/get_user_device": {
                List<Map<String, String>> list = deviceList(me);
                Map<String, Object> r = list.isEmpty() ? answer(400011, "暂无设备", list) : ok("ok", list);
                r.put("domain", base);
                return r;
            }
            case "device/rename":
                ownBinding(me, need(p, "id")).name = need(p, "name");
                return ok("修改成功", null);
            case "device/del_user_device": {
                Binding b = ownBinding(me, need(p, "id"));
                bindings.remove(b);
                admin(b.deviceId);
                return ok("删除成功", null);
            }
            case "device/share": {
                Binding b = ownBinding(me, need(p, "id"));
                User to = users.get(need(p, "mobile"));
                if (to == null || to.phone == null) throw new Fail(400005, "该用户未注册");
                if (to == me) throw new Fail(400012, "不能分享给自己");
                if (bindingByMac(to.uid, b.mac) != null) throw new Fail(400010, "设备已分享给该用户");
                Binding s = new Binding();
                s.id = next();
                s.uid = to.uid;
                s.deviceId = b.deviceId;
                s.mac = b.mac;
                s.name = b.name;
                s.type = b.type;
                bindings.add(s);
                return ok("分享成功", null);
            }
            case "device/get_device_bind_user": {
                String deviceId = need(p, "device_id");
                if (binding(me.uid, deviceId) == null) throw new Fail(400011, "设备未绑定");
                String admin = admin(deviceId);
                List<Map<String, String>> list = new ArrayList<>();
                for (Binding b : bindings) {
                    if (!b.deviceId.equals(deviceId)) continue;
                    User u = byUid(b.uid);
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("uid", u.uid);
                    m.put("username", u.phone == null ? "" : u.phone);
                    m.put("nickname", u.profile.get("nickname"));
                    m.put("image", u.profile.get("image"));
                    m.put("admin", u.uid.equals(admin) ? "1" : "0");
                    list.add(m);
                }
                Map<String, Object> r = ok("ok", list);
                r.put("admin_uid", admin);
                return r;
            }
            case "device/del_device_bind_user": {
                String deviceId = need(p, "device_id");
                String del = need(p, "del_uid");
                if (binding(me.uid, deviceId) == null) throw new Fail(400011, "设备未绑定");
                if (!del.equals(me.uid) && !me.uid.equals(admin(deviceId))) throw new Fail(400012, "只有管理员可以删除用户");
                Binding b = binding(del, deviceId);
                if (b == null) throw new Fail(400011, "该用户未绑定此设备");
                bindings.remove(b);
                admin(deviceId);
                return ok("删除成功", null);
            }
            case "new/timer/save": {
                String mac = need(p, "device_mac");
                if (bindingByMac(me.uid, mac) == null) throw new Fail(400011, "设备未绑定");
                String id = p.get("id");
                Map<String, String> t;
                if (id == null || id.isEmpty()) {
                    t = new LinkedHashMap<>();
                    t.put("id", next());
                    t.put("switch", "1");
                    timers.put(t.get("id"), t);
                } else {
                    t = timer(me, id);
                }
                t.put("device_mac", mac);
                for (String k : new String[]{"type", "openTime", "openSwitch", "closeTime", "closeSwitch", "days"}) {
                    if (p.containsKey(k)) t.put(k, p.get(k));
                }
                Map<String, String> data = new LinkedHashMap<>();
                data.put("id", t.get("id"));
                return ok("保存成功", data);
            }
            case "new/timer/set_switch":
                timer(me, need(p, "id")).put("switch", need(p, "switch"));
                return ok("设置成功", null);
            case "new/timer/del":
                timers.remove(timer(me, need(p, "id")).get("id"));
                return ok("删除成功", null);
            case "new/timer/get_list": {
                String mac = need(p, "device_mac");
                if (bindingByMac(me.uid, mac) == null) throw new Fail(400011, "设备未绑定");
                return ok("ok", timers(mac));
            }
            case "weather/get": {
                double lat, lng;
                try {
                    String[] ll = need(p, "location").split(",");
                    lng = Double.parseDouble(ll[0]);
                    lat = Double.parseDouble(ll[1]);
                } catch (RuntimeException e) {
                    throw new Fail(400001, "位置参数错误");
                }
                int best = 0;
                for (int i = 1; i < CITIES.length; i++) {
                    if (dist(i, lat, lng) < dist(best, lat, lng)) best = i;
                }
                Map<String, String> data = new LinkedHashMap<>();
                data.put("city", (String) CITIES[best][0]);
                data.put("weather", (String) CITIES[best][3]);
                data.put("temperature", (String) CITIES[best][4]);
                data.put("weather_img", base + "files/weather_" + best + ".png");
                return ok("ok", data);
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    // ---- state helpers

    private String next() {
        return String.valueOf(++seq);
    }

    private User newUser(String key, String password, String nickname) {
        User u = new User();
        u.phone = key;
        u.password = password;
        u.uid = next();
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.profile.put("nickname", nickname);
        u.profile.put("image", "");
        u.profile.put("sex", "1");
        // a new account has no birth, height or weight until the user sets them
        for (String k : new String[]{"birth", "height", "weight"}) u.profile.put(k, "");
        users.put(key, u);
        return u;
    }

    private Map<String, String> session(User u) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", u.uid);
        data.put("token", u.token);
        return data;
    }

    private void useCode(String type, String phone, String code) {
        if (code == null || !code.equals(codes.get(type + ":" + phone))) throw new Fail(400007, "验证码错误");
        codes.remove(type + ":" + phone);
    }

    private User byUid(String uid) {
        for (User u : users.values()) {
            if (u.uid.equals(uid)) return u;
        }
        return null;
    }

    private Binding binding(String uid, String deviceId) {
        for (Binding b : bindings) {
            if (b.uid.equals(uid) && b.deviceId.equals(deviceId)) return b;
        }
        return null;
    }

    private Binding bindingByMac(String uid, String mac) {
        for (Binding b : bindings) {
            if (b.uid.equals(uid) && b.mac.equals(mac)) return b;
        }
        return null;
    }

    private Binding ownBinding(User me, String id) {
        for (Binding b : bindings) {
            if (b.uid.equals(me.uid) && b.id.equals(id)) return b;
        }
        throw new Fail(400011, "设备不存在");
    }

    /** The device's admin: its binder while bound, else the next user still bound to it. */
    private String admin(String deviceId) {
        String a = admins.get(deviceId);
        if (a != null && binding(a, deviceId) != null) return a;
        admins.remove(deviceId);
        for (Binding b : bindings) {
            if (b.deviceId.equals(deviceId)) {
                admins.put(deviceId, b.uid);
                return b.uid;
            }
        }
        return "";
    }

    private Map<String, String> timer(User me, String id) {
        Map<String, String> t = timers.get(id);
        if (t == null || bindingByMac(me.uid, t.get("device_mac")) == null) throw new Fail(400011, "定时不存在");
        return t;
    }

    /** All the user's devices: the app always asks for type "0", every type. */
    private List<Map<String, String>> deviceList(User u) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Binding b : bindings) {
            if (!b.uid.equals(u.uid)) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", b.id);
            m.put("device_id", b.deviceId);
            m.put("mac", b.mac);
            m.put("name", b.name);
            m.put("type", b.type);
            m.put("status", PushRelay.isOnline(b.mac) ? "1" : "0");
            m.put("switch", "0");
            list.add(m);
        }
        return list;
    }

    private static double dist(int city, double lat, double lng) {
        double a = (Double) CITIES[city][1] - lat, b = (Double) CITIES[city][2] - lng;
        return a * a + b * b;
    }

    // ---- protocol helpers

    static String sign(Map<String, String> p) {
        List<String> keys = new ArrayList<>(p.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(k).append('=').append(v);
        }
        sb.append("&key=").append(APP_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String decode(String encoded) {
        try {
            return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(400001, "参数格式错误");
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(400001, "缺少参数 " + key);
        return v;
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return answer(0, msg, data);
    }

    private static Map<String, Object> error(int code, String msg) {
        return answer(code, msg, null);
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go into p, file parts into parts. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> parts) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") == null) {
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
