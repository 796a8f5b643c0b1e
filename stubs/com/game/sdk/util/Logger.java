package com.game.sdk.util;

import android.util.Log;

/** Stand-in for the channel SDK (com.game.sdk): its debug log (tag "YTSDK"). */
public class Logger {
    public static void msg(String msg) {
        Log.i("YTSDK", String.valueOf(msg));
    }
}
