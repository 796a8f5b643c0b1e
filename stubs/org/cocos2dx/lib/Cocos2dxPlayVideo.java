package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x video player helper (the engine is not rebuilt): it only keeps the
 * activity videos would play over.
 */
public class Cocos2dxPlayVideo {
    private static Activity sActivity;

    public static void SetActivity(Activity activity) {
        sActivity = activity;
    }
}
