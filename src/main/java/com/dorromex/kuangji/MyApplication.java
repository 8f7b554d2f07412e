package com.dorromex.kuangji;

import android.app.Application;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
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

    /**
     * Loads the picture at url into view, cropped to fill it when centerCrop is set; listener
     * (may be null) hears how the load ends.
     */
    public static void setImage(String url, ImageView view, boolean centerCrop,
                                RequestListener<String, GlideDrawable> listener) {
        DrawableRequestBuilder<String> request = Glide.with(instance).load(url)
                .error(R.drawable.em_empty_photo).listener(listener);
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(view);
    }
}
