/*
 * Pairs the email sign-up screen and presenter. The view reports whether the user agreed to the
 * terms.
 */
package com.valrovan.official.contract;

public interface EmailRegContract {
    interface View extends IBaseView {
        boolean isAgreeProto();

        void regEmailSucc(String email, String password);
    }

    interface Presenter extends IBasePresenter {
        void regAccount(String email, String psw);
    }
}
