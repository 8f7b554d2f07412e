/*
 * Robolectric tests of the sign-in screen, run against a local API server that is started before
 * each test and stopped after it. The signIn helper builds the screen, types a phone number and
 * password, and taps login. It returns the screen without waiting for the server's answer. One
 * test follows a good sign-in through to the main screen and then reopens sign-in. The other
 * checks the message for each refused input.
 */
package com.dorromex.kuangji.ui.mine;

import android.content.Intent;
import android.widget.ListView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.mine.login.KjLoginActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
     * Package-private and static so RegisterTest can sign in with the account it just created.
     * Callers wait on finishing or on a toast themselves.
     */
    static KjLoginActivity signIn(String phone, String password) {
        KjLoginActivity login = Robolectric.buildActivity(KjLoginActivity.class).setup().get();
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.tv_login);
        return login;
    }

    @Test
    public void signInStoresUserSignsInChatAndOpensMain() {
        final KjLoginActivity login = signIn("13800000000", "123456");
        // Waiting for the login screen to finish puts the checks below after the server's answer.
        waitFor(() -> login.isFinishing());
        MainActivity main = TestApi.next(login, MainActivity.class);
        // One sign-in has three visible effects: the main list holds 23 rows, AccountUtils holds a
        // 32-character token, and the chat client is signed in as kj1.
        assertEquals(23, ((ListView) main.findViewById(R.id.listview)).getCount());
        assertEquals(32, AccountUtils.getUserToken(RuntimeEnvironment.getApplication()).length());
        assertEquals("kj1", EMClient.getInstance().getCurrentUser());

        // A second login screen built while a user is stored finishes at once and forwards to
        // MainActivity, as the shadow's next started activity shows.
        KjLoginActivity again = Robolectric.buildActivity(KjLoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordSaySoAndStoreNothing() {
        // Empty fields are refused without a server call, so the latest toast is read straight
        // away. The wrong password needs the server's answer, hence waitForToast.
        signIn("", "123456");
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        signIn("13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        KjLoginActivity login = signIn("13800000000", "wrong");
        waitForToast("账号或密码错误");
        // After the refusal the screen stays open, no user is stored and the chat client has no
        // prior login.
        assertFalse(login.isFinishing());
        assertNull(AccountUtils.getUser(RuntimeEnvironment.getApplication()));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
