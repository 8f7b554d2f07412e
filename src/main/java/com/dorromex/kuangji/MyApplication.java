package com.dorromex.kuangji;

import android.app.Application;

import com.dorromex.kuangji.ui.mine.login.LoginBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.Utils;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;

import org.xutils.x;

/**
 * Sets up what the screens use: the helpers' context, the image loader and the chat client.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private LoginBean user;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        x.Ext.init(this);
        EaseUI.getInstance().init(this, new EMOptions());
    }

    public void setUser(LoginBean user) {
        this.user = user;
    }

    /**
     * The signed-in user: the one set by setUser, else the one stored at sign-in.
     */
    public LoginBean getUser_2() {
        if (user == null) {
            user = AccountUtils.getUser(this);
        }
        return user;
    }
}
