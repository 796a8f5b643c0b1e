package com.game.sdk.util;

/**
 * Stand-in for the channel SDK (com.game.sdk): request signing. timeSign(tag, millis, key) is
 * md5(tag + millis + key); sign(content, key) is md5(content + "&key=" + key). A null key signs as
 * the text "null".
 */
public class SignUtils {
    public static int clientVersion = 1;

    public static String timeSign(String tag, long timeMillis, String key) {
        return Md5Util.md5(tag + timeMillis + key);
    }

    public static String sign(String content, String key) {
        return Md5Util.md5(content + "&key=" + key);
    }
}
