package org.dravirel.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.game.sdk.YTSDKManager;
import com.game.sdk.pay.heepay.HeePayActivity;
import com.game.sdk.ui.ChargeActivity;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.standin.StandInServer;
import com.valrovan.sdk.vo.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The repackaged build with the channel switches on: login and pay go through the channel SDK. */
@RunWith(RepackagedGameTest.Repackaged.class)
public class ChannelGameTest extends GameTestBase {
    /**
     * Answers from the charge listener, in order: "code msg" on failure or "paid amount" on
     * success; the tests wait until it has one entry.
     */
    private final List<String> charges = new ArrayList<>();

    /**
     * Both switches are "1"; these are the settings this test's base class is given.
     */
    @Override
    protected Properties settings() {
        Properties settings = new Properties();
        settings.setProperty("fusion.check_login", "1");
        settings.setProperty("fusion.check_pay", "1");
        return settings;
    }

    /**
     * Request 0 asks for a login; the wait ends at the first game message that starts with
     * LoginRequest, whatever its code.
     */
    private void loginThroughTheChannel() {
        game("LoginRequest", "0");
        driver.runUntil("the game told", () -> lastGameGot() != null && lastGameGot().startsWith("LoginRequest"));
    }

    /** charges as the game does, with a listener that records the answer */
    private void chargeOnTheChannelScreen() {
        loginThroughTheChannel();
        // Charges 600 for order o1 on the current top activity; the charge screen comes up only
        // after the driver runs, hence the wait below.
        clientapp.sdkDelegate.mValroVanSdk.valroVanCharge(driver.top(), "o1", "元宝", 600, "s1", "hero", "10", true, "e1",
                new CallbackHandler.OnChargeListener() {
                    @Override
                    public void onFailure(int code, String msg) {
                        charges.add(code + " " + msg);
                    }

                    @Override
                    public void onSuccess(PayResult payResult) {
                        charges.add("paid " + payResult.getAmount());
                    }
                });
        driver.runUntil("the channel's charge screen", () -> driver.top() instanceof ChargeActivity);
    }

    private void heepay() {
        heepay(ChargeActivity.TAG_HEEPAY);
    }

    /**
     * The tag selects one pay method's button; performClick goes straight to that view rather than
     * through AppDriver.click.
     */
    private void heepay(String tag) {
        driver.top().getWindow().getDecorView().findViewWithTag(tag).performClick();
        driver.runUntil("the pay answer", () -> !charges.isEmpty());
    }

    @Test
    public void loginGoesThroughTheChannelThenTheFusionServer() {
        loginThroughTheChannel();
        // The expected answer has code 0, a uid of "f" followed by digits and a token with no
        // spaces.
        assertTrue(lastGameGot(), lastGameGot().matches("LoginRequest <- \\{\"code\":0,\"uid\":\"f\\d+\",\"token\":\"\\S+\"}"));
        assertTrue(YTSDKManager.getInstance(driver.top()).isFloatViewShowing());
    }

    @Test
    public void heepayWithoutWechatFails() {
        chargeOnTheChannelScreen();
        heepay();
        assertEquals("-203 没有安装好微信，亲", charges.get(0));
    }

    @Test
    public void heepayAlipayNeedsNoWechat() {
        chargeOnTheChannelScreen();
        heepay(ChargeActivity.TAG_HEEPAY_ALI);
        assertEquals("-203 错误信息：支付失败", charges.get(0));
    }

    @Test
    public void heepayOrderAnswerThatIsNotJsonFails() {
        // Routed before charging, so the order request to this path gets the plain text "busy"
        // instead of JSON.
        server.route("/sdk/heepay/heepay.php", req -> StandInServer.Reply.text(200, "busy"));
        chargeOnTheChannelScreen();
        heepay();
        assertEquals("-203 请求微信失败", charges.get(0));
    }

    @Test
    public void heepayWithWechatEndsUnpaid() {
        // A package with this name, installed through the shadow package manager, makes the
        // package manager report it as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        chargeOnTheChannelScreen();
        // The charge of 600 shows as 6 on the screen, the same hundredfold scaling as in the
        // default build's pay screen.
        assertTrue(driver.report(), driver.report().contains("金额：6元"));
        heepay();
        assertEquals("-203 错误信息：支付失败", charges.get(0));
        assertFalse(driver.top() instanceof HeePayActivity);
    }

    @Test
    public void quickPayEndsUnpaid() {
        chargeOnTheChannelScreen();
        driver.top().getWindow().getDecorView().findViewWithTag(ChargeActivity.TAG_HEEPAY_QUICK).performClick();
        driver.runUntil("the quick pay's answer", () -> !charges.isEmpty());
        assertEquals("-203 支付失败", charges.get(0));
        assertTrue(driver.top() instanceof clientapp);
    }

    @Test
    public void logoutRemovesTheFloatViewAndTellsTheGame() {
        loginThroughTheChannel();
        // The count is taken before logging out, so the wait below can tell a new LoginRequest
        // answer from the earlier one.
        int logins = gameGot().size();
        clientapp.sdkDelegate.callMethodCallback("LoginRequest", "1");
        // Checked without running the looper, so the float view must already be gone when the call
        // returns.
        assertFalse(YTSDKManager.getInstance(driver.top()).isFloatViewShowing());
        driver.runUntil("a new login", () -> gameGot().size() > logins);
        assertTrue(lastGameGot().startsWith("LoginRequest <- {\"code\":0"));
    }
}
