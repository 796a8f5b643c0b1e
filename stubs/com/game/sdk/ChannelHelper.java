package com.game.sdk;

import android.content.Context;

/**
 * Stand-in for the channel SDK (com.game.sdk): the sub-channel the package was marked with. This
 * build carries no channel mark, so it is always "" (no override of HS_AGENT).
 */
public class ChannelHelper {
    public static String getChannel(Context context) {
        return "";
    }
}
