package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.pay.PaymentState;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.PayResultDisplay;

import java.security.SecureRandom;

/**
 * Stand-in for the channel SDK's entry point (com.game.sdk, sign-in and billing; the channel's
 * account system is not rebuilt). Its set-up (the first getInstance with an activity) loads the
 * app's HS_* meta-data into YTAppService (PayResultDisplay.loadChannelMetaData).
 *
 * showLogin signs in at once, without a screen, as the one channel user of this device, uid
 * CHANNEL_UID ("c10001"), with a new 32-hex-digit token each time: YTAppService.userInfo is filled
 * and loginSuccess is called through the main looper. The float view is a small "YT" TextView
 * added to the decor view of the activity last given (getInstance / showLogin); tag FLOAT_VIEW_TAG.
 * showPay opens the channel's charge screen (ChargeActivity), whose Heepay pays never complete.
 */
public class YTSDKManager {
    public static final String CHANNEL_UID = "c10001";
    public static final String FLOAT_VIEW_TAG = "yt_float_view";

    private static YTSDKManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private Activity activity;
    private int isPortrait;
    private TextView floatView;

    private YTSDKManager() {
    }

    public static synchronized YTSDKManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new YTSDKManager();
            if (activity != null) {
                PayResultDisplay.loadChannelMetaData(activity);
            }
        }
        if (activity != null) {
            sInstance.activity = activity;
        }
        return sInstance;
    }

    /** 1 portrait, 0 landscape: kept only. */
    public void setIsPortrait(int isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void showLogin(Activity activity, boolean isShowQuickLogin, final OnLoginListener listener) {
        if (activity == null || activity.isFinishing()) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.loginError(new LoginErrorMsg(-1, "登录界面无法打开"));
                }
            });
            return;
        }
        this.activity = activity;
        UserInfo user = new UserInfo();
        user.userId = CHANNEL_UID;
        user.username = CHANNEL_UID;
        user.sessionToken = newToken();
        YTAppService.userInfo = user;
        final LogincallBack back = new LogincallBack();
        back.mem_id = user.userId;
        back.user_token = user.sessionToken;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.loginSuccess(back);
            }
        });
    }

    public void showFloatView() {
        onMain(() -> {
            Activity a = activity;
            if (a == null || a.isFinishing() || a.getWindow() == null) {
                return;
            }
            ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
            if (floatView != null && floatView.getParent() == decor) {
                return;
            }
            removeFloat();
            TextView view = new TextView(a);
            int size = (int) (44 * a.getResources().getDisplayMetrics().density);
            view.setText("YT");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xCC3A7BD5);
            view.setTag(FLOAT_VIEW_TAG);
            view.setContentDescription(FLOAT_VIEW_TAG);
            decor.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
            floatView = view;
        });
    }

    public void removeFloatView() {
        onMain(this::removeFloat);
    }

    /** Whether the float view is attached to a window's view tree now. */
    public boolean isFloatViewShowing() {
        return floatView != null && floatView.getParent() != null;
    }

    /** Removes the float view and lets go of the activity; the next getInstance starts anew. */
    public void recycle() {
        onMain(this::removeFloat);
        activity = null;
        synchronized (YTSDKManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * Opens the charge screen for one order: money in fen (a number), fcallbackurl the game's
     * notify URL ("" for the configured one), attach passed back to the game server as is. Not
     * signed in or a bad amount: paymentError with code -1 at once.
     */
    public void showPay(Context context, String roleid, String money, String serverid, String productname,
                        String productdesc, String fcallbackurl, String attach, OnPaymentListener listener) {
        double amount;
        try {
            amount = Double.parseDouble(money.trim()) / 100;
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (YTAppService.userInfo == null) {
            listener.paymentError(new PaymentErrorMsg(-1, "请先登录", amount));
            return;
        }
        if (!(amount > 0)) {
            listener.paymentError(new PaymentErrorMsg(-1, "充值金额错误", amount));
            return;
        }
        ChargeActivity.paymentListener = listener;
        PaymentState.isPaying = true;
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("roleid", roleid);
        intent.putExtra("serverid", serverid);
        intent.putExtra("money", amount);
        intent.putExtra("productname", productname);
        intent.putExtra("productdesc", productdesc);
        intent.putExtra("fcallbackurl", fcallbackurl);
        intent.putExtra("attach", attach);
        intent.putExtra("pay_token", newToken());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void removeFloat() {
        TextView view = floatView;
        floatView = null;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
