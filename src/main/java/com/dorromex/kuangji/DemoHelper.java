/*
 * Keeps one shared helper, made lazily, that asks the chat SDK whether a chat session exists and
 * saves the chat user name in the private "chat_user" preferences. UserProfileManager writes its
 * nickname and avatar there too, through preferences(). getInstance is synchronized, so calls that
 * race on first use still make one instance.
 */
package com.dorromex.kuangji;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMClient;

/**
 * The app's side of the chat client: whether chat is signed in, and the signed-in user's name,
 * nickname and avatar.
 */
public class DemoHelper {
    private static DemoHelper instance;
    private UserProfileManager userProfileManager;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * This relies on MyApplication having set its instance in onCreate; before that, getInstance
     * returns null.
     */
    SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("chat_user", Context.MODE_PRIVATE);
    }

    public void setCurrentUserName(String username) {
        preferences().edit().putString("current_user_name", username).apply();
    }

    public UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }
}
