/*
 * Pairs the nearby screen's view, which receives a page of users, with a presenter that fetches a
 * page by number.
 */
package com.dorromex.kuangji.ui.found.nearby;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class NearbyContract {

    interface View extends BaseView {
        void showData(List<NearbyBean> list);

    }

    interface Presenter extends BasePresenter<NearbyContract.View> {
        void lists(int p);
    }

}
