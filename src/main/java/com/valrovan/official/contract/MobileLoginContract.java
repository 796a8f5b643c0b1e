package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

public interface MobileLoginContract {
    interface View extends IBaseLoginView {
        void onSetDefaultMobile(UserBean user);
    }

    interface Presenter extends IBasePresenter {
        void doLogin(String phone, String password);
    }
}
