/*
 * Logs in by email and password. The email is checked first, then the password; only the first
 * failure is shown, and no request is sent. Input that passes goes to UserManager.doEmailLogin,
 * whose callback forwards the error message to showError or the user to loginSuccess. It also
 * lists saved email users for the screen.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.EmailLoginContract;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

import java.util.List;

public class EmailLoginPresenter implements EmailLoginContract.Presenter {
    private Context mContext;
    private EmailLoginContract.View mEmailLoginView;
    private UserManager mUserManager;

    public EmailLoginPresenter(Context context, EmailLoginContract.View emailLoginView) {
        mContext = context;
        mEmailLoginView = emailLoginView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public List<UserBean> findAllEmailAccount() {
        return mUserManager.findEmailUserList();
    }

    @Override
    public void doLogin(String email, String password) {
        // Each check returns a pass flag and a message, and the message is used only when the flag
        // is false.
        Pair<Boolean, String> checkEmailRsl = mUserManager.checkEmailValid(email);
        if (!checkEmailRsl.first) {
            mEmailLoginView.showError(checkEmailRsl.second);
        } else {
            Pair<Boolean, String> checkPswRsl = mUserManager.checkPassword(password);
            if (!checkPswRsl.first) {
                mEmailLoginView.showError(checkPswRsl.second);
            } else {
                // onStart is left empty, so the view gets no progress callback from this
                // presenter.
                mUserManager.doEmailLogin(mContext, email, password, new IResponse<UserBean>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ValroVanException err) {
                        mEmailLoginView.showError(err.getMessage());
                    }

                    @Override
                    public void onComplete(UserBean bean) {
                        mEmailLoginView.loginSuccess(bean);
                    }
                });
            }
        }
    }
}
