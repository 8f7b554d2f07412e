/*
 * Robolectric tests for a post's detail, comments, replies and images, for one user's own posts
 * list, for the "related to me" list and for the news list, all run against the local ApiServer.
 * friend signs the second seeded user in through the server API, which lets a test create posts,
 * comments and likes as someone else. notes opens MyNoteActivity for a user id and waits for its
 * list. detail clicks a view and waits until the detail screen shows its header row. comments
 * counts the detail list's rows minus that header.
 */
package com.dorromex.kuangji.ui.found.circlefriends;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailActivity;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailBean;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg.LookBigImgActivity;
import com.dorromex.kuangji.ui.found.circlefriends.mynote.MyNoteActivity;
import com.dorromex.kuangji.ui.found.circlefriends.newslist.NewsListActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.videoplay.VideoPlayActivity;
import com.dorromex.kuangji.ui.found.circlefriends.relatetome.RelateToMeActivity;
import com.lzy.ninegrid.NineGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {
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

    /** Signs the friend (user 2) in on the server and returns their token. */
    private String friend() throws Exception {
        // Logs in straight against the server rather than the UI; the token in the returned map is
        // what Community and CommunityComment calls accept.
        Map<?, ?> user = (Map<?, ?>) server.call("Public/post_login", "user_phone", "13800000001", "user_password", "123456");
        return (String) user.get("token");
    }

    /**
     * Builds the screen directly with a user_id extra instead of navigating to it, and reuses
     * FeedTest.posts because this screen also binds its items to R.id.rv.
     */
    private MyNoteActivity notes(String userId, final int count) {
        Intent intent = new Intent(main, MyNoteActivity.class).putExtra("user_id", userId);
        final MyNoteActivity notes = Robolectric.buildActivity(MyNoteActivity.class, intent).setup().get();
        waitFor(() -> FeedTest.posts(notes).size() == count);
        return notes;
    }

    /**
     * The activity passed in must be the one that starts the detail screen, because TestApi.next
     * looks for the next activity that activity started.
     */
    private static CircleDetailActivity detail(View from, android.app.Activity activity) {
        from.performClick();
        final CircleDetailActivity detail = TestApi.next(activity, CircleDetailActivity.class);
        // Waits both for the "详情" title and for at least one list row, since the header row only
        // appears after the detail loads.
        waitFor(() -> TestApi.findText(detail.getWindow().getDecorView(), "详情") != null
                && ((ListView) detail.findViewById(R.id.listview)).getCount() > 0);
        return detail;
    }

    /**
     * Position 0 is the post header, so a list with the header and two comments gives 3 - 1 = 2.
     */
    private static int comments(CircleDetailActivity detail) {
        return ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount() - 1;
    }

    @Test
    public void detailCommentReplyDeleteLikeAndPictures() throws Exception {
        // Adds a third post with two images; the square tab then has 3 posts, and this newest one
        // is bound at row 1, below the header row.
        server.call("Community/post_update", "token", friend(), "community_content", "有图", "image0", "a.jpg", "image1", "b.jpg");
        CircleFriendsActivity square = TestApi.open(main, "派友圈", CircleFriendsActivity.class);
        waitFor(() -> FeedTest.posts(square).size() == 3);
        RecyclerView rv = square.findViewById(R.id.rv);
        final CircleDetailActivity detail = detail(row(rv, 1).findViewById(R.id.layout_item), square);

        type(detail, R.id.edt_comment, "不错");
        click(detail, R.id.tv_send);
        waitForToast("评论成功");
        waitFor(() -> comments(detail) == 1);
        ListView list = detail.findViewById(R.id.listview);
        // Position 1 is the first comment. Clicking it switches the input to reply mode, and the
        // hint names the commenter, who is the signed-in user.
        shadowOf(list).performItemClick(1);
        assertEquals("回复 演示用户", ((TextView) detail.findViewById(R.id.edt_comment)).getHint().toString());
        type(detail, R.id.edt_comment, "谢谢");
        click(detail, R.id.tv_send);
        waitFor(() -> comments(detail) == 2);
        // The reply is at position 2 and records whose comment it answers.
        assertEquals("演示用户", ((CircleDetailBean.CommentBean) list.getItemAtPosition(2)).getReply_user_nick_name());

        // A layout pass is needed before getChildAt returns row views. The long-click listener is
        // then called directly on position 1, the first comment.
        TestApi.layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        clickText(dialog(), "确定");
        waitForToast("删除成功");
        waitFor(() -> comments(detail) == 1);

        // Child 0 is the post header; its like count text changes to "1人点赞" after the like.
        View head = list.getChildAt(0);
        head.findViewById(R.id.iv_like).performClick();
        waitForToast("点赞成功");
        waitFor(() -> "1人点赞".equals(((TextView) head.findViewById(R.id.sum_good)).getText().toString()));

        NineGridView grid = head.findViewById(R.id.custom_gridview);
        TestApi.layout(list);
        // Clicking the second image opens the viewer on page 1 of 2, and the pager can still move
        // back to page 0.
        grid.getChildAt(1).performClick();
        LookBigImgActivity big = TestApi.next(detail, LookBigImgActivity.class);
        ViewPager pager = big.findViewById(R.id.vp_view);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void myPostsAndAnotherUsersLikeDeleteCommentReportAndVideo() throws Exception {
        // The friend's post is a video (community_type "2"), which gives user 2 two posts for the
        // second half of the test.
        server.call("Community/post_update", "token", friend(), "community_content", "视频", "community_type", "2", "video", "v.mp4");
        MyNoteActivity mine = notes("1", 1);
        // This list has no header row, so row 0 is the user's single post.
        RecyclerView rv = mine.findViewById(R.id.rv);
        row(rv, 0).findViewById(R.id.iv_like).performClick();
        waitForToast("点赞成功");
        detail(row(rv, 0).findViewById(R.id.iv_comment), mine);
        // The like view is taken before the result for imgright's activity is delivered and
        // clicked after it; the list must then still hold the one post.
        View like = row(rv, 0).findViewById(R.id.iv_like);
        click(mine, R.id.imgright);
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent());
        like.performClick();
        waitFor(() -> FeedTest.posts(mine).size() == 1);
        // On the user's own post tv_delete2 deletes it after confirmation; on another user's post,
        // tv_delete below opens the report screen instead.
        row(rv, 0).findViewById(R.id.tv_delete2).performClick();
        clickText(dialog(), "确定");
        waitForToast("删除成功");

        MyNoteActivity theirs = notes("2", 2);
        rv = theirs.findViewById(R.id.rv);
        row(rv, 0).findViewById(R.id.img_video).performClick();
        VideoPlayActivity video = TestApi.next(theirs, VideoPlayActivity.class);
        // The video path is built from the media host plus the uploads path the server stored.
        assertEquals("https://media.host.example/uploads/v.mp4", video.getIntent().getStringExtra("path"));
        // Rebinding the holder of the video post with position 1 checks that a non-video post
        // hides rel_video when a holder is reused.
        RecyclerView.ViewHolder reused = rv.findViewHolderForAdapterPosition(0);
        rv.getAdapter().onBindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.rel_video).getVisibility());
        row(rv, 1).findViewById(R.id.tv_delete).performClick();
        ReportActivity report = TestApi.next(theirs, ReportActivity.class);
        type(report, R.id.edt_content, "广告");
        click(report, R.id.tv_ok);
        waitForToast("举报成功");
    }

    @Test
    public void relatedToMeListsDeletesClearsAndOpensPost() throws Exception {
        String friend = friend();
        // The friend adds two comments on post 1 and deletes the second one, then sends three like
        // calls; the expected counts of 2 below are what remains after these calls.
        server.call("CommunityComment/post_update", "token", friend, "community_id", "1", "comment_content", "你好");
        server.call("CommunityComment/post_update", "token", friend, "community_id", "1", "comment_content", "删掉");
        server.call("CommunityComment/post_delete", "token", friend, "comment_id", "2");
        for (int i = 0; i < 3; i++) {
            server.call("CommunityLike/post_update", "token", friend, "community_id", "1");
        }
        final CircleFriendsActivity feed = TestApi.open(main, "好友动态", CircleFriendsActivity.class);
        // tv_hint on the friends tab shows the number of entries for the signed-in user.
        waitFor(() -> "2".equals(((TextView) feed.findViewById(R.id.tv_hint)).getText().toString()));

        final RelateToMeActivity related = Robolectric.buildActivity(RelateToMeActivity.class).setup().get();
        final RecyclerView rv = related.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == 2);
        // Long-press and confirm must delete the entry without also opening the post, which is
        // what the assertNull checks.
        TestApi.longPress(row(rv, 0));
        clickText(dialog(), "确定");
        assertNull(shadowOf(related).getNextStartedActivity());
        waitFor(() -> data(rv).size() == 1);
        row(rv, 0).performClick();
        assertEquals("1", TestApi.next(related, CircleDetailActivity.class).getIntent().getStringExtra("community_id"));
        // tv_right clears the whole list after confirmation.
        click(related, R.id.tv_right);
        clickText(dialog(), "确定");
        waitForToast("清空成功");
        waitFor(() -> data(rv).isEmpty());
    }

    @Test
    public void newsListShowsTheUsersPostsAndOpensOne() {
        NewsListActivity news = TestApi.open(main, "新闻列表", NewsListActivity.class);
        final RecyclerView rv = news.findViewById(R.id.rv);
        // The signed-in user has one post, and the news list shows its text in tv_des.
        waitFor(() -> data(rv).size() == 1);
        assertEquals("第一条动态", ((TextView) row(rv, 0).findViewById(R.id.tv_des)).getText().toString());
        row(rv, 0).performClick();
        TestApi.next(news, CircleDetailActivity.class);
    }
}
