package com.valrovan.sdk.logic;

/**
 * 在线时长上报: every alive seconds of time in the foreground, the listener gets the online
 * seconds counted since start. Pausing (game in the background) stops the count until resume.
 */
public class OnlineTimeTask {

    public static void start(long aliveSeconds, final OnlineTimeManager.TimeoutListener listener) {
        OnlineTimeManager.Timer.getInstance().exit();
        OnlineTimeManager.Timer.getInstance().start(aliveSeconds * 1000, new OnlineTimeManager.Timer.TimeoutListener() {
            @Override
            public void onFinish(long lapse) {
                listener.uploadTime(lapse / 1000);
            }

            @Override
            public void onPause(long lapse) {
            }

            @Override
            public void onResume(long lapse) {
            }
        });
    }

    public static void pause() {
        OnlineTimeManager.Timer.getInstance().pause();
    }

    public static void resume() {
        OnlineTimeManager.Timer.getInstance().resume();
    }

    public static void exit() {
        OnlineTimeManager.Timer.getInstance().exit();
    }
}
