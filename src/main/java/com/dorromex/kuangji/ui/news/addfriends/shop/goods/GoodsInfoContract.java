/*
 * Pairs the goods-detail screen's callbacks with its presenter requests: the presenter loads an
 * item by id or changes its collected state, and reports back through showData or
 * isCollectSucreed.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class GoodsInfoContract {
    interface View extends BaseView {
        void showData(GoodsInfoBean goods);
        void isCollectSucreed(String type);
    }

    interface Presenter extends BasePresenter<GoodsInfoContract.View> {
        void lists(int id);
        void isCollece(String type,String goods_id);
    }
}
