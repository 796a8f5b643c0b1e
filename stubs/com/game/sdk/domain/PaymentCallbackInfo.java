package com.game.sdk.domain;

/** Stand-in for the channel SDK (com.game.sdk): a paid order (amount in yuan). */
public class PaymentCallbackInfo {
    public String msg;
    public double money;
}
