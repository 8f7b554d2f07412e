/*
 * Links the list screen's presenter, which loads a page by its number, to the view that receives
 * that page's beans.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.likenumber;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class LikeNumberContract {

    interface Presenter extends BasePresenter<View> {
        void lists(int p);
    }

    interface View extends BaseView {
        void showData(List<LikeNumberBean> list);
    }

}
