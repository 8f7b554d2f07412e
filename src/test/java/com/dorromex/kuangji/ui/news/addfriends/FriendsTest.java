/*
 * Robolectric tests of finding friends and of the friend profile screen, run against a local API
 * server with the seeded account signed in. The profile helper builds FriendsInfoActivity for a
 * user id and waits for the phone field to fill, which marks the data as loaded. The menu helper
 * opens the top-right popup, picks an item by its text and confirms the dialog. The long test
 * takes user 2 through a request, acceptance by the other account through direct server calls, a
 * remark, blocking, removal and deletion. It rebuilds the profile after each change to read the
 * new state.
 */
package com.dorromex.kuangji.ui.news.addfriends;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.ChatActivity;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.circlefriends.mynote.MyNoteActivity;
import com.dorromex.kuangji.ui.news.addfriends.applyfriends.ApplyFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.BIgPhotoActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.editremark.EditRemarkActivity;
import com.dorromex.kuangji.ui.news.addfriends.searchfriends.SearchFriendsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.clickText;
import static com.dorromex.kuangji.TestApi.dialog;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private ApiServer server;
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
     * Builds the screen fully, unlike the create-only screen in tapsBeforeTheProfileAnswers, and
     * returns only once the phone text is non-empty.
     */
    static FriendsInfoActivity profile(android.app.Activity from, String userId) {
        Intent intent = new Intent(from, FriendsInfoActivity.class).putExtra("user_id", userId);
        final FriendsInfoActivity profile = Robolectric.buildActivity(FriendsInfoActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) profile.findViewById(R.id.tv_phone)).getText().length() > 0);
        return profile;
    }

    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The popup's content is laid out before its item can be found by text. The confirmation
     * dialog is then accepted, the same step for both blocking and deleting.
     */
    private static void menu(FriendsInfoActivity profile, String item) {
        click(profile, R.id.imgright);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApi.layout(popup.getContentView());
        clickText(popup.getContentView(), item);
        clickText(dialog(), "确定");
    }

    @Test
    public void hotUsersAndPeopleYouMayKnowAndSearchOpenProfiles() {
        final AddFriendsActivity add = TestApi.open(main, "添加好友", AddFriendsActivity.class);
        final GridView hot = add.findViewById(R.id.gv_hot);
        final ListView known = add.findViewById(R.id.listview);
        // The hot grid and the suggestion list must each hold exactly one entry, and the entry
        // opened is user 2.
        waitFor(() -> hot.getCount() == 1 && known.getCount() == 1);
        shadowOf(hot).performItemClick(0);
        assertEquals("2", TestApi.next(add, FriendsInfoActivity.class).getIntent().getStringExtra("user_id"));

        EditText search = add.findViewById(R.id.edt_name_phone);
        // An empty search is refused with a toast and opens nothing. A phone-number search opens
        // the result screen.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入搜索关键词");
        search.setText("13800000001");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final SearchFriendsActivity found = TestApi.next(add, SearchFriendsActivity.class);
        final ListView list = found.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals("2", TestApi.next(found, FriendsInfoActivity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void profileRequestRemarkBlockAndDelete() throws Exception {
        FriendsInfoActivity profile = profile(main, "2");
        assertEquals("好友", ((TextView) profile.findViewById(R.id.ln_activity_friend_detial_nickname)).getText().toString());
        click(profile, R.id.tv_add_friend);
        ApplyFriendsActivity apply = TestApi.next(profile, ApplyFriendsActivity.class);
        type(apply, R.id.edt_apply, "我是演示用户");
        click(apply, R.id.tv_right);
        waitForToast("好友申请提交成功");
        // The friend signs in on the server, sees the request marked is_apply 1 and accepts it,
        // naming user 1.
        Map<?, ?> friend = (Map<?, ?>) server.call("Public/post_login", "user_phone", "13800000001", "user_password", "123456");
        List<?> asked = (List<?>) server.call("Friend/get_maybe_friend", "token", (String) friend.get("token"));
        assertEquals("1", ((Map<?, ?>) asked.get(0)).get("is_apply"));
        server.call("Friend/post_apply_friend", "token", (String) friend.get("token"), "user_friend_id", "1", "friend_apply_msg", "好");

        // The profile is rebuilt after each server-side change so the checks read a new answer.
        profile = profile(main, "2");
        click(profile, R.id.ln_activity_friend_detial_change_name);
        EditRemarkActivity remark = TestApi.next(profile, EditRemarkActivity.class);
        type(remark, R.id.edt_remark, "老友");
        click(remark, R.id.tv_right);
        waitForToast("修改成功");
        profile = profile(main, "2");
        assertEquals("老友", ((TextView) profile.findViewById(R.id.ln_activity_friend_detial_nickname)).getText().toString());

        click(profile, R.id.profile_image);
        TestApi.next(profile, BIgPhotoActivity.class);
        click(profile, R.id.ll_img);
        assertEquals("2", TestApi.next(profile, MyNoteActivity.class).getIntent().getStringExtra("user_id"));
        click(profile, R.id.tv_send_message);
        Intent chat = TestApi.next(profile, ChatActivity.class).getIntent();
        assertEquals("kj2", chat.getStringExtra("userId"));
        assertEquals("2", chat.getStringExtra("user_id"));

        // Blocking makes tv_out visible on the next profile. Removing through it and then deleting
        // leaves tv_add_friend visible again.
        menu(profile, "拉黑好友");
        waitForToast("拉黑成功");
        profile = profile(main, "2");
        assertEquals(true, shown(profile, R.id.tv_out));
        click(profile, R.id.tv_out);
        clickText(dialog(), "确定");
        waitForToast("移除成功");
        profile = profile(main, "2");
        menu(profile, "删除好友");
        waitForToast("删除成功");
        profile = profile(main, "2");
        assertEquals(true, shown(profile, R.id.tv_add_friend));
    }

    @Test
    public void tapsBeforeTheProfileAnswers() {
        // Only create() runs, so the image and notes taps come before the profile data arrives,
        // and neither tap starts an activity.
        FriendsInfoActivity early = Robolectric.buildActivity(FriendsInfoActivity.class,
                new Intent(main, FriendsInfoActivity.class).putExtra("user_id", "2")).create().get();
        early.findViewById(R.id.profile_image).performClick();
        early.findViewById(R.id.ll_img).performClick();
        assertNull(shadowOf(early).getNextStartedActivity());
    }
}
