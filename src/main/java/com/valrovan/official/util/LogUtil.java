/*
 * Writes info-level log lines only while Constant.DEBUG is true; otherwise each call does nothing.
 */
package com.valrovan.official.util;

import android.util.Log;

import com.valrovan.official.common.Constant;

/**
 * 日志工具，调试时才输出
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        if (Constant.DEBUG) {
            Log.i(tag, msg);
        }
    }
}
