package com.dorromex.kuangji.util;

import android.os.Environment;

/**
 * Where the app keeps the files it makes, and how they are named.
 */
public class FileUtil {

    /**
     * The shared storage folder, where the camera writes the pictures the app asks for.
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * A local name for the file at url: name, followed by the url's extension.
     */
    public static String getFileName(String name, String url) {
        String last = url.substring(url.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot < 0 ? name : name + last.substring(dot);
    }
}
