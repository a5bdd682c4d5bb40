// Stand-in for the program's server and the outside HTTP APIs it calls (user centre, token
// refresh, statistics, server time, upgrade, Baidu OCR and translate, downloads), on the JDK's
// HttpServer. Runs and tests call StandInServer.start(): it listens on 127.0.0.1 at a free port
// and sets the system property app.api.base_url, which points ApiConfig (and with it every full
// URL) at it. Content comes from the files in data/ (found from the working directory, or
// -Dstandin.data=DIR); URLs in it are written "{base}/..." and answered as this server's address.
// Billing answers unpaid: orders are made, never paid. Trial and usage counts are kept per account
// or device against data/limits.json. -Dstandin.upgrade.version_code=N overrides the latest
// version of data/upgrade.json (N = the app's versionCode makes the server report "latest");
// -Dstandin.time_offset_seconds=S puts the server's clock S seconds ahead of the machine's;
// -Dstandin.log_upload_for=a,b adds user ids or cids to server.json's log_upload_for.
// These three are read at each request, so a test may set them while the server runs.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static StandInServer running;

    private final HttpServer http;
    private final File data;
    private final Accounts accounts = new Accounts();
    /** Speech and OCR tokens handed out by the token endpoints. */
    private final Set<String> issuedTokens = new HashSet<>();
    /** Trial uses by "who|feature". */
    private final Map<String, Integer> trials = new HashMap<>();
    /** Usage of the day by "who|feature|date": times, words, seconds. */
    private final Map<String, int[]> usage = new HashMap<>();
    /** Orders: order_no -> {who, plan id}. */
    private final Map<String, String[]> orders = new HashMap<>();
    /** Feedback, newest first; "owner" is kept back from answers. */
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Files made at run time (docx, avatars, feedback pictures), served under /gen/. */
    private final Map<String, byte[]> generated = new HashMap<>();
    /** Requests answered: the path, for event reports with the event's name and params. */
    private final List<String> seen = new ArrayList<>();
    private int serial;

    private static final class Ans {
        final int status;
        final String type;
        final byte[] body;

        Ans(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** The running server, started on first call (once per JVM). */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                StandInServer server = new StandInServer(findData());
                // Started from a daemon thread, so the server's dispatcher never keeps a JVM alive.
                Thread starter = new Thread(server.http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                running = server;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app.api.base_url", running.baseUrl());
        return running;
    }

    /**
     * Closes the port. The setting keeps pointing at it, so the program's requests then fail as
     * they do when its server is down (and never go to an outside host).
     */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code the stand-in "sent" to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return accounts.lastCode(phone);
    }

    /** The requests answered so far, oldest first (see seen). */
    public synchronized List<String> requests() {
        return new ArrayList<>(seen);
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("[standin] listening at " + start().baseUrl());
        Thread.currentThread().join();
    }

    private StandInServer(File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        for (JsonElement item : content("feedback.json", null).getAsJsonObject().getAsJsonArray("items")) {
            feedback.add(GSON.fromJson(item, LinkedHashMap.class));
        }
    }

    private static File findData() {
        String set = System.getProperty("standin.data");
        if (set != null) return new File(set);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File found = new File(dir, "stubs/standin/data");
            if (found.isDirectory()) return found;
        }
        throw new IllegalStateException("stand-in data folder not found; set -Dstandin.data");
    }

    private void handle(HttpExchange ex) throws IOException {
        Ans ans;
        try {
            ans = route(new Req(ex));
        } catch (Exception e) {
            e.printStackTrace();
            ans = new Ans(500, JSON, GSON.toJson(m("code", 500, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        String host = ex.getRequestHeaders().getFirst("X-Original-Host");
        System.out.println("[standin] " + ex.getRequestMethod() + " " + (host == null ? "" : host)
                + ex.getRequestURI().getPath() + " -> " + ans.status);
        ex.getResponseHeaders().set("Content-Type", ans.type);
        ex.sendResponseHeaders(ans.status, ans.body.length == 0 ? -1 : ans.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(ans.body);
        }
    }

    private Ans route(Req r) throws Exception {
        // tesseract may take seconds, so OCR runs outside the lock
        if (r.path.equals("/rest/2.0/ocr/v1/general_basic")) return ocr(r);
        synchronized (this) {
            return routeLocked(r);
        }
    }

    private Ans routeLocked(Req r) throws Exception {
        String p = r.path, token = r.bearer(), account = accounts.accountOf(token);
        String event = r.param("event"), params = r.param("params");
        seen.add(event == null ? p : p + " " + event + (params == null ? "" : " " + params));
        if (token != null && account == null && !p.equals("/api/v2/token/refresh")) return denied();
        JsonObject set = content("server.json", null).getAsJsonObject();
        String who = account != null ? "account:" + account : r.param("accountId") != null ? "account:" + r.param("accountId")
                : r.param("device_no") != null ? "device:" + r.param("device_no")
                : r.header("cid") != null ? "cid:" + r.header("cid") : "anonymous";
        switch (p) {
            // ---- the program's server: content
            case "/api/operations/banners":
                return env(content("banners.json", r));
            case "/api/t2a/templates":
                return env(content("templates.json", r));
            case "/api/t2a/sounds":
                return env(content("sounds.json", r));
            case "/api/t2a/music/by-cat":
                return env(content("music.json", r));
            case "/api/vip/plans":
                return env(content("plans.json", r));
            case "/api/config/switches":
                return env(content("switches.json", r));
            case "/api/qa":
                return env(m("text", new String(Files.readAllBytes(new File(data, "qa.html").toPath()), StandardCharsets.UTF_8)));
            case "/api/device/info": {
                String cid = r.header("cid");
                return env(m("device_no", "SN" + md5((cid != null ? cid : UUID.randomUUID().toString()).getBytes(StandardCharsets.UTF_8)).substring(0, 16)));
            }
            // ---- membership and billing (nothing is ever paid)
            case "/api/user/info": {
                int left = 0;
                for (Map.Entry<String, JsonElement> e : limits().getAsJsonObject("trial").entrySet()) {
                    left += Math.max(0, e.getValue().getAsInt() - trials.getOrDefault(who + "|" + e.getKey(), 0));
                }
                return env(m("vip_status", 1, "vip_expire_time", 0, "free_trial_count", left, "invited_count", 0, "coin_num", 0));
            }
            case "/api/vip/records":
                return env(m("records", new ArrayList<>()));
            case "/api/vip/order/records":
                return env(m("orders", new ArrayList<>()));
            case "/api/vip/order/invoice/submit":
                return fail(4005, "订单未支付，不能开具发票");
            case "/api/vip/order/create": {
                if (plan(r.param("plan_id")) == null) return fail(4004, "套餐不存在");
                String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++serial);
                orders.put(no, new String[]{who, r.param("plan_id")});
                return env(m("order_no", no, "status", 0));
            }
            case "/api/vip/order/prepay": {
                String no = r.param("order_no");
                String[] order = no == null ? null : orders.get(no);
                if (order == null) return fail(4004, "订单不存在");
                JsonObject plan = plan(order[1]);
                if ("1".equals(r.param("payment_method"))) {
                    return env(m("alipay", m("order_info", "out_trade_no=" + no + "&total_amount=" + plan.get("price").getAsString()
                            + "&subject=" + plan.get("title").getAsString() + "&sign_type=none")));
                } else if ("2".equals(r.param("payment_method"))) {
                    return env(m("weipay", m("partnerid", "standin", "prepayid", "wx" + no, "package", "Sign=WXPay",
                            "noncestr", UUID.randomUUID().toString().substring(0, 8),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned")));
                }
                return fail(4000, "不支持的支付方式");
            }
            case "/api/vip/order/info": {
                String no = r.param("order_no");
                return no == null || !orders.containsKey(no) ? fail(4004, "订单不存在") : env(m("order_no", no, "status", 0));
            }
            // ---- trial and usage counts
            case "/api/trial/query":
            case "/api/trial/report": {
                String feature = r.param("feature_code");
                if (feature == null) return fail(400, "feature_code missing");
                JsonElement limit = limits().getAsJsonObject("trial").get(feature);
                int used = trials.getOrDefault(who + "|" + feature, 0), max = limit == null ? 0 : limit.getAsInt();
                if (p.endsWith("query")) return env(m("trial", used < max ? 1 : 0));
                if (used >= max) return env(m("status", 0));
                trials.put(who + "|" + feature, used + 1);
                return env(m("status", 1));
            }
            case "/api/trial/reset":
                // The request names no one, so every trial count starts again.
                trials.clear();
                return env(m("status", 1));
            case "/api/dosage/v2/query":
            case "/api/dosage/v2/report": {
                String feature = r.param("feature_code");
                if (feature == null) return fail(400, "feature_code missing");
                int[] used = usage.computeIfAbsent(who + "|" + feature + "|" + LocalDate.now(), k -> new int[3]);
                if (p.endsWith("report")) {
                    used[0] += r.intParam("times");
                    used[1] += r.intParam("words_count");
                    used[2] += r.intParam("duration");
                    return env(m("status", 1));
                }
                JsonObject caps = limits().getAsJsonObject("usage_daily");
                caps = caps.getAsJsonObject(caps.has(feature) ? feature : "default");
                boolean limited = over(used[0], caps, "times") || over(used[1], caps, "words_count") || over(used[2], caps, "duration_seconds");
                return env(m("times", used[0], "words_count", used[1], "duration_seconds", used[2], "limited", limited ? 1 : 0));
            }
            // ---- speech tokens, documents
            case "/api/v2/baidu/token":
            case "/api/v2/aliyun/token": {
                String issued = "standin-" + (p.contains("baidu") ? "bd-" : "ali-") + UUID.randomUUID();
                issuedTokens.add(issued);
                return env(m("access_token", issued, "expires_in", set.get("speech_token_expires_in").getAsInt()));
            }
            case "/api/doc/str2docx": {
                String name = "doc-" + (++serial) + ".docx";
                generated.put(name, Tools.docx(new String(r.body, StandardCharsets.UTF_8)));
                return env(m("url", r.base() + "/gen/" + name, "extension", "docx"));
            }
            // ---- feedback
            case "/api/feedback/list":
            case "/api/feedback/mine": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> f : feedback) {
                    if (p.endsWith("list") || who.equals(f.get("owner"))) {
                        Map<String, Object> copy = new LinkedHashMap<>(f);
                        copy.remove("owner");
                        items.add(copy);
                    }
                }
                if (p.endsWith("list")) {
                    int size = set.get("feedback_page_size").getAsInt(), from = (Math.max(1, r.intParam("page")) - 1) * size;
                    items = items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
                }
                return env(m("items", items));
            }
            case "/api/feedback/submit": {
                String text = r.param("content");
                if (text == null || text.trim().isEmpty()) return fail(400, "反馈内容不能为空");
                List<String> images = new ArrayList<>();
                for (Req.Part part : r.files.getOrDefault("images", new ArrayList<>())) {
                    String name = "feedback-" + (++serial) + "-" + part.fileName;
                    generated.put(name, part.data);
                    images.add(r.base() + "/gen/" + name);
                }
                Map<String, Object> entry = m("content", text.trim(), "created_at", now(), "images", images, "owner", who);
                feedback.add(0, entry);
                return env(m("id", ++serial));
            }
            // ---- user centre
            case "/api/v2/sms/code": {
                String phone = r.param("phone");
                if (!Accounts.validPhone(phone)) return fail(4001, "手机号格式不正确");
                String id = accounts.sendCode(phone, System.getProperty("standin.sms_code", set.get("sms_code").getAsString()),
                        set.get("sms_code_valid_seconds").getAsLong());
                return env(m("sms_code_id", id));
            }
            case "/api/v2/login/sms":
            case "/api/v2/login/onekey":
            case "/api/v2/login/wechat": {
                String id;
                if (p.endsWith("sms")) {
                    String phone = accounts.useCode(r.param("sms_code_id"), r.param("phone"), r.param("sms_code"));
                    if (phone == null) return fail(4002, "验证码错误或已过期");
                    id = accounts.account("phone:" + phone, "sms", phone);
                } else {
                    String proof = r.param(p.endsWith("onekey") ? "token" : "code");
                    if (proof == null) return fail(4002, "登录凭证无效");
                    String type = p.endsWith("onekey") ? "onekey" : "wechat";
                    id = accounts.account(type + ":" + proof, type, null);
                }
                return env(accounts.issue(id, set.get("access_expires_in").getAsLong(), set.get("refresh_expires_in").getAsLong()));
            }
            case "/api/v2/token/refresh": {
                Map<String, Object> renewed = accounts.refresh(token, set.get("access_expires_in").getAsLong(), set.get("refresh_expires_in").getAsLong());
                return renewed == null ? denied() : env(renewed);
            }
            case "/api/user":
            case "/api/nickname":
            case "/api/avatar":
            case "/api/logout":
            case "/api/bind/phone":
            case "/api/auth/project/revoke":
                return account == null ? denied() : userCentre(r, p, account);
            // ---- statistics
            case "/api/device/register":
                return env(m("device_id", "D" + md5((r.params.get("imei") + "|" + r.params.get("oaid") + "|" + r.params.get("cid"))
                        .getBytes(StandardCharsets.UTF_8)).substring(0, 20)));
            case "/api/event/report":
                return env(m("status", 1));
            case "/api/logs/check": {
                JsonArray wanted = set.getAsJsonArray("log_upload_for");
                for (String v : System.getProperty("standin.log_upload_for", "").split(",")) {
                    if (!v.isEmpty()) wanted.add(v);
                }
                for (JsonElement w : wanted) {
                    String v = w.getAsString();
                    if (v.equals("*") || v.equals(r.param("user_id")) || v.equals(r.param("cid"))) {
                        return env(m("upload_required", 1, "info", m("id", ++serial)));
                    }
                }
                return env(m("upload_required", 0));
            }
            case "/api/logs/upload": {
                List<Req.Part> log = r.files.get("log");
                if (log == null) return fail(400, "log missing");
                File dir = new File(System.getProperty("java.io.tmpdir"), "standin-logs");
                dir.mkdirs();
                Files.write(new File(dir, r.param("log_id") + "-" + new File(log.get(0).fileName).getName()).toPath(), log.get(0).data);
                return env(m("status", 1));
            }
            // ---- server time, upgrade, translate
            case "/api/tools/time":
                return env(m("server_time", System.currentTimeMillis() / 1000 + Long.getLong("standin.time_offset_seconds", 0L)));
            case "/api/apk/check-upgrade":
                return upgrade(r);
            case "/api/trans/vip/translate":
                return translate(r);
            default:
                return file(r);
        }
    }

    private Ans userCentre(Req r, String p, String account) {
        Map<String, Object> profile = accounts.profiles.get(account);
        switch (p) {
            case "/api/user":
                return env(profile);
            case "/api/nickname": {
                String name = r.param("nickname");
                if (name == null || name.trim().isEmpty() || name.length() > 20) return fail(4006, "昵称不合法");
                profile.put("nickname", name.trim());
                break;
            }
            case "/api/avatar": {
                List<Req.Part> parts = r.files.get("avatar");
                if (parts == null) return fail(400, "avatar missing");
                String name = "avatar-" + account + "-" + (++serial) + "-" + new File(parts.get(0).fileName).getName();
                generated.put(name, parts.get(0).data);
                profile.put("avatar", r.base() + "/gen/" + name);
                return env(m("avatar", profile.get("avatar")));
            }
            case "/api/logout":
                accounts.logout(account);
                break;
            case "/api/bind/phone": {
                String phone = r.param("phone"), owner = accounts.phoneOwner(phone);
                if (!Accounts.validPhone(phone)) return fail(4001, "手机号格式不正确");
                if (owner != null && !owner.equals(account)) return fail(4003, "该手机号已绑定其他账号");
                if (accounts.useCode(r.param("sms_code_id"), phone, r.param("sms_code")) == null) return fail(4002, "验证码错误或已过期");
                accounts.bindPhone(account, phone);
                break;
            }
            default: { // revoke: the code must have gone to the account's own phone
                if (accounts.useCode(r.param("sms_code_id"), (String) profile.get("phone"), r.param("sms_code")) == null) {
                    return fail(4002, "验证码错误或已过期");
                }
                accounts.revoke(account);
            }
        }
        return env(m("status", 1));
    }

    private Ans upgrade(Req r) throws Exception {
        JsonObject latest = content("upgrade.json", r).getAsJsonObject();
        String code = System.getProperty("standin.upgrade.version_code", latest.get("version_code").getAsString());
        int client;
        try {
            client = Integer.parseInt(r.header("version-code"));
        } catch (NumberFormatException e) {
            client = 0;
        }
        if (Integer.parseInt(code) <= client) return env(m("update_flag", 0, "version_code", code));
        File apk = new File(data, latest.get("file").getAsString());
        byte[] bytes = Files.readAllBytes(apk.toPath());
        return env(m("update_flag", 1, "force_update", latest.get("force_update").getAsInt(), "content", latest.get("content").getAsString(),
                "version_name", latest.get("version_name").getAsString(), "version_code", code,
                "url", r.base() + "/" + latest.get("file").getAsString(), "size", bytes.length, "md5", md5(bytes)));
    }

    private Ans translate(Req r) throws IOException {
        String q = r.param("q"), to = r.param("to"), from = r.params.getOrDefault("from", "auto");
        if (q == null || to == null) return raw(m("error_code", "54000", "error_msg", "PARAM_FROM_TO_OR_Q_EMPTY"));
        List<String[]> words = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, "words.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) words.add(line.split("\t", -1));
        }
        if (from.equals("auto")) from = Tools.detect(words, q);
        List<Object> results = new ArrayList<>();
        for (String line : q.split("\n")) {
            if (!line.trim().isEmpty()) results.add(m("src", line, "dst", Tools.translate(words, line, from, to)));
        }
        return raw(m("from", from, "to", to, "trans_result", results));
    }

    private Ans ocr(Req r) throws Exception {
        synchronized (this) {
            if (r.param("access_token") == null || !issuedTokens.contains(r.param("access_token"))) {
                return raw(m("error_code", 110, "error_msg", "Access token invalid or no longer valid"));
            }
        }
        String image = r.param("image");
        List<String> lines = image == null ? null : Tools.ocr(image);
        if (lines == null) return raw(m("error_code", 216201, "error_msg", "image format error"));
        List<Object> words = new ArrayList<>();
        for (String line : lines) words.add(m("words", line));
        return raw(m("log_id", System.currentTimeMillis() * 1000 + (System.nanoTime() % 1000 + 1000) % 1000,
                "words_result_num", words.size(), "words_result", words));
    }

    /** A file of data/ (/protocol/x is data/agreement/x) or one made at run time (/gen/x). */
    private Ans file(Req r) throws IOException {
        String p = r.path;
        byte[] made = p.startsWith("/gen/") ? generated.get(p.substring(5)) : null;
        if (made != null) return new Ans(200, type(p), made);
        File f = new File(data, p.startsWith("/protocol/") ? "agreement/" + p.substring(10) : p.substring(1));
        if (f.isFile() && f.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator)) {
            return new Ans(200, type(p), Files.readAllBytes(f.toPath()));
        }
        return new Ans(404, JSON, GSON.toJson(m("code", 404, "msg", "not found: " + p)).getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "html": return "text/html; charset=utf-8";
            case "pem": return "application/x-pem-file";
            case "apk": return "application/vnd.android.package-archive";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            default: return "application/octet-stream";
        }
    }

    /** A data file as JSON, "{base}" made this server's address and the sizes of served files filled in. */
    private JsonElement content(String name, Req r) throws IOException {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        if (r == null) return JsonParser.parseString(text);
        JsonElement json = JsonParser.parseString(text.replace("{base}", r.base()));
        fillSizes(json, r.base() + "/");
        return json;
    }

    private void fillSizes(JsonElement json, String base) {
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) fillSizes(e, base);
        } else if (json.isJsonObject()) {
            JsonObject o = json.getAsJsonObject();
            JsonElement url = o.get("url");
            if (url != null && url.isJsonPrimitive() && url.getAsString().startsWith(base) && !o.has("size")) {
                o.addProperty("size", new File(data, url.getAsString().substring(base.length())).length());
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) fillSizes(e.getValue(), base);
        }
    }

    private JsonObject limits() throws IOException {
        return content("limits.json", null).getAsJsonObject();
    }

    private JsonObject plan(String id) throws IOException {
        for (JsonElement plan : content("plans.json", null).getAsJsonObject().getAsJsonArray("plans")) {
            if (plan.getAsJsonObject().get("id").getAsString().equals(id)) return plan.getAsJsonObject();
        }
        return null;
    }

    /** A cap of 0 (or none) does not count that measure; the others do. */
    private static boolean over(int used, JsonObject caps, String key) {
        int cap = caps.has(key) ? caps.get(key).getAsInt() : 0;
        return cap > 0 && used >= cap;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> m(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Ans env(Object data) {
        return new Ans(200, JSON, GSON.toJson(m("code", 0, "msg", "", "data", data)).getBytes(StandardCharsets.UTF_8));
    }

    private static Ans fail(int code, String msg) {
        return new Ans(200, JSON, GSON.toJson(m("code", code, "msg", msg)).getBytes(StandardCharsets.UTF_8));
    }

    private static Ans denied() {
        return new Ans(401, JSON, GSON.toJson(m("code", 10001, "msg", "登录已失效，请重新登录")).getBytes(StandardCharsets.UTF_8));
    }

    private static Ans raw(Object json) {
        return new Ans(200, JSON, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
