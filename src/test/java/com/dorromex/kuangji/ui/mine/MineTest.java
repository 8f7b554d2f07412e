/*
 * Robolectric tests of the profile, settings and VIP card screens that open from the signed-in
 * main screen, each run against its own local API server. setUp starts the server and signs in the
 * seeded account, so every test begins on MainActivity. Tests open a screen by its main-list label
 * with TestApi.open and move between child screens with TestApi.next and handBack. The profile
 * helper blocks until the loaded phone number shows before a test reads or edits anything. Results
 * are checked on screen and also in the server's stored user record.
 */
package com.dorromex.kuangji.ui.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.circlefriends.FeedTest;
import com.dorromex.kuangji.ui.found.circlefriends.PhotoDialog2Activity;
import com.dorromex.kuangji.ui.found.qrcode.QrCodeActivity;
import com.dorromex.kuangji.ui.mine.login.KjLoginActivity;
import com.dorromex.kuangji.ui.mine.myInformation.MyInforMationActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepwd.ChangePwdActivity;
import com.dorromex.kuangji.ui.mine.myInformation.editnickname.EditNickNameActivity;
import com.dorromex.kuangji.ui.mine.myInformation.editsign.EditSignActivity;
import com.dorromex.kuangji.ui.mine.setting.SettingActivity;
import com.dorromex.kuangji.ui.mine.setting.black.BlackActivity;
import com.dorromex.kuangji.ui.mine.feedback.FeedBackActivity;
import com.dorromex.kuangji.ui.mine.shiming.ShiMingActivity;
import com.dorromex.kuangji.ui.mine.vip.VipActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.address.city.ProvinceActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.widget.WebViewActivity;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.clickText;
import static com.dorromex.kuangji.TestApi.dialog;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private ApiServer server;
    /**
     * The main screen after sign-in, where each test opens its first screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestApi.start();
        main = TestApi.signIn("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new profile screen from main on each call. Calling it a second time gives a screen
     * that has reloaded from the server, which is how tests prove that edits were saved.
     */
    private MyInforMationActivity profile() {
        final MyInforMationActivity profile = TestApi.open(main, "我的资料", MyInforMationActivity.class);
        waitFor(() -> text(profile, R.id.tv_phone).equals("13800000000"));
        return profile;
    }

    /**
     * Casts without a check, so the id must name a TextView in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    @Test
    public void editedProfileIsWhatShowsNextTime() {
        MyInforMationActivity profile = profile();
        // Each editor saves on tv_right, and handBack returns from the editor to the profile
        // before the next edit begins.
        click(profile, R.id.ll_nick_name);
        EditNickNameActivity nick = TestApi.next(profile, EditNickNameActivity.class);
        type(nick, R.id.edt_name, "新昵称");
        click(nick, R.id.tv_right);
        TestApi.handBack(profile, nick);
        click(profile, R.id.ll_sign);
        EditSignActivity sign = TestApi.next(profile, EditSignActivity.class);
        type(sign, R.id.edt_name, "天天向上");
        click(sign, R.id.tv_right);
        TestApi.handBack(profile, sign);
        click(profile, R.id.ll_address);
        final ProvinceActivity province = TestApi.next(profile, ProvinceActivity.class);
        final ListView regions = province.findViewById(R.id.listview);
        // The region picker is walked for three levels. Level 0 records the title, waits for rows
        // under that title, taps row 0 and settles. It then waits until the title changes or, on
        // the last level, until the screen finishes.
        for (int level = 0; level < 3; level++) {
            final String title = text(province, R.id.tvTitle);
            // Rechecking the title ties the row count to the current level, so rows shown under an
            // earlier title are not tapped.
            waitFor(() -> regions.getCount() > 0 && title.equals(text(province, R.id.tvTitle)));
            shadowOf(regions).performItemClick(0);
            TestApi.settle();
            waitFor(() -> province.isFinishing() || !title.equals(text(province, R.id.tvTitle)));
        }
        TestApi.handBack(profile, province);
        click(profile, R.id.ll_birthday);
        // The month argument of DatePickerDialog.updateDate counts from zero, so 4 here gives the
        // 1995-05-20 asserted after the reload.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(profile, R.id.ll_sex);
        clickText(dialog(), "女");
        // The address depends on which rows came first at each level, so it is captured from the
        // screen rather than written as a literal.
        String address = text(profile, R.id.tv_address);
        click(profile, R.id.btnEdit2);
        waitForToast("修改成功");

        // A second profile screen loads from the server, so these checks read the saved values,
        // not what the first screen still holds.
        profile = profile();
        assertEquals("新昵称", text(profile, R.id.tv_nick_name));
        assertEquals("天天向上", text(profile, R.id.tv_sign));
        assertEquals(address, text(profile, R.id.tv_address));
        assertEquals("1995-05-20", text(profile, R.id.tv_birthday));
        assertEquals("女", text(profile, R.id.tv_sex));
    }

    @Test
    public void realNameTappedBeforeTheProfileAnswersAndNoNicknameSaved() {
        // The stored nickname is emptied, and the screen is only created, not resumed, so the tap
        // below lands before any profile answer.
        server.user("13800000000").put("user_nick_name", "");
        final MyInforMationActivity profile = Robolectric.buildActivity(MyInforMationActivity.class).create().get();
        click(profile, R.id.ll_shiming);
        // The real-name row starts nothing while the profile is still unloaded.
        assertNull(shadowOf(profile).getNextStartedActivity());
        // An empty nickname shows as 未填. Saving must not send that placeholder back, so the stored
        // nickname stays empty.
        waitFor(() -> text(profile, R.id.tv_nick_name).equals("未填"));
        click(profile, R.id.btnEdit2);
        waitForToast("修改成功");
        assertEquals("", server.user("13800000000").get("user_nick_name"));
    }

    @Test
    public void avatarRealNameAndPasswordsAndQrCard() throws Exception {
        MyInforMationActivity profile = profile();
        click(profile, R.id.profile_image);
        PhotoDialog2Activity photo = TestApi.next(profile, PhotoDialog2Activity.class);
        // The camera request must carry a content Uri as its output and grant write permission.
        // Its result is never delivered here.
        click(photo, R.id.tv_camera);
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        assertEquals(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        click(photo, R.id.tv_album);
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The album path is completed instead: the pick is answered with a file Uri for a test
        // picture, which the profile then uploads.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(FeedTest.picture("me.png"))));
        TestApi.handBack(profile, photo);
        // The server records the thumbnail path, so this wait confirms the upload reached it.
        waitFor(() -> "uploads/me.png".equals(server.user("13800000000").get("user_logo_thumb")));

        click(profile, R.id.ll_shiming);
        ShiMingActivity shiMing = TestApi.next(profile, ShiMingActivity.class);
        type(shiMing, R.id.edt_name, "张三");
        type(shiMing, R.id.edt_id_card, "110101199003077777");
        click(shiMing, R.id.tv_ok);
        waitForToast("提交成功, 请等待审核");
        TestApi.handBack(profile, shiMing);
        assertEquals("审核中", text(profile, R.id.tv_state));
        // A freshly loaded profile also shows the pending state, so the state is stored on the
        // server and not only set on screen.
        assertEquals("审核中", text(profile(), R.id.tv_state));

        // The pay-password row only has to open its screen. The login-password change is carried
        // through and checked in the server record.
        click(profile, R.id.ll_change_pay_pwd);
        TestApi.next(profile, ChangePayPwdActivity.class);
        click(profile, R.id.ll_change_pwd);
        ChangePwdActivity change = TestApi.next(profile, ChangePwdActivity.class);
        type(change, R.id.edt_old_pwd, "123456");
        type(change, R.id.edt_pwd, "abcdef");
        type(change, R.id.edt_pwd2, "abcdef");
        click(change, R.id.tv_ok);
        waitForToast("密码修改成功");
        assertEquals("abcdef", server.user("13800000000").get("user_password"));

        click(profile, R.id.ll_code);
        QrCodeActivity qr = TestApi.next(profile, QrCodeActivity.class);
        assertEquals("演示用户", text(qr, R.id.tv_name));
    }

    @Test
    public void settingsCacheVersionAboutBlacklistFeedbackAndLogout() throws Exception {
        // A second account signs in directly on the server, and the test account sets that user's
        // state with type 1. After that the blacklist is expected to hold one row.
        Map<?, ?> friend = (Map<?, ?>) server.call("Public/post_login", "user_phone", "13800000001", "user_password", "123456");
        server.call("Friend/setFriendState", "token", (String) server.user("13800000000").get("token"), "to_user_id", (String) friend.get("user_id"), "type", "1");
        MyInforMationActivity profile = profile();
        click(profile, R.id.ll_set);
        SettingActivity setting = TestApi.next(profile, SettingActivity.class);
        // Only the unit suffix of the cache size is checked, since the number itself varies.
        assertTrue(text(setting, R.id.tv_clean).endsWith("K") || text(setting, R.id.tv_clean).endsWith("B"));
        assertEquals("1.0", text(setting, R.id.tv_version));
        click(setting, R.id.lin_clean);
        clickText(dialog(), "确定");
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        click(setting, R.id.ll_version);
        assertEquals("最新版本,无需更新", ShadowToast.getTextOfLatestToast());
        click(setting, R.id.tv_about);
        TestApi.next(setting, WebViewActivity.class);

        click(setting, R.id.tv_black);
        final BlackActivity black = TestApi.next(setting, BlackActivity.class);
        final ListView list = black.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 1);
        // Laying out the list gives getChildAt(0) a real row view, which is then passed to the
        // long-press listener directly.
        TestApi.layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        clickText(dialog(), "确定");
        waitForToast("移除成功");

        click(setting, R.id.tv_feedback);
        FeedBackActivity feedback = TestApi.next(setting, FeedBackActivity.class);
        // Feedback is validated in order, title before content, each with its own immediate toast,
        // before the server is asked.
        click(feedback, R.id.tv_ok);
        assertEquals("请输入反馈主题", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edt_title, "建议");
        click(feedback, R.id.tv_ok);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edt_content, "很好用");
        click(feedback, R.id.tv_ok);
        waitForToast("反馈成功，感谢您的支持");

        // Logout is tapped on the profile screen, which is still open under settings. Confirming
        // clears the stored user and the chat login.
        click(profile, R.id.tv_logout);
        clickText(dialog(), "确定");
        TestApi.next(profile, KjLoginActivity.class);
        assertNull(AccountUtils.getUser(RuntimeEnvironment.getApplication()));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    /**
     * Taps pay, types the amount into the dialog's text field, confirms, and then enters the
     * password through TestApi.pay.
     */
    private static void exchange(VipActivity vip, String amount, String password) {
        click(vip, R.id.tv_pay);
        TestApi.findEditText(dialog()).setText(amount);
        clickText(dialog(), "确定");
        TestApi.pay(password);
    }

    @Test
    public void vipCardShowsAndExchangesBehindThePayPassword() throws Exception {
        final VipActivity vip = TestApi.open(main, "会员卡", VipActivity.class);
        waitFor(() -> text(vip, R.id.tv_id).equals("880000000001"));
        assertEquals("0.00元", text(vip, R.id.tv_money));
        // With no pay password set yet, the exchange leads to a prompt offering to set one instead
        // of a password check.
        exchange(vip, "10", "123456");
        waitFor(() -> TestApi.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有设置支付密码?") != null);
        clickText(dialog(), "去设置");
        TestApi.next(vip, ChangePayPwdActivity.class);

        // Once a pay password exists on the server, the wrong one is refused and the right one
        // exchanges 10, shown as 10.00.
        TestApi.setPayPassword(server, "13800000000", "654321");
        exchange(vip, "10", "123456");
        waitForToast("支付密码错误");
        exchange(vip, "10", "654321");
        waitForToast("兑换成功");
        waitFor(() -> text(vip, R.id.tv_points).equals("10.00"));
        // After ly_jk is tapped, an exchange of 5 shows 5.00元 and leaves user_gold at 95.00 on the
        // server, and the main list's 会员卡 row is expected to carry that value.
        click(vip, R.id.ly_jk);
        exchange(vip, "5", "654321");
        waitFor(() -> text(vip, R.id.tv_money).equals("5.00元"));
        assertEquals("95.00", server.user("13800000000").get("user_gold"));
        TestApi.waitForRowExtra("会员卡", "user_gold", "95.00");

        // Signed in elsewhere: the fetch brings no data, and the card still gets the gold that stands.
        server.user("13800000000").put("token", "elsewhere");
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting until OkGo has no running calls, then settling, makes sure the fetch made with
        // the replaced token has ended before the row is opened.
        waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        TestApi.settle();
        assertNotNull(TestApi.open(fresh, "会员卡", VipActivity.class).getIntent().getStringExtra("user_gold"));
    }
}
