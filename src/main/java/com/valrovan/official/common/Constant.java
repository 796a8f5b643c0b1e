/*
 * Holds process-wide settings: a debug flag and version string, and the names of the preference
 * file, cache folder and database file. It also holds the server endpoint paths, which carry no
 * host, and the server hosts. host() lets a system property override any host. The ordered host
 * table supplies the host list and an attribute pair for each host.
 */
package com.valrovan.official.common;

import android.util.Pair;

import java.util.LinkedHashMap;

public class Constant {
    /**
     * Both fields are public and not final, so any code can change them at run time.
     */
    public static boolean DEBUG = true;
    public static String SDK_VERSION = "3.2";

    public static final class Persistence {
        public static final String DATA_PREFERENCE = "valrovan";
        /**
         * DBHelper uses this as the folder name under the app's files directory, with DATA_BASE as
         * the file name inside it.
         */
        public static final String CACHE_FOLDER = "valrovan";
        public static final String PREFERENCE_ERROR_FILE = "error_log";
        public static final String DATA_BASE = "valrovan.db";
    }

    public static final class Api {
        public static final String INIT = "/V3/app/initialize";
        public static final String ORDER_LIST = "/V3/order/lists";
        public static final String PAY_CHANNEL_LIST = "/V3/order/payment";
        public static final String SDK_PAY = "/V3/order/sdkpay";
        public static final String WEB_PAY = "/V3/order/webpay";
        public static final String ACCOUNT_REG = "/V3/user/register_account";
        public static final String EMAIL_REG = "/V3/user/register_email";
        public static final String MOBILE_REG = "/V3/user/register_mobile";
        public static final String LOGIN_BY_ACCOUNT = "/V3/user/login_account";
        public static final String LOGIN_BY_EMAIL = "/V3/user/login_email";
        public static final String LOGIN_BY_PHONE = "/V3/user/login_mobile";
        public static final String AUTO_LOGIN = "/V3/user/login_auto";
        public static final String SEND_SMS = "/V3/sms/send";
        public static final String FOTGOT_PSW = "/V3/user/forget";
        public static final String COLLECT_ROLE = "/V3/role/collect";
        public static final String REPORT_BUG = "/V3/report/bug";
        public static final String IS_BIND_MOBILE = "/V3/user/isbind";

        private static final String HOST1 = "https://apisdk.gamevendor.example";
        private static final String HOST2 = "https://apisdk.gamevendor.example";
        private static final String HOST3 = "https://apisdk.gamevendor.example";
        private static final String HOST4 = "https://apisdk.gamevendor.example";
        public static final String HOST5 = "https://api.gamevendor.example";

        /**
         * Keeps insertion order, so getHostList returns hosts in the order they were put. Putting
         * a key that is already present keeps its first position and only replaces its value.
         */
        private static LinkedHashMap<String, Pair<Integer, String>> hostList = new LinkedHashMap<>();

        static {
            hostList.put(HOST1, new Pair<>(6, ""));
            hostList.put(HOST2, new Pair<>(6, ""));
            hostList.put(HOST3, new Pair<>(6, ""));
            hostList.put(HOST4, new Pair<>(6, ""));
        }

        public static String[] getHostList() {
            return hostList.keySet().toArray(new String[0]);
        }

        /**
         * Returns null for any host that was never put in the table, HOST5 included.
         */
        public static Pair<Integer, String> getHostAttribute(String host) {
            return hostList.get(host);
        }

        /**
         * The system property sdk.api.host (e.g. http://127.0.0.1:8787), when set, replaces every
         * API host the code names.
         */
        public static String host(String namedHost) {
            // A null or empty property falls back to the given host. Any other value is returned
            // as is, whatever host was passed.
            String setting = System.getProperty("sdk.api.host");
            return setting == null || setting.isEmpty() ? namedHost : setting;
        }

        public static final String AGREEMENT_URL = "http://www.vendorhome.example/page/16";
    }
}
