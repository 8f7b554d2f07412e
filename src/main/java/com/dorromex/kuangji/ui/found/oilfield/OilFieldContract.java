/*
 * Pairs the oil-field view, which receives one OilFieldBean, with a presenter that loads that bean
 * by page number.
 */
package com.dorromex.kuangji.ui.found.oilfield;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class OilFieldContract {

    interface View extends BaseView {
        void showData(OilFieldBean bean);
    }

    interface Presenter extends BasePresenter<View> {

        void lists(int page);
    }
}
