// Stand-in for the Pgyer update SDK (an app-distribution service that can't be had): no service
// knows of a newer build, so every check answers that there is no update.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void register(Activity activity, String authority, UpdateManagerListener listener) {
        listener.onNoUpdateAvailable();
    }
}
