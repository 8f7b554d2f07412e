/*
 * Pairs the live list view, which receives one page of LiveBean items, with a presenter that
 * requests a page by its number.
 */
package com.dorromex.kuangji.ui.found.live;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class LiveContract {

    interface View extends BaseView {
        void showData(List<LiveBean> list);
    }

    interface Presenter extends BasePresenter<LiveContract.View> {
        void lists(int  p);
    }
}
