package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * Stand-in for the channel SDK (com.game.sdk): one modal "loading" dialog at a time, built in
 * code. show() on a context that is not a live Activity shows nothing. Main thread only.
 */
public class LoadingDialog {
    private static Dialog sDialog;

    public static void show(Context context, String msg) {
        dismiss();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(msg);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        dialog.show();
        sDialog = dialog;
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void dismiss() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
