/*
 * Pairs a presenter that starts two friend requests with a view that receives suggestions through
 * showData and hot users through getHotUser.
 */
package com.dorromex.kuangji.ui.news.addfriends;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class AddFriendsContract {


    interface Presenter extends BasePresenter<View> {
        void lists();

        void getHotUser();
    }

    interface View extends BaseView{
        void showData(List<MayknowBean> list);

        void getHotUser(List<HotUserBean> list);
    }
}
