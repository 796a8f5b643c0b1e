/*
 * Pairs a saved-logins screen with its presenter, which lists stored users by account, email and
 * mobile, deletes one and sets the default account.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

import java.util.List;

public interface LoginRecordContract {
    interface View extends IBaseLoginView {
    }

    interface Presenter extends IBasePresenter {
        List<UserBean> findAllAccount();

        List<UserBean> findAllEmail();

        List<UserBean> findAllMobile();

        boolean delUser(String account);

        void setDefaultAccount();
    }
}
