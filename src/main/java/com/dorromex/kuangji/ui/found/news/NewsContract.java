/*
 * Pairs the message center view, which receives a page of push messages, with a presenter that
 * loads a page by number.
 */
package com.dorromex.kuangji.ui.found.news;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class NewsContract {

    interface View extends BaseView {
        void showData(List<NewsBean> list);

    }

    interface Presenter extends BasePresenter<NewsContract.View> {
        void lists(int p);
    }
}
