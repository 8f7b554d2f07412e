/*
 * Adds up and deletes files under the internal and external cache folders, walking each folder
 * tree recursively. getTotalCacheSize formats the byte total for display. cleanApplicationData
 * uses the same kind of walk to empty the folders while keeping the folders themselves.
 */
package com.dorromex.kuangji.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and empties the app's cache folders (internal and external).
 */
public class DataCleanManage {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Empties the cache folders, then each of the given paths.
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        if (filePaths != null) {
            for (String path : filePaths) {
                if (path != null) {
                    deleteContents(new File(path));
                }
            }
        }
    }

    /**
     * A plain file counts its length and a folder sums its children. A missing path, or a listing
     * that returns null, adds 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isFile()) {
            dir.delete();
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Each child is emptied first because a folder can only be deleted once it is
                // empty. The top folder passed in is kept.
                child.delete();
            }
        }
    }

    /**
     * Under one kilobyte reads "0K"; above, the value in KB, MB, GB or TB with at most two decimals.
     */
    private static String getFormatSize(long size) {
        double value = size / 1024.0;
        if (value < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // 1536 bytes gives 1.5 and reads "1.5KB". 1048576 bytes reaches 1024 KB, is divided once
        // and reads "1MB". stripTrailingZeros can turn 10.00 into 1E+1, so toPlainString is needed
        // to print "10". Anything from 1024 TB up stays in TB.
        BigDecimal shown = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return shown.toPlainString() + units[unit];
    }
}
