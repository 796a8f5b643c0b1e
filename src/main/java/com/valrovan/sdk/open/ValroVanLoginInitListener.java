/*
 * valroVanLogin hands this listener to valroVanInitWithLoadingUi when the SDK is not ready.
 * Success calls valroVanLogin again, which re-runs its readiness test. Any init failure becomes
 * login failure -104, and the platform's own code and message are dropped.
 */
package com.valrovan.sdk.open;

import android.app.Activity;

/**
 * Re-enters valroVanLogin after an init started by a login attempt.
 */
class ValroVanLoginInitListener implements CallbackHandler.OnInitListener {
    final ValroVanSdk sdk;
    final Activity activity;

    ValroVanLoginInitListener(ValroVanSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        //初始化完成后重新走登录流程
        sdk.valroVanLogin(activity);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        CallbackHandler.onLoginFailure(-104, "sdk初始化失败");
    }

    static ValroVanSdk getSdk(ValroVanLoginInitListener valroVanLoginInitListener) {
        return valroVanLoginInitListener.sdk;
    }
}
