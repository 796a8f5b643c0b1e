/*
 * Validates a forgotten-password reset and the SMS code request that comes before it, passes valid
 * input to UserManager and reports the outcome to the view. Each check returns a Pair: its first
 * value says whether the input passed, and its second holds the message shown on failure. After a
 * code is sent, a 60-second timer drives the view's resend countdown.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Pair;

import com.valrovan.official.contract.ForgotPwdContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

/**
 * 忘记密码P层实现
 *
 */
public class ForgotPwdPresenter implements ForgotPwdContract.Presenter {

    private Context mContext;
    private ForgotPwdContract.View mForgotView;
    private UserManager mUserManager;

    public ForgotPwdPresenter(Context context, ForgotPwdContract.View forgotView) {
        mContext = context;
        mForgotView = forgotView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void doReset(String phoneNo, String code, String newPwd) {
        // The phone number is checked first. The code and password are checked only when the
        // number passes.
        Pair<Boolean, String> checkPhoneRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkPhoneRsl.first) {
            mForgotView.showError(checkPhoneRsl.second);
        } else {
            // Both the code and the password are checked before either result is read. When both
            // are wrong, only the code's message is shown.
            Pair<Boolean, String> checkCodeRsl = mUserManager.checkPhoneAuthCode(code);
            Pair<Boolean, String> checkPswRsl = mUserManager.checkPassword(newPwd);
            if (!checkCodeRsl.first) {
                //验证码输入有误
                mForgotView.showError(checkCodeRsl.second);
            } else if (!checkPswRsl.first) {
                mForgotView.showError(checkPswRsl.second);
            } else {
                // Reached only when all three checks pass. On success the server response goes to
                // resetSuccess; on failure the exception message is shown.
                mUserManager.doForgotPassword(mContext, phoneNo, code, newPwd, new IResponse<BaseResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(BaseResponse response) {
                        mForgotView.resetSuccess(response);
                    }

                    @Override
                    public void onError(ValroVanException e) {
                        mForgotView.showError(e.getMessage());
                    }
                });
            }
        }

    }

    @Override
    public void sendSmsCode(String phoneNo) {
        // An invalid number is reported, and no SMS request is made.
        Pair<Boolean, String> checkRsl = mUserManager.checkPhoneNo(phoneNo);
        if(!checkRsl.first){
            mForgotView.showError(checkRsl.second);
        }else{
            mUserManager.sendForgotSmsCode(mContext, phoneNo, new IResponse<BaseResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(ValroVanException e) {
                    mForgotView.showError(e.getMessage());
                }

                @Override
                public void onComplete(BaseResponse t) {
                    mForgotView.sendSmsSucc();
                    //启动计时器
                    new CountDownTimer(60 * 1000, 1000) {

                        @Override
                        public void onTick(long l) {
                            // The cast applies to l before the division, so 59,990 ms left shows
                            // as 59. The value fits in an int because it never exceeds 60,000.
                            mForgotView.refeshSmsCountDown((int) l / 1000);
                        }

                        @Override
                        public void onFinish() {
                            mForgotView.smsCountDownFinish();
                        }
                    }.start();
                }
            });

        }
    }
}
