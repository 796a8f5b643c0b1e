/*
 * Handles login by phone number: it sends a login SMS code and signs in with the number and a
 * password, after checking each input through UserManager. Failed checks and failed server calls
 * both go to the view's showError. After a code is sent, SmsCountDownTimer runs a 60-second
 * countdown that reads this presenter's view field directly.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.MobileLoginContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

/**
 * 手机登录P层具体实现
 *
 */
public class MobileLoginPresenter implements MobileLoginContract.Presenter {

    private Context mContext;
    /**
     * Package-private so that SmsCountDownTimer and MobileLoginResponse in this package can reach
     * the view through the presenter.
     */
    MobileLoginContract.View mMobileLoginView;
    private UserManager mUserManager;

    public MobileLoginPresenter(Context context, MobileLoginContract.View mobileLoginView) {
        mContext = context;
        mMobileLoginView = mobileLoginView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void sendSmsCode(String phoneNo) {
        Pair<Boolean, String> checkRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkRsl.first) {
            mMobileLoginView.showError(checkRsl.second);
            // Returning here keeps an invalid number from reaching the SMS request.
            return;
        }
        mUserManager.sendSmsCodeForLogin(mContext, phoneNo, new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException e) {
                mMobileLoginView.showError(e.getMessage());
            }

            @Override
            public void onComplete(BaseResponse t) {
                mMobileLoginView.sendSmsSucc();
                // Runs for 60,000 ms with a 1,000 ms tick. Each successful send starts a separate
                // timer.
                new SmsCountDownTimer(MobileLoginPresenter.this, 60 * 1000, 1000).start();
            }
        });
    }

    @Override
    public void doLogin(String phoneNo, String upsw) {
        Pair<Boolean, String> checkPhoneRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkPhoneRsl.first) {
            mMobileLoginView.showError(checkPhoneRsl.second);
        } else {
            // The second argument is validated as a password, not as an SMS code, before the login
            // request is made.
            Pair<Boolean, String> checkCodeRsl = mUserManager.checkPassword(upsw);
            if (!checkCodeRsl.first) {
                mMobileLoginView.showError(checkCodeRsl.second);
            } else {
                // On success the returned UserBean is handed to loginSuccess; on failure the
                // exception message is shown.
                mUserManager.doMobileLogin(mContext, phoneNo, upsw, new IResponse<UserBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(UserBean userBean) {
                        mMobileLoginView.loginSuccess(userBean);
                    }

                    @Override
                    public void onError(ValroVanException e) {
                        mMobileLoginView.showError(e.getMessage());
                    }
                });
            }
        }
    }

}
