/*
 * Checks the input rules behind the login, register and pay screens. It also checks
 * InitialResult.parse's flags and that SDK calls made before init answer -104 without starting any
 * screen. There is no server here: every call runs against the Robolectric application alone.
 */
package com.valrovan.official.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.GsonUtil;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.PayResult;
import com.valrovan.official.vo.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The input rules the login, register and pay screens rest on, and the init result's flags. */
@RunWith(RobolectricTestRunner.class)
public class OfficialRulesTest {

    private final UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void accountAndPasswordRules() {
        // Index 0 judges the account and index 1 the password; in each pair, first is the verdict
        // and second the message.
        List<Pair<Boolean, String>> ok = users.checkAccountAndPwd("Player01", "secret1");
        assertTrue(ok.get(0).first);
        assertTrue(ok.get(1).first);

        // abc12 has 5 characters, below the 6 minimum; the next name fails only on its underscore,
        // and the one after has 22 characters, above 20.
        assertEquals("请输入帐号6-20字母或数字", users.checkAccountAndPwd("abc12", "secret1").get(0).second);
        assertEquals("请输入帐号6-20字母或数字", users.checkAccountAndPwd("player_01", "secret1").get(0).second);
        assertFalse(users.checkAccountAndPwd("a123456789012345678901", "secret1").get(0).first);

        // 12345 has 5 characters and the long string has 33, one over 32; null is refused with a
        // result rather than an exception.
        assertEquals("密码不能少于6位且不能大于32位", users.checkPassword("12345").second);
        assertFalse(users.checkPassword(null).first);
        assertFalse(users.checkPassword("123456789012345678901234567890123").first);
        // Chinese is refused even at a valid length, while the hyphen in abc-123 shows that
        // punctuation is allowed.
        assertEquals("密码不能包含中文", users.checkPassword("密码abcdef").second);
        assertTrue(users.checkPassword("abc-123").first);
    }

    @Test
    public void emailAndAuthCodeRules() {
        assertTrue(users.checkEmailValid("player.one@mail.example.com").first);
        // An empty address and a malformed one get different messages.
        assertEquals("请输入邮箱地址", users.checkEmailValid("").second);
        assertEquals("请输入正确的邮箱地址", users.checkEmailValid("player@mail").second);

        assertTrue(users.checkPhoneAuthCode("123456").first);
        // Exactly six characters are needed: five is refused and null fails without throwing.
        assertEquals("请正确输入六位验证码", users.checkPhoneAuthCode("12345").second);
        assertFalse(users.checkPhoneAuthCode(null).first);
    }

    @Test
    public void moneyRule() {
        // The answer is in hundredths: 6.5 gives 650.
        Pair<Boolean, String> yuan = PayManager.getInstance().checkMoneyValid("6.5");
        assertTrue(yuan.first);
        assertEquals("650", yuan.second);
        // 0.29 * 100 as a double is 28.999999999999996, so the expected 29 rules out plain
        // truncation.
        assertEquals("29", PayManager.getInstance().checkMoneyValid("0.29").second);
        // Zero and text that is not a number are refused with different messages.
        assertEquals("充值金额必须大于0", PayManager.getInstance().checkMoneyValid("0").second);
        assertEquals("请输入有效的价格", PayManager.getInstance().checkMoneyValid("six").second);
    }

    @Test
    public void initResultFlags() {
        // is_red gives one flag per character in the order asserted below: 1,0,1,0,1. is_log "2"
        // sets both log flags, and login_sec "5" becomes 5.
        InitialResult all = InitialResult.parse(GsonUtil.getInstance().parse(InitializeResponse.class,
                "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"is_log\":\"2\",\"is_red\":\"10101\",\"login_sec\":\"5\","
                        + "\"is_pay\":\"1\",\"reg_type\":\"3\",\"account\":\"g1\",\"login_token\":\"t1\"}}"));
        assertTrue(all.is_log);
        assertTrue(all.is_all_log);
        assertTrue(all.isFloatPointRed);
        assertFalse(all.isUCenterRed);
        assertTrue(all.isBbsRed);
        assertFalse(all.isMsgRed);
        assertTrue(all.isGiftRed);
        assertEquals(5, all.login_sec);
        assertTrue(all.is_pay);
        assertEquals("3", all.reg_type);

        InitialResult bad = InitialResult.parse(GsonUtil.getInstance().parse(InitializeResponse.class,
                "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"is_log\":\"1\",\"login_sec\":\"soon\"}}"));
        assertTrue(bad.is_log);
        assertFalse(bad.is_all_log);
        assertEquals(3, bad.login_sec);
    }

    @Test
    public void callsBeforeInitAnswerNotInitialized() {
        // The array lets the anonymous listeners record codes. Asserting right after the calls
        // shows the errors arrive synchronously, without any looper pumping.
        final int[] codes = new int[2];
        users.doAccountLogin(RuntimeEnvironment.getApplication(), "player01", "secret1", new Listener<UserBean>() {
            @Override
            public void onError(ValroVanException e) {
                codes[0] = e.getErrorCode();
            }
        });
        users.sendSmsCodeForReg(RuntimeEnvironment.getApplication(), "13800000000", new Listener<BaseResponse>() {
            @Override
            public void onError(ValroVanException e) {
                codes[1] = e.getErrorCode();
            }
        });
        assertEquals(-104, codes[0]);
        assertEquals(-104, codes[1]);
        assertNull(users.getAutoLoginUser(RuntimeEnvironment.getApplication()));
        assertFalse(users.hasGuestAccount());

        final List<String> answers = new ArrayList<String>();
        // Only login failures are recorded; success and logout do nothing here.
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            @Override
            public void onLogout() {
            }

            @Override
            public void onLoginSuccess(String account, String unionUid, String loginToken) {
            }

            @Override
            public void onLoginFailure(int errorCode, String msg) {
                answers.add("login " + errorCode);
            }
        });
        // A bare Activity serves as the calling game screen.
        Activity game = Robolectric.setupActivity(Activity.class);
        Api.getInstance().valroVanLogin(game);
        Api.getInstance().valroVanCharge(game, "cp-1", "元宝", 600, "s1", "hero", "1", true, "",
                new CallbackHelper.OnChargeListener() {
                    @Override
                    public void onSuccess(PayResult payRsl) {
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        answers.add("charge " + errorCode);
                    }
                });
        // Both calls answer -104 synchronously and in call order.
        assertEquals(Arrays.asList("login -104", "charge -104"), answers);
        // No screen was started, so the refusal happens before any UI is shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * onStart does nothing and onComplete fails the test, so each use only supplies onError.
     */
    private abstract static class Listener<T> implements IResponse<T> {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(T t) {
            throw new AssertionError("no answer expected before init");
        }
    }
}
