/*
 * Registers an account by phone number: it sends a registration SMS code, then submits the number,
 * code and password once every check passes. The checks run in a fixed order (agreement to the
 * user terms, phone number, code, password), and the first failure's message is shown and stops
 * the rest. A successful code send starts a 60-second countdown for the view. A successful
 * registration hands the number and password back to the view.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Pair;

import com.valrovan.official.contract.MobileRegContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

/**
 * 手机注册
 *
 */
public class MobileRegPresenter implements MobileRegContract.Presenter {

    private Context mContext;
    private MobileRegContract.View mRegView;
    private UserManager mUserManager;

    public MobileRegPresenter(Context context, MobileRegContract.View regView) {
        mContext = context;
        mRegView = regView;
        mUserManager = UserManager.getInstance(context);
    }


    @Override
    public void sendSmsCode(String phoneNo) {
        // An invalid number is reported, and no SMS request is made.
        Pair<Boolean, String> checkRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkRsl.first) {
            mRegView.showError(checkRsl.second);
        } else {
            mUserManager.sendSmsCodeForReg(mContext, phoneNo, new IResponse<BaseResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(ValroVanException e) {
                    mRegView.showError(e.getMessage());
                }

                @Override
                public void onComplete(BaseResponse t) {
                    //启动计时器
                    new CountDownTimer(60 * 1000, 1000) {

                        @Override
                        public void onTick(long l) {
                            // The cast applies before the division, so 42,500 ms left shows as 42.
                            mRegView.refeshSmsCountDown((int) l / 1000);
                        }

                        @Override
                        public void onFinish() {
                            mRegView.smsCountDownFinish();
                        }
                    }.start();
                }
            });

        }
    }

    /**
     * 只用手机号和验证码注册: the code is also the password that the login screen signs in with
     */
    public void regAccount(String phoneNo, String authCode) {
        regAccount(phoneNo, authCode, authCode);
    }

    @Override
    public void regAccount(final String phoneNo, String authCode, final String psw) {

        // The agreement check comes first, so unchecked terms are reported even when other fields
        // are also invalid.
        if (!mRegView.isAgreeProto()) {
            mRegView.showError("请同意用户协议");
        } else {
            Pair<Boolean, String> checkRsl = mUserManager.checkPhoneNo(phoneNo);
            if (!checkRsl.first) {
                mRegView.showError(checkRsl.second);
            } else {
                Pair<Boolean, String> checkCodeRsl = mUserManager.checkPhoneAuthCode(authCode);
                if (!checkCodeRsl.first) {
                    //验证码输入有误
                    mRegView.showError(checkCodeRsl.second);
                } else {
                    Pair<Boolean, String> checkPswRsl = mUserManager.checkPassword(psw);
                    if (!checkPswRsl.first) {
                        mRegView.showError(checkPswRsl.second);
                    } else {
                        // authCode and psw are sent as separate values. The two-argument overload
                        // therefore sends the code in both.
                        mUserManager.doMobileReg(mContext, phoneNo, authCode, psw, new IResponse<BaseResponse>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(ValroVanException e) {
                                mRegView.showError(e.getMessage());
                            }

                            @Override
                            public void onComplete(BaseResponse t) {
                                mRegView.regMobileSucc(phoneNo, psw);
                            }
                        });
                    }
                }
            }
        }

    }
}
