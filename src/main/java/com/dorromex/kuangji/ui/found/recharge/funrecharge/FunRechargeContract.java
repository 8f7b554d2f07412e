/*
 * Pairs the recharge list's view, which receives rows through showData, with a presenter that
 * fetches a page by number.
 */
package com.dorromex.kuangji.ui.found.recharge.funrecharge;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class FunRechargeContract {
    interface View extends BaseView {
        void showData(List<FunRechargeBean> bean);
    }

    interface Presenter extends BasePresenter<View> {
        void lists(int p);
    }
}
