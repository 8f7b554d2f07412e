package com.dorromex.kuangji;

/**
 * The signed-in user's chat profile (nickname and avatar), kept on the device.
 */
public class UserProfileManager {

    /**
     * The profile comes with the app's own sign-in reply, which the login presenter stores right
     * after this call, so there is nothing more to fetch.
     */
    public void asyncGetCurrentUserInfo() {
    }

    public boolean updateCurrentUserNickName(String nickName) {
        DemoHelper.getInstance().preferences().edit().putString("current_user_nick", nickName).apply();
        return true;
    }

    public void setCurrentUserAvatar(String avatar) {
        DemoHelper.getInstance().preferences().edit().putString("current_user_avatar", avatar).apply();
    }
}
