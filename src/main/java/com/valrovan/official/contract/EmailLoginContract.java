/*
 * Pairs the email login screen with its presenter, which logs in by email and lists saved email
 * users. onSetDefaultEmail is optional.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

import java.util.List;

public interface EmailLoginContract {
    interface View extends IBaseLoginView {
        default void onSetDefaultEmail(UserBean user) {
        }
    }

    interface Presenter extends IBasePresenter {
        void doLogin(String email, String psw);

        List<UserBean> findAllEmailAccount();
    }
}
