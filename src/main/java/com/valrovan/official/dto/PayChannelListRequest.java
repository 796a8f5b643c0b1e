/*
 * Form body asking for the pay channels offered for the given amount.
 */
package com.valrovan.official.dto;

/** 支付渠道列表请求 */
public class PayChannelListRequest extends BaseRequest {
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
