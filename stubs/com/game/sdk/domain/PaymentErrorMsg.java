package com.game.sdk.domain;

/**
 * Stand-in for the channel SDK (com.game.sdk): a payment that did not happen (amount in yuan).
 * Codes used here: -1 failed or refused, -2 left by the user (PayExit).
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;

    public PaymentErrorMsg() {
    }

    public PaymentErrorMsg(int code, String msg, double money) {
        this.code = code;
        this.msg = msg;
        this.money = money;
    }
}
