/*
 * Tells whether one app package is installed by asking the package manager for its info.
 */
package com.dorromex.kuangji.util.currency;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * String and installed-app checks.
 */
public class StringUtils {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /** Whether the WeChat app is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only path to false; flags 0 asks for no extra detail.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
