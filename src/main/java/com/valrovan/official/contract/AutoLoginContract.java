package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

public interface AutoLoginContract {
    interface View extends IBaseLoginView {
        void onAutoLogin(UserBean user);
    }

    interface Presenter extends IBasePresenter {
        void doAutoLogin();

        boolean tryAutoLogin();
    }
}
