/*
 * Countdown for the mobile-login SMS resend. Each tick sends the whole seconds left to the
 * presenter's view, and finishing tells the view the countdown has ended.
 */
package com.valrovan.official.contract.impl;

import android.os.CountDownTimer;

/**
 * 短信计时器
 */
class SmsCountDownTimer extends CountDownTimer {

    final MobileLoginPresenter presenter;

    SmsCountDownTimer(MobileLoginPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long l) {
        // The cast applies before the division, so 59,990 ms left shows as 59.
        presenter.mMobileLoginView.refeshSmsCountDown((int) l / 1000);
    }

    @Override
    public void onFinish() {
        presenter.mMobileLoginView.smsCountDownFinish();
    }
}
