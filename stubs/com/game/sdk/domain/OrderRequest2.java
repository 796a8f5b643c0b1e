package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the channel SDK (com.game.sdk): an order request to the channel's Heepay order API.
 * toJson() gives the JSON object posted as the request body, with the keys appid, gameid,
 * clientversion, clienttype, aid (user id), bn (session token), fee (yuan), payway, tokenid,
 * timesign and sign; a value never set is "". getSignContent() is "key=value" joined by "&" over
 * the non-empty values but sign, keys sorted.
 */
public class OrderRequest2 {
    private final Map<String, String> fields = new TreeMap<>();

    private void set(String key, String value) {
        fields.put(key, value == null ? "" : value);
    }

    private String get(String key) {
        return fields.getOrDefault(key, "");
    }

    public void setAppId(String v) { set("appid", v); }
    public void setGameId(String v) { set("gameid", v); }
    public void setClientVersion(String v) { set("clientversion", v); }
    public void setClientType(String v) { set("clienttype", v); }
    public void setAid(String v) { set("aid", v); }
    public void setBn(String v) { set("bn", v); }
    public void setFee(String v) { set("fee", v); }
    public void setPayWay(String v) { set("payway", v); }
    public void setTokenId(String v) { set("tokenid", v); }
    public void setTimeSign(String v) { set("timesign", v); }
    public void setSign(String v) { set("sign", v); }

    public String getSignContent() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getKey().equals("sign") || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        String[] keys = {"appid", "gameid", "clientversion", "clienttype", "aid", "bn", "fee", "payway",
                "tokenid", "timesign", "sign"};
        try {
            for (String key : keys) {
                json.put(key, get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
