/*
 * Part of the stand-in server: the fusion SDK's API (/sdk/...), the paths of
 * com.valrovan.sdk.common.Constant.Api.
 *
 * Same envelope as the official API. /sdk/app/initialize issues a fusion access_token; every other
 * call needs one, else ret 1 "access_token无效". Settings are read on every call from the server's
 * Properties as fusion.<key>. A default-platform login is checked against the official login tokens
 * of the same server; a channel login is accepted as given (the channel's server is not rebuilt).
 * Fusion orders stay unpaid.
 */
package com.valrovan.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrovan.standin.StandInServer.Reply;
import com.valrovan.standin.StandInServer.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class FusionApi {

    /** A fusion call: returns the inner answer's "data" payload (null for none). */
    @FunctionalInterface
    private interface ApiCall {
        JsonElement call(Request request);
    }

    /** A refused call: answered as ret 1 with msg. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String msg) {
            super(msg);
        }
    }

    /** InitResponse string fields and their defaults, each overridable by setting fusion.<field>. */
    private static final String[][] INIT_FIELDS = {
            {"notice", ""}, {"is_update", "0"}, {"is_push", "0"}, {"is_barrage", "0"}, {"login_notice", ""},
            {"pay_notice", ""}, {"is_log", "0"}, {"barrage_content", ""}, {"check_login", "0"},
            {"check_pay", "0"}, {"is_ota", "0"}};

    private static final String[] ROLE_FIELDS = {"balance", "channel", "level", "mount", "partyname",
            "roleid", "rolename", "server_id", "sex", "sword", "type", "vip"};

    private static final String[] ONLINE_FIELDS = {"ver", "roleid", "server_id", "seconds", "type"};

    private static final String[] ORDER_FIELDS = {"amount", "ext", "is_lnpay", "level", "order_id",
            "order_name", "role", "server", "total_fee", "ver"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> accessTokens = new HashSet<>();
    private final Map<String, String> userIds = new HashMap<>();                  // platform|user -> fusion uid
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>(); // fusion order id -> order
    private long nextUser = 1;
    private long nextOrder = 1;

    private FusionApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        FusionApi api = new FusionApi(server);
        api.fusion("/sdk/app/initialize", "初始化成功", api::initialize);
        api.fusion("/sdk/user/login", "登录成功", api::login);
        api.fusion("/sdk/user/check", "查询成功", req -> api.checks());
        api.fusion("/sdk/pay/check", "查询成功", req -> api.checks());
        api.fusion("/sdk/pay/request", "下单成功", api::payRequest);
        api.fusion("/sdk/check/update", "查询成功", req -> StandInServer.obj(
                "is_update", api.setting("update", "0"),
                "title", api.setting("update_title", "发现新版本"),
                "remark", api.setting("update_remark", "修复了一些问题"),
                "url", server.baseUrl() + "/sdk/apk"));
        api.fusion("/sdk/role/collect", "提交成功", req -> {
            server.fusionRoles.add(fields(req, ROLE_FIELDS));
            return null;
        });
        api.fusion("/sdk/user/online", "上报成功", req -> {
            server.onlineReports.add(fields(req, ONLINE_FIELDS));
            return null;
        });
        api.fusion("/sdk/user/redirect", "获取成功", api::redirect);
        api.fusion("/sdk/report/bug", "提交成功", req -> {
            System.out.println("[stand-in] fusion bug report: " + req.get("content"));
            return null;
        });
        server.route("/sdk/apk", req -> Reply.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>游戏更新</title></head><body><h3>游戏更新</h3>"
                + "<p>Stand-in update page: there is no package to download.</p></body></html>"));
    }

    /** Registers a fusion path: POST only, fusion access_token checked unless it is init. */
    private void fusion(String path, String okMsg, ApiCall call) {
        server.route(path, req -> {
            if (!"POST".equals(req.method())) {
                return Reply.text(405, "POST only");
            }
            JsonObject inner;
            try {
                if (!path.equals("/sdk/app/initialize") && !accessTokens.contains(req.get("access_token"))) {
                    throw new ApiError("access_token无效");
                }
                JsonElement data = call.call(req);
                inner = StandInServer.obj("ret", 0, "msg", okMsg);
                if (data != null) {
                    inner.add("data", data);
                }
            } catch (ApiError e) {
                inner = StandInServer.obj("ret", 1, "msg", e.getMessage());
            }
            System.out.println("[stand-in] " + path + " -> ret " + inner.get("ret") + " " + inner.get("msg").getAsString());
            return Reply.json(GSON.toJson(StandInServer.obj("data", inner)));
        });
    }

    private JsonElement initialize(Request req) {
        String accessToken = randomHex();
        accessTokens.add(accessToken);
        JsonObject data = StandInServer.obj("access_token", accessToken);
        for (String[] field : INIT_FIELDS) {
            data.addProperty(field[0], setting(field[0], field[1]));
        }
        long alive;
        try {
            alive = Long.parseLong(setting("alive", "60").trim());
        } catch (NumberFormatException e) {
            alive = 60;
        }
        data.addProperty("alive", alive); // seconds between online-time reports
        return data;
    }

    /** param is {"account","union_uid","login_token"} (default platform) or {"uid","token"} (channel). */
    private JsonElement login(Request req) {
        JsonObject param;
        try {
            param = JsonParser.parseString(req.get("param")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError("登录参数错误");
        }
        String account;
        String user;
        if (param.has("login_token")) {
            account = server.accountOfLoginToken(string(param, "login_token"));
            if (account == null || !account.equals(string(param, "account"))) {
                throw new ApiError("登录校验失败");
            }
            user = "official|" + account;
        } else {
            String uid = string(param, "uid");
            if (uid.isEmpty() || string(param, "token").isEmpty()) {
                throw new ApiError("登录校验失败");
            }
            account = "c_" + uid;
            user = "channel|" + uid;
        }
        String uid = userIds.computeIfAbsent(user, k -> "f" + nextUser++);
        return StandInServer.obj("uid", uid, "account", account, "token", randomHex());
    }

    private JsonElement checks() {
        return StandInServer.obj("check_login", setting("check_login", "0"), "check_pay", setting("check_pay", "0"));
    }

    private JsonElement payRequest(Request req) {
        long amount = server.amountOf(req);
        String id = String.format("FU%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(), nextOrder++);
        Map<String, String> order = fields(req, ORDER_FIELDS);
        order.put("status", "0");
        orders.put(id, order);
        System.out.println("[stand-in] fusion order " + id + " (unpaid) " + amount + " fen, cp order " + req.get("order_id"));
        return StandInServer.obj("order_id", id, "gold", amount, "ext", req.get("ext"),
                "check_pay", setting("check_pay", "0"));
    }

    /** The url with fusion_token=<access_token> added to its query (before any #fragment). */
    private JsonElement redirect(Request req) {
        String url = req.get("url");
        if (url.isBlank()) {
            throw new ApiError("url不能为空");
        }
        int hash = url.indexOf('#');
        String head = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String sep = !head.contains("?") ? "?" : head.endsWith("?") || head.endsWith("&") ? "" : "&";
        return StandInServer.obj("url", head + sep + "fusion_token="
                + URLEncoder.encode(req.get("access_token"), StandardCharsets.UTF_8) + fragment);
    }

    private String setting(String key, String fallback) {
        return server.setting("fusion." + key, fallback);
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** The given keys of the request that were posted, in that order. */
    private static Map<String, String> fields(Request req, String[] keys) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : keys) {
            if (req.form().containsKey(key)) {
                map.put(key, req.form().get(key));
            }
        }
        return map;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
