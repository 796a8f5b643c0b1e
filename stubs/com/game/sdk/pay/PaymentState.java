package com.game.sdk.pay;

/** Stand-in for the channel SDK (com.game.sdk): whether a showPay is under way. */
public class PaymentState {
    public static boolean isPaying = false;
}
