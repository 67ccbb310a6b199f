package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend servers (http://server.example and the other addresses the code
 * names: the update check and the Aliyun OSS bucket endpoint), which cannot be had here. A small
 * HTTP server on its own in-memory store: accounts (register, login by phone and password, user
 * info, logout, cancel), the app config, VIP packages, info and orders (an order is created but no
 * payment ever completes, so membership stays as it was), cloud files (create with upload
 * credentials, OSS-style PUT of the bytes to /bucket/objectKey, list and search, space used,
 * download URL and download, delete, rename, tags) and the app update info. Every answer is the
 * app's {code, msg, data} envelope, code 1 for success. Start it with {@link #startLocal()}, which
 * also points the app at it through the system property server.url.
 */
public class BackendServer {

    /** Codes the app acts on (MainActivity.loadUserInfo, VipViewModel.loadVipInfo). */
    public static final int OK = 1, FAIL = 0, NOT_MEMBER = 10007, MEMBER_EXPIRED = 10008,
            ACCOUNT_CANCELLED = 10009, NOT_LOGGED_IN = 10010;
    public static final String BUCKET = "usbcamera";
    static final long QUOTA_BYTES = 1024L * 1024 * 1024;

    /** One account. */
    public static class User {
        public int id;
        public String mobile, password, nickname, hospital, position, province, city, sex, deviceId;
        /** Registration time, epoch seconds. */
        public String createTime;
        /** Membership end "yyyy-MM-dd HH:mm:ss"; null when never a member. */
        public String memTime;
        public boolean cancelled;
        final Set<String> tags = new LinkedHashSet<>();
    }

    static class CloudObject {
        int id, userId;
        String name, originalName, ext, mimeType, sha256, objectKey, createdAt, updatedAt;
        long sizeBytes;
        boolean uploaded, deleted;
        String accessKeyId, securityToken;
        byte[] bytes, thumbnail;
        final List<String> tags = new ArrayList<>();
    }

    static class Order {
        int id, userId, goodsId;
        String goodsName, money, createTime, payTime;
    }

    static class VipPackage {
        final int id;
        final String name, price;
        final int months;

        VipPackage(int id, String name, String price, int months) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.months = months;
        }
    }

    private static BackendServer running;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String address;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    final Map<Integer, CloudObject> files = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<VipPackage> packages = new ArrayList<>();
    /** The app config the server hands out (BaseConfig's fields). */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The newest app version the update check announces. */
    public int latestVersionCode = 1;
    public String latestVersionName = "1.0.0";
    public String updateLog = "";
    /** The tags a new account starts with; tags put on its files join its list. */
    final List<String> newAccountTags = Arrays.asList("日常", "工作", "重要", "其他");
    public String serviceText = "会员服务协议：会员在有效期内可使用云空间等会员功能。注销账号后，账号数据将被删除且无法恢复。";
    private int nextId = 1;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.address = "http://127.0.0.1:" + server.getAddress().getPort();
        packages.add(new VipPackage(1, "月度会员", "18.00", 1));
        packages.add(new VipPackage(2, "季度会员", "45.00", 3));
        packages.add(new VipPackage(3, "年度会员", "128.00", 12));
        config.put("goodMessge", "前往商店评论");
        config.put("hprat", "0");
        config.put("ad", false);
        config.put("ad_down", true);
        config.put("clickarea", true);
        config.put("backtime", 30);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
    }

    /**
     * Starts the server on 127.0.0.1 on a free port (once per process) and sets the system
     * property server.url to its address.
     */
    public static synchronized BackendServer startLocal() {
        if (running == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                running = new BackendServer(http);
                http.start();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("server.url", running.address);
        return running;
    }

    public String getAddress() {
        return address;
    }

    public synchronized User findUser(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Request req = new Request(ex);
            Object answer;
            synchronized (this) {
                answer = route(method, path, req);
            }
            if (answer instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String method, String path, Request r) {
        Matcher m;
        if (method.equals("PUT") && path.startsWith("/" + BUCKET + "/")) return putObject(path.substring(BUCKET.length() + 2), r);
        if (method.equals("GET") && path.startsWith("/" + BUCKET + "/")) return getObject(path.substring(BUCKET.length() + 2));
        if ((m = match("/thumbs/(\\d+)\\.jpg", path)) != null) {
            CloudObject f = files.get(Integer.parseInt(m.group(1)));
            return f == null || f.deleted || f.thumbnail == null ? null : f.thumbnail;
        }
        switch (path) {
            case "/api/config": return config(r);
            case "/api/user/login": return login(r);
            case "/api/user/login_third": return result(FAIL, "微信登录暂不可用", null);
            case "/api/user/register": return register(r);
            case "/api/user/info":
            case "/api/vip/info": return userInfo(r);
            case "/api/user/logout": return logout(r);
            case "/api/user/cancel": return cancel(r);
            case "/api/hospitals": return hospitals(r);
            case "/api/vip/service_text": return result(OK, "ok", serviceText);
            case "/api/vip/types": return vipTypes();
            case "/api/vip/buy_list": return buyList(r);
            case "/api/vip/order": return createOrder(r);
            case "/api/files": return method.equals("POST") ? createFile(r) : searchFiles(r);
            case "/api/files/space": return space(r);
            case "/api/tags": return tags(r);
            case "/api/home/appconfig/appInfo": return updateInfo();
        }
        if ((m = match("/api/files/(\\d+)", path)) != null) return updateFile(Integer.parseInt(m.group(1)), r);
        if ((m = match("/api/files/(\\d+)/(\\w+)", path)) != null) {
            int id = Integer.parseInt(m.group(1));
            switch (m.group(2)) {
                case "tags": return setTags(id, r);
                case "download_url": return downloadUrl(id, r);
                case "delete": return deleteFile(id, r);
                case "rename": return renameFile(id, r);
            }
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    // ---------------------------------------------------------------- accounts

    private Object config(Request r) {
        Map<String, Object> c = new LinkedHashMap<>(config);
        c.put("packgeName", r.get("packageName"));
        c.put("lowver_url", address + "/app/" + r.get("packageName") + "/lowver.php");
        return result(OK, "ok", gson.toJson(c));
    }

    private Object login(Request r) {
        User u = findUser(r.get("mobile"));
        if (u == null || !u.password.equals(md5(r.get("password")))) return result(FAIL, "账号或密码错误", null);
        if (u.cancelled) return result(ACCOUNT_CANCELLED, "账号已注销", null);
        u.deviceId = r.get("deviceid");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("token", newToken(u));
        bean.put("user", userBean(u));
        return result(OK, "登录成功", bean);
    }

    private Object register(Request r) {
        String mobile = r.get("mobile"), password = r.get("password");
        if (mobile == null || !mobile.matches("1\\d{10}")) return result(FAIL, "手机号格式不正确", null);
        if (password == null || password.isEmpty()) return result(FAIL, "请输入密码", null);
        User existing = findUser(mobile);
        if (existing != null && !existing.cancelled) return result(FAIL, "该手机号已注册", null);
        if (existing != null) users.remove(existing.id);
        User u = new User();
        u.id = nextId++;
        u.mobile = mobile;
        u.password = md5(password);
        u.nickname = r.get("nickname");
        u.hospital = r.get("hospital");
        u.position = r.get("position");
        u.province = r.get("province");
        u.city = r.get("city");
        u.sex = r.get("sex");
        u.deviceId = r.get("deviceid");
        u.createTime = String.valueOf(System.currentTimeMillis() / 1000);
        u.tags.addAll(newAccountTags);
        users.put(u.id, u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", u.id);
        return result(OK, "注册成功", data);
    }

    private Object userInfo(Request r) {
        Integer id = tokens.get(r.get("token"));
        User u = id == null ? null : users.get(id);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        if (u.cancelled) return result(ACCOUNT_CANCELLED, "账号已注销", null);
        if (u.memTime == null) return result(NOT_MEMBER, "您还不是会员", null);
        if (u.memTime.compareTo(now()) <= 0) return result(MEMBER_EXPIRED, "会员已过期", null);
        return result(OK, "ok", userBean(u));
    }

    private Object logout(Request r) {
        Integer id = tokens.remove(r.get("token"));
        return id == null ? result(NOT_LOGGED_IN, "登录已失效，请重新登录", null) : result(OK, "已退出登录", null);
    }

    private Object cancel(Request r) {
        User u = tokenUser(r);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        u.cancelled = true;
        for (CloudObject f : files.values()) {
            if (f.userId == u.id) deleteObject(f);
        }
        return result(OK, "账号已注销", null);
    }

    /** The hospitals that registered users of the given city named. */
    private Object hospitals(Request r) {
        Set<String> names = new LinkedHashSet<>();
        String city = r.get("city");
        for (User u : users.values()) {
            if (!u.cancelled && city != null && city.equals(u.city) && u.hospital != null && !u.hospital.isEmpty()) {
                names.add(u.hospital);
            }
        }
        return result(OK, "ok", new ArrayList<>(names));
    }

    private Map<String, Object> userBean(User u) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", u.id);
        b.put("mobile", u.mobile);
        b.put("user_login", u.mobile);
        b.put("user_nickname", u.nickname);
        b.put("hospital", u.hospital);
        b.put("sex", u.sex == null ? "0" : u.sex);
        b.put("device_id", u.deviceId);
        b.put("create_time", u.createTime);
        b.put("mem_time", u.memTime);
        b.put("avatar", "");
        return b;
    }

    private String newToken(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        return token;
    }

    /** The live account a token belongs to; null for an unknown token or a cancelled account. */
    private User tokenUser(Request r) {
        Integer id = tokens.get(r.get("token"));
        User u = id == null ? null : users.get(id);
        return u == null || u.cancelled ? null : u;
    }

    // ---------------------------------------------------------------- VIP

    private Object vipTypes() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (VipPackage p : packages) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", p.id);
            t.put("name", p.name);
            t.put("price", p.price);
            list.add(t);
        }
        return result(OK, "ok", list);
    }

    private Object buyList(Request r) {
        User u = tokenUser(r);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId != u.id) continue;
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", o.id);
            b.put("goods_name", o.goodsName);
            b.put("create_time", o.createTime);
            b.put("money", o.money);
            b.put("payTime", o.payTime);
            list.add(b);
        }
        return result(OK, "ok", list);
    }

    /** Records an unpaid order and answers WeChat pay parameters; no payment ever completes here. */
    private Object createOrder(Request r) {
        User u = tokenUser(r);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        VipPackage p = null;
        for (VipPackage each : packages) {
            if (String.valueOf(each.id).equals(r.get("goodsid"))) p = each;
        }
        if (p == null) return result(FAIL, "商品不存在", null);
        if (r.get("price") == null || Float.parseFloat(r.get("price")) != Float.parseFloat(p.price)) {
            return result(FAIL, "价格已变化，请刷新后重试", null);
        }
        Order o = new Order();
        o.id = nextId++;
        o.userId = u.id;
        o.goodsId = p.id;
        o.goodsName = p.name;
        o.money = p.price;
        o.createTime = now();
        orders.add(o);
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", "YOUR_WECHAT_APP_ID");
        pay.put("partnerid", "0000000000");
        pay.put("prepayid", "wx" + hex(14));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", hex(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("extdata", String.valueOf(o.id));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        pay.put("sign", md5(s.toString()).toUpperCase(Locale.ROOT));
        return result(OK, "ok", pay);
    }

    // ---------------------------------------------------------------- cloud files

    private Object createFile(Request r) {
        User u = tokenUser(r);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        long size = parseLong(r.get("size_bytes"));
        if (used(u) + size > QUOTA_BYTES) return result(FAIL, "云空间不足", null);
        CloudObject f = new CloudObject();
        f.id = nextId++;
        f.userId = u.id;
        f.name = r.get("name");
        f.originalName = r.get("original_name");
        f.ext = r.get("ext");
        f.mimeType = r.get("mime_type");
        f.sha256 = r.get("sha256");
        f.sizeBytes = size;
        f.objectKey = "u" + u.id + "/" + f.id + "_" + f.name;
        f.createdAt = f.updatedAt = now();
        f.accessKeyId = "STS." + hex(8);
        f.securityToken = hex(24);
        files.put(f.id, f);
        Map<String, Object> oss = new LinkedHashMap<>();
        oss.put("accessKeyId", f.accessKeyId);
        oss.put("accessKeySecret", hex(16));
        oss.put("securityToken", f.securityToken);
        oss.put("expiration", utc("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600_000)));
        oss.put("object_key", f.objectKey);
        oss.put("file_id", f.id);
        return result(OK, "ok", oss);
    }

    /** OSS PutObject as the SDK sends it to an IP endpoint: PUT /bucket/objectKey with the STS key. */
    private Object putObject(String key, Request r) {
        CloudObject f = byKey(key);
        String auth = r.header("Authorization");
        // Only the key id in front of the colon and the security token are compared, and the
        // signature after the colon is never checked, whereas OSS recomputes the signature from
        // the secret and rejects a mismatch.
        if (f == null || auth == null || !auth.startsWith("OSS " + f.accessKeyId + ":")
                || !f.securityToken.equals(r.header("x-oss-security-token"))) {
            r.status = 403;
            return null;
        }
        f.bytes = r.body;
        f.sizeBytes = r.body.length;
        f.uploaded = true;
        f.updatedAt = now();
        r.responseHeaders.put("ETag", "\"" + md5Bytes(r.body).toUpperCase(Locale.ROOT) + "\"");
        r.responseHeaders.put("x-oss-request-id", hex(12));
        return new byte[0];
    }

    private Object getObject(String key) {
        CloudObject f = byKey(key);
        return f == null || !f.uploaded ? null : f.bytes;
    }

    private CloudObject byKey(String key) {
        for (CloudObject f : files.values()) {
            if (!f.deleted && f.objectKey.equals(key)) return f;
        }
        return null;
    }

    private Object updateFile(int id, Request r) {
        CloudObject f = ownFile(id, r);
        if (f == null) return fileError(r);
        if (r.get("sha256") != null) f.sha256 = r.get("sha256");
        if (r.get("mime_type") != null) f.mimeType = r.get("mime_type");
        if (r.get("size_bytes") != null) f.sizeBytes = parseLong(r.get("size_bytes"));
        if (r.files.containsKey("thumbnail")) f.thumbnail = r.files.get("thumbnail");
        f.updatedAt = now();
        return result(OK, "ok", cloudFile(f));
    }

    private Object setTags(int id, Request r) {
        CloudObject f = ownFile(id, r);
        if (f == null) return fileError(r);
        f.tags.clear();
        for (String t : r.all("tags[]")) {
            if (!t.trim().isEmpty() && !f.tags.contains(t.trim())) f.tags.add(t.trim());
        }
        users.get(f.userId).tags.addAll(f.tags);
        return result(OK, "ok", cloudFile(f));
    }

    private Object tags(Request r) {
        User u = tokenUser(r);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        return result(OK, "ok", new ArrayList<>(u.tags));
    }

    private Object searchFiles(Request r) {
        User u = tokenUser(r);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String q = r.get("q") == null ? "" : r.get("q").toLowerCase(Locale.ROOT);
        String type = r.get("type") == null ? "" : r.get("type");
        List<String> wanted = r.all("file_types[]");
        List<Map<String, Object>> list = new ArrayList<>();
        for (CloudObject f : files.values()) {
            if (f.userId != u.id || f.deleted || !f.uploaded) continue;
            if (!q.isEmpty() && !f.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            if (!type.isEmpty() && (f.mimeType == null || !f.mimeType.startsWith(type + "/"))) continue;
            if (!wanted.isEmpty() && f.tags.stream().noneMatch(wanted::contains)) continue;
            list.add(0, cloudFile(f));
        }
        return result(OK, "ok", list);
    }

    private Object space(Request r) {
        User u = tokenUser(r);
        if (u == null) return result(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        int count = 0;
        for (CloudObject f : files.values()) {
            if (f.userId == u.id && !f.deleted && f.uploaded) count++;
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("used_bytes", used(u));
        s.put("total_bytes", QUOTA_BYTES);
        s.put("files_count", count);
        return result(OK, "ok", s);
    }

    private Object downloadUrl(int id, Request r) {
        CloudObject f = ownFile(id, r);
        if (f == null) return fileError(r);
        if (!f.uploaded) return result(FAIL, "文件尚未上传完成", null);
        return result(OK, "ok", address + "/" + BUCKET + "/" + f.objectKey);
    }

    private Object deleteFile(int id, Request r) {
        CloudObject f = ownFile(id, r);
        if (f == null) return fileError(r);
        deleteObject(f);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("deleted", true);
        return result(OK, "ok", d);
    }

    private Object renameFile(int id, Request r) {
        CloudObject f = ownFile(id, r);
        if (f == null) return fileError(r);
        String name = r.get("name");
        if (name == null || name.trim().isEmpty()) return result(FAIL, "文件名不能为空", null);
        f.name = name.trim();
        f.updatedAt = now();
        return result(OK, "ok", cloudFile(f));
    }

    private void deleteObject(CloudObject f) {
        f.deleted = true;
        f.bytes = null;
        f.thumbnail = null;
    }

    private CloudObject ownFile(int id, Request r) {
        User u = tokenUser(r);
        CloudObject f = files.get(id);
        return u == null || f == null || f.deleted || f.userId != u.id ? null : f;
    }

    private Object fileError(Request r) {
        return tokenUser(r) == null ? result(NOT_LOGGED_IN, "登录已失效，请重新登录", null) : result(FAIL, "文件不存在", null);
    }

    private long used(User u) {
        long sum = 0;
        for (CloudObject f : files.values()) {
            if (f.userId == u.id && !f.deleted && f.uploaded) sum += f.sizeBytes;
        }
        return sum;
    }

    private Map<String, Object> cloudFile(CloudObject f) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", f.id);
        c.put("user_id", f.userId);
        c.put("name", f.name);
        c.put("original_name", f.originalName);
        c.put("mime_type", f.mimeType);
        c.put("type", f.mimeType == null ? "" : f.mimeType.split("/")[0]);
        c.put("size_bytes", f.sizeBytes);
        c.put("sha256", f.sha256);
        c.put("created_at", f.createdAt);
        c.put("updated_at", f.updatedAt);
        c.put("thumbnail_url", f.thumbnail == null ? "" : address + "/thumbs/" + f.id + ".jpg");
        c.put("storage_disk", "oss");
        c.put("storage_bucket", BUCKET);
        c.put("storage_path", f.objectKey);
        c.put("is_uploaded", f.uploaded ? 1 : 0);
        c.put("is_deleted", f.deleted ? 1 : 0);
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String t : f.tags) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("name", t);
            tags.add(tag);
        }
        c.put("tags", tags);
        return c;
    }

    // ---------------------------------------------------------------- update

    private Object updateInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("versionCode", latestVersionCode);
        info.put("versionName", latestVersionName);
        info.put("updateLog", updateLog);
        info.put("downloadUrl", address + "/app/latest.apk");
        return result(OK, "ok", info);
    }

    // ---------------------------------------------------------------- plumbing

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        Request r = (Request) ex.getAttribute("request");
        if (r != null) {
            if (r.status != 0) status = r.status;
            for (Map.Entry<String, String> h : r.responseHeaders.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String md5(String s) {
        return md5Bytes(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Bytes(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: query, form or multipart fields, uploaded parts and the raw body. */
    static class Request {
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        final HttpExchange ex;
        final byte[] body;
        int status;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            ex.setAttribute("request", this);
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        String get(String name) {
            List<String> v = fields.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = fields.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        private void add(String name, String value) {
            fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] data, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(data, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(data, delimiter, headerEnd);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
                System.arraycopy(data, headerEnd + 4, content, 0, content.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) {
                        files.put(name.group(1), content);
                    } else {
                        add(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (data[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
