/*
 * Pairs the account login screen with its presenter, which logs in by account or as guest, lists
 * saved accounts and starts password recovery.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

import java.util.List;

public interface AccountLoginContract {
    interface View extends IBaseLoginView {
        void onSetDefaultAccount(UserBean user);
    }

    interface Presenter extends IBasePresenter {
        void doLogin(String account, String psw);

        void doGuestLogin();

        boolean hasGuestAccount();

        void findAccountPsw(String user);

        List<UserBean> findAllAccount();
    }
}
