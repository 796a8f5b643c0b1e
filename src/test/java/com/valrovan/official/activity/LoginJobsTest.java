/*
 * Drives LoginActivity through the game-facing Api. It checks results both in the UI (toasts,
 * fields, popups, dialogs) and in the events the base class records. Every test starts with no
 * saved users, so each test sets up its own accounts. Later steps often depend on earlier logins
 * in the same test, such as the saved token for auto login or the order of saved accounts in the
 * popup.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valrovan.official.OfficialTestBase;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.open.Api;
import com.valrovan.official.util.ResourcesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login from the game through LoginActivity, against the stand-in server. */
public class LoginJobsTest extends OfficialTestBase {

    @Test
    public void initGivesGuestAccountAndPaySwitch() {
        // Checks the state the base class's init leaves behind. The guest account here is the one
        // guestLogin later expects in its login event.
        assertEquals(2, ValroVanContext.initStatus);
        assertTrue(ValroVanContext.initResultBean.account.length() > 0);
        assertTrue(ValroVanContext.initResultBean.is_pay);
        assertTrue(UserManager.getInstance(host).hasGuestAccount());
    }

    @Test
    public void accountLoginReachesTheGame() {
        registerAccount("player01", "secret1");
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);

        type(login, "ln_login_account_edt", "player01");
        type(login, "ln_account_pwd_edt", "wrong-pass");
        click(login, "ln_login_btn");
        // A wrong password reaches the user only as a toast. The game's listener hears nothing,
        // and the screen stays open for a retry.
        waitUntil("the server's error", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(events.isEmpty());

        type(login, "ln_account_pwd_edt", "secret1");
        click(login, "ln_login_btn");
        waitUntil("login", () -> !events.isEmpty());
        String token = UserManager.getInstance(host).getLastLoginAccount().getLogin_token();
        // The token in the event must equal the one UserManager saved for the last login, while
        // \S+ accepts any union uid.
        assertTrue(lastEvent(), lastEvent().matches("login player01 \\S+ " + token));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginScreenOpensWithoutAnInitResult() {
        // Clearing initResultBean checks that the screen still builds and shows the mobile number
        // field when there is no init result.
        ValroVanContext.initResultBean = null;
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(view(login, "ln_login_mobile_no_edt").isShown());
    }

    @Test
    public void guestLogin() {
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);
        click(login, "ln_login_guest_login_txt");
        waitUntil("guest login", () -> !events.isEmpty());
        // A guest login reports the guest account that init handed out.
        assertTrue(lastEvent().startsWith("login " + ValroVanContext.initResultBean.account + " "));
    }

    @Test
    public void savedTokenLogsInAfterTheCountdown() {
        registerAccount("player02", "secret2");
        Api.getInstance().valroVanLogin(host);
        LoginActivity first = startNext(LoginActivity.class);
        type(first, "ln_login_account_edt", "player02");
        type(first, "ln_account_pwd_edt", "secret2");
        click(first, "ln_login_btn");
        waitUntil("first login", () -> events.size() == 1);

        Api.getInstance().valroVanLogin(host);
        LoginActivity second = startNext(LoginActivity.class);
        // The second login call finds the saved account. It shows a dialog and fills in the
        // account name without any typing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("player02", ((EditText) view(second, "ln_login_account_edt")).getText().toString());
        // Four seconds of simulated time let the countdown finish. The auto login then adds a
        // second event without any click.
        advance(Duration.ofSeconds(4));
        waitUntil("auto login", () -> events.size() == 2);
        assertTrue(lastEvent().startsWith("login player02 "));
    }

    @Test
    public void savedAccountsPopupPicksAndDeletes() {
        registerAccount("player03", "secret3");
        registerAccount("player04", "secret4");
        // Logging each account in and then out stores both as saved accounts, with player04 logged
        // in last.
        for (String[] user : new String[][] {{"player03", "secret3"}, {"player04", "secret4"}}) {
            Api.getInstance().valroVanLogin(host);
            LoginActivity login = startNext(LoginActivity.class);
            type(login, "ln_login_account_edt", user[0]);
            type(login, "ln_account_pwd_edt", user[1]);
            click(login, "ln_login_btn");
            waitUntil("login " + user[0], () -> lastEvent() != null && lastEvent().startsWith("login " + user[0]));
            Api.getInstance().valroVanLogout(host);
        }

        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);
        type(login, "ln_login_account_edt", "");
        click(login, "ln_select_account_ibtn");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ResourcesUtil res = ResourcesUtil.getInstance(login);
        ListView list = (ListView) popup.getContentView().findViewById(res.getId("ln_login_record_list"));
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        // Row 0 is the newest login, player04. Clicking its row fills both fields from the saved
        // record and closes the popup.
        View newest = adapter.getView(0, null, list);
        newest.findViewById(res.getId("ln_login_record_row_layout")).performClick();
        assertEquals("player04", ((EditText) view(login, "ln_login_account_edt")).getText().toString());
        assertEquals("secret4", ((EditText) view(login, "ln_account_pwd_edt")).getText().toString());
        assertFalse(popup.isShowing());

        // Removing row 1, player03, shrinks the adapter and UserManager's stored list to one
        // account.
        adapter.getView(1, null, list).findViewById(res.getId("ln_remove_btn")).performClick();
        assertEquals(1, adapter.getCount());
        assertEquals(1, UserManager.getInstance(host).findAccountUserList().size());
        assertEquals("player04", UserManager.getInstance(host).findAccountUserList().get(0).getAccount());
    }

    @Test
    public void logoutClearsTheSavedToken() {
        registerAccount("player05", "secret5");
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);
        type(login, "ln_login_account_edt", "player05");
        type(login, "ln_account_pwd_edt", "secret5");
        click(login, "ln_login_btn");
        waitUntil("login", () -> events.size() == 1);
        // A successful login turns auto login on. Logout must turn it off and send the game a
        // logout event.
        assertTrue(UserManager.getInstance(host).isAutoLogin(host));

        Api.getInstance().valroVanLogout(host);
        assertEquals("logout", lastEvent());
        assertFalse(UserManager.getInstance(host).isAutoLogin(host));
    }

    @Test
    public void backTwiceCancelsLogin() {
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);
        login.onBackPressed();
        // The first back press only warns with a toast. The second one cancels and reports code
        // -102 to the game.
        assertEquals("再按一次退出登录", ShadowToast.getTextOfLatestToast());
        login.onBackPressed();
        assertEquals("fail -102 已取消登录", lastEvent());
    }

    @Test
    public void forgotAccountPasswordAsksWhetherAPhoneIsBound() {
        registerAccount("player06", "secret6");
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);

        type(login, "ln_login_account_edt", "player06");
        // An account with no bound phone opens FloatMenuWebViewActivity from this link.
        click(login, "ln_forgot_account_pwd_txt");
        waitUntil("customer service page",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(FloatMenuWebViewActivity.class);

        String mobile = "13800000006";
        registerMobile(mobile, "secret6");
        // For a mobile account the same link shows the bound-phone toast and opens
        // ForgotPwdActivity instead.
        type(login, "ln_login_account_edt", mobile);
        click(login, "ln_forgot_account_pwd_txt");
        waitUntil("reset screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("账号已经绑定手机号，请使用手机找回密码。", ShadowToast.getTextOfLatestToast());
        startNext(ForgotPwdActivity.class);
    }

}
