package org.dravirel.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Plays Android's part for the app under Robolectric: starts the activity each running one asks
 * for, stops the one below, hands results back when the top one closes, and lets the main
 * looper's clock run with real time so answers from the network and countdowns arrive.
 */
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Toast lastReportedToast;
    /** intents for apps outside this one (a browser, the home screen), newest last */
    public final List<Intent> outside = new ArrayList<>();
    private int reportedOutside;

    /** starts the manifest's launcher activity */
    public void launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** runs the app for the given real time, starting and closing activities as they ask */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - last)));
            last = now;
            step();
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** runs the app until the condition holds, at most 20 s */
    public void runUntil(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "\n" + report());
            }
            run(20);
        }
    }

    private void step() {
        // Robolectric hands out the most recent start first: start them oldest first, as Android does
        Deque<Intent> started = new ArrayDeque<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.push(next);
        }
        while (!started.isEmpty()) {
            start(started.pop());
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> closed = stack.pop();
            closed.pause();
            if (!stack.isEmpty()) {
                Activity below = stack.peek().get();
                try {
                    shadowOf(below).receiveResult(closed.get().getIntent(), shadowOf(closed.get()).getResultCode(),
                            shadowOf(closed.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // the closed activity was not started for a result
                }
                stack.peek().restart().resume();
            }
            closed.stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (NullPointerException | ClassNotFoundException e) {
            outside.add(intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    /** the view with this id name (or text tag) on the top screen or its showing dialog */
    public View find(String idName) {
        View view = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), idName);
        }
        if (view == null && top() != null) {
            view = find(top().getWindow().getDecorView(), idName);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    private View find(View view, String idName) {
        if (view.isShown() && idName.equals(name(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** what a person sees: the screen, its texts by view id, a showing dialog, a new toast */
    public String report() {
        StringBuilder out = new StringBuilder();
        if (top() != null) {
            out.append("[screen] ").append(top().getClass().getSimpleName()).append(':');
            texts(top().getWindow().getDecorView(), out, true);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n[dialog]");
            texts(dialog.getWindow().getDecorView(), out, true);
        }
        for (; reportedOutside < outside.size(); reportedOutside++) {
            out.append("\n[outside] ").append(outside.get(reportedOutside));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastReportedToast) {
            lastReportedToast = toast;
            out.append("\n[toast]");
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.append(' ').append(ShadowToast.getTextOfLatestToast());
            } else {
                texts(toast.getView(), out, false);
            }
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out, boolean shownOnly) {
        if (shownOnly && !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "(" + text.getHint() + ")";
            if (shown.length() > 0 || name(view) != null) {
                out.append(' ').append(name(view) == null ? "" : name(view) + "=").append(shown.replace('\n', ' '));
            }
        } else if (name(view) != null && view.isClickable()) {
            out.append(' ').append(name(view)).append("=[]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, shownOnly);
            }
        }
    }

    /** a view's id name, or the text tag of a view built in code */
    private static String name(View view) {
        if (view.getTag() instanceof String) {
            return (String) view.getTag();
        }
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
