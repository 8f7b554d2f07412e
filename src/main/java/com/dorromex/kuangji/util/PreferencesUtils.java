/*
 * Reads and writes strings and booleans in a single private preferences file named "kuangji".
 */
package com.dorromex.kuangji.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's one preferences file.
 */
public class PreferencesUtils {
    private static final String NAME = "kuangji";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
