/*
 * Declares both sides of the goods search screen: the view receives a page of goods or a collect
 * result, and the presenter issues the list and collect requests.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.seach;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;
import com.dorromex.kuangji.ui.news.addfriends.shop.shopfragment.GoodsShopBean;

import java.util.List;

public class SearchContract {
    interface View extends BaseView {
        void showData(List<GoodsShopBean> list);
        void isCollectSucreed(String type);
    }

    interface Presenter extends BasePresenter<View> {
        void lists(String keywords, String sort, String sort_way, int p,int id);
        void isCollece(String type, String goods_id);
    }
}
