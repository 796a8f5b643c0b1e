package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for Heepay's WeChat pay plugin (billing, not rebuilt): no payment can be made here, so
 * every pay ends unpaid. pay(activity, "tokenId,agentId,billNo,payType") answers, through the main
 * looper, the way the plugin's own screen would: the activity's onActivityResult gets
 * (REQUEST_CODE, RESULT_CODE 4128, extras respCode "-1" and respMsg). respCode "-1" is a failed pay
 * (the plugin's "01" means paid and "02" in process; neither is ever given).
 */
public class HeepayPlugin {
    public static final int REQUEST_CODE = 4128;
    public static final int RESULT_CODE = 4128;
    public static final String RESP_FAILED = "-1";

    public static void pay(final Activity activity, String payParams) {
        String[] parts = payParams == null ? new String[0] : payParams.split(",", -1);
        boolean wellFormed = parts.length == 4 && !parts[0].isEmpty() && !parts[1].isEmpty() && !parts[2].isEmpty();
        final Intent data = new Intent();
        data.putExtra("respCode", RESP_FAILED);
        data.putExtra("respMsg", wellFormed ? "微信支付服务不可用，未支付" : "支付参数错误");
        new Handler(Looper.getMainLooper()).post(() -> deliver(activity, data));
    }

    private static void deliver(Activity activity, Intent data) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, REQUEST_CODE, RESULT_CODE, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the Heepay result", e);
        }
    }
}
