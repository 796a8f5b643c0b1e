/*
 * Gives the login screens access to stored login records by passing lookups and deletions straight
 * to UserManager. It also fills the account and mobile login views with the most recently used
 * account and mobile number.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.contract.AccountLoginContract;
import com.valrovan.official.contract.LoginRecordContract;
import com.valrovan.official.contract.MobileLoginContract;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * 登入记录P层实现
 *
 */
public class LoginRecordPresenter implements LoginRecordContract.Presenter {

    private Context mContext;
    private AccountLoginContract.View mAccountLoginView;
    private MobileLoginContract.View mMobileLoginView;
    private UserManager mUserManager;

    /**
     * Both views are held so that setDefaultAccount can fill each of them in a single call.
     */
    public LoginRecordPresenter(Context context, AccountLoginContract.View accountLoginView, MobileLoginContract.View mobileLoginView) {
        mContext = context;
        mAccountLoginView = accountLoginView;
        mMobileLoginView = mobileLoginView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public List<UserBean> findAllAccount() {
        return mUserManager.findAccountUserList();
    }

    @Override
    public List<UserBean> findAllEmail() {
        return mUserManager.findEmailUserList();
    }

    @Override
    public List<UserBean> findAllMobile() {
        return mUserManager.findMobileUserList();
    }

    @Override
    public boolean delUser(String userAccount) {
        // Returns UserManager's result unchanged; what true means is decided there.
        return mUserManager.delUser(userAccount);
    }

    @Override
    public void setDefaultAccount() {
        // The account view is filled before the mobile view. Both values come from UserManager's
        // last-login lookups.
        mAccountLoginView.onSetDefaultAccount(mUserManager.getLastLoginAccount());
        mMobileLoginView.onSetDefaultMobile(mUserManager.getLastLoginMobile());
    }
}
