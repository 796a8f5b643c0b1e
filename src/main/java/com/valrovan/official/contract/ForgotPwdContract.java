/*
 * Pairs the password reset screen and presenter: SMS code sending, the countdown's ticks and end,
 * and the reset result.
 */
package com.valrovan.official.contract;

import com.valrovan.official.dto.BaseResponse;

public interface ForgotPwdContract {
    interface View extends IBaseView {
        void sendSmsSucc();

        void refeshSmsCountDown(int time);

        void smsCountDownFinish();

        void resetSuccess(BaseResponse response);
    }

    interface Presenter extends IBasePresenter {
        void doReset(String mobile,String code,String psw);

        void sendSmsCode(String mobile);
    }
}
