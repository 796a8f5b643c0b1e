/*
 * Adds a login success callback to the base view contract.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

public interface IBaseLoginView extends IBaseView {
    void loginSuccess(UserBean user);
}
