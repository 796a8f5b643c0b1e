/*
 * Adapts a third-party game SDK reached through YTSDKManager to the ThridPartyPlatform contract.
 * onCreate must run first, since it creates the sdkManager that login, logout, payment and the
 * pause, resume and destroy hooks use. A successful login shows the float view and hands the
 * member id and token to doFusionSdkLogin, which builds its body with getLoginParam. Init and exit
 * report success locally without calling the SDK, and setRoleData only caches the role so that
 * payment can send its role id.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.google.gson.JsonObject;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiDu35Platform extends ThridPartyPlatform {
    /**
     * Reported as payIdentify on each successful payment from this platform.
     */
    private static final String PAY_IDENTIFY = "dravirel";
    public YTSDKManager sdkManager;
    private GameRoleBean mGameRole;

    public void init(Activity activity, Properties clientConf, CallbackHandler.OnInitListener initListener) {
        if (initListener != null) {
            initListener.onSuccess();
        }
    }

    public void login(final Activity activity) {
        // A failed login is reported with code -107 and a message that joins the SDK's code and
        // text with a colon, so code 5 and "fail" give "5:fail".
        this.sdkManager.showLogin(activity, true, new OnLoginListener() {
            public void loginSuccess(LogincallBack logincallback) {
                String user_id = logincallback.mem_id;
                String user_token = logincallback.user_token;
                WeiDu35Platform.this.sdkManager.showFloatView();
                // Two arguments, member id then token, matching the uid and token keys in
                // getLoginParam.
                WeiDu35Platform.this.doFusionSdkLogin(activity, new String[]{user_id, user_token});
            }

            public void loginError(LoginErrorMsg errorMsg) {
                CallbackHandler.onLoginFailure(-107, errorMsg.code + ":" + errorMsg.msg);
            }
        });
    }

    /**
     * Removes the float view and reports logout to the game directly, without a logout call on the
     * SDK.
     */
    public void logout(Activity activity) {
        this.sdkManager.removeFloatView();
        CallbackHandler.onLogoutSuccess();
    }

    public void exit(Activity activity, CallbackHandler.OnExitListener onExitListener) {
        if (onExitListener != null) {
            onExitListener.onGameExit();
        }
    }

    public void setRoleData(Context context, GameRoleBean role) {
        this.mGameRole = role;
    }

    public void onCreate(Activity activity) {
        this.sdkManager = YTSDKManager.getInstance(activity);
        this.sdkManager.setIsPortrait(0);
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        this.sdkManager.recycle();
    }

    public void onResume(Activity activity) {
        this.sdkManager.showFloatView();
    }

    public void onPause(Activity activity) {
        this.sdkManager.removeFloatView();
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected JSONObject getLoginParam(String... userArgs) throws JSONException {
        JSONObject postParam = new JSONObject();
        postParam.put("uid", userArgs[0]);
        postParam.put("token", userArgs[1]);
        return postParam;
    }

    public void parseOrderAndPay(Context context, JsonObject orderObj, final CallbackHandler.OnChargeListener onChargeListener) {
        String roleId;
        // Without a prior setRoleData call, the role id sent to the SDK is an empty string.
        if (this.mGameRole == null) {
            roleId = "";
        } else {
            roleId = this.mGameRole.getRoleid();
        }
        String gold = orderObj.get("gold").getAsString();
        String cp_serverNo = orderObj.get("cp_serverNo").getAsString();
        String cp_goodName = orderObj.get("cp_goodName").getAsString();
        String ext = orderObj.get("ext").getAsString();
        // cp_amount, not gold, becomes the amount reported on success; gold is passed to showPay
        // as a string.
        final long cpAmount = orderObj.get("cp_amount").getAsLong();
        this.sdkManager.showPay(context, roleId, gold, cp_serverNo, cp_goodName, cp_goodName, "", ext, new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                PayResult rsl = new PayResult();
                rsl.setAmount(cpAmount);
                rsl.setPayIdentify(WeiDu35Platform.PAY_IDENTIFY);
                if (onChargeListener != null) {
                    onChargeListener.onSuccess(rsl);
                }
            }

            public void paymentError(PaymentErrorMsg errorMsg) {
                String msg = errorMsg.msg;
                if (onChargeListener != null) {
                    // Each SDK payment error is reported with code -203 and the SDK's message.
                    onChargeListener.onFailure(-203, msg);
                }
            }
        });
    }
}
