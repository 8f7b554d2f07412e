/*
 * Pairs the profile screen's view, which receives one loaded bean through showData, with a
 * presenter that looks a user up by id or by chat name.
 */
package com.dorromex.kuangji.ui.news.addfriends.friendsinfo;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class FriendsInfoContract {

    interface View extends BaseView{
        void showData(FriendsInfoBean bean);
    }

    interface Presenter extends BasePresenter<View> {
        void getUserInfo(String user_id);
        void getUserInfo2(String user_emchat_name);
    }
}
