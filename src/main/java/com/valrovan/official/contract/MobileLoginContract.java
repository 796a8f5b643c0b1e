/*
 * Pairs the mobile login screen with its presenter. Each callback declared here has an empty
 * default, so a screen that logs in by password can skip the SMS ones.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

public interface MobileLoginContract {
    interface View extends IBaseLoginView {
        default void onSetDefaultMobile(UserBean user) {
        }

        /** 以下三个只有用短信验证码登录的界面需要 */
        default void sendSmsSucc() {
        }

        default void refeshSmsCountDown(int time) {
        }

        default void smsCountDownFinish() {
        }
    }

    interface Presenter extends IBasePresenter {
        void doLogin(String phone, String password);

        void sendSmsCode(String mobile);
    }
}
