/*
 * The fusion order's reply; data stays a Gson JsonObject, the type parseOrderAndPay takes, so its
 * fields reach the platform unparsed.
 */
package com.valrovan.sdk.dto;

import com.google.gson.JsonObject;
import com.valrovan.official.dto.BaseResponse;

/** 融合SDK下单返回 */
public class OrderResponse extends BaseResponse {

    /** 下单结果，原样交给支付渠道解析 */
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
