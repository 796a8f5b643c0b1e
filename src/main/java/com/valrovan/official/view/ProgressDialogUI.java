/*
 * A loading dialog the user cannot dismiss; show and dismiss check isShowing first, so repeated or
 * unmatched calls do nothing.
 */
package com.valrovan.official.view;

import android.app.Dialog;
import android.content.Context;

import com.valrovan.official.util.ResourcesUtil;

/**
 * 加载中提示框
 */
public class ProgressDialogUI {
    private final Dialog mDialog;

    public ProgressDialogUI(Context context) {
        mDialog = new Dialog(context);
        // Back presses and outside touches leave it open, so only dismiss closes it.
        mDialog.setCancelable(false);
        mDialog.setContentView(ResourcesUtil.getInstance(context).getLayout("ln_progress_layout"));
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
