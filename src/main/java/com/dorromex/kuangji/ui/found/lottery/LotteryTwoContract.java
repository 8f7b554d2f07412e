/*
 * Pairs the lottery list view, which receives a page of LotteryBean items, with a presenter that
 * loads page p.
 */
package com.dorromex.kuangji.ui.found.lottery;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class LotteryTwoContract {
    interface View extends BaseView {
        void showData(List<LotteryBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void lists(int p);
    }
}
