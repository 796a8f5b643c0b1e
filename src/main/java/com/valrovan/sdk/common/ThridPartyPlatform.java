/*
 * Base for platform adapters: subclasses implement the platform's init, login, logout, exit, role
 * data and activity lifecycle hooks, plus getLoginParam and parseOrderAndPay. The shared login
 * path turns the subclass's login parameters into JSON, sends them through OkHttpAsyncTask and
 * reports the outcome via CallbackHandler. The charge path keeps the activity that started it and
 * asks PayManager to place an order; the two-argument parseOrderAndPay pays on that stored
 * activity.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.logic.PayManager;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

/**
 * 渠道基类: each platform adapts its SDK to these calls. A platform's login result is checked by
 * the fusion server (doFusionSdkLogin) before the game hears of it; a charge places a fusion order
 * first, then pays it through the platform (parseOrderAndPay).
 */
public abstract class ThridPartyPlatform {
    /** 发起充值的界面，下单成功后在其上打开支付 */
    private Activity mChargeActivity;

    public abstract void init(Activity activity, Properties clientConf, CallbackHandler.OnInitListener initListener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity, CallbackHandler.OnExitListener onExitListener);

    public abstract void setRoleData(Context context, GameRoleBean role);

    public abstract void onCreate(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** 渠道登录结果，按融合服务器约定的字段组装 */
    protected abstract JSONObject getLoginParam(String... userArgs) throws JSONException;

    /** 用融合订单在渠道支付 */
    public abstract void parseOrderAndPay(Context context, JsonObject orderObj, CallbackHandler.OnChargeListener onChargeListener);

    /**
     * 融合登录: the fusion server checks the platform's login; its user id and token reach the game.
     */
    public void doFusionSdkLogin(Activity activity, String... userArgs) {
        String param;
        try {
            // userArgs go straight to the subclass, which decides what they mean and in what
            // order.
            param = getLoginParam(userArgs).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException ends the login here with -105; no request is made.
            CallbackHandler.onLoginFailure(-105, "登录参数错误");
            return;
        }
        new OkHttpAsyncTask<LoginResponse>(new IResponse<LoginResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(LoginResponse t) {
                // curUserId is set before the game's success callback runs, so code called from
                // that callback already sees the new uid.
                FusionSdkContext.curUserId = t.data.uid;
                CallbackHandler.onLoginSuccess(t.data.account, t.data.uid, t.data.token);
            }

            @Override
            public void onError(ValroVanFusionException e) {
                // The error code and message of the network or parse failure pass to the game
                // unchanged.
                CallbackHandler.onLoginFailure(e.getErrorCode(), e.getMessage());
            }
        }, LoginResponse.class, activity).execute(NetMsgHandler.createLoginRequest(param));
    }

    /**
     * 已有订单时直接支付
     */
    public void orderAndPay(Context context, JsonObject orderObj, CallbackHandler.OnChargeListener onChargeListener) {
        try {
            // Any exception from the subclass while it reads the order, not only JSON errors,
            // becomes failure -106.
            parseOrderAndPay(context, orderObj, onChargeListener);
        } catch (Exception e) {
            e.printStackTrace();
            // With a null listener the failure is only printed.
            if (onChargeListener != null) {
                onChargeListener.onFailure(-106, "下单参数解析失败");
            }
        }
    }

    /**
     * 先在融合服务器下单，再支付
     */
    public void charge(Activity activity, String orderId, String goodName, long amount, String serverNo,
                       String roleName, String rolelevel, boolean isFixed, String extension,
                       CallbackHandler.OnChargeListener onChargeListener) {
        // Saved before ordering because the two-argument parseOrderAndPay reads it; a later charge
        // replaces it.
        mChargeActivity = activity;
        // PayManager.order gets the values in a different order from charge's own parameters and
        // never sees isFixed; OrderCallback gets every value in charge's order, together with this
        // platform.
        PayManager.getInstance(activity).order(activity, amount, extension, rolelevel, orderId, goodName, roleName,
                serverNo, new OrderCallback(this, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed,
                        extension, onChargeListener));
    }

    void parseOrderAndPay(JsonObject orderObj, CallbackHandler.OnChargeListener onChargeListener) {
        // Uses the activity saved by charge; before any charge it passes null as the context.
        parseOrderAndPay(mChargeActivity, orderObj, onChargeListener);
    }
}
