/*
 * Logs in a stored user without any input. doAutoLogin performs the login at once when UserManager
 * reports that auto-login is on. tryAutoLogin only passes the stored user to the view's
 * onAutoLogin and leaves the login itself to the view.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AutoLoginContract;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

public class AutoLoginPresenter implements AutoLoginContract.Presenter {
    private Context mContext;
    private AutoLoginContract.View mAutoLoginView;
    private UserManager mUserManager;

    public AutoLoginPresenter(Context context, AutoLoginContract.View autoLoginView) {
        mContext = context;
        mAutoLoginView = autoLoginView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void doAutoLogin() {
        // With auto-login off, nothing happens and neither view callback is called.
        if (mUserManager.isAutoLogin(mContext)) {
            UserBean bean = mUserManager.getAutoLoginUser(mContext);
            mUserManager.doAutoLogin(mContext, bean, new IResponse<UserBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(ValroVanException err) {
                    mAutoLoginView.showError(err.getMessage());
                }

                @Override
                public void onComplete(UserBean bean) {
                    mAutoLoginView.loginSuccess(bean);
                }
            });
        }
    }

    @Override
    public boolean isAutoLogin() {
        return mUserManager.isAutoLogin(mContext);
    }

    @Override
    public boolean tryAutoLogin() {
        boolean isAutoLogin = false;
        // Also requires a successful init. Returns true only when the user was handed to the view;
        // false leaves the view unchanged.
        if (ValroVanContext.isInitSucc() && mUserManager.isAutoLogin(mContext)) {
            mAutoLoginView.onAutoLogin(mUserManager.getAutoLoginUser(mContext));
            isAutoLogin = true;
        }
        return isAutoLogin;
    }
}
