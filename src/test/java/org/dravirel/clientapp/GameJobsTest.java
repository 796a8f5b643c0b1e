package org.dravirel.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrovan.activity.SplashActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.PActivity;
import com.valrovan.official.activity.WebViewActivity;
import com.valrovan.official.logic.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The game's requests through SDKDelegate in the default build (no channel.properties). */
public class GameJobsTest extends GameTestBase {

    @Test
    public void startReachesTheGameInitialised() {
        // Holds once the base class's setup has run: the game activity is on top and the SDK has
        // finished init.
        assertTrue(driver.top() instanceof clientapp);
        assertTrue(clientapp.sdkDelegate.ifInit);
    }

    @Test
    public void splashWithoutTheGameEntryShowsTheError() throws Exception {
        PackageManager pm = driver.top().getPackageManager();
        // The splash's declared meta-data is read with GET_META_DATA so its mainActivity entry can
        // be removed.
        ActivityInfo splash = pm.getActivityInfo(new ComponentName(driver.top(), SplashActivity.class), PackageManager.GET_META_DATA);
        splash.metaData.remove("mainActivity");
        // Puts the changed info back into the shadow package manager, so the splash finds no game
        // entry when it reads its meta-data.
        shadowOf(pm).addOrUpdateActivity(splash);
        // Started apart from the driver's activity stack; the driver's run still advances the main
        // looper that shows the toast.
        Robolectric.setupActivity(SplashActivity.class);
        driver.runUntil("the error", () -> ShadowToast.showedToast("游戏包错误，找不到游戏入口"));
    }

    @Test
    public void loginBeforeInitWaitsForIt() {
        // Marks the SDK as not initialised so the login request goes down the waiting path.
        clientapp.sdkDelegate.ifInit = false;
        game("LoginRequest", "0");
        // Checked before the looper runs, so the toast must be shown during the request call
        // itself.
        assertTrue(ShadowToast.showedToast("请初始化"));
        driver.runUntil("login screen", () -> driver.top() instanceof LoginActivity);
    }

    @Test
    public void loginSendsUidAndToken() {
        registerAndLogin("gamer01", "secret1");
        String token = UserManager.getInstance(driver.top()).getLastLoginAccount().getLogin_token();
        assertTrue(lastGameGot(), lastGameGot().matches(
                "LoginRequest <- \\{\"code\":0,\"uid\":\"\\S+\",\"token\":\"" + token + "\"}"));
        assertTrue(driver.top() instanceof clientapp);
    }

    @Test
    public void cancelledLoginSendsCode1() {
        game("LoginRequest", "0");
        driver.runUntil("login screen", () -> driver.top() instanceof LoginActivity);
        // Two back presses are made directly on the top activity; the run afterwards lets the
        // driver close finished activities and deliver the answer.
        driver.top().onBackPressed();
        driver.top().onBackPressed();
        driver.run(100);
        assertEquals("LoginRequest <- {\"code\":1,\"error_code\":-102,\"error_msg\":\"已取消登录\"}", lastGameGot());
    }

    @Test
    public void logoutStartsANewLogin() {
        registerAndLogin("gamer02", "secret2");
        // Request 1 asks for a logout, which leads to a new login screen.
        game("LoginRequest", "1");
        driver.runUntil("new login", () -> driver.top() instanceof LoginActivity);
        assertEquals("登出账号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("登出账号成功"));
    }

    @Test
    public void payRequestOpensThePayScreenAndThePaidResultReachesTheGame() {
        registerAndLogin("payer01", "secret1");
        game("PayRequest", "{\"productName\":\"元宝\",\"money\":\"600\",\"order_id\":\"o1\"}");
        // The first request lacks server_id, role and ext; the top is checked right away without
        // running, and it is still the game activity.
        assertTrue(driver.top() instanceof clientapp);

        game("PayRequest", "{\"productName\":\"元宝\",\"money\":\"600\",\"order_id\":\"o1\",\"server_id\":\"s1\","
                + "\"role_name\":\"hero\",\"role_level\":\"10\",\"ext\":\"e1\"}");
        driver.runUntil("pay screen", () -> driver.top() instanceof PActivity);
        // The request's money of 600 shows as 6.0, divided by 100.
        assertEquals("￥6.0", ((TextView) driver.find("ln_account_amount_txt")).getText().toString());
        android.view.ViewGroup table = (android.view.ViewGroup) driver.find("ln_pay_table");
        // The pay table fills with channel rows only after the server answers, so the test waits
        // before clicking the first child of the first row.
        driver.runUntil("channels", () -> table.getChildCount() > 0);
        ((android.view.ViewGroup) table.getChildAt(0)).getChildAt(0).performClick();
        driver.runUntil("pay page", () -> driver.top() instanceof WebViewActivity);
        WebView page = (WebView) driver.find("webView");
        ((WebViewActivity.JavascriptListener) shadowOf(page).getJavascriptInterface("valrovanJS")).payCallback(0);
        driver.runUntil("the game told", () -> "PayRequest <- {\"pay_code\":0}".equals(lastGameGot()));
        assertTrue(driver.top() instanceof clientapp);
    }

    @Test
    public void payBeforeLoginIsRefused() {
        game("PayRequest", "{\"productName\":\"元宝\",\"money\":\"600\",\"order_id\":\"o1\",\"server_id\":\"s1\","
                + "\"role_name\":\"hero\",\"role_level\":\"10\",\"ext\":\"e1\"}");
        // With no login, the pay request gets a toast and the pay screen closes back to the game
        // activity.
        driver.runUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        driver.runUntil("the pay screen closed", () -> driver.top() instanceof clientapp);
    }

    @Test
    public void roleDataReachesTheServer() {
        game("SendDataToSdk", "{\"gameLevel\":\"9\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"srv_id\":\"s1\","
                + "\"sex\":\"1\",\"type\":\"2\"}");
        driver.runUntil("role stored", () -> !server.roles().isEmpty());
        // The server stores the role under lower-case keys; "roleId" r1 arrives as "roleid".
        assertEquals("r1", server.roles().get(0).get("roleid"));
        assertEquals("乐牛", server.roles().get(0).get("channel"));
    }

    @Test
    public void exitAnswersTheGame() {
        game("SDKExit", "");
        // The exit answer has no payload after the arrow.
        driver.runUntil("exit", () -> "SDKExit <-".equals(lastGameGot()));
    }

    @Test
    public void channelValues() {
        clientapp sdk = (clientapp) driver.top();
        // Six names return 1 in this build; an unknown name returns 0.
        assertEquals(1, clientapp.sdkDelegate.callMethodInt("ChannelID", ""));
        assertEquals(1, clientapp.sdkDelegate.callMethodInt("PlatID", ""));
        assertEquals(1, clientapp.sdkDelegate.callMethodInt("PlatChargeID", ""));
        assertEquals(1, clientapp.sdkDelegate.callMethodInt("ApkVer", ""));
        assertEquals(1, clientapp.sdkDelegate.callMethodInt("IsLocalTest", ""));
        assertEquals(1, clientapp.sdkDelegate.callMethodInt("OpenLevelLoad", ""));
        assertEquals(0, clientapp.sdkDelegate.callMethodInt("Unknown", ""));
        assertEquals(sdk.getString(com.valrovan.sdk.R.string.plat_name), clientapp.sdkDelegate.callMethodString("PlatName", ""));
        assertEquals("", clientapp.sdkDelegate.callMethodString("GeTuiCID", ""));
        // The name is spelled as the delegate expects it; it gives null, while an unknown string
        // name gives "".
        assertNull(clientapp.sdkDelegate.callMethodString("ChanelName", ""));
        assertEquals("dtmy", clientapp.sdkDelegate.callMethodString("logo_res", ""));
        assertEquals("", clientapp.sdkDelegate.callMethodString("Other", ""));
    }
}
