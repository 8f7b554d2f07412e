/*
 * Pairs the change-record screen with its presenter: the presenter fetches a page for a type, and
 * the view receives that page through showData.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class MyGoldListContract
{
    interface View extends BaseView
    {
        void showData(List<MyGoldListBean> list);
    }

    interface Presenter extends BasePresenter<View>
    {
        void lists(int page, String type);
    }
}
