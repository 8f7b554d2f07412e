/*
 * Pairs the tracking screen with its presenter: lists(order_id) loads data, and the data returns
 * through showData.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.express;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class ExpressContract {
    interface View extends BaseView {

        void showData(ExpressBean bean);

    }

    interface Presenter extends BasePresenter<View> {

        void lists(String order_id);

    }

}
