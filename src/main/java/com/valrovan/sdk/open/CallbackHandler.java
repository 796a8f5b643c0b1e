/*
 * Holds the static user listener the game registers and forwards login success, login failure and
 * logout events to it. Platform adapters call the static on... methods, and when no listener is
 * set the event is dropped without error. The nested interfaces are the callback types the
 * platform classes use for init, exit, charge and user results.
 */
package com.valrovan.sdk.open;

import com.valrovan.official.util.LogUtil;
import com.valrovan.sdk.vo.PayResult;

public class CallbackHandler {
    private static final String TAG = CallbackHandler.class.getSimpleName();
    private static OnChargeListener onChargeListener;
    private static OnUserListener onUserListener;

    public interface OnChargeListener {
        void onFailure(int errorCode, String msg);

        void onSuccess(PayResult payResult);
    }

    public interface OnExitListener {
        void onChannelExit();

        void onGameExit();
    }

    public interface OnInitListener {
        void onFailure(int errorCode, String msg);

        void onSuccess();
    }

    public interface OnUserListener {
        void onLoginFailure(int errorCode, String msg);

        void onLoginSuccess(String account, String uuid, String loginToken);

        void onLogout();
    }

    /**
     * Logs the account and uuid but not the login token, then hands all three to the listener.
     */
    public static void onLoginSuccess(String account, String uuid, String loginToken) {
        if (onUserListener != null) {
            LogUtil.i(TAG, "onLoginSuccess, account = " + account + ", uuid = " + uuid);
            onUserListener.onLoginSuccess(account, uuid, loginToken);
        }
    }

    public static void onLoginFailure(int errorCode, String msg) {
        if (onUserListener != null) {
            onUserListener.onLoginFailure(errorCode, msg);
        }
    }

    public static void onLogoutSuccess() {
        if (onUserListener != null) {
            onUserListener.onLogout();
        }
    }

    /**
     * Replaces any earlier listener; passing null silences later user events.
     */
    public static void setOnUserListener(OnUserListener listener) {
        onUserListener = listener;
    }
}
