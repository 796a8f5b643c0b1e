/*
 * Part of the stand-in server: the channel SDK's (com.game.sdk) Heepay order API,
 * POST /sdk/heepay/heepay.php.
 *
 * The request body is the JSON of com.game.sdk.domain.OrderRequest2: appid, gameid, clientversion,
 * clienttype, aid (channel user id), bn (its session token), fee (yuan), payway ("heepay",
 * "heepayali" or "heepayquick"), tokenid, timesign, sign (not checked: the stand-in does not know
 * the app key). The answer is the channel's own envelope, not the fusion one:
 * {"code": 1, "msg": "下单成功", "data": {"a": order id, "b": Heepay agent id (digits), "c": Heepay
 * token id}}, or {"code": 0, "msg": reason} when refused (also without a positive appid and
 * gameid). Settings: heepay.agent_id (default "1664502"), heepay.is_pay ("0" refuses every
 * order). Orders are never paid.
 */
package com.valrovan.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrovan.standin.StandInServer.Reply;
import com.valrovan.standin.StandInServer.Request;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HexFormat;
import java.util.Set;

final class ChannelApi {
    static final String HEEPAY_PATH = "/sdk/heepay/heepay.php";
    private static final Set<String> PAY_WAYS = Set.of("heepay", "heepayali", "heepayquick");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private long nextOrder = 1;

    private ChannelApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        ChannelApi api = new ChannelApi(server);
        server.route(HEEPAY_PATH, api::heepayOrder);
    }

    private Reply heepayOrder(Request req) {
        if (!"POST".equals(req.method())) {
            return Reply.text(405, "POST only");
        }
        JsonObject in;
        try {
            in = JsonParser.parseString(req.body()).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(0, "请求数据格式错误", null);
        }
        String aid = str(in, "aid");
        String bn = str(in, "bn");
        String payway = str(in, "payway");
        double fee;
        try {
            fee = Double.parseDouble(str(in, "fee"));
        } catch (NumberFormatException e) {
            fee = 0;
        }
        if ("0".equals(server.setting("heepay.is_pay", "1"))) {
            return answer(0, "充值功能暂未开放", null);
        }
        if (!str(in, "appid").matches("[1-9]\\d*") || !str(in, "gameid").matches("[1-9]\\d*")) {
            return answer(0, "应用或游戏编号错误", null);
        }
        if (aid.isEmpty() || bn.isEmpty()) {
            return answer(0, "用户未登录", null);
        }
        if (!(fee > 0)) {
            return answer(0, "充值金额错误", null);
        }
        if (!PAY_WAYS.contains(payway)) {
            return answer(0, "不支持的支付方式", null);
        }
        String orderId = String.format("HP%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(), nextOrder++);
        String agentId = server.setting("heepay.agent_id", "1664502");
        byte[] token = new byte[16];
        random.nextBytes(token);
        String tokenId = HexFormat.of().formatHex(token);
        System.out.println("[stand-in] heepay order " + orderId + " (unpaid) " + payway + " " + fee + " yuan, user " + aid);
        return answer(1, "下单成功", StandInServer.obj("a", orderId, "b", agentId, "c", tokenId));
    }

    private static Reply answer(int code, String msg, JsonElement data) {
        JsonObject out = StandInServer.obj("code", code, "msg", msg);
        if (data != null) {
            out.add("data", data);
        }
        if (code != 1) {
            System.out.println("[stand-in] " + HEEPAY_PATH + " -> code " + code + " " + msg);
        }
        return Reply.json(GSON.toJson(out));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }
}
