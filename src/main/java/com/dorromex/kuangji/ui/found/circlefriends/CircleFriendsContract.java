package com.dorromex.kuangji.ui.found.circlefriends;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;

/**
 * The feed: flag 1 shows friends' posts, any other flag every post.
 */
public class CircleFriendsContract {

    interface View extends BaseView {
        void showData(PostMessageBean bean);
    }

    interface Presenter extends BasePresenter<View> {
        void lists(int p, String user_id, int flag);
    }
}
