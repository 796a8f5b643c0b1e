package com.valrovan.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.ResourcesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the stand-in server on a free port of 127.0.0.1 with the sdk.api.host setting pointing at
 * it, and drives screens the way Android and a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StandInServer server;
    /** the running server's settings: a test may change them, the server reads them on each call */
    protected Properties serverSettings;

    /** server settings for the test class; none by default */
    protected Properties settings() {
        return new Properties();
    }

    @Before
    public void startServer() {
        serverSettings = settings();
        server = new StandInServer(0, serverSettings);
        server.start();
        System.setProperty("sdk.api.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("sdk.api.host");
        server.stop();
    }

    /** runs the main looper until the condition holds: AsyncTask answers arrive through it */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** makes an SDK call that answers a BaseResponse and waits for a success */
    protected static void awaitAnswer(String what, Consumer<IResponse<BaseResponse>> call) {
        final boolean[] done = new boolean[1];
        call.accept(new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResponse response) {
                done[0] = true;
            }

            @Override
            public void onError(ValroVanException e) {
                fail(what + ": " + e.getMessage());
            }
        });
        waitUntil(what, () -> done[0]);
    }

    /** lets the main looper's clock run on, for countdowns */
    protected static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** launches the activity the app asked for last, as Android would */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, String idName) {
        View view = activity.findViewById(ResourcesUtil.getInstance(activity).getId(idName));
        assertNotNull("no view " + idName, view);
        return (V) view;
    }

    protected static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    /** clicks a view a person can see */
    protected static void click(Activity activity, String idName) {
        View view = view(activity, idName);
        assertTrue(idName + " is not shown", view.isShown());
        view.performClick();
    }
}
