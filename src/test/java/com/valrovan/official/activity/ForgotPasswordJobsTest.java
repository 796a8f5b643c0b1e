/*
 * Registers a mobile account and opens one of the two password reset screens from a login screen.
 * It enters a wrong SMS code and checks that the screen stays open, then enters the real code.
 * Finally it logs in with the new password on the login screen that opened the reset screen. reset
 * holds the shared steps and takes each screen's view names as arguments, because
 * ForgotPwdActivity and FotgotPswActivity use different ids.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrovan.official.OfficialTestBase;
import com.valrovan.official.open.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reset a mobile account's password with an SMS code in both reset screens, then log in with it. */
public class ForgotPasswordJobsTest extends OfficialTestBase {

    @Test
    public void forgotPwdActivityThenLogin() {
        registerMobile("13700000001", "oldpass1");
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);
        click(login, "ln_tab_mobile_login_btn");
        click(login, "ln_login_mobile_forgot_pwd_txt");
        ForgotPwdActivity forgot = startNext(ForgotPwdActivity.class);
        reset(forgot, "forgot_m_psw_edt_number", "forgot_m_psw_btn_send_code", "forgot_m_psw_edt_code",
                "forgot_m_psw_edt_newpsw", "forgot_m_psw_btn_ok", "13700000001", "newpass1");

        // The login screen is still alive under the finished reset screen, so the test types into
        // it directly.
        type(login, "ln_login_mobile_no_edt", "13700000001");
        type(login, "ln_login_mobile_pwd_edt", "newpass1");
        click(login, "ln_login_btn");
        waitUntil("login", () -> lastEvent() != null && lastEvent().startsWith("login 13700000001 "));
    }

    @Test
    public void fotgotPswActivityThenLogin() {
        registerMobile("13700000002", "oldpass2");
        LoginMainActivity.startLogin(host);
        LoginMainActivity login = startNext(LoginMainActivity.class);
        click(login, "forget_password_txt");
        FotgotPswActivity forgot = startNext(FotgotPswActivity.class);
        reset(forgot, "fotgot_quick_phone_edit", "fotgot_quick_authcode_btn", "fotgot_quick_code_edit",
                "fotgot_psw_edit", "fotgot_main_btn", "13700000002", "newpass2");

        click(login, "login_mobile_btn");
        type(login, "login_quick_phone_edit", "13700000002");
        // The new password goes into login_quick_code_edit after login_mobile_btn switches the
        // screen. The wait then looks for a login event carrying this number.
        type(login, "login_quick_code_edit", "newpass2");
        click(login, "login_main_btn");
        waitUntil("login", () -> lastEvent() != null && lastEvent().startsWith("login 13700000002 "));
    }

    private void reset(Activity forgot, String mobileEdt, String sendBtn, String codeEdt, String pswEdt,
                       String okBtn, String mobile, String newPassword) {
        type(forgot, mobileEdt, mobile);
        click(forgot, sendBtn);
        waitUntil("sms sent", () -> "验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code can never match the real one. If the server's code is 000000 the test
        // types 111111, and otherwise it types 000000.
        type(forgot, codeEdt, "000000".equals(server.lastSmsCode(mobile, "3")) ? "111111" : "000000");
        type(forgot, pswEdt, newPassword);
        click(forgot, okBtn);
        // Any toast other than the code-sent one marks the server's refusal, and the screen must
        // still be open afterwards.
        waitUntil("wrong code refused", () -> !"验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!forgot.isFinishing());
        // The real code is read again from the server, since the same screen is reused after the
        // refusal.
        type(forgot, codeEdt, server.lastSmsCode(mobile, "3"));
        click(forgot, okBtn);
        waitUntil("reset", forgot::isFinishing);
        // The success toast is checked only after finishing starts, because it is the last toast
        // the screen shows.
        assertEquals("重置密码成功, 请重新登录", ShadowToast.getTextOfLatestToast());
    }

}
