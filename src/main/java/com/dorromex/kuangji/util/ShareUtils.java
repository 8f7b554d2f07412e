package com.dorromex.kuangji.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a link through the apps the system offers.
 */
public class ShareUtils {

    /**
     * Offers title, text and url as a text share; imageUrl goes along as the link's picture.
     */
    public static void showShare(Context context, String title, String text, String url, String imageUrl) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + "\n" + url + "\n" + imageUrl);
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
