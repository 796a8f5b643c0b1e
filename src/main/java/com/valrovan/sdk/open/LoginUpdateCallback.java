/*
 * Receives the AppUpdateManager result that valroVanLogin asks for in a repackaged build and turns
 * it into a login decision. An optional update or no update lets the SDK's login pick a platform,
 * a forced update only shows a toast, and any other state does nothing.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.widget.Toast;

import com.valrovan.sdk.logic.AppUpdateManager;

class LoginUpdateCallback implements AppUpdateManager.CheckUpdateCallback {
    final ValroVanSdk sdk;
    final Activity activity;

    LoginUpdateCallback(ValroVanSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void checkUpdateSucc(int state) {
        switch (state) {
            case AppUpdateManager.HAS_UPDATE:
            case AppUpdateManager.NO_UPDATE:
                sdk.login(activity);
                break;
            case AppUpdateManager.FORCE_UPDATE:
                Toast.makeText(activity, "游戏有更新，请先更新游戏再登录", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    static ValroVanSdk getSdk(LoginUpdateCallback loginUpdateCallback) {
        return loginUpdateCallback.sdk;
    }
}
