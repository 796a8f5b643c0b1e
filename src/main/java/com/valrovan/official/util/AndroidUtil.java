/*
 * Reads device and environment facts: telephony and wifi identifiers, model, serial, OS version
 * and API level, network type, screen size, ANDROID_ID and external storage state, plus one bitmap
 * downscaling helper. The telephony, wifi and network getters catch any exception, and the other
 * string getters pass values through nonNull, so each string getter returns a string, possibly
 * empty, rather than null.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具. Values the device does not give (no permission, no radio) come back as "".
 */
public class AndroidUtil {

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // The wifi service is taken from the application context, not from the context passed
            // in.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any failure along this chain, including a null manager or a null connection info,
            // lands in the catch and yields "".
            return nonNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceProduct(Context context) {
        return nonNull(Build.MODEL);
    }

    /** wifi, mobile, or none when there is no connection */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network; one that exists but is not
            // connected yet also counts as none.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Every connected type other than wifi, such as ethernet, is reported as mobile.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    public static int getScreenPixWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenPixHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getSerial(Context context) {
        return nonNull(Build.SERIAL);
    }

    public static String getAndroidApiLevel(Context context) {
        // The API level as a decimal string, e.g. API 28 gives "28".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getAndroidVersion(Context context) {
        return nonNull(Build.VERSION.RELEASE);
    }

    /** ANDROID_ID of the device */
    public static String getUniqueID(Context context) {
        // Settings.Secure.getString returns null when the setting is absent, and nonNull turns
        // that into "".
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static boolean isExistSDCard() {
        // True only for MEDIA_MOUNTED; a read-only mount and every other state give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 按比例缩小图片，使宽高都不超过给定值；较小的图片原样返回
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // The smaller of the two ratios is used so both sides fit: 400x200 into 100x100 gives
        // min(0.25, 0.5) = 0.25.
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        // A scale of 1 or more means the bitmap already fits, and the same object is returned, not
        // a copy.
        if (scale >= 1) {
            return bitmap;
        }
        // Each side is rounded and kept at least 1 pixel: 400x200 becomes 100x50, while 2000x3
        // scales by 0.05 to 100 and round(0.15) = 0, which becomes 1; true asks for filtered
        // scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
