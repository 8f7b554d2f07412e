/*
 * Links the detail presenter, which loads page p for a user_id, to the view that receives each
 * response bean.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.mynumber;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class MyNumberContract {

    interface Presenter extends BasePresenter<View> {
        void lists(int p,String user_id);
    }

    interface View extends BaseView {
        void showData(MyNumberBean bean);
    }

}
