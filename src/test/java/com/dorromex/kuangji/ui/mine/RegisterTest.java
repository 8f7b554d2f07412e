package com.dorromex.kuangji.ui.mine;

import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.mine.login.KjLoginActivity;
import com.dorromex.kuangji.ui.mine.register.KjRegisterActivity;
import com.dorromex.kuangji.widget.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private KjRegisterActivity open() {
        KjLoginActivity login = Robolectric.buildActivity(KjLoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        return TestApi.next(login, KjRegisterActivity.class);
    }

    private void fill(KjRegisterActivity register, String nick, String phone, String code, String password) {
        type(register, R.id.edt_nick, nick);
        type(register, R.id.edt_phone, phone);
        type(register, R.id.edt_code, code);
        type(register, R.id.edt_pwd, password);
        type(register, R.id.edt_yqm, "DEMO01");
        click(register, R.id.tv_register);
    }

    @Test
    public void signUpWithSmsCodeThenSignIn() {
        final KjRegisterActivity register = open();
        type(register, R.id.edt_phone, "13900000001");
        click(register, R.id.btn_get_code);
        waitForToast("验证码已发送");
        TextView button = register.findViewById(R.id.btn_get_code);
        assertTrue(button.getText().toString().contains("秒"));
        click(register, R.id.btn_get_code);
        assertEquals("请不要频繁发送验证码", ShadowToast.getTextOfLatestToast());

        fill(register, "新用户", "13900000001", server.lastCode("13900000001"), "secret1");
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        final KjLoginActivity login = LoginTest.signIn("13900000001", "secret1");
        waitFor(() -> login.isFinishing());
        TestApi.next(login, MainActivity.class);
    }

    @Test
    public void eachEmptyFieldSaysSo() {
        KjRegisterActivity register = open();
        fill(register, "", "13900000001", "123456", "secret1");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        fill(register, "新用户", "", "123456", "secret1");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(register, "新用户", "13900000001", "", "secret1");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fill(register, "新用户", "13900000001", "123456", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_phone, "");
        click(register, R.id.btn_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefusedAndAgreementOpens() {
        KjRegisterActivity register = open();
        type(register, R.id.edt_phone, "13900000001");
        click(register, R.id.btn_get_code);
        waitForToast("验证码已发送");
        String wrong = server.lastCode("13900000001").equals("000000") ? "111111" : "000000";
        fill(register, "新用户", "13900000001", wrong, "secret1");
        waitForToast("验证码错误");

        click(register, R.id.ll_xieyi);
        WebViewActivity web = TestApi.next(register, WebViewActivity.class);
        assertEquals("挖派用户协议", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
    }
}
