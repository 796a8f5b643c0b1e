package com.game.sdk.pay;

import android.app.Activity;

import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.ActivityStack;

/**
 * Stand-in for the channel SDK (com.game.sdk): the user leaves a pay screen without paying. The
 * payment listener gets paymentError with code -2 (msg, or "用户取消支付" when empty); the screen
 * and the charge screen close.
 */
public class PayExit {
    public static final int CODE_CANCELLED = -2;

    public static void exitPay(String msg, double money, Activity activity) {
        PaymentState.isPaying = false;
        PaymentErrorMsg e = new PaymentErrorMsg(CODE_CANCELLED,
                msg == null || msg.isEmpty() ? "用户取消支付" : msg, money);
        if (ChargeActivity.paymentListener != null) {
            ChargeActivity.paymentListener.paymentError(e);
        }
        activity.finish();
        ActivityStack.getInstance().removeActivity("ChargeActivity");
    }
}
