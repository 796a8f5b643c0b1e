/*
 * A mutable holder for a payment's amount and method identifier; the amount is a long, so it holds
 * whole units with no fraction.
 */
package com.valrovan.official.vo;

/**
 * 类描述: 支付结果 <br>
 */
public class PayResult {
    /** 金额，单位分 */
    private long amount;
    /** 支付方式标识 */
    private String payIdentify;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getPayIdentify() {
        return payIdentify;
    }

    public void setPayIdentify(String payIdentify) {
        this.payIdentify = payIdentify;
    }
}
