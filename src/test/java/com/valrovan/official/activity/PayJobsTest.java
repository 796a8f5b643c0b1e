/*
 * Tests charging, role reporting and exit through Api, after the @Before logs in payer01; each
 * charge result is stored as a string in charges. charge opens PActivity for 600 and waits for the
 * pay table to fill. cells flattens the table's tagged children and text cells in row order. pick
 * taps the trailing more cell when there is one, then clicks the channel whose ChannelInfo
 * identify matches. The tests follow each channel to its web page, SDK answer or failure and check
 * what the listener received.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.valrovan.official.OfficialTestBase;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Pay, role report and exit through the official SDK against the stand-in server. */
public class PayJobsTest extends OfficialTestBase {
    /**
     * Results are kept in call order, so tests index charges by how many charges they have made so
     * far.
     */
    private final List<String> charges = new ArrayList<String>();
    private final CallbackHelper.OnChargeListener chargeListener = new CallbackHelper.OnChargeListener() {
        @Override
        public void onSuccess(PayResult payRsl) {
            charges.add("paid " + payRsl.getAmount() + " " + payRsl.getPayIdentify());
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            charges.add("fail " + errorCode + " " + msg);
        }
    };

    /** the server takes orders only from a logged-in account */
    @Before
    public void logIn() {
        login("payer01", "secret1");
    }

    private PActivity charge() {
        // The 600 is in the smallest unit: editedAmountIsOrderedToTheCent turns 2.10 into 210, so
        // 600 is 6元, shown as 60金币 at the rate 1元=10金币.
        Api.getInstance().valroVanCharge(host, "cp-1", "元宝", 600, "s1", "hero", "10", true, "ext-1", chargeListener);
        PActivity pay = startNext(PActivity.class);
        waitUntil("channels", () -> ((ViewGroup) view(pay, "ln_pay_table")).getChildCount() > 0);
        return pay;
    }

    /** the channel icons and text cells in the pay table, in order */
    private static List<View> cells(PActivity pay) {
        List<View> cells = new ArrayList<View>();
        ViewGroup table = view(pay, "ln_pay_table");
        for (int r = 0; r < table.getChildCount(); r++) {
            if (table.getChildAt(r) instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) table.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    // A child counts if it has a tag or is a TextView, which covers both channel
                    // icons and the more cell; other children are skipped.
                    if (row.getChildAt(c).getTag() != null || row.getChildAt(c) instanceof TextView) {
                        cells.add(row.getChildAt(c));
                    }
                }
            }
        }
        return cells;
    }

    private static void pick(PActivity pay, String identify) {
        List<View> cells = cells(pay);
        // Channels past the first page appear only after the more cell is clicked, so cells is
        // rebuilt afterwards.
        View last = cells.get(cells.size() - 1);
        if (last instanceof TextView && "更多".equals(((TextView) last).getText().toString())) {
            last.performClick();
        }
        for (View cell : cells(pay)) {
            if (cell.getTag() instanceof PayChannel.ChannelInfo
                    && identify.equals(((PayChannel.ChannelInfo) cell.getTag()).getIdentify())) {
                cell.performClick();
                return;
            }
        }
        // The error names the missing id, so a failing test shows which channel the server did not
        // offer.
        throw new AssertionError("no channel " + identify);
    }

    @Test
    public void chargeShowsTheServersChannelsAndCoinText() {
        PActivity pay = charge();
        assertEquals("1元=10金币", ((TextView) view(pay, "ln_account_remain_txt")).getText().toString());
        assertTrue(((TextView) view(pay, "ln_tips_txt")).getText().toString().contains("60金币"));
        List<View> cells = cells(pay);
        // Five cells come before expanding, the last being the more cell; after the click there
        // are seven.
        assertEquals(5, cells.size());
        assertEquals("更多", ((TextView) cells.get(4)).getText().toString());
        cells.get(4).performClick();
        assertEquals(7, cells(pay).size());
    }

    @Test
    public void webChannelOpensThePayPage() throws Exception {
        PActivity pay = charge();
        pick(pay, "alipay_wap");
        waitUntil("web order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WebViewActivity web = startNext(WebViewActivity.class);
        String url = shadowOf((WebView) view(web, "webView")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/pay/page"));
        web.onBackPressed();
        // Backing out of the page before any status is sent reports cancellation with -102.
        assertEquals("fail -102 已取消充值", charges.get(0));

        pay = charge();
        pick(pay, "alipay_wap");
        waitUntil("web order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        web = startNext(WebViewActivity.class);
        Object bridge = shadowOf((WebView) view(web, "webView")).getJavascriptInterface("valrovanJS");
        // a page's script sees only the bridge's annotated methods
        assertTrue(bridge.getClass().getMethod("payStatus", int.class).isAnnotationPresent(JavascriptInterface.class));
        ((WebViewActivity.JavascriptListener) bridge).payStatus(0);
        // After payStatus(0), the same back press reports success with the amount and channel id
        // instead.
        web.onBackPressed();
        assertEquals("paid 600 alipay_wap", charges.get(1));

        pay = charge();
        pick(pay, "heepay_wap");
        waitUntil("web order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        web = startNext(WebViewActivity.class);
        WebViewActivity.JavascriptListener page = (WebViewActivity.JavascriptListener)
                shadowOf((WebView) view(web, "webView")).getJavascriptInterface("valrovanJS");
        // payCallback(0) reports without a back press, so the test waits until a third result
        // arrives.
        page.payCallback(0);
        waitUntil("pay result", () -> charges.size() == 3);
        assertEquals("paid 600 heepay_wap", charges.get(2));
    }

    @Test
    public void editedAmountIsOrderedToTheCent() {
        PActivity pay = charge();
        type(pay, "ln_account_amount_edt", "2.10");
        pick(pay, "alipay_wap");
        waitUntil("web order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The intent's pay_money is 210 for the typed 2.10, the same unit as the 600 passed to
        // charge.
        assertEquals(210, startNext(WebViewActivity.class).getIntent().getLongExtra("pay_money", 0));
    }

    @Test
    public void alipayReachesTheSdkAndReportsItsUnpaidAnswer() {
        PActivity pay = charge();
        pick(pay, "alipay");
        waitUntil("alipay answer", () -> !charges.isEmpty());
        // The alipay channel answers with -106 and PActivity finishes.
        assertEquals("fail -106 充值失败", charges.get(0));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void upacpWithoutTheUnionPayClientFails() {
        PActivity pay = charge();
        pick(pay, "upacp");
        waitUntil("upacp answer", () -> !charges.isEmpty());
        // Without the UnionPay client, upacp fails with -106 and a message that names the missing
        // client.
        assertEquals("fail -106 不支持银联客户端支付", charges.get(0));
    }

    @Test
    public void payClosedByInitShowsTheNotice() {
        // Init runs again with is_pay 0 and a notice text. The charge then opens PActivity, which
        // leads to NoticeDialogActivity showing that text.
        serverSettings.setProperty("is_pay", "0");
        serverSettings.setProperty("pay_notice", "维护中，暂停充值");
        initOfficial();
        Api.getInstance().valroVanCharge(host, "cp-2", "元宝", 600, "s1", "hero", "10", true, "", chargeListener);
        startNext(PActivity.class);
        NoticeDialogActivity notice = startNext(NoticeDialogActivity.class);
        assertEquals("维护中，暂停充值", ((TextView) view(notice, "ln_notice_content_txt")).getText().toString());
    }

    @Test
    public void closeCancelsThePay() {
        PActivity pay = charge();
        click(pay, "ln_close_btn");
        // Closing reports -102 at once, with no wait.
        assertEquals("fail -102 已取消充值", charges.get(0));
    }

    @Test
    public void gridPlacesAWebOrder() {
        Api.getInstance().valroVanCharge(host, "cp-3", "元宝", 600, "s1", "hero", "10", false, "", chargeListener);
        startNext(PActivity.class);
        PayChannelGridActivity.startGetPayChannel(host, "cp-3", "元宝", 600, "s1", "hero", "10", "", false);
        PayChannelGridActivity grid = startNext(PayChannelGridActivity.class);
        GridView channels = view(grid, "charge_channel_grid");
        // The grid is filled through its adapter, and a new adapter object marks the reload after
        // the amount is edited.
        waitUntil("channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() == 7);
        android.widget.ListAdapter first = channels.getAdapter();
        click(grid, "modify_money");
        type(grid, "order_amount", "12");
        click(grid, "modify_money");
        waitUntil("channels for the new amount", () -> channels.getAdapter() != first);
        // Position 1 is clicked after the amount became 12, so the web order carries 1200.
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
        waitUntil("web order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WebViewActivity web = startNext(WebViewActivity.class);
        assertEquals(1200, web.getIntent().getLongExtra("pay_money", 0));
    }

    @Test
    public void roleDataReachesTheServer() {
        GameRoleBean role = new GameRoleBean();
        role.setRoleid("r-9");
        role.setRolename("hero");
        role.setLevel("12");
        role.setServer_id("s1");
        role.setType("3");
        Api.getInstance().setRoleData(host, role);
        // The role is sent in the background, so the test polls the roles the server stored and
        // checks the first one.
        waitUntil("role stored", () -> !server.roles().isEmpty());
        Map<String, String> stored = server.roles().get(0);
        assertEquals("r-9", stored.get("roleid"));
        assertEquals("12", stored.get("level"));
    }

    @Test
    public void exitLetsTheGameExit() {
        final boolean[] exited = new boolean[1];
        Api.getInstance().ValroVanExit(host, new CallbackHelper.OnExitListener() {
            @Override
            public void onGameExit() {
                exited[0] = true;
            }

            @Override
            public void onChannelExit() {
            }
        });
        // exited is checked without waiting, so ValroVanExit must call onGameExit before it
        // returns.
        assertTrue(exited[0]);
    }
}
