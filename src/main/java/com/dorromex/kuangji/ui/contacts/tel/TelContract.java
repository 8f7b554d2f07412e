package com.dorromex.kuangji.ui.contacts.tel;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

/**
 * The phone book's numbers matched against the app's users, a page at a time.
 */
public class TelContract {

    interface View extends BaseView {
        void showData(List<TelBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void lists(int page, String phones);
    }
}
