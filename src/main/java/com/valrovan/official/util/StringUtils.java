/*
 * Adds random alphanumeric strings to commons-lang's StringUtils, whose static helpers stay
 * callable through this subclass.
 */
package com.valrovan.official.util;

import java.security.SecureRandom;

/**
 * 字符串工具: commons-lang's checks (isBlank, isEmpty, ...) plus random strings.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {
    private static final String CHAR_AND_NUMBER = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成指定长度的随机字母数字串
     */
    public static String getCharAndNumr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each of the length characters is drawn uniformly from the 62 letters and digits;
            // length 0 gives "", and a negative length throws in the StringBuilder constructor.
            sb.append(CHAR_AND_NUMBER.charAt(RANDOM.nextInt(CHAR_AND_NUMBER.length())));
        }
        return sb.toString();
    }
}
