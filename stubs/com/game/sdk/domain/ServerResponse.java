package com.game.sdk.domain;

import org.json.JSONObject;

/**
 * Stand-in for the channel SDK (com.game.sdk): an answer of the channel's server, read from
 * {"code": .., "msg": .., "data": ..}. data keeps the "data" member as text: a string as it is,
 * an object or array as its JSON; null when absent.
 */
public class ServerResponse {
    public int code;
    public String message;
    public String data;

    public void parseJson(JSONObject json) {
        code = json.optInt("code", 0);
        message = json.has("msg") ? json.optString("msg", "") : json.optString("message", "");
        Object d = json.opt("data");
        data = d == null || d == JSONObject.NULL ? null : String.valueOf(d);
    }
}
