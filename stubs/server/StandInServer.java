/*
 * Stand-in for the app's own backend server (which can't be had): answers every endpoint of
 * com.drarono.partner.finals.Urls, the chat relay of the EaseMob stand-in and the update check of
 * the Umeng stand-in (its feedback goes to user/feedback), keeping its state in memory, seeded from
 * /server/seed.json. A login ends that user's earlier sessions.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
    private static final long DAY = 86400000L;
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "user/register_code", "user/register", "user/login", "user/protocol", "user/feedback", "app/version",
            "car/city_list", "car/brand_list", "car/dealer_list"));

    private final HttpServer http;
    private final int port;
    private final Random rnd = new SecureRandom();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    private final JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> customers = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Object[]> smsCodes = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private final Map<String, List<JSONObject>> chatQueues = new HashMap<>();
    private final List<JSONObject> enquiries, orders, wallet, ecards, messages, requests, feedback = new ArrayList<>();
    private final Set<String> friends = new HashSet<>();
    private int nextId = 100;

    static class Fail extends RuntimeException {
        final int error;
        Fail(int error, String msg) { super(msg); this.error = error; }
        Fail(String msg) { this(1, msg); }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JSONObject me;
        String sid, msg = "成功";
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String need(String k, String msg) { String v = get(k); if (v.isEmpty()) throw new Fail(msg); return v; }
    }

    public static synchronized StandInServer start(int port) {
        StandInServer s = RUNNING.get(port);
        if (s == null) {
            try {
                s = new StandInServer(port);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server can't start on " + port, e);
            }
            RUNNING.put(port, s);
        }
        return s;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stand-in server running at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public synchronized void stop() {
        http.stop(0);
        synchronized (StandInServer.class) { RUNNING.remove(port); }
    }

    /** the SMS code last issued to phone (what the user would read on the phone), or null */
    public synchronized String smsCode(String phone) { Object[] c = smsCodes.get(phone); return c == null ? null : (String) c[0]; }

    /** the feedback received so far */
    public synchronized List<JSONObject> feedback() { return new ArrayList<>(feedback); }

    /** the latest release of the app that the update check answers with (seed latest_version); a newer one may be put in */
    public JSONObject latestVersion() { return seed.getJSONObject("latest_version"); }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private StandInServer(int port) throws Exception {
        this.port = port;
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String key : seed.keySet()) {
            if (seed.get(key) instanceof JSONArray) for (Object o : seed.getJSONArray(key)) if (o instanceof JSONObject) days((JSONObject) o);
        }
        for (JSONObject u : list("users")) { u.put("hx_pwd", u.getString("hx_userid")); users.put(u.getString("uid"), u); }
        for (JSONObject c : list("customers")) { c.put("hx_pwd", c.getString("hx_userid")); customers.put(c.getString("uid"), c); }
        enquiries = list("enquiries"); orders = list("orders"); wallet = list("wallet"); ecards = list("ecards");
        messages = list("messages"); requests = list("requests");
        for (JSONObject m : messages) m.put("message_id", String.valueOf(nextId++));
        for (JSONObject w : wallet) w.put("wallet_id", String.valueOf(nextId++));
        for (JSONObject c : ecards) c.put("card_id", String.valueOf(nextId++));
        for (Object f : seed.getJSONArray("friends")) { JSONArray a = (JSONArray) f; befriend(a.getString(0), a.getString(1)); }
        for (String u : users.keySet()) nextId = Math.max(nextId, Integer.parseInt(u) + 1);
        routes();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; }));
        // started from a daemon thread so that its dispatcher thread does not keep the JVM alive
        Thread t = new Thread(http::start);
        t.setDaemon(true);
        t.start();
        t.join();
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (Object o : a) l.add((JSONObject) o);
        return l;
    }

    /** seed times are given as days from now: "shop_days": 2 becomes "shop_time" in epoch ms */
    private static void days(JSONObject o) {
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (String k : new ArrayList<>(o.keySet())) {
            if (k.endsWith("days")) o.put(k.substring(0, k.length() - 4) + "time", now + (long) (o.getDoubleValue(k) * DAY) / 60000 * 60000);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) {
                Object[] f;
                synchronized (this) { f = files.get(path.substring(6)); }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, (String) f[1], (byte[]) f[0]);
                return;
            }
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r.p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) multipart(body, attr(ct, "boundary"), r);
            else form(new String(body, StandardCharsets.UTF_8), r.p);
            JSONObject env = new JSONObject(true);
            Function<Req, Object> h = routes.get(path);
            try {
                if (h == null) throw new Fail(404, "没有这个接口：" + path);
                Object data;
                synchronized (this) {
                    if (!path.startsWith("chat/") && (!PUBLIC.contains(path) || r.p.containsKey("sessionid"))) {
                        r.sid = r.get("sessionid");
                        String uid = sessions.get(r.sid);
                        if (uid == null) throw new Fail(-2, "登录已失效，请重新登录");
                        r.me = users.get(uid);
                    }
                    data = h.apply(r);
                }
                env.put("status", 1);
                env.put("error", 0);
                env.put("message", r.msg);
                env.put("data", data == null ? new JSONObject() : data);
            } catch (Fail f) {
                env.put("status", 0);
                env.put("error", f.error);
                env.put("message", f.getMessage());
                env.put("data", new JSONObject());
            }
            send(ex, 200, "application/json; charset=utf-8", env.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static void form(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"?([^\";]*)\"?").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int s = i + d.length;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            int he = indexOf(b, "\r\n\r\n".getBytes(), s);
            int next = he < 0 ? -1 : indexOf(b, d, he + 4);
            if (next < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (fn != null) { r.files.put(name, data); r.fileNames.put(name, fn); }
            else if (name != null) r.p.put(name, new String(data, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static String s(JSONObject j, String k) {
        String v = j == null ? null : j.getString(k);
        return v == null ? "" : v;
    }

    private static String date(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    private static String time(long t) { return date(t, "yyyy-MM-dd HH:mm:ss"); }

    private static String week(long t) { return date(t, "EEEE"); }

    private String token(int n, String chars) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(rnd.nextInt(chars.length())));
        return b.toString();
    }

    private static final String HEX = "0123456789abcdef", DIGITS = "0123456789", UPPER = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** one page of the list; writes the page count under countKey */
    private static JSONObject page(Req r, List<?> all, String countKey) {
        int page = Math.max(1, num(r.get("page").isEmpty() ? r.get("current") : r.get("page"), 1));
        int size = Math.max(1, num(r.get("size").isEmpty() ? r.get("pagesize") : r.get("size"), 20));
        int from = Math.min(all.size(), (page - 1) * size);
        JSONObject j = new JSONObject(true);
        if (countKey != null) j.put(countKey, String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        j.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return j;
    }

    private static int num(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; }
    }

    private static List<JSONObject> newest(List<JSONObject> l, String timeKey) {
        List<JSONObject> c = new ArrayList<>(l);
        c.sort((a, b) -> Long.compare(b.getLongValue(timeKey), a.getLongValue(timeKey)));
        return c;
    }

    private JSONObject find(List<JSONObject> l, String k, String v) {
        for (JSONObject j : l) if (s(j, k).equals(v)) return j;
        return null;
    }

    private JSONObject find(String key, String k, String v) { return v.isEmpty() ? null : find(list(key), k, v); }

    private static String initial(String name) {
        if (name == null || name.isEmpty()) return "#";
        char c = name.charAt(0);
        String[] py = c < 128 ? null : PinyinHelper.toHanyuPinyinStringArray(c);
        if (py != null && py.length > 0) c = py[0].charAt(0);
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private String session(JSONObject u) {
        String sid = token(32, HEX);
        sessions.put(sid, u.getString("uid"));
        return sid;
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    private JSONObject userModel(JSONObject u, String sid) {
        JSONObject d = find("dealers", "dealer_id", s(u, "dealer_id"));
        return o("uid", s(u, "uid"), "session_id", sid, "uname", s(u, "phone"), "phone", s(u, "phone"),
                "masterbrand", s(find("masters", "master_id", s(u, "master_id")), "master_name"),
                "nickname", s(u, "name"), "photo", s(u, "photo"),
                "brand", s(find("serials", "brand_id", s(u, "brand_id")), "brand_name"),
                "user_status", s(u, "user_status"), "step", s(u, "step"),
                "dealer", o("dealer_id", s(d, "dealer_id"), "dealer_name", s(d, "dealer_name")),
                "city_id", s(u, "city_id"), "hx_userid", s(u, "hx_userid"),
                "message", o("status", pushStatus(u), "type", pushType(u)));
    }

    private static String pushStatus(JSONObject u) { return u.containsKey("push_status") ? s(u, "push_status") : "1"; }

    private static String pushType(JSONObject u) { return u.containsKey("push_type") ? s(u, "push_type") : "2"; }

    private static String pair(String a, String b) { return a.compareTo(b) < 0 ? a + "/" + b : b + "/" + a; }

    private void befriend(String a, String b) { friends.add(pair(a, b)); }

    private boolean isFriend(String a, String b) { return friends.contains(pair(a, b)); }

    private JSONObject pending(String from, String to) {
        for (JSONObject q : requests) if (s(q, "from").equals(from) && s(q, "to").equals(to) && !q.getBooleanValue("done")) return q;
        return null;
    }

    /** friendship status of peer as seen by me: add | wait | isinvited | isfriend */
    private String status(String me, String peer) {
        if (isFriend(me, peer)) return "isfriend";
        if (pending(me, peer) != null) return "wait";
        if (pending(peer, me) != null) return "isinvited";
        return "add";
    }

    /** a salesperson as the peer lists show one (NearByPeerModel, PeerDetailModel, FriendModel, ...) */
    private JSONObject peer(JSONObject u, JSONObject me) {
        JSONObject d = find("dealers", "dealer_id", s(u, "dealer_id"));
        JSONObject m = find("masters", "master_id", s(u, "master_id"));
        return o("saler_id", s(u, "uid"), "hx_userid", s(u, "hx_userid"), "uname", s(u, "phone"), "name", s(u, "name"),
                "make_name", s(find("serials", "brand_id", s(u, "brand_id")), "brand_name"),
                "brand_name", s(m, "master_name"), "brand_logo", s(m, "brand_logo"),
                "dealer_name", s(d, "dealer_name"), "dealer_address", s(d, "dealer_address"),
                "status", me == null ? "" : status(me.getString("uid"), u.getString("uid")),
                "photo", s(u, "photo"), "position", s(u, "position"), "isfrommobile", "0",
                "py", initial(s(u, "name")), "notice_count", "0");
    }

    private JSONObject other(Req r) {
        String me = r.me.getString("uid");
        String id = r.get("friend_id").equals(me) || r.get("friend_id").isEmpty() ? r.get("saler_id") : r.get("friend_id");
        JSONObject u = users.get(id);
        if (u == null || id.equals(me)) throw new Fail("该同行不存在");
        return u;
    }

    private JSONObject style(String id) {
        JSONObject st = find("styles", "style_id", id);
        return st == null ? new JSONObject() : st;
    }

    private void message(String uid, String type, String content, String orderId) {
        messages.add(o("uid", uid, "push_type", type, "push_content", content, "order_id", orderId,
                "time", System.currentTimeMillis(), "message_id", String.valueOf(nextId++)));
    }

    private void walletRecord(JSONObject u, String type, int money, String what, String fromUser) {
        wallet.add(o("uid", u.getString("uid"), "type", type, "money", money, "from_invite", what, "from_user", fromUser,
                "time", System.currentTimeMillis(), "wallet_id", String.valueOf(nextId++)));
    }

    private JSONObject enquiry(Req r) {
        for (JSONObject e : mineAll(enquiries, r)) if (s(e, "ask_id").equals(r.get("ask_id"))) return e;
        throw new Fail("询价单不存在");
    }

    private List<JSONObject> mineAll(List<JSONObject> l, Req r) {
        List<JSONObject> out = new ArrayList<>();
        String me = r.me.getString("uid");
        for (JSONObject j : l) if (s(j, l == enquiries || l == orders ? "saler" : "uid").equals(me)) out.add(j);
        return out;
    }

    private String fileUrl(byte[] data, String fileName) {
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".bin";
        String name = token(16, HEX) + ext;
        String type = ext.matches("\\.jpe?g") ? "image/jpeg" : ext.equals(".png") ? "image/png" : ext.equals(".amr") ? "audio/amr"
                : ext.equals(".mp4") ? "video/mp4" : "application/octet-stream";
        files.put(name, new Object[]{data, type});
        return baseUrl() + "files/" + name;
    }

    // ---------------------------------------------------------------- order views

    private String signStatus(JSONObject od) {
        if ("1".equals(s(od, "sign_status"))) return "已到店";
        return System.currentTimeMillis() > od.getLongValue("shop_time") + 15 * DAY ? "已过期" : "待到店";
    }

    private JSONObject customerOf(JSONObject j) {
        JSONObject c = customers.get(s(j, "customer"));
        return c == null ? new JSONObject() : c;
    }

    private JSONObject forumItem(JSONObject od) {
        JSONObject st = style(s(od, "style_id"));
        String name = od.containsKey("name") ? s(od, "name") : s(customerOf(od), "name");
        return o("id", s(od, "id"), "order_sn", s(od, "order_sn"), "name", name, "model_name", s(st, "model_name"),
                "style_name", s(st, "style_name"), "shop_date", time(od.getLongValue("shop_time")),
                "contact_num", String.valueOf(od.getIntValue("contact_num")),
                "phone", od.containsKey("phone") ? s(od, "phone") : s(customerOf(od), "phone"),
                "initial", initial(name), "sign_status", s(od, "sign_status"));
    }

    private JSONObject enquiryItem(JSONObject e) {
        JSONObject st = style(s(e, "style_id"));
        return o("ask_id", s(e, "ask_id"), "buy_time", buyTime(s(e, "type")), "create_date", time(e.getLongValue("time")),
                "model_name", s(st, "model_name"), "style_name", s(st, "style_name"), "username", s(customerOf(e), "name"),
                "is_quote", s(e, "is_quote"), "is_read", s(e, "is_read"));
    }

    private static String buyTime(String type) {
        return "1".equals(type) ? "7天内" : "2".equals(type) ? "一个月内" : "3".equals(type) ? "3个月内" : "";
    }

    private void routes() {
        Map<String, Function<Req, Object>> m = routes;

        // ---- accounts
        m.put("user/register_code", r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if ("1".equals(r.get("type")) && userByPhone(phone) != null) throw new Fail("该手机号已注册");
            String code = token(6, DIGITS);
            smsCodes.put(phone, new Object[]{code, System.currentTimeMillis()});
            System.out.println("[SMS to " + phone + "] 您的注册验证码是 " + code + "，10分钟内有效。");
            r.msg = "验证码已发送";
            return null;
        });
        m.put("user/register", r -> {
            String phone = r.get("phone"), pwd = r.get("password");
            Object[] code = smsCodes.get(phone);
            if (code == null || !code[0].equals(r.get("smscode")) || System.currentTimeMillis() - (Long) code[1] > 600000L)
                throw new Fail("验证码错误或已过期");
            if (pwd.length() < 6) throw new Fail("密码至少6位");
            if (!pwd.equals(r.get("repssword"))) throw new Fail("两次输入的密码不一致");
            if (userByPhone(phone) != null) throw new Fail("该手机号已注册");
            JSONObject inviter = null;
            if (!r.get("invitecode").isEmpty()) {
                for (JSONObject u : users.values()) if (s(u, "invite_code").equalsIgnoreCase(r.get("invitecode"))) inviter = u;
                if (inviter == null) throw new Fail("邀请码无效");
            }
            smsCodes.remove(phone);
            String uid = String.valueOf(nextId++);
            JSONObject u = o("uid", uid, "phone", phone, "password", pwd, "hx_userid", "sl" + uid, "hx_pwd", "sl" + uid,
                    "name", "", "position", "销售顾问", "user_status", "1", "step", "1", "invite_code", token(6, UPPER), "money", 0);
            users.put(uid, u);
            if (inviter != null) {
                inviter.put("money", inviter.getIntValue("money") + 20);
                walletRecord(inviter, "1", 20, "邀请同行注册奖励", phone);
            }
            r.msg = "注册成功";
            return userModel(u, session(u));
        });
        m.put("user/login", r -> {
            JSONObject u = userByPhone(r.get("phone"));
            if (u == null || !s(u, "password").equals(r.get("password"))) throw new Fail("手机号或密码错误");
            sessions.values().removeIf(s(u, "uid")::equals);
            r.msg = "登录成功";
            return userModel(u, session(u));
        });
        m.put("user/logout", r -> {
            sessions.remove(r.sid);
            r.msg = "已退出登录";
            return null;
        });
        m.put("user/modify_pwd", r -> {
            if (!s(r.me, "password").equals(r.get("oldpasswd"))) throw new Fail("原密码错误");
            if (r.get("newpasswd").length() < 6) throw new Fail("新密码至少6位");
            if (!r.get("newpasswd").equals(r.get("renewpasswd"))) throw new Fail("两次输入的新密码不一致");
            r.me.put("password", r.get("newpasswd"));
            r.msg = "密码修改成功";
            return null;
        });
        m.put("user/protocol", r -> o("content", seed.getString("protocol")));
        m.put("user/info", r -> {
            JSONObject u = r.me;
            String name = r.get("nickname").isEmpty() ? r.get("name") : r.get("nickname");
            if (!name.isEmpty()) u.put("name", name);
            if (!r.get("city_id").isEmpty()) u.put("city_id", r.get("city_id"));
            if (!r.get("photo").isEmpty()) u.put("photo", r.get("photo"));
            for (String[] k : new String[][]{{"masterbrand", "masters", "master_id", "master_name"}, {"brand", "serials", "brand_id", "brand_name"},
                    {"dealer_id", "dealers", "dealer_id", "dealer_name"}}) {
                String v = r.get(k[0]);
                if (v.isEmpty()) continue;
                JSONObject hit = find(k[1], k[2], v);
                if (hit == null) hit = find(k[1], k[3], v);
                if (hit == null) throw new Fail("没有找到：" + v);
                u.put(k[2], hit.getString(k[2]));
                if (hit.containsKey("master_id")) u.put("master_id", hit.getString("master_id"));
                if (hit.containsKey("city_id")) u.put("city_id", hit.getString("city_id"));
            }
            if ("1".equals(s(u, "step"))) u.put("step", "2");
            r.msg = "资料已保存";
            return userModel(u, r.sid);
        });
        m.put("user/info_query", r -> {
            JSONObject d = find("dealers", "dealer_id", s(r.me, "dealer_id"));
            return o("dealer_id", s(d, "dealer_id"), "dealer_name", s(d, "dealer_name"), "dealer_address", s(d, "dealer_address"));
        });
        m.put("user/upload_image", r -> {
            byte[] img = r.files.get("image");
            if (img == null || img.length == 0) throw new Fail("请选择图片");
            r.msg = "上传成功";
            return o("avatar_url", fileUrl(img, r.fileNames.get("image")));
        });
        m.put("user/image_authent", r -> {
            r.me.put("id_card", r.need("id_card", "请上传身份证照片"));
            r.me.put("business_card", r.need("business_card", "请上传名片照片"));
            r.me.put("user_status", "2");
            r.me.put("step", "3");
            r.msg = "提交成功，请等待审核";
            return userModel(r.me, r.sid);
        });
        m.put("user/center", r -> o("mystatus", s(r.me, "user_status"), "username", s(r.me, "name").isEmpty() ? s(r.me, "phone") : s(r.me, "name"),
                "photo", s(r.me, "photo"), "extra_money", String.valueOf(r.me.getIntValue("money")),
                "invite_code", s(r.me, "invite_code"), "num", String.valueOf(mineAll(messages, r).size())));
        m.put("user/qrcode", r -> {
            r.me.put("code_token", token(32, HEX));
            return o("code", s(r.me, "invite_code"), "code_token", s(r.me, "code_token"));
        });
        m.put("user/feedback", r -> {
            JSONObject f = new JSONObject(true);
            f.put("uid", s(r.me, "uid"));
            f.put("time", time(System.currentTimeMillis()));
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                if (!e.getKey().matches("appid|appkey|deviceid|devtype|timestamp|token|sessionid|uid")) f.put(e.getKey(), e.getValue());
            }
            feedback.add(f);
            System.out.println("[feedback] " + f);
            r.msg = "感谢您的反馈";
            return null;
        });
        m.put("app/version", r -> latestVersion());
        m.put("user/location", r -> {
            try {
                r.me.put("lat", Double.parseDouble(r.get("lat")));
                r.me.put("lng", Double.parseDouble(r.get("lng")));
            } catch (NumberFormatException e) {
                throw new Fail("位置信息不正确");
            }
            return null;
        });

        // ---- push
        m.put("push/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : newest(mineAll(messages, r), "time")) {
                String t = time(x.getLongValue("time"));
                out.add(o("message_id", s(x, "message_id"), "push_id", s(x, "message_id"), "push_content", s(x, "push_content"),
                        "create_date", t, "username", s(r.me, "phone"), "uid", s(x, "uid"), "push_date", t,
                        "push_type", s(x, "push_type"), "order_id", s(x, "order_id"), "del", "0"));
            }
            JSONObject pg = page(r, out, "countpage");
            pg.put("countpage", pg.getIntValue("countpage"));
            pg.put("currentpage", Math.max(1, num(r.get("page"), 1)));
            return pg;
        });
        m.put("push/set", r -> {
            if (!r.get("status").isEmpty()) r.me.put("push_status", r.get("status"));
            if (!r.get("type").isEmpty()) r.me.put("push_type", r.get("type"));
            r.msg = "设置成功";
            return o("status", pushStatus(r.me), "type", pushType(r.me));
        });
        m.put("push/get", r -> o("status", pushStatus(r.me), "type", pushType(r.me)));
        m.put("push/register", r -> {
            r.me.put("push_alias", s(r.me, "uid"));
            return null;
        });

        // ---- places and cars
        m.put("car/city_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            JSONArray prov = seed.getJSONArray("provinces");
            for (Object p : prov) {
                JSONArray a = (JSONArray) p;
                out.add(city(a.getString(0), a.getString(1), a.getString(2), "1", "1", a.getString(1)));
            }
            for (Object c : seed.getJSONArray("cities")) {
                JSONArray a = (JSONArray) c;
                String id = a.getString(0), parent = id.substring(0, id.length() - 2);
                out.add(city(id, a.getString(1), a.getString(2), "2", parent, a.getString(1) + "市"));
            }
            return o("list", out);
        });
        m.put("car/brand_list", r -> {
            String master = r.get("masterid");
            List<JSONObject> out = new ArrayList<>();
            if (master.isEmpty() || master.equals("0")) {
                for (JSONObject x : list("masters")) {
                    int n = 0;
                    for (JSONObject sr : list("serials")) if (s(sr, "master_id").equals(s(x, "master_id"))) n++;
                    JSONObject y = (JSONObject) x.clone();
                    y.put("sub_brand_count", String.valueOf(n));
                    out.add(y);
                }
            } else {
                JSONObject x = find("masters", "master_id", master);
                for (JSONObject sr : list("serials")) {
                    if (s(sr, "master_id").equals(master)) out.add(o("brand_id", s(sr, "brand_id"), "brand_name", s(sr, "brand_name"),
                            "master_id", master, "master_name", s(x, "master_name")));
                }
            }
            return o("list", out);
        });
        m.put("car/dealer_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : list("dealers")) {
                if (!r.get("brandid").isEmpty() && !s(d, "master_id").equals(r.get("brandid"))) continue;
                if (!r.get("makeid").isEmpty() && !d.getJSONArray("brands").contains(r.get("makeid"))) continue;
                if (!r.get("cityid").isEmpty() ? !s(d, "city_id").equals(r.get("cityid"))
                        : !r.get("provinceid").isEmpty() && !s(d, "province_id").equals(r.get("provinceid"))) continue;
                out.add(o("dealer_id", s(d, "dealer_id"), "dealer_name", s(d, "dealer_name"), "dealer_address", s(d, "dealer_address"),
                        "dealer_company", s(d, "dealer_company"), "coordinate", o("lat", s(d, "lat"), "lnt", s(d, "lng")).toJSONString(),
                        "province_id", s(d, "province_id"), "city_id", s(d, "city_id")));
            }
            JSONObject pg = page(r, out, "countpage");
            pg.put("currentpage", String.valueOf(Math.max(1, num(r.get("page"), 1))));
            return pg;
        });

        // ---- enquiries and orders
        m.put("order/askprice", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : newest(mineAll(enquiries, r), "time")) out.add(enquiryItem(e));
            return page(r, out, null);
        });
        m.put("order/price_detail", r -> {
            JSONObject e = enquiry(r);
            JSONObject st = style(s(e, "style_id")), c = customerOf(e);
            return o("buy_time", buyTime(s(e, "type")), "buy_way", s(e, "buy_way"), "create_date", time(e.getLongValue("time")),
                    "inner_color", s(e, "inner_color"), "outer_color", s(e, "outer_color"), "model_name", s(st, "model_name"),
                    "style_name", s(st, "style_name"), "guide_price", s(st, "guide_price"), "phone", s(c, "phone"),
                    "plate_city", s(e, "plate_city"), "username", s(c, "name"), "car_img", s(st, "car_img"),
                    "price", s(e, "price"), "remark", s(e, "remark"), "is_ask", "2".equals(s(e, "is_quote")) ? "2" : "1");
        });
        m.put("order/quote", r -> {
            JSONObject e = enquiry(r);
            if ("2".equals(s(e, "is_quote"))) throw new Fail("该询价已报价");
            String price = r.need("price", "请填写报价");
            try { Double.parseDouble(price); } catch (NumberFormatException x) { throw new Fail("报价须为数字"); }
            e.put("price", price);
            e.put("remark", r.get("remark"));
            e.put("is_quote", "2");
            e.put("is_read", "2");
            r.msg = "报价成功";
            return null;
        });
        m.put("order/read", r -> {
            enquiry(r).put("is_read", "2");
            return null;
        });
        m.put("order/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject od : newest(mineAll(orders, r), "shop_time")) out.add(forumItem(od));
            return page(r, out, null);
        });
        m.put("order/detail", r -> {
            JSONObject od = order(r);
            long shop = od.getLongValue("shop_time"), up = od.getLongValue("signup_time"), sign = od.getLongValue("sign_time");
            JSONObject c = customerOf(od);
            return o("customname", od.containsKey("name") ? s(od, "name") : s(c, "name"),
                    "customphone", od.containsKey("phone") ? s(od, "phone") : s(c, "phone"), "customPhotoUrl", s(c, "photo"),
                    "signstatus", signStatus(od), "shopdate", date(shop, "yyyy-MM-dd HH:mm"), "shopdate_frienddate", week(shop),
                    "signupdate", date(up, "yyyy-MM-dd"), "signupdate_frienddate", week(up),
                    "signdate", sign == 0 ? "" : date(sign, "yyyy-MM-dd HH:mm"), "signdate_frienddate", sign == 0 ? "" : week(sign),
                    "stylename", s(style(s(od, "style_id")), "model_name") + " " + s(style(s(od, "style_id")), "style_name"),
                    "expirationdate", date(shop + 15 * DAY, "yyyy-MM-dd"));
        });
        m.put("order/history", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject od : newest(mineAll(orders, r), "shop_time")) {
                JSONObject f = forumItem(od);
                out.add(o("order_sn", s(f, "order_sn"), "customname", s(f, "name"), "customPhone", s(f, "phone"),
                        "contactnum", s(f, "contact_num"), "shopdate", s(f, "shop_date"), "signstatus", signStatus(od),
                        "signupdate", date(od.getLongValue("signup_time"), "yyyy-MM-dd"),
                        "stylename", s(f, "model_name") + " " + s(f, "style_name")));
            }
            return page(r, out, "pagecount");
        });
        m.put("order/call", r -> {
            JSONObject od = order(r);
            od.put("contact_num", od.getIntValue("contact_num") + 1);
            return o("ordersn", s(od, "order_sn"), "contactnum", String.valueOf(od.getIntValue("contact_num")));
        });

        // ---- money
        m.put("wallet/purse", r -> {
            List<JSONObject> mine = newest(mineAll(wallet, r), "time");
            int balance = r.me.getIntValue("money");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : mine) {
                out.add(o("wallet_id", s(w, "wallet_id"), "extra_money", String.valueOf(balance), "from_invite", s(w, "from_invite"),
                        "money", s(w, "money"), "from_user", s(w, "from_user"), "type", s(w, "type"), "create_date", time(w.getLongValue("time"))));
                balance += ("2".equals(s(w, "type")) ? 1 : -1) * w.getIntValue("money");
            }
            JSONObject pg = page(r, out, "total_page");
            pg.put("total_money", String.valueOf(r.me.getIntValue("money")));
            return pg;
        });
        m.put("wallet/exchange", r -> {
            int money = num(r.get("money"), 0), balance = r.me.getIntValue("money");
            if (money <= 0 || money % 50 != 0) throw new Fail("兑换金额须为50的整数倍");
            if (money > balance) throw new Fail("余额不足");
            String phone = r.get("phone").isEmpty() ? s(r.me, "phone") : r.get("phone");
            r.me.put("money", balance - money);
            walletRecord(r.me, "2", money, "兑换京东E卡", phone);
            ecards.add(o("uid", s(r.me, "uid"), "card_id", String.valueOf(nextId++), "card_num", token(16, DIGITS),
                    "card_password", token(16, UPPER), "card_money", String.valueOf(money), "phone", phone, "time", System.currentTimeMillis()));
            message(s(r.me, "uid"), "2", "您兑换的" + money + "元京东E卡已发放，请在我的E卡中查看", "");
            r.msg = "兑换成功，京东E卡已发放";
            return o("total_money", String.valueOf(balance - money));
        });
        m.put("wallet/ecard_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : newest(mineAll(ecards, r), "time")) {
                long t = c.getLongValue("time");
                out.add(o("card_id", s(c, "card_id"), "create_date", date(t, "yyyy-MM-dd"), "end_date", date(t + 365 * DAY, "yyyy-MM-dd"),
                        "card_num", s(c, "card_num"), "card_password", s(c, "card_password"), "card_money", s(c, "card_money")));
            }
            return page(r, out, "total_page");
        });

        // ---- people
        m.put("friend/list", r -> {
            String me = s(r.me, "uid");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : users.values()) if (isFriend(me, s(u, "uid"))) out.add(peer(u, r.me));
            int notices = 0;
            for (JSONObject q : requests) if (s(q, "to").equals(me) && !q.getBooleanValue("done")) notices++;
            return o("notice_count", String.valueOf(notices), "list", out);
        });
        m.put("friend/delete", r -> {
            JSONObject u = other(r);
            if (!friends.remove(pair(s(r.me, "uid"), s(u, "uid")))) throw new Fail("对方不是您的好友");
            r.msg = "已删除好友";
            return null;
        });
        m.put("friend/apply_list", r -> {
            String me = s(r.me, "uid");
            List<JSONObject> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JSONObject q : newest(requests, "time")) {
                String peer = s(q, "from").equals(me) ? s(q, "to") : s(q, "to").equals(me) ? s(q, "from") : null;
                if (peer == null || !seen.add(peer) || !users.containsKey(peer)) continue;
                JSONObject p = peer(users.get(peer), r.me);
                p.put("contact_username", s(p, "name"));
                p.put("isfrommobile", s(q, "isfrommobile").isEmpty() ? "0" : s(q, "isfrommobile"));
                out.add(p);
            }
            return o("list", out);
        });
        m.put("friend/add", r -> {
            String me = s(r.me, "uid");
            JSONObject u = other(r);
            String peer = s(u, "uid");
            if (isFriend(me, peer)) throw new Fail("你们已经是好友了");
            if ("accept".equals(r.get("action_type"))) {
                JSONObject q = pending(peer, me);
                if (q == null) q = pending(me, peer);
                if (q == null) throw new Fail("没有待处理的好友申请");
                q.put("done", true);
                befriend(me, peer);
                r.msg = "已添加为好友";
            } else if ("add".equals(r.get("action_type"))) {
                JSONObject back = pending(peer, me);
                if (back != null || "1".equals(r.get("isfrommobile"))) {
                    if (back != null) back.put("done", true);
                    requests.add(o("from", me, "to", peer, "isfrommobile", r.get("isfrommobile"), "time", System.currentTimeMillis(), "done", true));
                    befriend(me, peer);
                    r.msg = "已添加为好友";
                } else {
                    if (pending(me, peer) == null) requests.add(o("from", me, "to", peer, "isfrommobile", r.get("isfrommobile"), "time", System.currentTimeMillis()));
                    r.msg = "好友申请已发送，等待对方验证";
                }
            } else {
                throw new Fail("未知操作");
            }
            return null;
        });
        m.put("friend/find", r -> {
            String k = r.need("keywords", "请输入关键字");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : users.values()) {
                if (u == r.me) continue;
                JSONObject p = peer(u, r.me);
                String hay = s(p, "name") + "|" + s(p, "uname") + "|" + s(p, "make_name") + "|" + s(p, "brand_name") + "|" + s(p, "dealer_name");
                if (hay.contains(k)) out.add(p);
            }
            return page(r, out, "pagecount");
        });
        m.put("friend/nearby", r -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(r.get("lat"));
                lng = Double.parseDouble(r.get("lng"));
            } catch (NumberFormatException e) {
                if (!r.me.containsKey("lat")) throw new Fail("定位失败，请稍后再试");
                lat = r.me.getDoubleValue("lat");
                lng = r.me.getDoubleValue("lng");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : users.values()) {
                if (u == r.me || !u.containsKey("lat")) continue;
                JSONObject p = peer(u, r.me);
                p.put("distance", String.valueOf(Math.round(distance(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng")))));
                out.add(p);
            }
            out.sort(Comparator.comparingLong(p -> Long.parseLong(p.getString("distance"))));
            return page(r, out, "pagecount");
        });
        m.put("friend/peer_detail", r -> {
            JSONObject u = users.get(r.get("saler_id"));
            if (u == null) throw new Fail("该同行不存在");
            JSONObject p = peer(u, r.me);
            if (r.me.containsKey("lat") && u.containsKey("lat")) p.put("distance", String.valueOf(Math.round(distance(
                    r.me.getDoubleValue("lat"), r.me.getDoubleValue("lng"), u.getDoubleValue("lat"), u.getDoubleValue("lng")))));
            return p;
        });
        m.put("friend/invite_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            JSONArray book = r.me.getJSONArray("contacts");
            if (book != null) for (Object c : book) {
                JSONArray a = (JSONArray) c;
                out.add(o("contact_username", a.getString(0), "contact_phone", a.getString(1), "isinvated", a.size() > 2 ? a.getString(2) : "0"));
            }
            return page(r, out, "pagecount");
        });
        m.put("friend/invite", r -> {
            String phone = r.need("contact_phone", "请选择要邀请的联系人");
            JSONArray book = r.me.getJSONArray("contacts");
            if (book == null) r.me.put("contacts", book = new JSONArray());
            JSONArray hit = null;
            for (Object c : book) if (((JSONArray) c).getString(1).equals(phone)) hit = (JSONArray) c;
            if (hit == null) book.add(hit = new JSONArray(new ArrayList<>(Arrays.asList(r.get("contact_username"), phone))));
            while (hit.size() < 3) hit.add("0");
            hit.set(2, "1");
            System.out.println("[SMS to " + phone + "] " + s(r.me, "name") + "邀请您使用销售伙伴，注册时填写邀请码 " + s(r.me, "invite_code"));
            r.msg = "邀请已发送";
            return null;
        });

        // ---- customers
        m.put("customer/consultation", r -> {
            JSONObject c = customers.get(r.get("uid"));
            if (c == null) throw new Fail("客户不存在");
            JSONObject e = null;
            for (JSONObject x : newest(mineAll(enquiries, r), "time")) if (e == null && s(x, "customer").equals(s(c, "uid"))) e = x;
            return o("name", s(c, "name"), "phone", s(c, "phone"), "model_name", s(style(s(e, "style_id")), "model_name"),
                    "type", s(e, "type"), "style_id", s(e, "style_id"));
        });
        m.put("customer/invite_arrive", r -> {
            JSONObject c = customers.get(r.get("uid"));
            if (c == null) throw new Fail("客户不存在");
            if (find("styles", "style_id", r.get("style_id")) == null) throw new Fail("请选择车型");
            long shop = 0;
            for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    if (shop == 0) shop = new SimpleDateFormat(f, Locale.CHINA).parse(r.get("shop_date")).getTime();
                } catch (Exception ignored) { }
            }
            if (shop == 0) throw new Fail("请选择到店时间");
            String id = String.valueOf(nextId++), sn = "DD" + date(System.currentTimeMillis(), "yyyyMMdd") + id;
            orders.add(o("id", id, "order_sn", sn, "saler", s(r.me, "uid"), "customer", s(c, "uid"), "style_id", r.get("style_id"),
                    "name", r.get("name").isEmpty() ? s(c, "name") : r.get("name"), "phone", r.get("phone").isEmpty() ? s(c, "phone") : r.get("phone"),
                    "shop_time", shop, "signup_time", System.currentTimeMillis(), "sign_status", "0", "contact_num", 0));
            message(s(r.me, "uid"), "4", "客户" + s(c, "name") + "已预约" + date(shop, "MM月dd日 HH:mm") + "到店", sn);
            r.msg = "预约成功";
            return o("order_id", sn);
        });

        // ---- chat relay for the EaseMob stand-in
        m.put("chat/login", r -> {
            for (Map<String, JSONObject> all : Arrays.asList(users, customers)) {
                for (JSONObject u : all.values()) {
                    if (s(u, "hx_userid").equals(r.get("user")) && s(u, "hx_pwd").equals(r.get("password"))) return null;
                }
            }
            throw new Fail("用户名或密码错误");
        });
        m.put("chat/send", r -> {
            String id = r.get("msgid").isEmpty() ? token(16, HEX) : r.get("msgid");
            JSONObject msg = o("msgid", id, "from", r.need("from", "缺少发送方"), "to", r.need("to", "缺少接收方"),
                    "type", r.get("type").isEmpty() ? "txt" : r.get("type"), "body", r.get("body"), "url", r.get("url"),
                    "filename", r.get("filename"), "attrs", r.get("attrs").isEmpty() ? "{}" : r.get("attrs"),
                    "time", r.get("time").matches("\\d+") ? Long.parseLong(r.get("time")) : System.currentTimeMillis());
            chatQueues.computeIfAbsent(r.get("to"), k -> new ArrayList<>()).add(msg);
            return o("msgid", id);
        });
        m.put("chat/fetch", r -> {
            List<JSONObject> q = chatQueues.remove(r.need("user", "缺少用户"));
            return o("list", q == null ? new ArrayList<>() : q);
        });
        m.put("chat/upload", r -> {
            byte[] f = r.files.get("file");
            if (f == null) throw new Fail("缺少文件");
            return o("url", fileUrl(f, r.fileNames.get("file")));
        });
    }

    private JSONObject order(Req r) {
        String sn = r.get("ordersn");
        for (JSONObject od : mineAll(orders, r)) if (s(od, "order_sn").equals(sn)) return od;
        throw new Fail("订单不存在");
    }

    private static JSONObject city(String id, String name, String eng, String level, String parent, String full) {
        return o("CityId", id, "CityName", name, "EngName", eng, "CityLevel", level, "ParentId", parent, "CityFullName", full,
                "Initial", eng.substring(0, 1).toUpperCase());
    }
}
