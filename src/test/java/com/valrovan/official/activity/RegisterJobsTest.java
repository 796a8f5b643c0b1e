/*
 * Drives both registration flows end to end against the test server. The game's login call makes
 * the SDK start a login screen; startNext builds each screen the app asked for, and fields are
 * filled and clicked by resource id name. returnResult hands each register screen's result back to
 * its login screen, which then logs in and adds an entry to the shared events list. Every click
 * that opens a screen must come before the startNext that picks it up, because startNext takes the
 * next started activity.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.valrovan.official.OfficialTestBase;
import com.valrovan.official.open.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Register from both login screens; success comes back to the login screen, which logs in at once. */
public class RegisterJobsTest extends OfficialTestBase {

    @Test
    public void accountAndMobileInRegistActivity() {
        // The SDK starts LoginActivity from this call, and the next line builds that screen.
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);
        click(login, "ln_quick_regist_btn");
        RegistActivity reg = startNext(RegistActivity.class);
        type(reg, "ln_regist_edt_account", "newplayer1");
        type(reg, "ln_regist_edt_account_psw", "secret1");
        click(reg, "ln_regist_btn_account_reg");
        // Without this the login screen never sees the new account, and no login event would
        // arrive.
        returnResult(login, reg);
        waitUntil("login", () -> !events.isEmpty());
        // The space after the name keeps a longer account that merely begins with newplayer1 from
        // matching.
        assertTrue(lastEvent().startsWith("login newplayer1 "));

        // a taken name is refused with the server's message
        click(login, "ln_quick_regist_btn");
        reg = startNext(RegistActivity.class);
        type(reg, "ln_regist_edt_account", "newplayer1");
        type(reg, "ln_regist_edt_account_psw", "secret1");
        click(reg, "ln_regist_btn_account_reg");
        // There is no returnResult here: on refusal the register screen stays open, and the test
        // goes on to use the same screen for the mobile tab.
        waitUntil("error", () -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));

        click(reg, "ln_regist_btn_tab_mobile");
        type(reg, "ln_regist_edt_mobile_number", "13900000001");
        click(reg, "ln_regist_btn_send_code");
        // The code is read back from the server rather than guessed, and waitUntil pumps the main
        // looper until the send request has reached it.
        waitUntil("sms", () -> server.lastSmsCode("13900000001", "2") != null);
        type(reg, "ln_regist_edt_mobile_code", server.lastSmsCode("13900000001", "2"));
        type(reg, "ln_regist_edt_mobile_psw", "mobile1");
        click(reg, "ln_regist_btn_mobile_reg");
        returnResult(login, reg);
        // Two events means the first account's login plus this one; the refused attempt added
        // none.
        waitUntil("mobile login", () -> events.size() == 2);
        assertTrue(lastEvent().startsWith("login 13900000001 "));
    }

    @Test
    public void accountEmailAndMobileInRegistMainActivity() {
        // Set before initOfficial because the server reads its settings on each call, so the init
        // answer carries this reg_type.
        serverSettings.setProperty("reg_type", "2"); // the init that opens these screens
        initOfficial();
        // Each row holds the tab button, the name field, the name, the password field and the
        // password, so one loop body registers both kinds.
        String[][] forms = {
                {"reg_account_btn", "regist_account_edit", "newplayer2", "regist_password_edit", "secret2"},
                {"reg_email_btn", "regist_email_edit", "new2@mail.example.com", "regist_email_psw_edit", "secret2"},
        };
        for (String[] form : forms) {
            // A fresh login screen is opened on each pass, because the previous one has already
            // logged in.
            LoginMainActivity.startLogin(host);
            LoginMainActivity login = startNext(LoginMainActivity.class);
            click(login, "regist_txt");
            RegistMainActivity reg = startNext(RegistMainActivity.class);
            click(reg, form[0]);
            type(reg, form[1], form[2]);
            type(reg, form[3], form[4]);
            click(reg, "regist_btn");
            // The first click, with the agreement box unchecked, must be refused with a toast
            // before any request is made.
            assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
            ((CheckBox) view(reg, "regist_agreement_cb")).setChecked(true);
            click(reg, "regist_btn");
            returnResult(login, reg);
            // The null check covers the first pass, where no event may exist yet.
            waitUntil("login " + form[2], () -> lastEvent() != null && lastEvent().startsWith("login " + form[2] + " "));
        }

        LoginMainActivity.startLogin(host);
        LoginMainActivity login = startNext(LoginMainActivity.class);
        click(login, "regist_txt");
        RegistMainActivity reg = startNext(RegistMainActivity.class);
        click(reg, "reg_mobile_btn");
        ((CheckBox) view(reg, "regist_agreement_cb")).setChecked(true);
        type(reg, "reg_phone_edit", "13900000002");
        click(reg, "reg_phone_authcode");
        waitUntil("sms", () -> server.lastSmsCode("13900000002", "2") != null);
        type(reg, "reg_phone_code_edit", server.lastSmsCode("13900000002", "2"));
        click(reg, "regist_btn");
        returnResult(login, reg);
        waitUntil("mobile login", () -> lastEvent().startsWith("login 13900000002 "));
    }

    /** hands the register screen's result back to the login screen, as Android does when it closes */
    private static void returnResult(Activity login, Activity reg) {
        // The register answer arrives asynchronously, and the result code is only set once the
        // screen calls finish.
        waitUntil("register", reg::isFinishing);
        ShadowActivity shadow = shadowOf(reg);
        // Passing reg's own intent lets Robolectric find the request code under which the login
        // screen started it for a result.
        shadowOf(login).receiveResult(reg.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
