/*
 * Pairs the mobile sign-up screen and presenter: terms agreement, SMS code sending with a
 * countdown, and a success callback given the mobile number and password.
 */
package com.valrovan.official.contract;

public interface MobileRegContract {
    interface View extends IBaseView {
        boolean isAgreeProto();

        void sendSmsSucc();

        void refeshSmsCountDown(int time);

        void smsCountDownFinish();

        void regMobileSucc(String mobile, String password);

    }

    interface Presenter extends IBasePresenter {
        void regAccount(String phone, String code, String psw);

        void sendSmsCode(String mobile);
    }
}
