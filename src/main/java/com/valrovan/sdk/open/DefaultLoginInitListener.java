/*
 * When the default platform's init succeeds, it sets that platform's need-init and init-success
 * flags through the SDK's static setters and starts its login with the stored Activity. An init
 * failure goes to CallbackHandler.onLoginFailure with the platform's own code and message.
 */
package com.valrovan.sdk.open;

import android.app.Activity;

class DefaultLoginInitListener implements CallbackHandler.OnInitListener {
    private final Activity activity;
    final ValroVanLoginInitListener loginInitListener;

    DefaultLoginInitListener(ValroVanLoginInitListener loginInitListener, Activity activity) {
        this.loginInitListener = loginInitListener;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ValroVanSdk.setValroVanNeedInit(ValroVanLoginInitListener.getSdk(loginInitListener), true);
        ValroVanSdk.setValroVanInitSucc(ValroVanLoginInitListener.getSdk(loginInitListener), true);
        ValroVanSdk.getDefaultPlatform(ValroVanLoginInitListener.getSdk(loginInitListener)).login(activity);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        CallbackHandler.onLoginFailure(errorCode, errorMsg);
    }
}
