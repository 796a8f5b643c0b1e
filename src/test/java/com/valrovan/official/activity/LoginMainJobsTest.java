/*
 * Tests LoginMainActivity, which the login call opens when settings() sets reg_type to 2. It
 * covers three flows. E-mail login uses an account registered beforehand. Mobile login uses the
 * code the server recorded for type 1. Closing the screen reports code -102 to the game.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.OfficialTestBase;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.open.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Properties;

/** LoginMainActivity, the login screen an init asking for e-mail registration opens. */
public class LoginMainJobsTest extends OfficialTestBase {

    @Override
    protected Properties settings() {
        Properties settings = new Properties();
        settings.setProperty("reg_type", "2");
        return settings;
    }

    @Test
    public void emailLogin() {
        // awaitAnswer hands its listener to doEmailReg, so the account exists on the server before
        // the screen opens.
        awaitAnswer("register", l -> UserManager.getInstance(host).doEmailReg(host, "mail1@mail.example.com", "secret1", l));

        Api.getInstance().valroVanLogin(host);
        LoginMainActivity login = startNext(LoginMainActivity.class);
        type(login, "email_account_edit", "mail1@mail.example.com");
        type(login, "email_login_psw_edit", "secret1");
        click(login, "login_main_btn");
        // The wait covers the server round trip, and the event then carries the e-mail address as
        // the account.
        waitUntil("login", () -> !events.isEmpty());
        assertTrue(lastEvent().startsWith("login mail1@mail.example.com "));
        assertTrue(login.isFinishing());
    }

    @Test
    public void mobileLoginWithSmsCode() {
        Api.getInstance().valroVanLogin(host);
        LoginMainActivity login = startNext(LoginMainActivity.class);
        click(login, "login_mobile_btn");
        type(login, "login_quick_phone_edit", "13600000001");
        click(login, "login_quick_authcode_btn");
        waitUntil("sms", () -> server.lastSmsCode("13600000001", "1") != null);
        // The code-sent toast marks the start of the countdown. One simulated second later the
        // authcode_time view must be visible.
        waitUntil("countdown", () -> "验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        advance(Duration.ofSeconds(1));
        assertEquals(android.view.View.VISIBLE, view(login, "authcode_time").getVisibility());
        // The code is read from the server's record for this number with type "1", not typed by
        // hand.
        type(login, "login_quick_code_edit", server.lastSmsCode("13600000001", "1"));
        click(login, "login_main_btn");
        waitUntil("login", () -> !events.isEmpty());
        assertTrue(lastEvent().startsWith("login 13600000001 "));
    }

    @Test
    public void closeCancelsLogin() {
        Api.getInstance().valroVanLogin(host);
        LoginMainActivity login = startNext(LoginMainActivity.class);
        click(login, "login_colse_btn");
        // Closing reports the cancellation at once: lastEvent is checked right after the click,
        // with no wait.
        assertEquals("fail -102 已取消登录", lastEvent());
        assertTrue(login.isFinishing());
    }
}
