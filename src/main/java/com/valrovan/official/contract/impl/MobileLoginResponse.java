/*
 * Login callback that forwards a successful UserBean to the presenter's view through loginSuccess
 * and a failure's message through showError; onStart does nothing. It reaches the view through the
 * presenter's package-private field, so it must stay in the same package.
 */
package com.valrovan.official.contract.impl;

import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

/**
 * 手机登录回调
 */
class MobileLoginResponse implements IResponse<UserBean> {

    final MobileLoginPresenter presenter;

    MobileLoginResponse(MobileLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(UserBean userBean) {
        presenter.mMobileLoginView.loginSuccess(userBean);
    }

    @Override
    public void onError(ValroVanException e) {
        presenter.mMobileLoginView.showError(e.getMessage());
    }
}
