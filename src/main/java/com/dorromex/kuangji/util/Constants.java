package com.dorromex.kuangji.util;

import android.os.Environment;

public class Constants {
    public static final String is_first="is_first";
    public static final String userHead="userHead";
    public static final String USEPhone="userPhone";
    public static final String USERINFO="userInfo";
    public static final int CODE_TIME=60;
    public static final int COUNT_SIZE=10;
    /**
     * 微信AppId
     */
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
            public static final String Base_URL="https://backend.example/";
            public static final String Base_IMG_URL="https://backend.example/";
    /**
     * 图片文件本地存储路径
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GengBaoBao/images";

    public static String INTENT_MSG = "intenttestmsg";
    public static String DOWN_URL = "downing_url";
    public static String DOWN_PROGRESS = "down_progress";
    public static String DOWN_FILENAME = "down_filepath";
    public static String INTENT_COUNT = "intent_count";

}
