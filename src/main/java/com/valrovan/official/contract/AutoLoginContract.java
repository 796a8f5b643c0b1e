/*
 * Pairs an auto-login screen with its presenter. The extra view callback defaults to doing
 * nothing, so other views need not implement it.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

public interface AutoLoginContract {
    interface View extends IBaseLoginView {
        /** 只有倒计时后自动登录的界面需要 */
        default void onAutoLogin(UserBean user) {
        }
    }

    interface Presenter extends IBasePresenter {
        void doAutoLogin();

        boolean tryAutoLogin();

        boolean isAutoLogin();
    }
}
