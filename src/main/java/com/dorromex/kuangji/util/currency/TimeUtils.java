package com.dorromex.kuangji.util.currency;

public class TimeUtils {

    /**
     * The label of a code button counting down: the seconds left, marked with 秒.
     */
    public static String getDaoJiShi(long seconds) {
        return seconds + "秒后重发";
    }
}
