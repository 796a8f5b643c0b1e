/*
 * Shares one Gson instance with default settings behind a lazily built singleton; getInstance is
 * synchronized, so concurrent first calls still build only one.
 */
package com.valrovan.official.util;

import com.google.gson.Gson;

/**
 * Json解析工具
 */
public class GsonUtil {
    private static GsonUtil sInstance;
    private final Gson mGson = new Gson();

    private GsonUtil() {
    }

    public static synchronized GsonUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GsonUtil();
        }
        return sInstance;
    }

    public <T> T parse(Class<T> clazz, String json) {
        return mGson.fromJson(json, clazz);
    }

    public String toJson(Object obj) {
        return mGson.toJson(obj);
    }
}
