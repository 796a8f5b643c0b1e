/*
 * Runs the app as a repackaged build under the Repackaged runner, which hands ChannelRunner the
 * test channel file. Each test starts from a freshly launched app. It acts through game() calls,
 * widget clicks found by id name, or a direct SDK call. It then checks the top activity, the
 * game's captured lines, FusionSdkContext statics, intents in driver.outside, or what the server
 * recorded. Update tests set serverSettings inside the test, before the LoginRequest that triggers
 * the update check.
 */
package org.dravirel.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.activity.UpdateDialogActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.PActivity;
import com.valrovan.official.logic.UserManager;
import com.valrovan.sdk.common.FusionSdkContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Properties;

/** The repackaged build (a channel packager added channel.properties) with both channel switches off. */
@RunWith(RepackagedGameTest.Repackaged.class)
public class RepackagedGameTest extends GameTestBase {
    /** the test channel's file, src/test/resources/channel.properties */
    public static class Repackaged extends ChannelRunner {
        public Repackaged(Class<?> testClass) throws InitializationError {
            super(testClass, "src/test/resources/channel.properties");
        }
    }

    @Override
    protected Properties settings() {
        Properties settings = new Properties();
        // Both switches are "1" for every test in this class.
        settings.setProperty("fusion.is_update", "1");
        settings.setProperty("fusion.alive", "1");
        return settings;
    }

    /** each test is a fresh start of the app: no update answer kept from an earlier one */
    @Before
    public void forgetUpdateCheck() {
        // The static field outlives a test within the JVM. JUnit runs the superclass's launchApp
        // first, so this clears the field after launch but before the test's LoginRequest asks for
        // an update check again.
        FusionSdkContext.checkUpdateRsp = null;
    }

    @Test
    public void fusionInitThenDefaultLoginThenFusionLogin() {
        assertNotNull(FusionSdkContext.initResult);
        registerAndLogin("fusion01", "secret1");
        // The pattern requires code 0, a uid of "f" plus digits, and a token without spaces. For
        // example, {"code":0,"uid":"f12","token":"ab"} matches. The failure message is the line
        // itself.
        assertTrue(lastGameGot(), lastGameGot().matches("LoginRequest <- \\{\"code\":0,\"uid\":\"f\\d+\",\"token\":\"\\S+\"}"));
        // replaceAll keeps only the uid group, so "f12" from the example must equal the SDK's
        // current user id.
        assertEquals(lastGameGot().replaceAll(".*\"uid\":\"(f\\d+)\".*", "$1"), FusionSdkContext.curUserId);
    }

    @Test
    public void optionalUpdateShowsTheDialogAndLetsLoginGoOn() {
        // A value of "1" yields a dialog that can be left. Its exit button leads on to the login
        // screen.
        serverSettings.setProperty("fusion.update", "1");
        game("LoginRequest", "0");
        driver.runUntil("update dialog", () -> driver.top() instanceof UpdateDialogActivity);
        assertEquals("发现新版本", ((TextView) driver.find("ln_fusion_notice_title_txt")).getText().toString());
        driver.find("ln_fusion_notice_exit_btn").performClick();
        driver.runUntil("login screen", () -> driver.top() instanceof LoginActivity);
    }

    @Test
    public void forcedUpdateBlocksLogin() {
        serverSettings.setProperty("fusion.update", "2");
        game("LoginRequest", "0");
        driver.runUntil("update dialog", () -> driver.top() instanceof UpdateDialogActivity);
        assertEquals("游戏有更新，请先更新游戏再登录", ShadowToast.getTextOfLatestToast());
        // Back is pressed and the driver runs, yet the dialog stays on top, so login cannot go on.
        driver.top().onBackPressed();
        driver.run(100);
        assertTrue(driver.top() instanceof UpdateDialogActivity);
        driver.find("ln_fusion_notice_ok_btn").performClick();
        driver.run(100);
        // The last intent sent outside the app must open the server's "/sdk/apk" address.
        Intent download = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "/sdk/apk", download.getDataString());
    }

    @Test
    public void chargeGoesThroughTheServersOrderToTheDefaultPlatform() {
        registerAndLogin("fusion02", "secret2");
        game("PayRequest", "{\"productName\":\"元宝\",\"money\":\"600\",\"order_id\":\"o9\",\"server_id\":\"s1\","
                + "\"role_name\":\"hero\",\"role_level\":\"10\",\"ext\":\"e9\"}");
        driver.runUntil("pay screen", () -> driver.top() instanceof PActivity);
        // The order id in the pay screen's extras comes from the server's order and begins with
        // "FU".
        assertTrue(driver.top().getIntent().getStringExtra(PActivity.EXTRA_ORDER_ID).startsWith("FU"));
        // getLongExtra defaults to 0, so a missing amount fails here. "600" from the request must
        // arrive as 600.
        assertEquals(600, driver.top().getIntent().getLongExtra(PActivity.EXTRA_AMOUNT, 0));
    }

    @Test
    public void openWebGoesThroughTheFusionRedirect() {
        // This calls the SDK directly, not through game(), so no "[game] " line is expected.
        clientapp.sdkDelegate.mValroVanSdk.valrovanOpenWeb(driver.top(), server.baseUrl() + "/customer");
        driver.runUntil("float page", () -> driver.top() instanceof FloatWebViewActivity);
        assertTrue(driver.top().getIntent() != null);
        String loaded = shadowOf((WebView) driver.find("ln_fusion_floatmenu_webView")).getLastLoadedUrl();
        // The page must load the requested URL with a fusion_token query parameter appended.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/customer?fusion_token="));
    }

    @Test
    public void onlineTimeIsReportedAfterARoleOfType3() {
        game("SendDataToSdk", "{\"gameLevel\":\"9\",\"roleId\":\"r3\",\"roleName\":\"hero\",\"srv_id\":\"s3\","
                + "\"sex\":\"1\",\"type\":\"3\"}");
        // The online report is awaited only after the server has recorded the role.
        driver.runUntil("role collected", () -> !server.fusionRoles().isEmpty());
        driver.runUntil("online report", () -> !server.onlineReports().isEmpty());
        Map<String, String> report = server.onlineReports().get(0);
        assertEquals("r3", report.get("roleid"));
        assertEquals("s3", report.get("server_id"));
        // The report carries the role's ids together with seconds "1" and type "4".
        assertEquals("1", report.get("seconds"));
        assertEquals("4", report.get("type"));
    }
}
