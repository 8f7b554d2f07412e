/*
 * Pairs the presenter, which loads one page of entries by page number, with the view that receives
 * the resulting list through showData.
 */
package com.dorromex.kuangji.ui.found.circlefriends.relatetome;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class RelateToMeContract {

    interface Presenter extends BasePresenter<View> {
        void lists(int p);
    }

    interface View extends BaseView {

        void showData(List<RelateToMeBean>list);
    }
}
