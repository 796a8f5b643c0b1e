/*
 * Static relay between the SDK's screens and the game. The game registers one user listener for
 * login and logout, and Api.valroVanCharge stores one charge listener per charge. Each dispatch
 * method null-checks its slot and forwards, and a newer listener replaces the older one. Dispatch
 * runs on whichever thread calls it; AliPayAssist, for one, posts to the main thread first.
 */
package com.valrovan.official.open;

import com.valrovan.official.vo.PayResult;

/**
 * 回调中转: the SDK's screens report login and charge results here, and they reach the listener
 * the game set. An event is dropped while no listener is set.
 */
public class CallbackHelper {
    /**
     * Set by the game and kept across logins; login success, login failure and logout all go to
     * it.
     */
    private static OnUserListener sOnUserListener;
    /**
     * Not cleared after a result here, so a later success or failure report still reaches it until
     * the next charge replaces it.
     */
    private static OnChargeListener sOnChargeListener;

    public interface OnInitListener {
        void onSuccess();

        void onFailure(int errorCode, String msg);
    }

    public interface OnExitListener {
        void onGameExit();

        void onChannelExit();
    }

    public interface OnUserListener {
        void onLogout();

        void onLoginSuccess(String account, String union_uid, String login_token);

        void onLoginFailure(int errorCode, String msg);
    }

    public interface OnChargeListener {
        void onSuccess(PayResult payRsl);

        void onFailure(int errorCode, String msg);
    }

    public static void setOnUserListener(OnUserListener onUserListener) {
        sOnUserListener = onUserListener;
    }

    /** 每次充值设置，结果回调给本次充值 */
    static void setOnChargeListener(OnChargeListener onChargeListener) {
        sOnChargeListener = onChargeListener;
    }

    public static void onLoginSuccess(String account, String union_uid, String login_token) {
        if (sOnUserListener != null) {
            sOnUserListener.onLoginSuccess(account, union_uid, login_token);
        }
    }

    public static void onLoginFailure(int errorCode, String msg) {
        if (sOnUserListener != null) {
            sOnUserListener.onLoginFailure(errorCode, msg);
        }
    }

    /**
     * Package-private like the charge setter; Api.valroVanLogout fires it from this package.
     */
    static void onLogout() {
        if (sOnUserListener != null) {
            sOnUserListener.onLogout();
        }
    }

    public static void onChargeSuccess(PayResult payResult) {
        if (sOnChargeListener != null) {
            sOnChargeListener.onSuccess(payResult);
        }
    }

    public static void onChargeFailure(int errorCode, String msg) {
        if (sOnChargeListener != null) {
            sOnChargeListener.onFailure(errorCode, msg);
        }
    }
}
