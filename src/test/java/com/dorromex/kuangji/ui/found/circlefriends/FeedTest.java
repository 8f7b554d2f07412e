/*
 * Robolectric tests that drive the community feed screens against a local ApiServer, with user
 * 13800000000 signed in before each test. setUp starts the server and signs the user in, and
 * tearDown stops the server. Three helpers support the tests: posts reads the items behind a
 * screen's R.id.rv list, picture puts files on disk for the pickers, and feed opens a tab by its
 * label and waits for a given item count. Each test clicks through the UI, waits for toasts or
 * list changes, and checks both the bound items and the user record on the server.
 */
package com.dorromex.kuangji.ui.found.circlefriends;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.circlefriends.mynote.MyNoteActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.ImageGrid2Activity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;
import com.dorromex.kuangji.ui.found.circlefriends.relatetome.RelateToMeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.clickText;
import static com.dorromex.kuangji.TestApi.data;
import static com.dorromex.kuangji.TestApi.dialog;
import static com.dorromex.kuangji.TestApi.row;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Started anew in setUp for every test and stopped in tearDown; tests also call it directly to
     * seed posts and to read user fields.
     */
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestApi.start();
        // The returned MainActivity is the parent from which feed opens each tab by its label.
        main = TestApi.signIn("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The cast is unchecked, so it assumes the adapter holds CommunityBean items; any other
     * element type only fails when an element is read.
     */
    @SuppressWarnings("unchecked")
    static List<PostMessageBean.CommunityBean> posts(Activity activity) {
        return (List<PostMessageBean.CommunityBean>) data((RecyclerView) activity.findViewById(R.id.rv));
    }

    /**
     * Writes three bytes, which is not a real image: the tests only need a file with this name in
     * the public Pictures directory, for the image grid to list and for the cover upload to send.
     * The result of mkdirs is not checked because it is also false when the directory already
     * exists; a failed write throws IOException.
     */
    public static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /**
     * Opens the tab whose label matches from main and polls until the list holds exactly count
     * items, so a list with more or fewer items keeps waiting.
     */
    private CircleFriendsActivity feed(String label, final int count) {
        final CircleFriendsActivity feed = TestApi.open(main, label, CircleFriendsActivity.class);
        waitFor(() -> posts(feed).size() == count);
        return feed;
    }

    @Test
    public void friendsFeedAndSquareListLikeAndDelete() {
        // The square tab starts with two posts and the friends tab with one; the same post shows
        // in both, so deleting it later takes the square tab from 2 down to 1.
        CircleFriendsActivity square = feed("派友圈", 2);
        assertEquals("派友圈", ((TextView) square.findViewById(R.id.tvTitle)).getText().toString());

        final CircleFriendsActivity feed = feed("好友动态", 1);
        RecyclerView rv = feed.findViewById(R.id.rv);
        // Row 0 of this list is the header with the cover picture (topimg), so the post at index 0
        // of posts() is bound at row 1.
        row(rv, 1).findViewById(R.id.iv_like).performClick();
        waitForToast("点赞成功");
        // After the first click the post carries sign "1" and a like count of "1"; the second
        // click below reverses it back to "0".
        assertEquals("1", posts(feed).get(0).getSign());
        assertEquals("1", posts(feed).get(0).getLike_count());
        row(rv, 1).findViewById(R.id.iv_like).performClick();
        waitForToast("取消点赞");
        assertEquals("0", posts(feed).get(0).getLike_count());

        // Deleting needs the confirmation dialog; the friends list must empty and the square tab
        // must then show only one post.
        row(rv, 1).findViewById(R.id.tv_delete2).performClick();
        clickText(dialog(), "确定");
        waitFor(() -> posts(feed).isEmpty());
        feed("派友圈", 1);
    }

    @Test
    public void feedPagesByTen() throws Exception {
        // Eleven new posts plus the one seeded post make 12 in total, so the first page shows 10
        // and the second page adds the last 2.
        for (int i = 0; i < 11; i++) {
            // Posts are created straight on the server with the user's token, bypassing the UI.
            server.call("Community/post_update", "token", (String) server.user("13800000000").get("token"), "community_content", "post " + i);
        }
        final CircleFriendsActivity feed = feed("好友动态", 10);
        RecyclerView rv = feed.findViewById(R.id.rv);
        // Scrolling to the last item and running a layout binds the end of the list; the test
        // relies on this to fetch the next page and reach 12 items.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestApi.layout(rv);
        waitFor(() -> posts(feed).size() == 12);
    }

    @Test
    public void coverPictureChangesAndMenuOpensMyPostsAndRelated() throws Exception {
        CircleFriendsActivity feed = feed("好友动态", 1);
        RecyclerView rv = feed.findViewById(R.id.rv);
        // The cover picture sits in header row 0; clicking it opens a dialog with the gallery and
        // camera choices.
        row(rv, 0).findViewById(R.id.topimg).performClick();
        clickText(dialog(), "从相册选择");
        Intent pick = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result is handed back by hand as a file Uri; the server stores the upload as
        // uploads/cover.png on the user record.
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("cover.png"))));
        waitForToast("修改成功");
        assertEquals("uploads/cover.png", server.user("13800000000").get("user_cover"));
        // CAMERA is granted first so that choosing the camera option starts the capture activity
        // for a result.
        shadowOf(feed.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(rv, 0).findViewById(R.id.topimg).performClick();
        clickText(dialog(), "拍照");
        Intent camera = shadowOf(feed).getNextStartedActivityForResult().intent;
        // The output target must be a content Uri with a write grant, because capture apps cannot
        // be handed file Uris on recent Android versions.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        assertEquals(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        click(feed, R.id.img_menu);
        // The menu is a PopupWindow, which is found through the application shadow; it needs a
        // layout pass before clickText can find its items.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApi.layout(popup.getContentView());
        clickText(popup.getContentView(), "我的帖子");
        MyNoteActivity mine = TestApi.next(feed, MyNoteActivity.class);
        // The signed-in user has id "1", and "my posts" passes it as user_id.
        assertEquals("1", mine.getIntent().getStringExtra("user_id"));
        // The menu is opened again and the latest popup fetched again, because the earlier popup
        // was used for the first choice.
        click(feed, R.id.img_menu);
        popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApi.layout(popup.getContentView());
        clickText(popup.getContentView(), "与我相关");
        TestApi.next(feed, RelateToMeActivity.class);
    }

    @Test
    public void postWithTextAndPicturesShowsInFeed() throws Exception {
        // Both files must exist before the grid opens so that it lists exactly two images.
        picture("a.jpg");
        picture("b.png");
        final CircleFriendsActivity feed = feed("好友动态", 1);
        click(feed, R.id.img_edit);
        Intent intent = shadowOf(feed).getNextStartedActivityForResult().intent;
        // Robolectric does not launch started activities, so the post screen is built from the
        // intent the feed started, and its result is delivered back by hand later.
        PostMessageActivity post = org.robolectric.Robolectric.buildActivity(PostMessageActivity.class, intent).setup().get();
        TestApi.type(post, R.id.edt_content, "新的动态");
        click(post, R.id.img_add);
        Intent gridIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        ImageGrid2Activity grid = org.robolectric.Robolectric.buildActivity(ImageGrid2Activity.class, gridIntent).setup().get();
        android.widget.GridView gridView = grid.findViewById(R.id.gridview);
        assertEquals(2, gridView.getCount());
        shadowOf(gridView).performItemClick(0);
        shadowOf(gridView).performItemClick(1);
        click(grid, R.id.tv_done);
        // The grid's result is passed to the post screen, which then shows both chosen images.
        shadowOf(post).receiveResult(gridIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(2, ((android.widget.GridView) post.findViewById(R.id.gridview)).getCount());
        click(post, R.id.tv_right);
        waitFor(() -> post.isFinishing());
        // The like view is taken before the post result reaches the feed, so the click lands on a
        // row bound before the refresh; the wait then checks that the new post is first in the
        // list, with two images.
        View like = row(feed.findViewById(R.id.rv), 1).findViewById(R.id.iv_like);
        shadowOf(feed).receiveResult(intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        like.performClick();
        waitFor(() -> posts(feed).size() == 2 && "新的动态".equals(posts(feed).get(0).getCommunity_content()));
        assertEquals(2, posts(feed).get(0).getImages().size());
    }
}
