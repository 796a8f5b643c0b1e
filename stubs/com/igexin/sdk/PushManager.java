package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (a push service, not rebuilt): initialize keeps the application
 * context; no push arrives.
 */
public class PushManager {
    private static PushManager sInstance;
    private Context mContext;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
        mContext = context;
    }
}
