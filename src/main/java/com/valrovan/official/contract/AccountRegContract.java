/*
 * Pairs the account-registration screen with its presenter. The view says whether the terms were
 * accepted and receives the registered account and password.
 */
package com.valrovan.official.contract;

public interface AccountRegContract {
    interface View extends IBaseView {
        boolean isAgreeProto();

        void regAccountSucc(String account, String password);
    }

    interface Presenter extends IBasePresenter {
        void regAccount(String account, String psw);
    }
}
