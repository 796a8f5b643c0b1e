/*
 * Drives the account login screen. Each action checks input or picks a user locally, then hands
 * the network work to the UserManager singleton. The callback it passes forwards an error message
 * to showError or a user to loginSuccess. Password recovery asks the server whether the account
 * has a bound mobile. If so, the user goes to the SMS reset screen; if not, to the customer
 * service web page.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.activity.FloatMenuWebViewActivity;
import com.valrovan.official.activity.ForgotPwdActivity;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AccountLoginContract;
import com.valrovan.official.dto.IsBindMobileResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.util.ToastUtils;
import com.valrovan.official.vo.UserBean;

import java.util.List;

public class AccountLoginPresenter implements AccountLoginContract.Presenter {
    private Context mContext;
    private AccountLoginContract.View mAccountLoginView;
    private UserManager mUserManager;

    public AccountLoginPresenter(Context context, AccountLoginContract.View accountLoginView) {
        mContext = context;
        mAccountLoginView = accountLoginView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void doLogin(String account, String password) {
        // checkAccountAndPwd returns one pass-or-fail pair per check. The first failing pair's
        // message is shown and no request is sent, so list order decides which error the user
        // sees.
        List<Pair<Boolean, String>> checkRsl = mUserManager.checkAccountAndPwd(account, password);

        for (int i = 0; i < checkRsl.size(); i++) {
            if (!checkRsl.get(i).first) {
                mAccountLoginView.showError(checkRsl.get(i).second);
                return;
            }
        }

        mUserManager.doAccountLogin(mContext, account, password, new IResponse<UserBean>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException err) {
                mAccountLoginView.showError(err.getMessage());
            }

            @Override
            public void onComplete(UserBean bean) {
                mAccountLoginView.loginSuccess(bean);
            }
        });
    }

    @Override
    public void doGuestLogin() {
        // When UserManager has no guest user to offer, nothing is sent and the view shows why.
        UserBean guestUser = mUserManager.getGuestAccount(mContext);
        if (guestUser == null) {
            mAccountLoginView.showError("游客登录没开启或已使用过游客登录！");
        } else {
            // The guest user is logged in through doAutoLogin with the bean itself, so no password
            // is typed or checked here.
            mUserManager.doAutoLogin(mContext, guestUser, new IResponse<UserBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(ValroVanException err) {
                    mAccountLoginView.showError(err.getMessage());
                }

                @Override
                public void onComplete(UserBean bean) {
                    mAccountLoginView.loginSuccess(bean);
                }
            });
        }
    }

    @Override
    public List<UserBean> findAllAccount() {
        return mUserManager.findAccountUserList();
    }

    @Override
    public boolean hasGuestAccount() {
        return mUserManager.hasGuestAccount();
    }

    @Override
    public void findAccountPsw(String account) {
        // A blank account cannot be looked up, so the server check is skipped and the user goes
        // straight to customer service.
        if (StringUtils.isBlank(account)) {
            ToastUtils.show(mContext, "账号未绑定手机号，请联系客服找回密码。");
            jump2Sevice();
        } else {
            mUserManager.isBindMobile(mContext, account, new IResponse<IsBindMobileResponse>() {
                @Override
                public void onStart() {
                }

                // A failed lookup also falls back to customer service, after showing a network
                // timeout message whatever the actual error was.
                @Override
                public void onError(ValroVanException err) {
                    mAccountLoginView.showError("网络超时");
                    jump2Sevice();
                }

                @Override
                public void onComplete(IsBindMobileResponse response) {
                    if (response.data.isBindMobile()) {
                        ToastUtils.show(mContext, "账号已经绑定手机号，请使用手机找回密码。");
                        ForgotPwdActivity.startForgotPwdActivity(mContext);
                    } else {
                        jump2Sevice();
                    }
                }
            });
        }
    }

    /**
     * Opens the customer service page from the init result. If that result is null, a toast is
     * shown and no page opens.
     */
    public void jump2Sevice() {
        if (ValroVanContext.initResultBean == null) {
            ToastUtils.show(mContext, "程序初始化失败");
        } else {
            String url = ValroVanContext.initResultBean.customer_url;
            FloatMenuWebViewActivity.start(mContext, url);
        }
    }
}
