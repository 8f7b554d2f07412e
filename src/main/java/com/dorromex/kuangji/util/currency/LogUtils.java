/*
 * Passes a debug message, tag and throwable straight to Log.d.
 */
package com.dorromex.kuangji.util.currency;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }
}
