package com.game.sdk.domain;

/** Stand-in for the channel SDK (com.game.sdk): the billing answer of one showPay. */
public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
