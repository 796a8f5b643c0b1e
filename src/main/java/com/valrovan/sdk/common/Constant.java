/*
 * Holds SDK-wide settings, the fixed request paths and the API hosts. Api registers four hosts in
 * a LinkedHashMap when the class loads, so getHostList returns them in insertion order, HOST1
 * through HOST4. getHostAttribute looks up the Pair stored for one of those hosts. Persistence
 * names the preference file and key used for error messages.
 */
package com.valrovan.sdk.common;

import android.util.Pair;

import java.util.LinkedHashMap;

/**
 * 类功能描述: 常量定义类<br>
 */
public class Constant {

    /** 是否调试中 **/
    public static boolean DEBUG = true;
    /**SDK版本**/
    public static String SDK_VERSION = "1.1";


    /**
     * HOST5 is the only host declared public, and it is never put into hostList. getHostList
     * therefore never returns it, and getHostAttribute(HOST5) gives null.
     */
    public static final class Api {
        /** 第一条APIHOST **/
        private final static String HOST1 = "https://apisdk2.sdk-service.example";
        /** 第二条APIHOST **/
        private final static String HOST2 = "https://203.0.113.10";
        /** 第三条APIHOST **/
        private final static String HOST3 = "https://api.sdk2.sdk-service.example";
        /** 第四条APIHOST **/
        private final static String HOST4 = "https://203.0.113.20";
        /** 第五条APIHOST **/
        public final static String HOST5 = "https://api2.sdk-service.example";
        /** 初始化 **/
        public final static String INIT = "/sdk/app/initialize";
        /** 登陆 **/
        public final static String LOGIN = "/sdk/user/login";
        /** 登录校验接口 **/
        public final static String CHECK_LOGIN = "/sdk/user/check";
        /** 下单 **/
        public final static String ORDER = "/sdk/pay/request";
        /** 游戏更新接口 **/
        public final static String CHECK_UPDATE = "/sdk/check/update";
        /** 采集游戏角色信息 **/
        public final static String COLLECT_ROLE = "/sdk/role/collect";
        /** 支付校验接口 **/
        public final static String CHECK_PAY = "/sdk/pay/check";
        /** 一键上用的接口 */
        public final static String ONLINE_UPLOAD = "/sdk/user/online";
        /** YSDK支付回调地址 **/
        public final static String YSDK_PAY_NOTIFY = "/sdk/ysdk/notify";
        /** YSDK登录回调地址 **/
        public static final String REDIRECT_URL = "/sdk/user/redirect";
        /**
         * 漏洞上报
         */
        public final static String REPORT_BUG = "/sdk/report/bug";

        /** 所有API HOST **/
        private static LinkedHashMap<String, Pair<Integer, String>> hostList = new LinkedHashMap<String, Pair<Integer, String>>();
        static {
            // Each Pair holds the integer 15 and a string. The string is empty for the two hosts
            // given by name and holds a host name for the two given by numeric address.
            hostList.put(HOST1, new Pair<>(15, ""));
            hostList.put(HOST2, new Pair<>(15, "apisdk2.sdk-service.example"));
            hostList.put(HOST3, new Pair<>(15, ""));
            hostList.put(HOST4, new Pair<>(15, "api.sdk2.sdk-service.example"));
        }

        /**
         * Returns a new array on each call, so callers may change it without affecting hostList.
         */
        public static String[] getHostList() {
            return hostList.keySet().toArray(new String[0]);
        }

        /**
         * Returns null for any host not registered in the static block.
         */
        public static Pair<Integer, String> getHostAttribute(String host) {
            return hostList.get(host);
        }
    }

    public static final class Persistence {
        public static final String PREFERENCE_ERROR_FILE = "fusion_error_log";
        public static final String PREFERENCE_ERROR_KEY = "fusion_error_msg";
    }
}
