/*
 * Contract pairing the login screen with its presenter. The view exposes two navigation targets
 * and progress toggles; the presenter offers two login variants that take a phone, a password and
 * a share marker.
 */
package com.dorromex.kuangji.ui.mine.login;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class KjLoginContract {

    interface View extends BaseView {

        void Main();
        void Xietiezi();
        void hidePro();
        void showPro();

    }

    interface  Presenter extends BasePresenter<View>{
        void login(String user_phone, String user_password, String share);
        void login2(String user_phone, String user_password, String share);

    }

}
