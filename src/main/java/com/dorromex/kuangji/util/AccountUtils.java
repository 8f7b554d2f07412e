package com.dorromex.kuangji.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dorromex.kuangji.ui.mine.login.LoginBean;
import com.dorromex.kuangji.util.currency.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountUtils {
    /**
     * 获取对象
     *
     * @param context
     * @return
     */
    @Nullable
    public static LoginBean getUser(Context context) {
        LoginBean result = null;
        try {
            String userResult = ACache.get(context).getAsString(Constants.USERINFO);
            result = JSON.parseObject(userResult, LoginBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用户是否存在
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        try {

            LoginBean user = getUser(context);
            if (user != null) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取用户登陆后用于请求的 token
     *
     * @param context
     * @return
     */
    public static String getUserToken(Context context) {
        String result = "";
        try {
            LoginBean user = getUser(context);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            LogUtils.d("getUserToken", "----------------time-" + str, null);
            result = user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户姓名
     *
     * @param context
     * @return
     */
    public static String getUserNickName(Context context) {
        String result = "";
        try {
            LoginBean user = getUser(context);
            result = user.getUser_nick_name();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户环信Name
     *
     * @param context
     * @return
     */
    public static String getUserEmchatName(Context context) {
        String result = "";
        try {
            LoginBean user = getUser(context);
            result = user.getUser_emchat_name();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户头像
     */
    public static String getUserPhoto(Context context) {
        String result = "";
        try {
            LoginBean user = getUser(context);
            result = user.getUser_logo_thumb();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户ID
     */
    public static String getUserId(Context context) {
        String result = "";
        try {
            LoginBean user = getUser(context);
            result = user.getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户手机号
     */
    public static String getUserPhone(Context context) {
        String result = "";
        try {

            LoginBean user = getUser(context);
            result = user.getUser_phone();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static boolean saveUserCache(Context context, LoginBean user) {
        boolean result = false;
        try {
            SimpleDateFormat formatter     =   new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            final String userResult = JSON.toJSONString(user);
            ACache.get(context).put(Constants.USERINFO, userResult);
            LogUtils.d("addUserCache", "----------------time-"+str ,null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static boolean saveUserPhone(Context context, String  phone) {
        boolean result = false;
        try {
            ACache.get(context).put(Constants.USEPhone,phone);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getUserHead(Context context) {
        String result = "";
        try {
            result=ACache.get(context).getAsString(Constants.userHead);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean saveUserHead(Context context, String  head) {
        boolean result = false;
        try {
            ACache.get(context).put(Constants.userHead,head);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getUserPhone2(Context context) {
        String result = "";
        try {
            result=ACache.get(context).getAsString(Constants.USEPhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getIsFirst(Context context) {
        String result = "";
        try {
            result=ACache.get(context).getAsString(Constants.is_first);
            result = result == null ? "yes" : "no";
        } catch (Exception e) {
            e.printStackTrace();
            result = "yes";
        }
        return result;
    }

    public static boolean saveIsFirst(Context context, String  isfirst) {
        boolean result = false;
        try {
            ACache.get(context).put(Constants.is_first,isfirst);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 清理用户信息数据
     *
     * @param context
     * @return
     */
    public static boolean clearUserCache(Context context) {

        try {
            ACache.get(context).put(Constants.USERINFO, "");

            LoginBean user = getUser(context);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            LogUtils.d("clearUserCache", "-------token-" + user.getToken() + "-------------result-" + JSON.toJSONString(user) + "----------------time-" + str, null);

        } catch (Exception e) {
        }
        return false;
    }
}
