/*
 * Declares both sides of the password-reset screen: the presenter takes the phone number and form
 * input, and the view is told when a code was sent or the reset succeeded.
 */
package com.dorromex.kuangji.ui.mine.forgetpwd;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class ForgetPwdContract {
    interface View extends BaseView {

        void Login();

        void codeStart();
    }

    interface Presenter extends BasePresenter<ForgetPwdContract.View> {
        void resetPwd(String user_phone, String user_password, String user_repassword, String verification_code);

        void sendCode(String phone);
    }
}
