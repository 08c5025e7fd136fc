/*
 * Stand-in for the parking app's own backend (the server behind ApiServer), which cannot be had.
 * A plain JVM program: JDK HttpServer + Gson, in-memory data seeded from stubs/backend-data.json.
 * It also stands in for the SMS gateway (codes are printed to the console), for the parking gate
 * device (POST /stub/gate, or "in|out <plate> <park_id>" typed on the console) and for the AMap
 * cloud (GET /stub/poi, GET /stub/city). Listens on 127.0.0.1 (setting backend.host), port 8089.
 *
 *   java -cp <classes>:<gson.jar> backend.Server [port] [data-file]
 *   tests: backend.Server.start(8089) ... backend.Server.stop()
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Server {

    public static final int DEFAULT_PORT = 8089;
    static final String HOST = System.getProperty("backend.host", "127.0.0.1");
    static final String DEFAULT_DATA = "stubs/backend-data.json";
    static final int PAGE_SIZE = 10;
    static final int MAX_CARS = 3;
    static final long CODE_TTL_MS = 5 * 60 * 1000L;

    private static Server running;

    /** Starts a fresh server (data re-read from the seed file) in this JVM; returns its port. */
    public static synchronized int start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static synchronized int start(int port, String dataFile) throws IOException {
        stop();
        Server s = new Server(new File(dataFile));
        s.listen(port);
        running = s;
        return s.port;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The last SMS code sent to this phone for this purpose (1 register, 2 forgot, 4 login), or null. */
    public static synchronized String lastCode(String mobile, String type) {
        if (running == null) return null;
        synchronized (running) {
            Code c = running.codes.get(mobile + "|" + type);
            return c == null ? null : c.code;
        }
    }

    /** The gate device from a test in this JVM: a car enters ("in") or leaves ("out") a lot, minutesAgo may be null; returns the reply's JSON. */
    public static synchronized String gateEvent(String plate, String parkId, String action, Integer minutesAgo) {
        synchronized (running) {
            Reply r = running.gate(plate, parkId, action, minutesAgo == null ? null : System.currentTimeMillis() - minutesAgo * 60000L);
            return running.gson.toJson(map("code", r.code, "msg", r.msg, "data", r.data));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String data = args.length > 1 ? args[1] : DEFAULT_DATA;
        start(port, data);
        System.out.println("backend stand-in listening on http://" + HOST + ":" + running.port + "/  (data " + data + ")");
        System.out.println("gate: type  in <plate> <park_id>  or  out <plate> <park_id>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            if (w.length < 3) continue;
            Server s = running;
            synchronized (s) {
                Reply r = s.gate(w[1], w[2], w[0], null);
                System.out.println("[gate] " + r.code + " " + r.msg + (r.data == null ? "" : " " + s.gson.toJson(r.data)));
            }
        }
        try { Thread.currentThread().join(); } catch (InterruptedException ignored) { } // no console: keep serving
    }

    // ------------------------------------------------------------------ model

    static class User {
        int id; String mobile, password, username, sex, address, headImgId = "", isSecretFree; long finance;
        List<Integer> favourites = new ArrayList<>();
    }
    static class Car { int id, userId; String plate, carTypeId, createdAt, updatedAt; }
    static class Park {
        String id, name, type, position, lat, lng, spaces, piles, feeTime, companyId, areaId;
        List<String> imgs = new ArrayList<>(); List<String[]> prices = new ArrayList<>(); // {start,end,price}
    }
    static class Order {
        int id, userId, invoiceId; String orderNo, plate, parkId, enterImg, payType = "", isPay = "0";
        long enterAt, leaveAt, payAt, amount; // millis / cents; leaveAt 0 while in the lot
    }
    static class Ledger { int id, userId; String orderNo, type, title, transactionId = ""; long amount, createdAt, payAt; }
    static class Invoice { int id, userId; String head, email, type, taxNo, bank, cardNumber, phone, mark; long amount, at; List<Integer> orders; }
    static class Upload { int id; String name, ext; byte[] bytes; long at; }
    static class Code { String code; long expires; }
    static class Series { String id, name, brand, brandId, initials, img; }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    HttpServer http;
    java.util.concurrent.ExecutorService pool;
    int port;
    final JsonObject seed;

    final List<User> users = new ArrayList<>();
    final List<Car> cars = new ArrayList<>();
    final List<Park> parks = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    final Map<Integer, Upload> uploads = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final List<Series> series = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    int nextId = 1;

    Server(File data) throws IOException {
        seed = gson.fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("car_types")) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement se : b.getAsJsonArray("series")) {
                Series s = new Series();
                s.id = str(se, "id"); s.name = str(se, "name"); s.brand = str(b, "brand"); s.brandId = str(b, "id");
                s.initials = str(b, "initials"); s.img = str(b, "img_path");
                series.add(s);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("parks")) {
            Park p = new Park();
            p.id = str(e, "id"); p.name = str(e, "name"); p.type = str(e, "type"); p.position = str(e, "position");
            p.lat = str(e, "latitude"); p.lng = str(e, "longitude"); p.spaces = str(e, "parking_spaces_num");
            p.piles = str(e, "charging_pile_num"); p.feeTime = str(e, "fee_time"); p.companyId = str(e, "company_id");
            p.areaId = str(e, "park_area_id");
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("park_img")) p.imgs.add(i.getAsString());
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("charge_time_set"))
                p.prices.add(new String[]{str(c, "start_time"), str(c, "end_time"), str(c, "price")});
            parks.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = new User();
            u.id = e.getAsJsonObject().get("id").getAsInt(); u.mobile = str(e, "mobile"); u.password = str(e, "password");
            u.username = str(e, "username"); u.sex = str(e, "sex"); u.address = str(e, "address");
            u.finance = cents(str(e, "finance")); u.isSecretFree = str(e, "is_secret_free");
            users.add(u);
            nextId = Math.max(nextId, u.id + 1);
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cars")) {
                Car car = new Car();
                car.id = nextId++; car.userId = u.id; car.plate = str(c, "plate"); car.carTypeId = str(c, "car_type_id");
                car.createdAt = car.updatedAt = fmt(now);
                cars.add(car);
            }
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("recharges")) {
                Ledger l = newRecharge(u, str(r, "type"), cents(str(r, "amount")), now - r.getAsJsonObject().get("days_ago").getAsLong() * 86400000L);
                l.payAt = l.createdAt;
                l.transactionId = "T" + l.orderNo;
            }
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            long at = now - o.get("enter_minutes_ago").getAsLong() * 60000L;
            Reply in = gate(str(o, "plate"), str(o, "park_id"), "in", at);
            Reply out = o.has("leave_minutes_ago") ? gate(str(o, "plate"), str(o, "park_id"), "out", now - o.get("leave_minutes_ago").getAsLong() * 60000L) : in;
            if (!in.code.equals("200") || !out.code.equals("200")) throw new IllegalStateException("seed order " + o + ": " + in.msg + " / " + out.msg);
            if (o.has("paid")) {
                Order ord = orders.get(orders.size() - 1);
                settle(ord, ord.leaveAt == 0 ? now : ord.leaveAt);
                ord.isPay = "1"; ord.payType = str(o, "paid"); ord.payAt = ord.leaveAt == 0 ? now : ord.leaveAt;
            }
        }
    }

    void listen(int p) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, p), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.start();
        port = http.getAddress().getPort();
    }

    // ------------------------------------------------------------------ http plumbing

    static class Req {
        String method, path; Map<String, String> q = new HashMap<>(); JsonObject body = new JsonObject();
        Map<String, String> parts = new HashMap<>(); Upload file; User user;
        String p(String k) { String v = q.get(k); if (v == null && body.has(k) && !body.get(k).isJsonNull()) v = body.get(k).getAsString(); if (v == null) v = parts.get(k); return v == null ? "" : v.trim(); }
    }
    static class Reply {
        int status = 200; String code = "200", msg = "ok"; Object data; Object raw; byte[] bytes; String type;
    }
    static Reply ok(Object data, String msg) { Reply r = new Reply(); r.data = data; r.msg = msg; return r; }
    static Reply fail(String code, String msg) { Reply r = new Reply(); r.code = code; r.msg = msg; return r; }
    static Reply oauthError(int status, String error, String msg) {
        Reply r = new Reply(); r.status = status; r.raw = map("error", error, "msg", msg, "message", msg); return r;
    }

    void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req();
            q.method = ex.getRequestMethod();
            q.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            parseQuery(ex.getRequestURI().getRawQuery(), q.q);
            byte[] raw = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) parseMultipart(raw, ct, q);
            else if (ct.startsWith("application/x-www-form-urlencoded")) parseQuery(new String(raw, StandardCharsets.UTF_8), q.q);
            else if (raw.length > 0) {
                JsonElement b = gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonElement.class);
                if (b != null && b.isJsonObject()) q.body = b.getAsJsonObject();
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (auth != null && auth.startsWith("Bearer ")) {
                    Integer uid = tokens.get(auth.substring(7).trim());
                    if (uid != null) q.user = user(uid);
                }
                r = route(q);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = fail("500", "服务器错误: " + e);
        }
        byte[] out;
        String type;
        if (r.bytes != null) { out = r.bytes; type = r.type; }
        else {
            Object body = r.raw != null ? r.raw : map("code", r.code, "msg", r.msg, "data", r.data);
            out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(r.status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    Reply route(Req q) {
        String p = q.path;
        // no token needed
        switch (p) {
            case "oauth/token": return getToken(q);
            case "api/sendcode": return sendcode(q);
            case "api/register": return register(q);
            case "api/forget": return forget(q);
            case "stub/gate": return gate(q.p("plate"), q.p("park_id"), q.p("action"), gateTime(q));
            case "stub/poi": return poi(q);
            case "stub/city": return city(q);
            case "api/getweather": return weather(q.p("city"));
            default: break;
        }
        if (p.startsWith("img/")) return png(p);
        if (p.startsWith("uploads/")) return file(p);
        if (!p.startsWith("api/")) { Reply r = fail("404", "没有这个接口: " + p); r.status = 404; return r; }
        if (q.user == null) return fail("401", "登录已失效，请重新登录");
        switch (p) {
            case "api/getuserinfo": return userInfo(q.user);
            case "api/setuserinfo": return setUserInfo(q);
            case "api/upload": return upload(q);
            case "api/getnews": return news();
            case "api/getbanner": return ok(map("list", urls(seed.getAsJsonArray("banner"))), "ok");
            case "api/getequipment": return equipment();
            case "api/setbroken": return setBroken(q);
            case "api/feedback": return feedback(q);
            case "api/getparklist": return parkList(q, false);
            case "api/getfavouritepark": return parkList(q, true);
            case "api/getparkdetail": return parkDetail(q);
            case "api/myfavouritepark": return favourite(q);
            case "api/getallmycar": return myCars(q);
            case "api/addcar": return addCar(q);
            case "api/deletecar": return deleteCar(q);
            case "api/getcartype": return carTypes(q.p("type"));
            case "api/getorderlist": return orderList(q.user);
            case "api/gethistorylist": return historyList(q);
            case "api/getalipay": return pay(q);
            case "api/recharge": return recharge(q);
            case "api/getrechargelist": return rechargeList(q);
            case "api/getinvoicesearch": return invoiceSearch(q.p("name"));
            case "api/addinvoiceinfo": return addInvoice(q);
            case "api/getmyinvoicelist": return invoiceable(q);
            case "api/getmyinvoicehistorylist": return invoiceHistory(q);
            default: Reply r = fail("404", "没有这个接口: " + p); r.status = 404; return r;
        }
    }

    // ------------------------------------------------------------------ accounts

    Reply sendcode(Req q) {
        String mobile = q.p("mobile"), type = q.p("type");
        if (!mobile.matches("1\\d{10}")) return fail("400", "请输入正确的手机号");
        User u = userByMobile(mobile);
        String purpose;
        switch (type) {
            case "1": if (u != null) return fail("400", "该手机号已注册"); purpose = "注册"; break;
            case "2": if (u == null) return fail("400", "该手机号未注册"); purpose = "找回密码"; break;
            case "4": if (u == null) return fail("400", "该手机号未注册"); purpose = "登录"; break;
            default: return fail("400", "验证码类型错误");
        }
        Code c = new Code();
        c.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_TTL_MS;
        codes.put(mobile + "|" + type, c);
        System.out.println("[sms] to " + mobile + " (" + purpose + ", type " + type + "): 验证码 " + c.code + "，5分钟内有效");
        return ok(map("mobile", mobile, "expires_in", CODE_TTL_MS / 1000), "验证码已发送");
    }

    /** Checks and consumes a code; returns an error text or null. */
    String useCode(String mobile, String type, String code) {
        Code c = codes.get(mobile + "|" + type);
        if (c == null || code.isEmpty()) return "请先获取验证码";
        if (c.expires < System.currentTimeMillis()) { codes.remove(mobile + "|" + type); return "验证码已过期"; }
        if (!c.code.equals(code)) return "验证码错误";
        codes.remove(mobile + "|" + type);
        return null;
    }

    Reply register(Req q) {
        String mobile = q.p("mobile"), password = q.p("password"), code = q.p("validate_code");
        if (!mobile.matches("1\\d{10}")) return fail("400", "请输入正确的手机号");
        if (userByMobile(mobile) != null) return fail("400", "该手机号已注册");
        if (password.length() < 6) return fail("400", "密码至少6位");
        String err = useCode(mobile, "1", code);
        if (err != null) return fail("400", err);
        User u = new User();
        u.id = nextId++; u.mobile = mobile; u.password = password; u.username = "用户" + mobile.substring(7);
        u.sex = "0"; u.address = ""; u.isSecretFree = "0";
        users.add(u);
        return ok(map("id", u.id, "mobile", mobile), "注册成功");
    }

    Reply forget(Req q) {
        String mobile = q.p("mobile"), password = q.p("password");
        User u = userByMobile(mobile);
        if (u == null) return fail("400", "该手机号未注册");
        if (password.length() < 6) return fail("400", "密码至少6位");
        String err = useCode(mobile, "2", q.p("code"));
        if (err != null) return fail("400", err);
        u.password = password;
        tokens.values().removeIf(id -> id == u.id);
        return ok(map("mobile", mobile), "密码已重置，请重新登录");
    }

    Reply getToken(Req q) {
        if (!"password".equals(q.p("grant_type"))) return oauthError(400, "unsupported_grant_type", "不支持的授权方式");
        String mobile = q.p("username"), secret = q.p("password");
        if (mobile.isEmpty() || secret.isEmpty()) return oauthError(400, "invalid_request", "请输入手机号和密码");
        User u = userByMobile(mobile);
        if (u == null) return oauthError(401, "invalid_credentials", "该手机号未注册");
        boolean good = u.password.equals(secret);
        if (!good) {
            Code c = codes.get(mobile + "|4");
            if (c != null && c.code.equals(secret)) {
                if (c.expires < System.currentTimeMillis()) { codes.remove(mobile + "|4"); return oauthError(401, "invalid_credentials", "验证码已过期"); }
                codes.remove(mobile + "|4");
                good = true;
            }
        }
        if (!good) return oauthError(401, "invalid_credentials", "密码或验证码错误");
        String token = hex(24);
        tokens.put(token, u.id);
        Reply r = new Reply();
        r.raw = map("token_type", "Bearer", "expires_in", "31536000", "access_token", token, "refresh_token", hex(24));
        return r;
    }

    // ------------------------------------------------------------------ profile, uploads, content

    Reply userInfo(User u) {
        Upload up = u.headImgId.isEmpty() ? null : uploads.get(Integer.parseInt(u.headImgId));
        return ok(map("id", u.id, "mobile", u.mobile, "head_img", up == null ? "" : fileUrl(up), "head_img_id", u.headImgId,
                "username", u.username, "sex", u.sex, "address", u.address, "finance", money(u.finance),
                "is_secret_free", u.isSecretFree), "ok");
    }

    Reply setUserInfo(Req q) {
        User u = q.user;
        String img = q.p("head_img"), name = q.p("username"), sex = q.p("sex");
        if (!img.isEmpty() && !(img.matches("\\d+") && uploads.containsKey(Integer.parseInt(img)))) return fail("400", "头像图片不存在，请重新上传");
        if (name.isEmpty()) return fail("400", "请输入昵称");
        if (name.length() > 20) return fail("400", "昵称最多20个字");
        if (!sex.equals("0") && !sex.equals("1")) return fail("400", "性别参数错误");
        u.headImgId = img; u.username = name; u.sex = sex; u.address = q.p("address");
        return ok(map("id", u.id), "保存成功");
    }

    Reply upload(Req q) {
        Upload f = q.file;
        if (f == null || f.bytes.length == 0) return fail("400", "请选择要上传的文件");
        f.id = nextId++;
        f.at = System.currentTimeMillis();
        uploads.put(f.id, f);
        String at = fmt(f.at);
        Map<String, Object> item = map("id", f.id, "category_id", 1, "name", f.name, "extension", f.ext, "size", f.bytes.length,
                "status", 1, "full_path", fileUrl(f), "img_url", fileUrl(f), "created_at", at, "updated_at", at);
        return ok(map("ids", String.valueOf(f.id), "lists", Collections.singletonList(item)), "上传成功");
    }

    Reply file(String p) {
        Matcher m = Pattern.compile("uploads/(\\d+)/.*").matcher(p);
        Upload f = m.matches() ? uploads.get(Integer.parseInt(m.group(1))) : null;
        if (f == null) { Reply r = fail("404", "文件不存在"); r.status = 404; return r; }
        Reply r = new Reply();
        r.bytes = f.bytes;
        String e = f.ext.toLowerCase(Locale.ROOT);
        r.type = e.equals("png") ? "image/png" : e.equals("jpg") || e.equals("jpeg") ? "image/jpeg" : e.equals("gif") ? "image/gif" : "application/octet-stream";
        return r;
    }

    Reply weather(String city) {
        String key = city.toLowerCase(Locale.ROOT).replace("市", "");
        for (JsonElement e : seed.getAsJsonArray("weather")) {
            if (!str(e, "city").equals(key) && !str(e, "name").equals(key)) continue;
            Map<String, Object> loc = map("id", str(e, "id"), "name", str(e, "name"), "country", "CN", "path", str(e, "path"),
                    "timezone", "Asia/Shanghai", "timezone_offset", "+08:00");
            Map<String, Object> now = map("text", str(e, "text"), "code", e.getAsJsonObject().get("code").getAsInt(), "temperature", str(e, "temperature"));
            String upd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).format(new Date());
            return ok(map("results", Collections.singletonList(map("location", loc, "now", now, "last_update", upd))), "ok");
        }
        return fail("404", "暂无该城市的天气");
    }

    Reply news() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            String img = str(e, "img_url");
            list.add(map("id", e.getAsJsonObject().get("id").getAsInt(), "title", str(e, "title"), "content", str(e, "content"),
                    "img_url", img.isEmpty() ? "" : url(img), "sort", str(e, "sort"), "status", "1",
                    "created_at", str(e, "created_at"), "updated_at", str(e, "created_at")));
        }
        list.sort(Comparator.comparingInt(m -> Integer.parseInt((String) m.get("sort"))));
        return ok(map("list", list, "pages", 1, "total", list.size()), "ok");
    }

    Reply equipment() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("equipment"))
            list.add(map("id", e.getAsJsonObject().get("id").getAsInt(), "name", str(e, "name"), "status", str(e, "status"),
                    "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00"));
        return ok(map("list", list), "ok");
    }

    Reply setBroken(Req q) {
        String name = q.p("equipment_name"), desc = q.p("description"), img = q.p("img");
        boolean known = false;
        for (JsonElement e : seed.getAsJsonArray("equipment")) known |= str(e, "name").equals(name);
        if (!known) return fail("400", "请选择故障设备");
        if (desc.isEmpty()) return fail("400", "请描述故障情况");
        for (String id : img.split(","))
            if (!id.trim().isEmpty() && !(id.trim().matches("\\d+") && uploads.containsKey(Integer.parseInt(id.trim()))))
                return fail("400", "图片不存在，请重新上传");
        Map<String, Object> rep = map("id", nextId++, "user_id", q.user.id, "equipment_name", name, "description", desc, "img", img, "created_at", fmt(System.currentTimeMillis()));
        reports.add(rep);
        System.out.println("[report] " + gson.toJson(rep));
        return ok(map("id", rep.get("id")), "提交成功，我们会尽快处理");
    }

    Reply feedback(Req q) {
        String content = q.p("content");
        if (content.isEmpty()) return fail("400", "请输入反馈内容");
        if (content.length() > 500) return fail("400", "反馈内容最多500字");
        Map<String, Object> fb = map("id", nextId++, "user_id", q.user.id, "content", content, "created_at", fmt(System.currentTimeMillis()));
        feedback.add(fb);
        System.out.println("[feedback] " + gson.toJson(fb));
        return ok(map("id", fb.get("id")), "感谢您的反馈");
    }

    // ------------------------------------------------------------------ parks

    Map<String, Object> parkJson(Park p, User u, Double lat, Double lng) {
        int in = 0, inNew = 0;
        for (Order o : orders) if (o.leaveAt == 0 && o.parkId.equals(p.id)) { in++; if (isNewEnergy(o.plate)) inNew++; }
        int spaces = Integer.parseInt(p.spaces), piles = Integer.parseInt(p.piles);
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String[] s : p.prices) prices.add(map("start_time", s[0], "end_time", s[1], "price", s[2]));
        List<String> imgs = new ArrayList<>();
        for (String i : p.imgs) imgs.add(url(i));
        String dist = lat == null ? "" : String.valueOf(Math.round(distance(lat, lng, Double.parseDouble(p.lat), Double.parseDouble(p.lng))));
        return map("id", p.id, "pid", p.id, "name", p.name, "type", p.type, "position", p.position, "latitude", p.lat, "longitude", p.lng,
                "park_img", imgs, "charge_time_set", prices, "fee_time", p.feeTime, "parking_spaces_num", p.spaces,
                "charging_pile_num", p.piles, "company_id", p.companyId, "park_area_id", p.areaId, "status", "1",
                "distance_from_me", dist, "is_favourite_park", String.valueOf(u.favourites.contains(Integer.parseInt(p.id))),
                "parking_space_usage", map("used_count", String.valueOf(in), "unused_space_count", String.valueOf(Math.max(0, spaces - in)),
                        "unused_charge_count", String.valueOf(Math.max(0, piles - inNew))));
    }

    Reply parkList(Req q, boolean favouritesOnly) {
        Double lat = num(q.p("latitude")), lng = num(q.p("longitude"));
        if (lat == null || lng == null) lat = lng = null;
        String type = q.p("type"), pile = q.p("is_charging_pile");
        List<Park> list = new ArrayList<>();
        for (Park p : parks) {
            if (favouritesOnly && !q.user.favourites.contains(Integer.parseInt(p.id))) continue;
            if (!type.isEmpty() && !type.equals(p.type)) continue;
            if (pile.equals("1") && Integer.parseInt(p.piles) <= 0) continue;
            list.add(p);
        }
        if (lat != null) {
            final double la = lat, ln = lng;
            list.sort(Comparator.comparingDouble(p -> distance(la, ln, Double.parseDouble(p.lat), Double.parseDouble(p.lng))));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Park p : list) out.add(parkJson(p, q.user, lat, lng));
        return ok(map("list", out, "pages", 1, "total", out.size()), out.isEmpty() ? (favouritesOnly ? "暂无收藏的车场" : "附近暂无车场") : "ok");
    }

    Reply parkDetail(Req q) {
        Park p = park(q.p("id"));
        if (p == null) return fail("404", "车场不存在");
        return ok(parkJson(p, q.user, num(q.p("latitude")), num(q.p("longitude"))), "ok");
    }

    Reply favourite(Req q) {
        Park p = park(q.p("park_id"));
        if (p == null) return fail("404", "车场不存在");
        Integer id = Integer.parseInt(p.id);
        if (q.p("type").equals("1")) {
            if (!q.user.favourites.contains(id)) q.user.favourites.add(id);
            return ok(map("park_id", p.id, "is_favourite_park", "true"), "收藏成功");
        } else if (q.p("type").equals("0")) {
            q.user.favourites.remove(id);
            return ok(map("park_id", p.id, "is_favourite_park", "false"), "已取消收藏");
        }
        return fail("400", "操作类型错误");
    }

    // ------------------------------------------------------------------ cars

    Map<String, Object> carJson(Car c) {
        Series s = series(c.carTypeId);
        return map("id", String.valueOf(c.id), "user_id", String.valueOf(c.userId), "licence_plate_id", c.plate, "car_type_id", c.carTypeId,
                "brand", s == null ? "" : s.brand + " " + s.name, "brand_img", s == null ? "" : url(s.img), "status", "1",
                "is_new_energy", String.valueOf(isNewEnergy(c.plate)), "created_at", c.createdAt, "updated_at", c.updatedAt);
    }

    Reply myCars(Req q) {
        List<Object> list = new ArrayList<>();
        for (Car c : cars) if (c.userId == q.user.id) list.add(carJson(c));
        Page pg = page(list, q.p("page"));
        return ok(map("list", pg.items, "pages", String.valueOf(pg.pages), "total", String.valueOf(list.size())), list.isEmpty() ? "暂无车辆" : "ok");
    }

    Reply addCar(Req q) {
        String plate = q.p("licence_plate_id").toUpperCase(Locale.ROOT), typeId = q.p("car_type_id");
        if (!norm(plate).matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return fail("400", "请输入正确的车牌号");
        Car bound = carByPlate(plate);
        if (bound != null && bound.userId != q.user.id)
            return fail("100002", "车牌" + plate + "已被其他账号绑定，如有疑问请联系客服");
        if (bound != null) return fail("100001", "您已绑定该车辆");
        if (typeId.isEmpty()) return ok(map("licence_plate_id", plate), "该车牌可以绑定");
        Series s = series(typeId);
        if (s == null) return fail("400", "请选择车系");
        int mine = 0;
        for (Car c : cars) if (c.userId == q.user.id) mine++;
        if (mine >= MAX_CARS) return fail("100003", "最多只能绑定" + MAX_CARS + "辆车");
        Car c = new Car();
        c.id = nextId++; c.userId = q.user.id; c.plate = plate; c.carTypeId = typeId; c.createdAt = c.updatedAt = fmt(System.currentTimeMillis());
        cars.add(c);
        return ok(carJson(c), "绑定成功");
    }

    Reply deleteCar(Req q) {
        String id = q.p("car_id");
        for (Car c : cars)
            if (String.valueOf(c.id).equals(id) && c.userId == q.user.id) {
                cars.remove(c);
                return ok(map("id", id), "删除成功");
            }
        return fail("404", "车辆不存在");
    }

    Reply carTypes(String type) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        List<String> seenBrands = new ArrayList<>();
        for (Series s : series) {
            List<Object> g = groups.computeIfAbsent(s.initials, k -> new ArrayList<>());
            if (type.equals("1")) {   // brands (logo grid); a brand's id is its first series
                if (seenBrands.contains(s.brandId)) continue;
                seenBrands.add(s.brandId);
                g.add(map("id", s.id, "name", s.brand, "img_path", url(s.img), "brand", s.brand));
            } else {
                g.add(map("id", s.id, "name", s.brand + " " + s.name, "img_path", url(s.img), "brand", s.brand));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) list.add(map("initials", e.getKey(), "children_list", e.getValue()));
        return ok(map("list", list), "ok");
    }

    // ------------------------------------------------------------------ gate, orders, fees

    Long gateTime(Req q) {
        if (!q.p("minutes_ago").isEmpty()) return System.currentTimeMillis() - (long) (Double.parseDouble(q.p("minutes_ago")) * 60000);
        if (!q.p("at").isEmpty()) {
            try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(q.p("at")).getTime(); }
            catch (java.text.ParseException e) { throw new IllegalArgumentException("at: yyyy-MM-dd HH:mm:ss"); }
        }
        return null;
    }

    /** The parking gate device: a car enters ("in") or leaves ("out") a lot. */
    Reply gate(String plate, String parkId, String action, Long at) {
        long t = at == null ? System.currentTimeMillis() : at;
        plate = plate.trim().toUpperCase(Locale.ROOT);
        Park p = park(parkId);
        if (p == null) return fail("404", "车场不存在");
        if (norm(plate).isEmpty()) return fail("400", "车牌为空");
        Order open = null;
        for (Order o : orders) if (o.leaveAt == 0 && norm(o.plate).equals(norm(plate))) open = o;
        if (action.equals("in")) {
            if (open != null) return fail("400", "车辆已在" + park(open.parkId).name + "场内");
            int in = 0;
            for (Order o : orders) if (o.leaveAt == 0 && o.parkId.equals(p.id)) in++;
            if (in >= Integer.parseInt(p.spaces)) return fail("400", "车位已满");
            Order o = new Order();
            o.id = nextId++;
            o.orderNo = "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(t)) + o.id;
            Car c = carByPlate(plate);
            o.plate = c != null ? c.plate : plate; o.userId = c != null ? c.userId : 0; o.parkId = p.id; o.enterAt = t;
            o.enterImg = "img/enter_" + o.id + ".png";
            orders.add(o);
            return ok(orderJson(o), "入场成功");
        } else if (action.equals("out")) {
            if (open == null || !open.parkId.equals(p.id)) return fail("400", "该车不在本车场内");
            if (t < open.enterAt) return fail("400", "出场时间早于入场时间");
            open.leaveAt = t;
            if (open.isPay.equals("0")) {
                settle(open, t);
                if (open.amount == 0) { open.isPay = "1"; open.payType = "free"; open.payAt = t; }
            }
            return ok(orderJson(open), open.isPay.equals("1") ? "出场成功" : "出场成功，待支付" + money(open.amount) + "元");
        }
        return fail("400", "action 只能是 in 或 out");
    }

    /** The fee: free for the lot's first fee_time minutes, else each started hour at the price of the period it starts in. */
    long fee(Order o, long until) {
        Park p = park(o.parkId);
        long minutes = (Math.max(0, until - o.enterAt) + 59999) / 60000;
        if (minutes <= Long.parseLong(p.feeTime)) return 0;
        long hours = (minutes + 59) / 60, total = 0;
        Calendar cal = Calendar.getInstance();
        for (long h = 0; h < hours; h++) {
            cal.setTimeInMillis(o.enterAt + h * 3600000L);
            total += cents(period(p, cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE))[2]);
        }
        return total;
    }

    static String[] period(Park p, int minuteOfDay) {
        for (String[] s : p.prices) {
            int a = hm(s[0]), b = hm(s[1]);
            if (a <= b ? minuteOfDay >= a && minuteOfDay < b : minuteOfDay >= a || minuteOfDay < b) return s;
        }
        return p.prices.get(0);
    }

    void settle(Order o, long until) { o.amount = fee(o, until); }

    long currentAmount(Order o) { return o.isPay.equals("1") || o.leaveAt != 0 ? o.amount : fee(o, System.currentTimeMillis()); }

    static String lengthText(long ms) {
        long m = ms / 60000;
        return m >= 60 ? (m / 60) + "小时" + (m % 60) + "分钟" : m + "分钟";
    }

    Map<String, Object> orderJson(Order o) {
        Park p = park(o.parkId);
        long end = o.leaveAt == 0 ? System.currentTimeMillis() : o.leaveAt;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(end);
        String[] pr = period(p, cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE));
        return map("id", String.valueOf(o.id), "order_no", o.orderNo, "licence_plate_id", o.plate, "park_id", p.id, "park_name", p.name,
                "enter_at", fmt(o.enterAt), "leave_at", o.leaveAt == 0 ? "" : fmt(o.leaveAt), "enter_img", url(o.enterImg),
                "going_order", o.isPay.equals("0"), "is_leave", o.leaveAt != 0, "is_new_energy", isNewEnergy(o.plate),
                "park_time_length", (int) ((end - o.enterAt) / 60000), "park_date_format_length", lengthText(end - o.enterAt),
                "price", map("start_time", pr[0], "end_time", pr[1], "price", pr[2], "fee_time", p.feeTime),
                "total_price", money(currentAmount(o)), "is_pay", o.isPay);
    }

    List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId == 0 && carByPlate(o.plate) != null && carByPlate(o.plate).userId == u.id) o.userId = u.id;
            if (o.userId == u.id) list.add(o);
        }
        list.sort((a, b) -> Long.compare(b.enterAt, a.enterAt));
        return list;
    }

    Reply orderList(User u) {
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(u)) if (o.isPay.equals("0")) list.add(orderJson(o));
        return ok(map("list", list, "pages", 1), list.isEmpty() ? "暂无停车订单" : "ok");
    }

    Reply historyList(Req q) {
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(q.user)) {
            Park p = park(o.parkId);
            Car c = carByPlate(o.plate);
            Series s = c == null ? null : series(c.carTypeId);
            List<String> imgs = new ArrayList<>();
            for (String i : p.imgs) imgs.add(url(i));
            long end = o.leaveAt == 0 ? System.currentTimeMillis() : o.leaveAt;
            Map<String, Object> plate = map("licence_plate_id", o.plate, "car_type_id", c == null ? "" : c.carTypeId,
                    "brand", s == null ? "" : s.brand + " " + s.name, "brand_img", s == null ? "" : url(s.img));
            list.add(map("id", String.valueOf(o.id), "order_no", o.orderNo, "user_id", String.valueOf(o.userId),
                    "amount", money(currentAmount(o)), "is_pay", o.isPay, "pay_type", o.payType, "pay_time", o.payAt == 0 ? "" : fmt(o.payAt),
                    "created_at", fmt(o.enterAt), "updated_at", fmt(Math.max(o.payAt, end)), "leave_at", o.leaveAt == 0 ? "" : fmt(o.leaveAt),
                    "park_id", map("name", p.name, "position", p.position, "park_img", imgs, "distance_from_me", 0),
                    "park_order_id", map("enter_at", fmt(o.enterAt), "leave_at", o.leaveAt == 0 ? "" : fmt(o.leaveAt),
                            "enter_img", url(o.enterImg), "is_leave", o.leaveAt == 0 ? "0" : "1", "is_new_energy", String.valueOf(isNewEnergy(o.plate)),
                            "park_date_format_length", lengthText(end - o.enterAt), "licence_plate_id", plate)));
        }
        Page pg = page(list, q.p("page"));
        return ok(map("list", pg.items, "pages", pg.pages, "total", list.size()), pg.items.isEmpty() ? "暂无停车记录" : "ok");
    }

    Reply pay(Req q) {
        String type = q.p("type");
        Order o = null;
        for (Order x : ordersOf(q.user)) if (String.valueOf(x.id).equals(q.p("id"))) o = x;
        if (o == null) return fail("404", "订单不存在");
        if (o.isPay.equals("1")) return fail("400", "订单已支付");
        long amount = currentAmount(o);
        switch (type) {
            case "balance": {
                if (q.user.finance < amount) return fail("100004", "余额不足，请先充值（需支付" + money(amount) + "元，余额" + money(q.user.finance) + "元）");
                q.user.finance -= amount;
                o.amount = amount; o.isPay = "1"; o.payType = "balance"; o.payAt = System.currentTimeMillis();
                Ledger l = new Ledger();
                l.id = nextId++; l.userId = q.user.id; l.orderNo = o.orderNo; l.type = "balance"; l.title = "停车缴费-" + park(o.parkId).name;
                l.amount = -amount; l.createdAt = l.payAt = o.payAt; l.transactionId = o.orderNo;
                ledger.add(l);
                return ok(map("type", "balance", "orderinfo", o.orderNo), "支付成功");
            }
            case "alipay": case "weixin":
                return ok(map("type", type, "orderinfo", payString(type, o.orderNo, amount, "停车费-" + o.plate)), "请在" + (type.equals("alipay") ? "支付宝" : "微信") + "中完成支付");
            default:
                return fail("400", "不支持的支付方式");
        }
    }

    /** Order string for the Alipay SDK, or the WeChat pay parameters as JSON (nothing is billed here). */
    String payString(String type, String orderNo, long amount, String subject) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The WeChat sign here is random hex, unlike WeChat Pay, which computes sign from the
        // other fields with the merchant key and rejects parameters whose sign does not match.
        if (type.equals("weixin"))
            return gson.toJson(map("appid", "WECHAT_APP_ID_PLACEHOLDER", "partnerid", "1900000109", "prepayid", "wx" + ts + orderNo,
                    "packages", "Sign=WXPay", "noncestr", hex(16), "timestamp", ts, "sign", hex(16).toUpperCase(Locale.ROOT)));
        String biz = gson.toJson(map("out_trade_no", orderNo, "total_amount", money(amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        // sign is random hex, not an RSA2 signature over the other parameters, which Alipay
        // verifies, so this order string cannot pass Alipay's check.
        return "app_id=ALIPAY_APP_ID_PLACEHOLDER&biz_content=" + enc(biz) + "&charset=utf-8&format=json&method=alipay.trade.app.pay"
                + "&notify_url=" + enc(url("notify/alipay")) + "&sign_type=RSA2&timestamp=" + enc(fmt(System.currentTimeMillis()))
                + "&version=1.0&sign=" + enc(hex(32));
    }

    Ledger newRecharge(User u, String type, long amount, long at) {
        Ledger l = new Ledger();
        l.id = nextId++; l.userId = u.id; l.type = type; l.amount = amount; l.createdAt = at;
        l.orderNo = "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(l.createdAt)) + l.id;
        l.title = type.equals("alipay") ? "支付宝充值" : "微信充值";
        ledger.add(l);
        return l;
    }

    Reply recharge(Req q) {
        String type = q.p("type");
        if (!type.equals("alipay") && !type.equals("weixin")) return fail("400", "请选择支付方式");
        Double amount = num(q.p("amount"));
        if (amount == null) return fail("400", "请选择充值金额");
        if (amount <= 0 || amount > 10000) return fail("400", "充值金额需在0.01到10000元之间");
        Ledger l = newRecharge(q.user, type, Math.round(amount * 100), System.currentTimeMillis());
        return ok(map("type", type, "orderinfo", payString(type, l.orderNo, l.amount, "钱包充值")), "充值订单已生成");
    }

    Reply rechargeList(Req q) {
        List<Object> list = new ArrayList<>();
        List<Ledger> mine = new ArrayList<>();
        for (Ledger l : ledger) if (l.userId == q.user.id) mine.add(l);
        mine.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        for (Ledger l : mine)
            list.add(map("id", l.id, "user_id", String.valueOf(l.userId), "order_no", l.orderNo, "type", l.type,
                    "title", l.title + (l.payAt == 0 ? "（待支付）" : ""), "amount", (l.amount > 0 ? "+" : "") + money(l.amount),
                    "transaction_id", l.transactionId, "pay_time", fmt(l.payAt == 0 ? l.createdAt : l.payAt),
                    "created_at", fmt(l.createdAt), "updated_at", fmt(Math.max(l.createdAt, l.payAt))));
        Page pg = page(list, q.p("page"));
        return ok(map("list", pg.items, "pages", pg.pages, "total", list.size(), "finance", money(q.user.finance)), pg.items.isEmpty() ? "暂无记录" : "ok");
    }

    // ------------------------------------------------------------------ invoices

    Reply invoiceSearch(String text) {
        List<Object> list = new ArrayList<>();
        if (!text.isEmpty())
            for (JsonElement e : seed.getAsJsonArray("companies"))
                if (str(e, "name").contains(text)) list.add(map("name", str(e, "name"), "no", str(e, "no")));
        return ok(map("list", list), list.isEmpty() ? "未找到相关企业" : "ok");
    }

    List<Order> invoiceableOrders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : ordersOf(u)) if (o.isPay.equals("1") && o.amount > 0 && o.invoiceId == 0 && !o.payType.equals("free")) list.add(o);
        list.sort(Comparator.comparing((Order o) -> Integer.parseInt(o.parkId)).thenComparing((a, b) -> Long.compare(b.payAt, a.payAt)));
        return list;
    }

    Reply invoiceable(Req q) {
        List<Order> all = invoiceableOrders(q.user);
        Page pg = page(new ArrayList<Object>(all), q.p("page"));
        List<Object> groups = new ArrayList<>();
        Map<String, List<Object>> current = null;
        String last = null;
        int position = 0;
        for (Object x : pg.items) {
            Order o = (Order) x;
            String name = park(o.parkId).name;
            if (!name.equals(last)) {
                List<Object> children = new ArrayList<>();
                groups.add(map("name", name, "child_list", children));
                current = new HashMap<>();
                current.put("c", children);
                last = name;
            }
            current.get("c").add(map("id", o.id, "name", o.plate, "amount", money(o.amount), "is_pay", "1",
                    "pay_time", fmt(o.payAt), "week", week(o.payAt), "position", position++, "ischeck", false));
        }
        return ok(map("list", groups, "pages", pg.pages, "total", all.size()), groups.isEmpty() ? "暂无可开票记录" : "ok");
    }

    Reply addInvoice(Req q) {
        String head = q.p("head"), email = q.p("email"), type = q.p("type"), tax = q.p("duty_paragraph");
        if (head.isEmpty()) return fail("400", "请填写发票抬头");
        if (!type.equals("0") && !type.equals("1")) return fail("400", "发票类型错误");
        if (type.equals("0") && tax.isEmpty()) return fail("400", "请填写企业税号");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("400", "请填写正确的邮箱");
        List<Order> mine = invoiceableOrders(q.user), chosen = new ArrayList<>();
        for (String id : q.p("order_id").split(",")) {
            if (id.trim().isEmpty()) continue;
            Order found = null;
            for (Order o : mine) if (String.valueOf(o.id).equals(id.trim())) found = o;
            if (found == null) return fail("400", "订单" + id.trim() + "不可开票");
            if (!chosen.contains(found)) chosen.add(found);
        }
        if (chosen.isEmpty()) return fail("400", "请选择要开票的订单");
        Invoice inv = new Invoice();
        inv.id = nextId++; inv.userId = q.user.id; inv.head = head; inv.email = email; inv.type = type; inv.taxNo = tax;
        inv.bank = q.p("bank"); inv.cardNumber = q.p("card_number"); inv.phone = q.p("phone"); inv.mark = q.p("mark");
        inv.at = System.currentTimeMillis(); inv.orders = new ArrayList<>();
        for (Order o : chosen) { o.invoiceId = inv.id; inv.amount += o.amount; inv.orders.add(o.id); }
        invoices.add(inv);
        System.out.println("[invoice] #" + inv.id + " " + head + " " + money(inv.amount) + "元 -> " + email + " orders " + inv.orders);
        return ok(map("id", inv.id, "amount", money(inv.amount)), "发票申请已提交");
    }

    Reply invoiceHistory(Req q) {
        List<Object> list = new ArrayList<>();
        for (int i = invoices.size() - 1; i >= 0; i--) {
            Invoice inv = invoices.get(i);
            if (inv.userId != q.user.id) continue;
            list.add(map("id", inv.id, "head", inv.head, "email", inv.email, "amount", money(inv.amount), "type", inv.type,
                    "updated_at", fmt(inv.at), "week", week(inv.at)));
        }
        Page pg = page(list, q.p("page"));
        return ok(map("list", pg.items, "pages", String.valueOf(pg.pages), "total", String.valueOf(list.size())), pg.items.isEmpty() ? "暂无开票记录" : "ok");
    }

    // ------------------------------------------------------------------ AMap stand-ins

    Reply poi(Req q) {
        String kw = q.p("keywords"), type = q.p("type"), city = q.p("city");
        Double lat = num(q.p("lat")), lng = num(q.p("lng")), radius = num(q.p("radius"));
        if (lat == null || lng == null) lat = lng = null;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Park p : parks) {
            JsonObject c = nearestCity(Double.parseDouble(p.lat), Double.parseDouble(p.lng));
            String cityName = str(c, "city"), addr = p.position.startsWith(cityName) ? p.position.substring(cityName.length()) : p.position;
            all.add(map("id", "park-" + p.id, "title", p.name, "snippet", addr, "type", "停车场", "lat", Double.parseDouble(p.lat),
                    "lng", Double.parseDouble(p.lng), "tel", "", "city", cityName, "adcode", str(c, "adcode")));
        }
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("pois")) {
            JsonObject o = e.getAsJsonObject();
            double la = o.get("lat").getAsDouble(), ln = o.get("lng").getAsDouble();
            all.add(map("id", "poi-" + (++n), "title", str(o, "title"), "snippet", str(o, "snippet"), "type", str(o, "type"), "lat", la, "lng", ln,
                    "tel", str(o, "tel"), "city", str(o, "city"), "adcode", str(nearestCity(la, ln), "adcode")));
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> m : all) {
            String title = (String) m.get("title"), t = (String) m.get("type"), addr = (String) m.get("snippet");
            if (!kw.isEmpty() && !(title.contains(kw) || t.contains(kw) || kw.contains(t) || addr.contains(kw))) continue;
            if (!type.isEmpty() && !(t.contains(type) || type.contains(t))) continue;
            if (!city.isEmpty()) {
                String cn = (String) m.get("city"), ad = (String) m.get("adcode");
                boolean inCity = cn.contains(city) || city.contains(cn.replace("市", "")) || (city.matches("\\d{6}") && ad.startsWith(city.substring(0, 4)));
                if (!inCity) continue;
            }
            if (lat != null) {
                double d = distance(lat, lng, (Double) m.get("lat"), (Double) m.get("lng"));
                if (radius != null && radius > 0 && d > radius) continue;
                m.put("distance", Math.round(d));
            }
            m.remove("adcode");
            hits.add(m);
        }
        if (lat != null) hits.sort(Comparator.comparingLong(m -> (Long) m.get("distance")));
        int size = q.p("size").isEmpty() ? 20 : Math.max(1, Integer.parseInt(q.p("size")));
        int pg = q.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(q.p("page")));
        List<Map<String, Object>> out = hits.subList(Math.min(hits.size(), (pg - 1) * size), Math.min(hits.size(), pg * size));
        return ok(new ArrayList<>(out), out.isEmpty() ? "没有找到相关地点" : "ok");
    }

    JsonObject nearestCity(double lat, double lng) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement c : seed.getAsJsonArray("cities"))
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                double dist = distance(lat, lng, d.getAsJsonObject().get("lat").getAsDouble(), d.getAsJsonObject().get("lng").getAsDouble());
                if (dist < bestD) {
                    bestD = dist;
                    best = new JsonObject();
                    for (String k : new String[]{"province", "city", "citycode"}) best.add(k, c.getAsJsonObject().get(k));
                    best.add("district", d.getAsJsonObject().get("name"));
                    best.add("adcode", d.getAsJsonObject().get("adcode"));
                }
            }
        return best;
    }

    Reply city(Req q) {
        Double lat = num(q.p("lat")), lng = num(q.p("lng"));
        if (lat == null || lng == null) return fail("400", "缺少经纬度");
        JsonObject c = nearestCity(lat, lng);
        String province = str(c, "province"), city = str(c, "city"), district = str(c, "district");
        return ok(map("province", province, "city", city, "district", district,
                "address", (province.equals(city) ? "" : province) + city + district, "adcode", str(c, "adcode"), "citycode", str(c, "citycode")), "ok");
    }

    // ------------------------------------------------------------------ helpers

    User user(int id) { for (User u : users) if (u.id == id) return u; return null; }
    User userByMobile(String m) { for (User u : users) if (u.mobile.equals(m)) return u; return null; }
    Park park(String id) { for (Park p : parks) if (p.id.equals(id)) return p; return null; }
    Series series(String id) { for (Series s : series) if (s.id.equals(id)) return s; return null; }
    Car carByPlate(String plate) { for (Car c : cars) if (norm(c.plate).equals(norm(plate))) return c; return null; }

    /** Plates compare without separators: "粤B.12345" = "粤B12345". Eight characters = new-energy plate. */
    static String norm(String plate) { return plate.replaceAll("[\\s.·•-]", "").toUpperCase(Locale.ROOT); }
    static boolean isNewEnergy(String plate) { return norm(plate).length() == 8; }

    String url(String path) { return path.startsWith("http") ? path : "http://" + HOST + ":" + port + "/" + path; }
    String fileUrl(Upload f) { return url("uploads/" + f.id + "/" + enc(f.name).replace("+", "%20")); }
    List<String> urls(JsonArray a) { List<String> l = new ArrayList<>(); for (JsonElement e : a) l.add(url(e.getAsString())); return l; }

    static class Page { List<Object> items; int pages; }
    static Page page(List<Object> all, String page) {
        Page p = new Page();
        p.pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (page.isEmpty()) { p.items = all; return p; }
        int n = Math.max(1, Integer.parseInt(page));
        p.items = new ArrayList<>(all.subList(Math.min(all.size(), (n - 1) * PAGE_SIZE), Math.min(all.size(), n * PAGE_SIZE)));
        return p;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static Double num(String s) { try { return s.isEmpty() ? null : Double.valueOf(s); } catch (NumberFormatException e) { return null; } }
    static long cents(String yuan) { return Math.round(Double.parseDouble(yuan.isEmpty() ? "0" : yuan) * 100); }
    static String money(long cents) { return (cents < 0 ? "-" : "") + String.format(Locale.ROOT, "%d.%02d", Math.abs(cents) / 100, Math.abs(cents) % 100); }
    static int hm(String s) { String[] a = s.split(":"); return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]); }
    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(t)); }
    static String week(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
    static String enc(String s) { try { return URLEncoder.encode(s, "UTF-8"); } catch (IOException e) { throw new RuntimeException(e); } }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException e) { throw new RuntimeException(e); }
        }
    }

    /** multipart/form-data: text parts go to q.parts, the part with a filename becomes q.file. */
    static void parseMultipart(byte[] raw, String contentType, Req q) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] body = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                Upload u = new Upload();
                u.name = new File(file.group(1)).getName();
                if (u.name.isEmpty()) u.name = "file";
                int dot = u.name.lastIndexOf('.');
                u.ext = dot < 0 ? "" : u.name.substring(dot + 1);
                u.bytes = body;
                q.file = u;
            } else if (name.find()) {
                q.parts.put(name.group(1), new String(body, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Placeholder pictures (parks, banner, news, brands, gate photos): a small PNG of one solid colour taken from the name. */
    static Reply png(String path) {
        int w = 240, h = 135, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream px = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            px.write(0);
            for (int x = 0; x < w; x++) {
                px.write(rgb >> 16 & 255); px.write(rgb >> 8 & 255); px.write(rgb & 255);
            }
        }
        Deflater d = new Deflater();
        d.setInput(px.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89); out.write('P'); out.write('N'); out.write('G'); out.write(13); out.write(10); out.write(26); out.write(10);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        Reply r = new Reply();
        r.bytes = out.toByteArray();
        r.type = "image/png";
        return r;
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(n >>> 24); out.write(n >>> 16 & 255); out.write(n >>> 8 & 255); out.write(n & 255);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24)); out.write((int) (c >>> 16 & 255)); out.write((int) (c >>> 8 & 255)); out.write((int) (c & 255));
    }
}
