package org.dravirel.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
    /** the real time up to which the main looper's clock has run */
    private long clock = System.currentTimeMillis();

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
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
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

    /** the top screen's windows, bottom first: the screen, then its showing dialogs and popups */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (top() == null) {
            return windows;
        }
        windows.add(top().getWindow().getDecorView());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && !windows.contains(root) && owner(root.getContext()) == top()) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** the view with this name on the top screen: in its topmost window that has one */
    public View find(String name) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(windows.get(i), name, found);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("no view " + name + " on screen");
    }

    /** the n-th (from 1) view with this name on the top screen, counted as the report prints them */
    public View find(String name, int n) {
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            collect(window, name, found);
        }
        if (n < 1 || n > found.size()) {
            throw new IllegalArgumentException("no view " + name + " " + n + " on screen (" + found.size() + " shown)");
        }
        return found.get(n - 1);
    }

    private static void collect(View view, String name, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (name.equals(name(view)) || name(view) == null && view instanceof TextView
                && name.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    /** a touch on the view: it goes to the view, or the nearest that takes clicks, or its list's row */
    public static void click(View view) {
        for (View target = view; target != null; ) {
            if (target.hasOnClickListeners()) {
                target.performClick();
                return;
            }
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        view.performClick();
    }

    /** the back key: to the topmost focusable dialog or popup, else to the screen */
    public void back() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i > 0; i--) {
            View window = windows.get(i);
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) window.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                long now = SystemClock.uptimeMillis();
                window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                return;
            }
        }
        top().onBackPressed();
    }

    /** what a person sees: the screen, its dialogs and popups, then what is new since last asked */
    public String report() {
        return screen() + news();
    }

    /** the top screen with its texts by view id, and each of its showing dialogs and popups */
    public String screen() {
        StringBuilder out = new StringBuilder();
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            out.append(i == 0 ? "[screen] " + top().getClass().getSimpleName() + ":" : "\n[dialog]");
            texts(windows.get(i), out, true);
        }
        return out.toString();
    }

    /** pages opened outside the app and a toast, when new since the last call */
    public String news() {
        StringBuilder out = new StringBuilder();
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

    /** a view's id name, the text tag of a view built in code, or the resource name of its icon */
    private static String name(View view) {
        if (view.getTag() instanceof String) {
            return (String) view.getTag();
        }
        try {
            if (view.getId() != View.NO_ID) {
                return view.getResources().getResourceEntryName(view.getId());
            }
            if (view instanceof ImageView && icon((ImageView) view) != 0) {
                return view.getResources().getResourceEntryName(icon((ImageView) view));
            }
        } catch (Resources.NotFoundException e) {
            // an id or icon that no resource names
        }
        return null;
    }

    /** the resource id an ImageView's image was set from, 0 for none */
    private static int icon(ImageView view) {
        try {
            java.lang.reflect.Field resource = ImageView.class.getDeclaredField("mResource");
            resource.setAccessible(true);
            return resource.getInt(view);
        } catch (ReflectiveOperationException e) {
            return 0;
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
