/*
 * Checks the fusion init result's switches, and AppUpdateManager's state chosen from the init
 * result and the check-update answer. It also checks OnlineTimeTask's foreground-only count on the
 * main looper's fake clock, and an MCrypt round trip of Chinese text. Timing runs only through
 * idleFor, so no test waits in real time.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrovan.official.util.GsonUtil;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.util.MCrypt;
import com.valrovan.sdk.vo.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The fusion init's switches, the update states and the online-time count. */
@RunWith(RobolectricTestRunner.class)
public class FusionRulesTest {

    /**
     * Wraps the data object in a ret 0 envelope before parsing.
     */
    private static InitResult init(String data) {
        return InitResult.parse(GsonUtil.getInstance().parse(InitResponse.class, "{\"ret\":0,\"msg\":\"ok\",\"data\":" + data + "}"));
    }

    @Test
    public void initSwitches() {
        // Switches are "1" or "0" strings, is_log "2" sets both log flags, and alive is read as a
        // number.
        InitResult result = init("{\"check_login\":\"1\",\"check_pay\":\"0\",\"is_log\":\"2\",\"is_update\":\"1\",\"alive\":90}");
        assertTrue(result.isOpenLogin());
        assertFalse(result.isOpenPay());
        assertTrue(result.isLog());
        assertTrue(result.isAllLog());
        assertTrue(result.isUpdate());
        assertEquals(90, result.getAlive());
    }

    @Test
    public void updateStates() {
        final List<Integer> states = new ArrayList<>();
        AppUpdateManager.getInstance().setUpdateCallback(states::add);
        // With no init result the state is NO_UPDATE, and is_update "0" gives NO_UPDATE too; these
        // account for the first two entries below.
        FusionSdkContext.initResult = null;
        AppUpdateManager.getInstance().checkUpdate(RuntimeEnvironment.getApplication());
        FusionSdkContext.initResult = init("{\"is_update\":\"0\"}");
        AppUpdateManager.getInstance().checkUpdate(RuntimeEnvironment.getApplication());
        FusionSdkContext.initResult = init("{\"is_update\":\"1\"}");
        // With updates enabled, the answers give no, has, force, then NO_UPDATE for the unknown
        // "9", for six states in all.
        for (String answer : new String[] {"0", "1", "2", "9"}) {
            FusionSdkContext.checkUpdateRsp = GsonUtil.getInstance().parse(CheckUpdateResponse.class,
                    "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"is_update\":\"" + answer + "\"}}");
            AppUpdateManager.getInstance().checkUpdate(RuntimeEnvironment.getApplication());
        }
        assertEquals(List.of(AppUpdateManager.NO_UPDATE, AppUpdateManager.NO_UPDATE, AppUpdateManager.NO_UPDATE,
                AppUpdateManager.HAS_UPDATE, AppUpdateManager.FORCE_UPDATE, AppUpdateManager.NO_UPDATE), states);
    }

    @Test
    public void onlineTimeCountsOnlyTheForeground() {
        final List<Long> reports = new ArrayList<>();
        // Reports come every 60 seconds of foreground time: 45 s, a paused 300 s that does not
        // count, then 15 s gives the first report at 60.
        OnlineTimeTask.start(60, reports::add);
        idle(Duration.ofSeconds(45));
        OnlineTimeTask.pause();
        idle(Duration.ofSeconds(300));
        assertTrue(reports.isEmpty());
        OnlineTimeTask.resume();
        idle(Duration.ofSeconds(15));
        assertEquals(List.of(60L), reports);
        idle(Duration.ofSeconds(60));
        // Each report carries the running total, so the second is 120, not 60.
        assertEquals(List.of(60L, 120L), reports);
        OnlineTimeTask.exit();
        idle(Duration.ofSeconds(120));
        // After exit the clock runs on but no further report arrives.
        assertEquals(2, reports.size());

        // exit while in the background counts the foreground time alone
        OnlineTimeTask.start(60, reports::add);
        idle(Duration.ofSeconds(45));
        OnlineTimeTask.pause();
        idle(Duration.ofSeconds(300));
        // exit returns milliseconds of foreground time: 45 s gives 45000, and the paused 300 s is
        // left out.
        assertEquals(45000, OnlineTimeManager.Timer.getInstance().exit());
    }

    @Test
    public void cipherTakesChineseText() throws Exception {
        // The decrypted text is compared after trim, so only surrounding whitespace may differ.
        assertEquals("角色名：勇者", MCrypt.decrypt(MCrypt.encrypt("角色名：勇者")).trim());
    }

    private static void idle(Duration duration) {
        // Runs every main-looper task due within the duration, moving the fake clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
