/*
 * Shows a non-cancelable dialog with the auto-login account and a countdown in seconds, then tells
 * an Action listener: onCoutDownFinish when the timer runs out, onCancel when the cancel button is
 * pressed. The constructor builds the dialog and the timer; show starts both. A listener set with
 * setOnActionListener before the timer ends is notified; with none set, the dialog just closes.
 */
package com.valrovan.official.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

/**
 * 自动登录倒计时: counts down the init's login_sec seconds, then logs in, unless cancelled.
 */
public class AutoLoginCountDownUI {
    private final Dialog mDialog;
    private final TextView mCountDownTxt;
    private final CountDownTimer mTimer;
    private Action mAction;

    public interface Action {
        void onCoutDownFinish();

        void onCancel();
    }

    public AutoLoginCountDownUI(Activity activity) {
        ResourcesUtil res = ResourcesUtil.getInstance(activity);
        mDialog = new Dialog(activity);
        mDialog.setCancelable(false);
        mDialog.setContentView(res.getLayout("ln_auto_login_layout"));
        // With no auto-login user the account text is left empty instead of failing.
        UserBean user = UserManager.getInstance(activity).getAutoLoginUser(activity);
        ((TextView) mDialog.findViewById(res.getId("ln_account_txt"))).setText(user == null ? "" : user.getAccount());
        mCountDownTxt = (TextView) mDialog.findViewById(res.getId("time_txt"));
        Button cancelBtn = (Button) mDialog.findViewById(res.getId("cancel"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer stops first, so onFinish cannot dismiss again or report a finish after
                // a cancel.
                mTimer.cancel();
                mDialog.dismiss();
                if (mAction != null) {
                    mAction.onCancel();
                }
            }
        });
        // login_sec is used only after a successful init; otherwise the countdown lasts 3 seconds.
        int seconds = ValroVanContext.isInitSucc() ? ValroVanContext.initResultBean.login_sec : 3;
        mTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up, so 2400 ms left shows 3, not 2.
                mCountDownTxt.setText((millisUntilFinished + 999) / 1000 + "秒后自动登录");
            }

            @Override
            public void onFinish() {
                mDialog.dismiss();
                if (mAction != null) {
                    mAction.onCoutDownFinish();
                }
            }
        };
    }

    public void setOnActionListener(Action action) {
        mAction = action;
    }

    public void show() {
        mDialog.show();
        mTimer.start();
    }
}
