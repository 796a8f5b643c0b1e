/*
 * Wraps one private SharedPreferences file and keeps in it a newline-joined list of the keys
 * written through setString. setString and removeKey read that list, move or drop the key, and
 * commit the new list together with the value in one edit, so the two stay in step; getAll replays
 * the list to order its result.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences存取. The keys written through setString are also kept in the entry
 * "__last_Update", most recently written first, and getAll returns them in that order.
 */
public class PreferencesHelper {
    private static final String LAST_UPDATE = "__last_Update";
    private final SharedPreferences mPreferences;

    public PreferencesHelper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean setString(String key, String value) {
        List<String> order = updateOrder();
        // Removing and then inserting at 0 moves a repeated key to the front: stored "b\na" plus
        // setString("a", ...) becomes "a\nb".
        order.remove(key);
        order.add(0, key);
        return mPreferences.edit().putString(key, value)
                .putString(LAST_UPDATE, TextUtils.join("\n", order)).commit();
    }

    public boolean removeKey(String key) {
        List<String> order = updateOrder();
        order.remove(key);
        return mPreferences.edit().remove(key)
                .putString(LAST_UPDATE, TextUtils.join("\n", order)).commit();
    }

    /**
     * 所有键值，最近写入的在前
     */
    public Map<String, ?> getAll() {
        Map<String, ?> all = mPreferences.getAll();
        Map<String, Object> sorted = new LinkedHashMap<String, Object>();
        for (String key : updateOrder()) {
            if (all.containsKey(key)) {
                sorted.put(key, all.get(key));
            }
        }
        // putAll keeps the position of keys already added and appends the rest, including the
        // __last_Update entry itself.
        sorted.putAll(all);
        return sorted;
    }

    private List<String> updateOrder() {
        String order = mPreferences.getString(LAST_UPDATE, "");
        // A new ArrayList is needed because Arrays.asList is fixed-size and the callers add and
        // remove; an empty stored string gives an empty list rather than [""].
        return new ArrayList<String>(order.isEmpty() ? new ArrayList<String>()
                : Arrays.asList(order.split("\n")));
    }
}
