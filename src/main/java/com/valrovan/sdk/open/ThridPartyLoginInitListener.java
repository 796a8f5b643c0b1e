/*
 * Third-party twin of DefaultLoginInitListener. Init success sets the third-party need-init and
 * init-success flags and starts the third-party login with the stored Activity. An init failure is
 * forwarded unchanged to CallbackHandler.onLoginFailure.
 */
package com.valrovan.sdk.open;

import android.app.Activity;

class ThridPartyLoginInitListener implements CallbackHandler.OnInitListener {
    final ValroVanLoginInitListener loginInitListener;
    private final Activity activity;

    ThridPartyLoginInitListener(ValroVanLoginInitListener loginInitListener, Activity activity) {
        this.loginInitListener = loginInitListener;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ValroVanSdk.setThridPartyNeedInit(ValroVanLoginInitListener.getSdk(loginInitListener), true);
        ValroVanSdk.setThridPartInitSucc(ValroVanLoginInitListener.getSdk(loginInitListener), true);
        ValroVanSdk.getThridPartyPlatform(ValroVanLoginInitListener.getSdk(loginInitListener)).login(activity);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        CallbackHandler.onLoginFailure(errorCode, errorMsg);
    }
}
