/*
 * Reads the display width in pixels through the context Utils holds, so Utils.init must have run
 * first.
 */
package com.dorromex.kuangji.util.currency;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
