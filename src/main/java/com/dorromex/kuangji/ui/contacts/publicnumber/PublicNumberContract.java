/*
 * Pairs the view and presenter interfaces of the public account list: the presenter fetches a
 * page, and the view displays it.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class PublicNumberContract {
    interface View extends BaseView {
        void showData(List<PublicNumberBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void lists(int p);
    }
}
