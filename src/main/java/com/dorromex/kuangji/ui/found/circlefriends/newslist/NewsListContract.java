/*
 * Pairs the news-list screen with its presenter: lists(p, user_id) fetches one page and hands it
 * back through showData.
 */
package com.dorromex.kuangji.ui.found.circlefriends.newslist;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.MyNumberBean;

public class NewsListContract {


    interface View extends BaseView {
        void showData(MyNumberBean bean);
    }


    interface Presenter extends BasePresenter<View> {
        void lists(int p, String user_id);
    }
}
