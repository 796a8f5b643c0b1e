/*
 * Registers an account by email. Input passes three gates in order: terms agreement, email
 * validity, then password. The first failing gate shows its message and no request is sent. Once
 * doEmailReg succeeds, the view receives the email and password that were typed, not anything from
 * the server response.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.EmailRegContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

public class EmailRegPresenter implements EmailRegContract.Presenter {
    private Context mContext;
    private EmailRegContract.View mEmailRegView;
    private UserManager mUserManager;

    public EmailRegPresenter(Context context, EmailRegContract.View emailRegView) {
        mContext = context;
        mEmailRegView = emailRegView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void regAccount(final String email, final String password) {
        // The agreement is read from the view at call time, so unchecking it blocks registration
        // before any other check.
        if (!mEmailRegView.isAgreeProto()) {
            mEmailRegView.showError("请同意用户协议");
        } else {
            Pair<Boolean, String> checkEmailRsl = mUserManager.checkEmailValid(email);
            if (!checkEmailRsl.first) {
                mEmailRegView.showError(checkEmailRsl.second);
            } else {
                Pair<Boolean, String> checkPswRsl = mUserManager.checkPassword(password);
                if (!checkPswRsl.first) {
                    mEmailRegView.showError(checkPswRsl.second);
                } else {
                    mUserManager.doEmailReg(mContext, email, password, new IResponse<BaseResponse>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(ValroVanException err) {
                            // A failed registration only shows the error, and regEmailSucc is not
                            // called.
                            mEmailRegView.showError(err.getMessage());
                        }

                        @Override
                        public void onComplete(BaseResponse bean) {
                            mEmailRegView.regEmailSucc(email, password);
                        }
                    });
                }
            }
        }
    }
}
