/*
 * Carries one charge through a late init of the third-party platform. On init success it replays
 * the stored order arguments into the third-party platform's charge. On init failure it forwards
 * the code and message to the charge listener, if there is one. PayCheckCallback creates it when
 * check_pay selects the third party but neither server switch was open, so valroVanInit never
 * initialised that platform.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.content.Context;

class ThridPartyChargeInitListener implements CallbackHandler.OnInitListener {
    private final Context context;
    private final String orderId;
    private final String goodName;
    private final long amount;
    private final String serverNo;
    private final String roleName;
    private final String rolelevel;
    private final boolean isFixed;
    private final String extension;
    private final CallbackHandler.OnChargeListener onChargeListener;
    /**
     * Its LoginUpdateCallback leads to the SDK instance whose third-party platform performs the
     * charge.
     */
    final PayCheckCallback payCheckCallback;


    ThridPartyChargeInitListener(PayCheckCallback payCheckCallback, Context context, String orderId, String goodName, long amount, String serverNo, String roleName, String rolelevel, boolean isFixed, String extension, CallbackHandler.OnChargeListener onChargeListener) {
        this.payCheckCallback = payCheckCallback;
        this.context = context;
        this.orderId = orderId;
        this.goodName = goodName;
        this.amount = amount;
        this.serverNo = serverNo;
        this.roleName = roleName;
        this.rolelevel = rolelevel;
        this.isFixed = isFixed;
        this.extension = extension;
        this.onChargeListener = onChargeListener;
    }

    @Override
    public void onSuccess() {
        // The context must be an Activity for this cast to succeed.
        ValroVanSdk.getThridPartyPlatform(LoginUpdateCallback.getSdk(payCheckCallback.updateCallback)).charge((Activity) context,
                orderId, goodName, amount, serverNo,
                roleName, rolelevel, isFixed, extension, onChargeListener);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

        if (onChargeListener != null) {
            onChargeListener.onFailure(errorCode, errorMsg);
        }
    }
}
