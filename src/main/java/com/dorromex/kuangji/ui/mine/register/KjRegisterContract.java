/*
 * Pairs the register screen with its presenter: the view calls sendCode or register, and the
 * presenter answers through codeStart or Login.
 */
package com.dorromex.kuangji.ui.mine.register;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class KjRegisterContract {
    interface Presenter extends BasePresenter<View> {
        //验证码
        void sendCode(String mobile);

        //注册
        void register(String mobile, String code, String password,String nickname,String invite_code);
    }

    interface View extends BaseView {
        void codeStart();
        void Login();
    }
}
