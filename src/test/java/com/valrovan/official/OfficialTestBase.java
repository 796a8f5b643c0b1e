/*
 * Base for tests of the official SDK. Before each test it deletes every saved account, e-mail and
 * mobile user. It installs a user listener that records login, failure and logout callbacks as
 * strings in events. It starts a bare host Activity under Robolectric and runs valroVanInit with
 * app id 1001, blocking until init reports success. Subclasses create users on the server with
 * registerAccount, login and registerMobile, and use lastEvent to see what the game was told.
 */
package com.valrovan.official;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.valrovan.official.activity.RegistActivity;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.UserBean;
import com.valrovan.standin.ServerTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The official SDK initialised against the stand-in server, with the game's user listener. */
public abstract class OfficialTestBase extends ServerTestBase {
    /** what the user listener heard: "login account uid token", "fail code msg", "logout" */
    protected final List<String> events = new ArrayList<String>();
    protected Activity host;

    @Before
    public void initOfficial() {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // The three lists are copied into a new list before anything is deleted, so delUser never
        // changes a list that is being iterated. Removing users left by earlier tests keeps counts
        // exact, such as the two rows savedAccountsPopupPicksAndDeletes expects.
        List<UserBean> saved = new ArrayList<UserBean>(users.findAccountUserList());
        saved.addAll(users.findEmailUserList());
        saved.addAll(users.findMobileUserList());
        for (UserBean user : saved) {
            users.delUser(user.getAccount());
        }
        // The listener is set before init, so callbacks from init and from any later login in the
        // test are recorded.
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onLoginSuccess(String account, String unionUid, String loginToken) {
                events.add("login " + account + " " + unionUid + " " + loginToken);
            }

            @Override
            public void onLoginFailure(int errorCode, String msg) {
                events.add("fail " + errorCode + " " + msg);
            }
        });
        host = Robolectric.setupActivity(Activity.class);
        AppInfo info = new AppInfo();
        info.setAppId("1001");
        info.setAppSeceret("game-secret");
        // A one-element array lets the anonymous listener set a flag that the waiting lambda
        // reads, since captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        Api.getInstance().valroVanInit(host, info, new CallbackHelper.OnInitListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                fail("init failed: " + msg);
            }
        });
        waitUntil("init", () -> done[0]);
    }

    protected void registerAccount(String account, String password) {
        // awaitAnswer supplies the listener that doAccountReg answers, so the account exists on
        // the server when this method returns.
        awaitAnswer("register", l -> UserManager.getInstance(host).doAccountReg(host, account, password, l));
    }

    /** registers an account and logs in with it */
    protected void login(String account, String password) {
        registerAccount(account, password);
        // This waits on the UserManager callback, not on events, so a test that needs the game's
        // login event must wait for that separately.
        final boolean[] done = new boolean[1];
        UserManager.getInstance(host).doAccountLogin(host, account, password, new IResponse<UserBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(UserBean user) {
                done[0] = true;
            }

            @Override
            public void onError(ValroVanException e) {
                fail("login: " + e.getMessage());
            }
        });
        waitUntil("login", () -> done[0]);
    }

    /** registers a mobile account in RegistActivity with the SMS code the server sent */
    protected void registerMobile(String mobile, String password) {
        RegistActivity.startRegForResult(host, 1);
        RegistActivity reg = startNext(RegistActivity.class);
        click(reg, "ln_regist_btn_tab_mobile");
        type(reg, "ln_regist_edt_mobile_number", mobile);
        click(reg, "ln_regist_btn_send_code");
        // The code is read from the server's record for this number with type "2", so the test
        // never needs a real SMS.
        waitUntil("sms", () -> server.lastSmsCode(mobile, "2") != null);
        type(reg, "ln_regist_edt_mobile_code", server.lastSmsCode(mobile, "2"));
        type(reg, "ln_regist_edt_mobile_psw", password);
        click(reg, "ln_regist_btn_mobile_reg");
        // The wait ends once RegistActivity starts finishing, which is the only sign of success
        // this helper uses.
        waitUntil("mobile register", reg::isFinishing);
    }

    protected String lastEvent() {
        // Returns null instead of throwing when nothing has been recorded, so wait conditions can
        // call it from the start.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }
}
