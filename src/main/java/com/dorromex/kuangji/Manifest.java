/*
 * Holds three permission name strings, each prefixed with the app package, as constants in a
 * nested permission class.
 */
package com.dorromex.kuangji;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorromex.kuangji.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.dorromex.kuangji.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dorromex.kuangji.permission.MIPUSH_RECEIVE";
    }
}
