package com.valrovan.official.util;

import android.util.Base64;

/**
 * Base64编码，按行输出（每76个字符换行）
 */
public class Base64Coder {
    public static String encodeLines(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
