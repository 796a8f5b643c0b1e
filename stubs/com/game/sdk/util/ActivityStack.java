package com.game.sdk.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK (com.game.sdk): the SDK's open screens by name.
 * removeActivity(name) forgets the screen and finishes it if it is not finishing already.
 */
public class ActivityStack {
    private static ActivityStack sInstance;
    private final Map<String, Activity> activities = new HashMap<>();

    public static synchronized ActivityStack getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityStack();
        }
        return sInstance;
    }

    public synchronized void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public synchronized Activity getActivity(String name) {
        return activities.get(name);
    }

    public void removeActivity(String name) {
        Activity activity;
        synchronized (this) {
            activity = activities.remove(name);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
