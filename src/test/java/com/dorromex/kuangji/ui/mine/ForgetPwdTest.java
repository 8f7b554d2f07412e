/*
 * Robolectric tests for the password reset screen, reached through the login screen's forgot link,
 * against the local ApiServer, with nobody signed in. One test resets with the SMS code the server
 * recorded, then shows that the old password fails and the new one signs in. The other submits the
 * form with one field wrong at a time to fix the order of the checks. reset fills the code,
 * password and confirmation fields (the confirmation is edt_yqm) and submits.
 */
package com.dorromex.kuangji.ui.mine;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.mine.forgetpwd.ForgetPwdActivity;
import com.dorromex.kuangji.ui.mine.login.KjLoginActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Goes through the login screen so that the reset screen is the activity the login screen
     * started.
     */
    private ForgetPwdActivity open() {
        KjLoginActivity login = Robolectric.buildActivity(KjLoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        return TestApi.next(login, ForgetPwdActivity.class);
    }

    private void reset(ForgetPwdActivity forget, String code, String password, String again) {
        type(forget, R.id.edt_code, code);
        type(forget, R.id.edt_pwd, password);
        type(forget, R.id.edt_yqm, again);
        click(forget, R.id.tv_ok);
    }

    @Test
    public void resetWithSmsCodeThenOnlyNewPasswordSignsIn() {
        ForgetPwdActivity forget = open();
        type(forget, R.id.edt_phone, "13800000000");
        click(forget, R.id.btn_get_code);
        waitForToast("验证码已发送");
        // server.lastCode gives the code the server issued for this phone after the get-code
        // click.
        reset(forget, server.lastCode("13800000000"), "newpass", "newpass");
        waitForToast("密码修改成功, 请用新密码登录");
        assertTrue(forget.isFinishing());

        // The old password must now fail and keep the login screen open; the new one finishes it
        // and opens MainActivity.
        KjLoginActivity old = LoginTest.signIn("13800000000", "123456");
        waitForToast("账号或密码错误");
        assertFalse(old.isFinishing());
        final KjLoginActivity login = LoginTest.signIn("13800000000", "newpass");
        waitFor(() -> login.isFinishing());
        TestApi.next(login, MainActivity.class);
    }

    @Test
    public void formChecksComeBeforeAnyRequest() {
        ForgetPwdActivity forget = open();
        // Each submit leaves one field wrong, so the latest toast shows which check comes first:
        // phone, then code, password, confirmation, and last the mismatch of the two passwords.
        reset(forget, "123456", "newpass", "newpass");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edt_phone, "13800000000");
        reset(forget, "", "newpass", "newpass");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        reset(forget, "123456", "", "newpass");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        reset(forget, "123456", "newpass", "");
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        reset(forget, "123456", "newpass", "other");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }
}
