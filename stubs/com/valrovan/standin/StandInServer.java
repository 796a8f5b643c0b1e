/*
 * Stand-in for the SDK vendor's API server (official account/pay API, the /V3/... paths of
 * com.valrovan.official.common.Constant.Api): a small working replacement for tests and the start
 * command; it is not the real server.
 *
 * It keeps accounts, login tokens, SMS codes, orders and collected roles in memory. Requests are
 * form-urlencoded POSTs; every answer is HTTP 200 with {"data": {"ret": .., "msg": .., "data": ..}}
 * (the client reads the outer "data" as a string, i.e. the inner answer's JSON text). No payment is
 * ever completed: orders stay unpaid (status "0"). Pay channels and orders are refused ("请先登录")
 * until an account has logged in with the calling access_token.
 *
 * Routes live in a map from path to Route, so more APIs (e.g. the fusion SDK's /sdk/... paths) can
 * be added by another class calling route(path, handler) or by a further install method here.
 */
package com.valrovan.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** An incoming request: query and form fields already decoded (UTF-8). */
    public record Request(String method, String path, Map<String, String> query,
                          Map<String, String> form, String body) {
        public String get(String key) {
            String v = form.get(key);
            return v != null ? v : query.getOrDefault(key, "");
        }
    }

    /** A raw HTTP answer. */
    public record Reply(int status, String contentType, byte[] body) {
        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Handles one path. Called with the server's lock held. */
    @FunctionalInterface
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** An official /V3 call: returns the inner answer's "data" payload (null for none). */
    @FunctionalInterface
    private interface ApiCall {
        JsonElement call(Request request, Session session);
    }

    /** A refused call: answered as ret != 0 with msg. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String msg) {
            super(msg);
        }
    }

    private static final class Account {
        String name;
        String email = "";
        String mobile = "";
        String password;
        long uid;
    }

    /** What one init (one access_token) owns. */
    private static final class Session {
        String account = "";   // the last account logged in with this token
        final List<Order> orders = new ArrayList<>();
    }

    private record Order(String orderId, String cpOrderId, long amount, String paytype, String name,
                         String account, String roleName, String serverNo, String created) {
    }

    private static final String[][] DEFAULT_CHANNELS = {
            // identify, is_sdk, name, remarks
            {"alipay_wap", "0", "支付宝网页支付", "支付宝网页版"},
            {"heepay_wap", "0", "微信网页支付", "微信网页版"},
            {"upacp_wap", "0", "银联网页支付", "银联网页版"},
            {"yeepay_wap", "0", "易宝网页支付", "易宝网页版"},
            {"alipay", "1", "支付宝", "支付宝客户端支付"},
            {"upacp", "1", "银联", "银联手机支付"},
            {"heepay", "0", "微信支付", "微信支付"},
    };

    private static final String DEFAULT_CHANNEL_IDS = "alipay_wap,heepay_wap,upacp_wap,yeepay_wap,alipay,upacp,heepay";

    /** InitializeResponse fields a setting of the same name may add or override. */
    private static final String[] INIT_FIELDS = {
            "user_url", "is_customer", "is_bbs", "is_user", "is_pay", "reg_type", "is_red", "is_log",
            "pay_notice", "login_notice", "is_login", "login_sec", "protocal_url", "is_autologin",
            "is_autoreg", "is_share", "is_float", "name", "notice", "is_barrage", "barrage_content",
            "is_update", "qq", "customer_url", "bbs_url"};

    private static final String[] ROLE_FIELDS = {"balance", "channel", "level", "mount", "partyname",
            "roleid", "rolename", "server_id", "sex", "sword", "type", "vip"};

    private static final String PAY_NOTICE = "充值功能暂未开放";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final int requestedPort;
    private final Properties settings;
    private final SecureRandom random = new SecureRandom();
    private final String alipayPrivateKey;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, String> guestOfDevice = new HashMap<>();   // uuid -> account name
    private final Map<String, String> loginTokens = new HashMap<>();     // login_token -> account name
    private final Map<String, Session> sessions = new HashMap<>();       // access_token -> session
    private final Map<String, String> validSms = new HashMap<>();        // mobile|type -> unused code
    private final Map<String, String> lastSms = new HashMap<>();         // mobile|type -> last code sent
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    final List<Map<String, String>> fusionRoles = new ArrayList<>();     // posted to /sdk/role/collect (FusionApi)
    final List<Map<String, String>> onlineReports = new ArrayList<>();   // posted to /sdk/user/online (FusionApi)
    private long nextUid = 10001;
    private long nextOrder = 1;

    private HttpServer server;
    private ExecutorService executor;

    public StandInServer(int port, Properties settings) {
        this.requestedPort = port;
        this.settings = settings != null ? settings : new Properties();
        this.alipayPrivateKey = newRsaPrivateKey();
        installOfficialApi();
        FusionApi.install(this);
        ChannelApi.install(this);
        route("/pay/page", this::payPage);
        route("/pay/notify", req -> {
            System.out.println("[stand-in] pay notify ignored: " + req.query() + req.form());
            return Reply.text(200, "fail");
        });
        route("/customer", req -> Reply.html(200, page("客服", "<p>Stand-in customer service page.</p>")));
        route("/protocol", req -> Reply.html(200, page("用户协议", "<p>Stand-in user agreement.</p>")));
    }

    // ---- lifecycle -------------------------------------------------------------------------

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        System.out.println("[stand-in] listening on " + baseUrl());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            System.out.println("[stand-in] stopped");
        }
    }

    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Adds or replaces the handler of an exact path. */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    // ---- test accessors --------------------------------------------------------------------

    /** The last SMS code sent to mobile for type ("1" login, "2" register, "3" reset), or null. */
    public synchronized String lastSmsCode(String mobile, String type) {
        return lastSms.get(mobile + "|" + type);
    }

    /** The roles posted to /V3/role/collect, oldest first (a copy). */
    public synchronized List<Map<String, String>> roles() {
        return copyOf(roles);
    }

    /** The roles posted to the fusion /sdk/role/collect, oldest first (a copy). */
    public synchronized List<Map<String, String>> fusionRoles() {
        return copyOf(fusionRoles);
    }

    /** The online-time reports posted to /sdk/user/online, oldest first (a copy). */
    public synchronized List<Map<String, String>> onlineReports() {
        return copyOf(onlineReports);
    }

    private static List<Map<String, String>> copyOf(List<Map<String, String>> maps) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> map : maps) {
            copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(map)));
        }
        return copy;
    }

    // ---- HTTP plumbing ---------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    parseForm(ex.getRequestURI().getRawQuery()), parseForm(body), body);
            synchronized (this) {
                Route route = routes.get(req.path());
                reply = route != null ? route.handle(req) : Reply.text(404, "not found: " + req.path());
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "stand-in error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) {
            ex.getResponseBody().write(reply.body());
        }
        ex.close();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                map.put(key, value); // malformed escape: keep it raw
            }
        }
        return map;
    }

    /** Registers an official /V3 path: POST only, access_token checked unless it is init. */
    private void official(String path, String okMsg, ApiCall call) {
        route(path, req -> {
            if (!"POST".equals(req.method())) {
                return Reply.text(405, "POST only");
            }
            JsonObject inner;
            try {
                Session session = null;
                if (!path.equals("/V3/app/initialize")) {
                    session = sessions.get(req.get("access_token"));
                    if (session == null) {
                        throw new ApiError("access_token无效");
                    }
                }
                JsonElement data = call.call(req, session);
                inner = obj("ret", 0, "msg", okMsg);
                if (data != null) {
                    inner.add("data", data);
                }
            } catch (ApiError e) {
                inner = obj("ret", 1, "msg", e.getMessage());
            }
            System.out.println("[stand-in] " + path + " -> ret " + inner.get("ret") + " " + inner.get("msg").getAsString());
            return Reply.json(GSON.toJson(obj("data", inner)));
        });
    }

    // ---- the official API ------------------------------------------------------------------

    private void installOfficialApi() {
        official("/V3/app/initialize", "初始化成功", this::initialize);
        official("/V3/user/register_account", "注册成功", this::registerAccount);
        official("/V3/user/register_email", "注册成功", this::registerEmail);
        official("/V3/user/register_mobile", "注册成功", this::registerMobile);
        official("/V3/user/login_account", "登录成功", (req, s) ->
                login(s, checkPassword(byName.get(req.get("uname")), req.get("upass"))));
        official("/V3/user/login_email", "登录成功", (req, s) ->
                login(s, checkPassword(byEmail.get(req.get("email")), req.get("upass"))));
        official("/V3/user/login_mobile", "登录成功", this::loginMobile);
        official("/V3/user/login_auto", "登录成功", (req, s) -> {
            Account acc = byName.get(loginTokens.get(req.get("login_token")));
            if (acc == null) {
                throw new ApiError("登录已失效，请重新登录");
            }
            return login(s, acc);
        });
        official("/V3/sms/send", "发送成功", this::sendSms);
        official("/V3/user/forget", "密码修改成功", this::forget);
        official("/V3/user/isbind", "查询成功", (req, s) -> {
            Account acc = byName.get(req.get("account"));
            if (acc == null) {
                throw new ApiError("账号不存在");
            }
            return obj("is_bind", acc.mobile.isEmpty() ? "0" : "1");
        });
        official("/V3/order/payment", "获取成功", this::payment);
        official("/V3/order/webpay", "下单成功", this::webpay);
        official("/V3/order/sdkpay", "下单成功", this::sdkpay);
        official("/V3/order/lists", "获取成功", this::orderList);
        official("/V3/role/collect", "提交成功", (req, s) -> {
            Map<String, String> role = new LinkedHashMap<>();
            for (String key : ROLE_FIELDS) {
                if (req.form().containsKey(key)) {
                    role.put(key, req.form().get(key));
                }
            }
            roles.add(role);
            return null;
        });
        official("/V3/report/bug", "提交成功", (req, s) -> {
            System.out.println("[stand-in] bug report: " + req.get("content"));
            return null;
        });
    }

    private JsonElement initialize(Request req, Session unused) {
        String uuid = req.get("uuid");
        Account guest = byName.get(uuid.isEmpty() ? null : guestOfDevice.get(uuid));
        if (guest == null) {
            String name;
            do {
                name = "g" + String.format("%08d", random.nextInt(100_000_000));
            } while (byName.containsKey(name));
            guest = newAccount(name, randomHex(4));
            if (!uuid.isEmpty()) {
                guestOfDevice.put(uuid, name);
            }
        }
        String accessToken = randomHex(16);
        sessions.put(accessToken, new Session());
        JsonObject data = obj(
                "access_token", accessToken,
                "account", guest.name,
                "login_token", newLoginToken(guest),
                "reg_type", "1",
                "is_pay", "1",
                "pay_notice", PAY_NOTICE,
                "notice", "",
                "qq", "10000",
                "customer_url", baseUrl() + "/customer",
                "protocal_url", baseUrl() + "/protocol",
                "is_autologin", "1",
                "login_sec", "3",
                "is_red", "00000",
                "name", "stand-in");
        for (String field : INIT_FIELDS) {
            if (settings.getProperty(field) != null) {
                data.addProperty(field, settings.getProperty(field));
            }
        }
        return data;
    }

    private JsonElement registerAccount(Request req, Session s) {
        String name = req.get("uname");
        requireFilled(name, "账号不能为空");
        requireFilled(req.get("upass"), "密码不能为空");
        if (byName.containsKey(name)) {
            throw new ApiError("账号已存在");
        }
        newAccount(name, req.get("upass"));
        return null;
    }

    private JsonElement registerEmail(Request req, Session s) {
        String email = req.get("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new ApiError("邮箱格式错误");
        }
        requireFilled(req.get("upass"), "密码不能为空");
        if (byEmail.containsKey(email) || byName.containsKey(email)) {
            throw new ApiError("邮箱已注册");
        }
        Account acc = newAccount(email, req.get("upass"));
        acc.email = email;
        byEmail.put(email, acc);
        return null;
    }

    private JsonElement registerMobile(Request req, Session s) {
        String mobile = req.get("mobile");
        requireMobile(mobile);
        requireFilled(req.get("upass"), "密码不能为空");
        if (byMobile.containsKey(mobile) || byName.containsKey(mobile)) {
            throw new ApiError("手机号已注册");
        }
        useSmsCode(mobile, "2", req.get("code"));
        newMobileAccount(mobile, req.get("upass"));
        return null;
    }

    private JsonElement loginMobile(Request req, Session s) {
        String mobile = req.get("mobile");
        String code = req.get("code");
        Account acc = byMobile.get(mobile);
        boolean smsOk = !code.isEmpty() && code.equals(validSms.get(mobile + "|1"));
        if (acc == null && !smsOk) {
            throw new ApiError("验证码错误");
        }
        if (acc != null && !smsOk && !acc.password.equals(code)) {
            throw new ApiError("账号或密码错误");
        }
        if (smsOk) {
            validSms.remove(mobile + "|1");
        }
        if (acc == null) {
            if (byName.containsKey(mobile)) {
                throw new ApiError("账号已存在");
            }
            acc = newMobileAccount(mobile, randomHex(4)); // quick login registers the number
        }
        return login(s, acc);
    }

    private JsonElement sendSms(Request req, Session s) {
        String mobile = req.get("mobile");
        String type = req.get("type");
        requireMobile(mobile);
        if (!type.matches("[123]")) {
            throw new ApiError("短信类型错误");
        }
        if (type.equals("2") && byMobile.containsKey(mobile)) {
            throw new ApiError("手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        validSms.put(mobile + "|" + type, code);
        lastSms.put(mobile + "|" + type, code);
        System.out.println("[stand-in] SMS " + mobile + " type " + type + " code " + code);
        return null;
    }

    private JsonElement forget(Request req, Session s) {
        String mobile = req.get("mobile");
        requireFilled(req.get("upass"), "密码不能为空");
        Account acc = byMobile.get(mobile);
        if (acc == null) {
            throw new ApiError("手机号未注册");
        }
        useSmsCode(mobile, "3", req.get("code"));
        acc.password = req.get("upass");
        return null;
    }

    private JsonElement payment(Request req, Session s) {
        requireLogin(s);
        long amount = amountOf(req);
        int rate = Integer.parseInt(setting("coin_rate", "10"));
        String coin = setting("coin_name", "金币");
        long coins = amount * rate / 100;
        JsonArray list = new JsonArray();
        for (String id : channelIds()) {
            String[] def = defaultChannel(id);
            list.add(obj("identify", id,
                    "is_sdk", setting("payment." + id + ".is_sdk", def[1]),
                    "name", setting("payment." + id + ".name", def[2]),
                    "remarks", setting("payment." + id + ".remarks", def[3])));
        }
        return obj("ln_coin", coins, "ln_give", 0,
                "ln_coin_text", "1元=" + rate + coin,
                "ln_tips", "本次充值" + formatYuan(amount) + "元，可获得" + coins + coin,
                "payment", list);
    }

    private JsonElement webpay(Request req, Session s) {
        Order order = newOrder(req, s, true);
        return obj("url", baseUrl() + "/pay/page?order=" + order.orderId());
    }

    private JsonElement sdkpay(Request req, Session s) {
        String paytype = req.get("paytype");
        if (!paytype.equals("alipay") && !paytype.equals("upacp")) {
            throw new ApiError("不支持的支付方式");
        }
        Order order = newOrder(req, s, false);
        if (paytype.equals("upacp")) {
            String tn = order.orderId().replaceAll("\\D", "") + String.format("%06d", random.nextInt(1_000_000));
            return obj("tn", tn, "serverMode", setting("upacp.server_mode", "01"));
        }
        return obj("order_id", order.orderId(),
                "partner", encrypt(setting("alipay.partner", "2088000000000000")),
                "seller_email", encrypt(setting("alipay.seller_email", "seller@standin.invalid")),
                "private_key", encrypt(alipayPrivateKey),
                "notify_url", baseUrl() + "/pay/notify?order=" + order.orderId(),
                "callback_url", baseUrl() + "/pay/page?order=" + order.orderId());
    }

    private JsonElement orderList(Request req, Session s) {
        int page = Math.max(1, intOr(req.get("page"), 1));
        int size = Math.max(1, intOr(req.get("size"), 10));
        List<Order> newestFirst = new ArrayList<>(s.orders);
        Collections.reverse(newestFirst);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(newestFirst.size(), page * size); i++) {
            Order o = newestFirst.get(i);
            list.add(obj("order_id", o.orderId(), "cp_order_id", o.cpOrderId(), "amount", String.valueOf(o.amount()),
                    "paytype", o.paytype(), "order_name", o.name(), "status", "0", "time", o.created()));
        }
        return obj("list", list, "page", page, "size", size, "total", newestFirst.size());
    }

    private Reply payPage(Request req) {
        Order o = orders.get(req.get("order"));
        if (o == null) {
            return Reply.html(404, page("订单不存在", "<p>No such order.</p>"));
        }
        return Reply.html(200, page("订单支付", "<p>订单号: " + esc(o.orderId()) + "</p><p>商品: " + esc(o.name())
                + "</p><p>金额: " + formatYuan(o.amount()) + " 元</p><p>支付方式: " + esc(o.paytype())
                + "</p><p>状态: 未支付</p><p>This stand-in cannot take payments; the order stays unpaid.</p>"));
    }

    // ---- helpers ---------------------------------------------------------------------------

    private Account newAccount(String name, String password) {
        Account acc = new Account();
        acc.name = name;
        acc.password = password;
        acc.uid = nextUid++;
        byName.put(name, acc);
        return acc;
    }

    private Account newMobileAccount(String mobile, String password) {
        Account acc = newAccount(mobile, password);
        acc.mobile = mobile;
        byMobile.put(mobile, acc);
        return acc;
    }

    private String newLoginToken(Account acc) {
        String token = randomHex(16);
        loginTokens.put(token, acc.name);
        return token;
    }

    /** The account an official login_token was issued to, or null. */
    String accountOfLoginToken(String loginToken) {
        return loginTokens.get(loginToken);
    }

    private JsonElement login(Session s, Account acc) {
        s.account = acc.name;
        return obj("app_uid", String.valueOf(acc.uid), "union_uid", String.valueOf(acc.uid),
                "account", acc.name, "login_token", newLoginToken(acc));
    }

    private static Account checkPassword(Account acc, String password) {
        if (acc == null || !acc.password.equals(password)) {
            throw new ApiError("账号或密码错误");
        }
        return acc;
    }

    /** Checks and uses up (single use) the SMS code sent to mobile for type. */
    private void useSmsCode(String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(validSms.get(mobile + "|" + type))) {
            throw new ApiError("验证码错误");
        }
        validSms.remove(mobile + "|" + type);
    }

    private Order newOrder(Request req, Session s, boolean knownChannel) {
        requireLogin(s);
        if ("0".equals(setting("is_pay", "1"))) {
            throw new ApiError(setting("pay_notice", PAY_NOTICE));
        }
        long amount = amountOf(req);
        String paytype = req.get("paytype");
        if (knownChannel && !channelIds().contains(paytype)) {
            throw new ApiError("不支持的支付方式");
        }
        String id = String.format("SI%tY%<tm%<td%<tH%<tM%<tS%04d", new java.util.Date(), nextOrder++);
        Order order = new Order(id, req.get("cp_order_id"), amount, paytype, req.get("order_name"), s.account,
                req.get("rolename"), req.get("server_no"), String.valueOf(System.currentTimeMillis() / 1000));
        orders.put(id, order);
        s.orders.add(order);
        System.out.println("[stand-in] order " + id + " (unpaid) " + paytype + " " + amount + " fen");
        return order;
    }

    long amountOf(Request req) {
        long amount;
        try {
            amount = Long.parseLong(req.get("amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new ApiError("充值金额错误");
        }
        return amount;
    }

    /** Pay channels and orders are for the account logged in with this access_token only. */
    private static void requireLogin(Session s) {
        if (s.account.isEmpty()) {
            throw new ApiError("请先登录");
        }
    }

    private static void requireFilled(String value, String msg) {
        if (value == null || value.isBlank()) {
            throw new ApiError(msg);
        }
    }

    private static void requireMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("手机号格式错误");
        }
    }

    String setting(String key, String fallback) {
        String v = settings.getProperty(key);
        return v != null ? v : fallback;
    }

    /** The configured pay channel identifies (setting "payment", comma separated). */
    private List<String> channelIds() {
        List<String> ids = new ArrayList<>();
        for (String id : setting("payment", DEFAULT_CHANNEL_IDS).split(",")) {
            if (!id.isBlank()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String[] defaultChannel(String id) {
        for (String[] c : DEFAULT_CHANNELS) {
            if (c[0].equals(id)) {
                return c;
            }
        }
        return new String[] {id, "0", id, ""};
    }

    private static String encrypt(String text) {
        try {
            return com.valrovan.sdk.util.MCrypt.encrypt(text);
        } catch (Exception e) {
            throw new ApiError("加密数据失败: " + e.getMessage());
        }
    }

    private static String newRsaPrivateKey() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            return Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String formatYuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** A JSON object from key/value pairs; values may be JSON elements, numbers or strings. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) {
                o.add(key, e);
            } else if (v instanceof Number n) {
                o.addProperty(key, n);
            } else {
                o.addProperty(key, v == null ? null : v.toString());
            }
        }
        return o;
    }

    /** Usage: StandInServer [port (default 8787)] [settings.properties] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Properties settings = new Properties();
        if (args.length > 1) {
            try (java.io.Reader in = java.nio.file.Files.newBufferedReader(java.nio.file.Path.of(args[1]))) {
                settings.load(in);
            }
        }
        StandInServer server = new StandInServer(port, settings);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }
}
