/*
 * Exercises group-member management, public accounts and phone-book contacts under Robolectric.
 * Each test signs in through signIn, which also starts the ApiServer, so every test can pick its
 * own phone number; tearDown then stops the server. Group tests open the members of g1, fire the
 * list's long-click listener directly, and then check both the popup menu and the server's emchat
 * endpoints. Public-account tests follow, report, publish, edit and delete through chained
 * screens, checking adapter contents through data and row. PhoneBook serves the system contacts
 * authority with three fixed rows.
 */
package com.dorromex.kuangji.ui.contacts;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.contacts.group.groupmembers.GroupMembersActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.OpenNumberActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.PublicNumberActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.addnumber.AddNumberActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.likenumber.LikeNumberActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.MyNumberActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.editnumber.EditNumberActivity;
import com.dorromex.kuangji.ui.contacts.tel.TelActivity;
import com.dorromex.kuangji.ui.found.circlefriends.ReportActivity;
import com.dorromex.kuangji.ui.news.addfriends.applyfriends.ApplyFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.clickText;
import static com.dorromex.kuangji.TestApi.data;
import static com.dorromex.kuangji.TestApi.dialog;
import static com.dorromex.kuangji.TestApi.row;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Set only inside signIn. Every test here calls signIn first, so tearDown always has a server
     * to stop.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity signIn(String phone) {
        server = TestApi.start();
        return TestApi.signIn(phone);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the group id g1 on the main screen before opening 群成员, then waits until the group's
     * two members are listed.
     */
    private GroupMembersActivity members(MainActivity main) {
        type(main, R.id.edt_id, "g1");
        final GroupMembersActivity members = TestApi.open(main, "群成员", GroupMembersActivity.class);
        final ListView list = members.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        return members;
    }

    /**
     * Lays the list out so that getChildAt returns a row, calls the long-click listener with that
     * row and id 0, then settles so any menu dialog it shows is up. The position doubles as a
     * child index, which holds only while every row is on screen.
     */
    private static void longPress(GroupMembersActivity members, int position) {
        ListView list = members.findViewById(R.id.listview);
        TestApi.layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        TestApi.settle();
    }

    @Test
    public void ownerMutesUnmutesAndRemovesMembers() throws Exception {
        // 13800000000 gets the owner's menu, and member 1 is the one muted, unmuted and removed.
        GroupMembersActivity members = members(signIn("13800000000"));
        longPress(members, 1);
        dialog().findViewById(R.id.menu_item_mute).performClick();
        waitForToast("操作成功");
        // The mute must be stored on the server before the screen can show it.
        waitFor(() -> !((Map<?, ?>) server.call("emchat/groupMutes", "id", "g1")).isEmpty());
        // Reopens the menu until the mute item is hidden, meaning the row now reads as muted. A
        // menu that still offers mute is dismissed so the next long press opens a fresh one, and
        // the muted menu is left open for the unmute click.
        waitFor(() -> {
            longPress(members, 1);
            boolean muted = dialog().findViewById(R.id.menu_item_mute).getVisibility() == View.GONE;
            if (!muted) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            return muted;
        });
        dialog().findViewById(R.id.menu_item_unmute).performClick();
        // Polls until the server holds no mutes for g1. A Fail from the call is rethrown as an
        // AssertionError inside the lambda.
        waitFor(() -> {
            try {
                return ((Map<?, ?>) server.call("emchat/groupMutes", "id", "g1")).isEmpty();
            } catch (ApiServer.Fail e) {
                throw new AssertionError(e);
            }
        });
        longPress(members, 1);
        dialog().findViewById(R.id.menu_item_remove_member).performClick();
        // Removing a member closes the members screen, and the server's group then has one of its
        // two members left.
        waitFor(() -> members.isFinishing());
        assertEquals(1, ((java.util.List<?>) ((Map<?, ?>) server.call("emchat/group", "id", "g1")).get("members")).size());
    }

    @Test
    public void memberWhoIsNotTheOwnerGetsNoMenu() {
        // 13800000001 is a member but not the owner. The check passes whether no dialog appears or
        // a dialog appears without the remove item.
        GroupMembersActivity members = members(signIn("13800000001"));
        longPress(members, 0);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(null, shown == null ? null : shown.findViewById(R.id.menu_item_remove_member));
    }

    @Test
    public void publicAccountsFollowUnfollowPageReportAndApply() {
        MainActivity main = signIn("13800000001");
        final PublicNumberActivity accounts = TestApi.open(main, "公众号", PublicNumberActivity.class);
        final RecyclerView rv = accounts.findViewById(R.id.rv);
        final com.dorromex.kuangji.widget.PtrLayout ptr = accounts.findViewById(R.id.ptr);
        // The screen's own first refresh must have answered, or its list could come back after the follow.
        android.os.SystemClock.setCurrentTimeMillis(android.os.SystemClock.uptimeMillis() + 1000);
        TestApi.settle();
        // Exactly one account must be listed, and the first refresh must have ended, before it is
        // followed.
        waitFor(() -> data(rv).size() == 1 && !ptr.isRefreshing());
        row(rv, 0).findViewById(R.id.tv_like).performClick();
        // The token stored on the server lets the test query the type 1 list directly, and that
        // list gains the account once the follow is saved.
        final String token = (String) server.user("13800000001").get("token");
        waitFor(() -> !((java.util.List<?>) server.call("PublicNumber/publicNumberList", "token", token, "type", "1")).isEmpty());
        // Moves the clock ahead again before forcing a refresh. Afterwards the main list no longer
        // shows the followed account.
        android.os.SystemClock.setCurrentTimeMillis(android.os.SystemClock.uptimeMillis() + 1000);
        TestApi.settle();
        ptr.autoRefresh(true);
        waitFor(() -> data(rv).isEmpty());

        // imgright2 opens the followed accounts, which hold only the one just followed.
        click(accounts, R.id.imgright2);
        final LikeNumberActivity liked = TestApi.next(accounts, LikeNumberActivity.class);
        final RecyclerView likedRv = liked.findViewById(R.id.rv);
        waitFor(() -> data(likedRv).size() == 1);
        row(likedRv, 0).performClick();
        final MyNumberActivity page = TestApi.next(liked, MyNumberActivity.class);
        // Rows are offset from data by one: row 0 carries the account name checked below, and row
        // 1 is the single post.
        final RecyclerView posts = page.findViewById(R.id.rv);
        waitFor(() -> data(posts).size() == 1);
        assertEquals("矿机资讯", ((TextView) row(posts, 0).findViewById(R.id.tv_name)).getText().toString());
        // Another user's account page hides the edit button.
        assertEquals(View.GONE, page.findViewById(R.id.tv_right).getVisibility());
        // On someone else's post, this button leads to the report screen.
        row(posts, 1).findViewById(R.id.tv_delete).performClick();
        TestApi.next(page, ReportActivity.class);
        // Back on the followed list, the follow button now unfollows the account.
        row(likedRv, 0).findViewById(R.id.tv_like).performClick();
        waitForToast("取消关注成功");

        // For 13800000001, imgright starts OpenNumberActivity, while for 13800000000 in the next
        // test it shows a popup.
        click(accounts, R.id.imgright);
        waitFor(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        OpenNumberActivity open = TestApi.next(accounts, OpenNumberActivity.class);
        // Submitting the empty form asks for an avatar first.
        click(open, R.id.tv_ok);
        assertEquals("请上传头像", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownAccountPublishesEditsAndDeletesPosts() {
        MainActivity main = signIn("13800000000");
        PublicNumberActivity accounts = TestApi.open(main, "公众号", PublicNumberActivity.class);
        click(accounts, R.id.imgright);
        // The popup is found through the application shadow, then laid out so its text can be
        // found and clicked.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApi.layout(popup.getContentView());
        clickText(popup.getContentView(), "发布");
        AddNumberActivity add = TestApi.next(accounts, AddNumberActivity.class);
        type(add, R.id.edt_content, "公众号新文章");
        click(add, R.id.tv_right);
        waitFor(() -> add.isFinishing());

        click(accounts, R.id.imgright);
        // Waits for a new popup instance, not the one from the first click.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != popup);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApi.layout(again.getContentView());
        clickText(again.getContentView(), "我的公众号");
        final MyNumberActivity mine = TestApi.next(accounts, MyNumberActivity.class);
        final RecyclerView posts = mine.findViewById(R.id.rv);
        click(mine, R.id.tv_right); // before the page has loaded
        // Two posts, counting the one just published.
        waitFor(() -> data(posts).size() == 2);
        // Once the page has loaded, the same button opens the editor for the account description.
        click(mine, R.id.tv_right);
        EditNumberActivity edit = TestApi.next(mine, EditNumberActivity.class);
        type(edit, R.id.edt_des, "新的描述");
        click(edit, R.id.tv_ok);
        waitForToast("修改成功");
        // The owner's own post has a second delete button, which asks for confirmation before the
        // list drops to one post.
        row(posts, 1).findViewById(R.id.tv_delete2).performClick();
        clickText(dialog(), "确定");
        waitFor(() -> data(posts).size() == 1);
    }

    /** The phone book: the friend's number with 0086 before it, his number written with spaces, and a stranger. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{3, "老张国际", "0086 138 0000 0001", 0});
            cursor.addRow(new Object[]{1, "老张", "138 0000 0001", 0});
            cursor.addRow(new Object[]{2, "陌生人", "139 9999 9999", 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsMatchUsersListAtoZAndOpenProfiles() {
        MainActivity main = signIn("13800000000");
        // Registers PhoneBook under the contacts authority, so the screen's contact queries read
        // its three rows.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        final TelActivity tel = TestApi.open(main, "手机联系人", TelActivity.class);
        final RecyclerView rv = tel.findViewById(R.id.rv);
        // The three phone-book rows give one entry: both forms of the friend's number resolve to
        // user 2, and the stranger matches no user.
        waitFor(() -> data(rv).size() == 1);
        row(rv, 0).findViewById(R.id.tv_add).performClick();
        // Adding the contact passes the matched user id 2 to the apply screen.
        assertEquals("2", TestApi.next(tel, ApplyFriendsActivity.class).getIntent().getStringExtra("user_friend_id"));
        row(rv, 0).findViewById(R.id.img_photo).performClick();
        TestApi.next(tel, FriendsInfoActivity.class);

        // tv_2 switches to the letter-indexed list, which holds a single entry under H and keeps
        // the content container visible.
        click(tel, R.id.tv_2);
        final ListView list = tel.findViewById(R.id.ln_contacts_list);
        waitFor(() -> list.getCount() == 1);
        TestApi.layout(list);
        assertEquals("H", ((TextView) list.getChildAt(0).findViewById(R.id.tv_letter)).getText().toString());
        assertNotEquals(View.GONE, tel.findViewById(R.id.content_container).getVisibility());
    }
}
