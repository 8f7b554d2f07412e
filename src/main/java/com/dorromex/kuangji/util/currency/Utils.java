package com.dorromex.kuangji.util.currency;

import android.content.Context;

/**
 * Holds the application context for the helpers in this package. MyApplication calls init.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
