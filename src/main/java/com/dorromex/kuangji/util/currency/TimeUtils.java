package com.dorromex.kuangji.util.currency;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The label of a code button counting down: the seconds left, marked with 秒.
     */
    public static String getDaoJiShi(long seconds) {
        return seconds + "秒后重发";
    }

    /**
     * The date written with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
     */
    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
