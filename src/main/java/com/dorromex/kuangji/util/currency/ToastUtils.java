/*
 * Shows short or long toasts through the application context held by Utils. The Safe forms wrap
 * the same call in a Runnable and hand it to runOnMain. runOnMain runs it at once when called on
 * the main thread and otherwise posts it to the main looper, so the Safe forms work from
 * background threads.
 */
package com.dorromex.kuangji.util.currency;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts with the application context. The Safe forms may be called from any thread.
 */
public class ToastUtils {

    public static void showShortToast(String text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToastSafe(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showShortToast(text);
            }
        });
    }

    public static void showLongToastSafe(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showLongToast(text);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Comparing loopers tells whether the caller is already on the main thread; there the
        // toast is shown synchronously instead of waiting for a later message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A Handler bound to the main looper queues the runnable, so the toast appears after
            // the calling thread moves on, in the order the posts were made.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
