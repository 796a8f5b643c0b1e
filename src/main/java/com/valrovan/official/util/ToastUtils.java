/*
 * Shows toasts: plain text with a short or chosen duration, and a custom welcome view pinned to
 * the top of the screen. The welcome layout and its account text view are found by name through
 * ResourcesUtil.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {
    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * 登录成功后在顶部显示欢迎信息
     */
    public static void showWelcomeToast(Context context, String account) {
        ResourcesUtil res = ResourcesUtil.getInstance(context);
        // The view is inflated with no parent, since the toast hosts it.
        View view = LayoutInflater.from(context).inflate(res.getLayout("ln_welcome_layout"), null);
        ((TextView) view.findViewById(res.getId("ln_welcome_txt_account"))).setText(account);
        // The toast is built on the application context, while the view comes from the context
        // passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
