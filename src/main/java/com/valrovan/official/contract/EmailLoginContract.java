package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

public interface EmailLoginContract {
    interface View extends IBaseLoginView {
        void onSetDefaultEmail(UserBean user);
    }

    interface Presenter extends IBasePresenter {
        void doLogin(String mEmail, String psw);
    }
}
