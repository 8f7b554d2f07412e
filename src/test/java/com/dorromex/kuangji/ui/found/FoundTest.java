/*
 * Covers the discovery screens under Robolectric against an in-process ApiServer. setUp fixes a
 * GPS location, signs in 13800000000 and gives that user the pay password 654321 on the server, so
 * the payment prompts below accept it. Tests open each screen from MainActivity by its label and
 * wait for list data through list. They check both what the screen shows and the server's record.
 * The last test ends with a refresh that runs after the server is stopped.
 */
package com.dorromex.kuangji.ui.found;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.gamecenter.GameCenterActivity;
import com.dorromex.kuangji.ui.found.live.LiveActivity;
import com.dorromex.kuangji.ui.found.nearby.NearbyActivity;
import com.dorromex.kuangji.ui.found.news.NewsActivity;
import com.dorromex.kuangji.ui.found.payment.PaymentActivity;
import com.dorromex.kuangji.ui.found.recharge.RechargeActivity;
import com.dorromex.kuangji.ui.found.recharge.funrecharge.FunRechargeActivity;
import com.dorromex.kuangji.ui.found.rewardapp.RewardAppDialogActivity;
import com.dorromex.kuangji.ui.found.rewardapp.rankllist.RankListBean;
import com.dorromex.kuangji.ui.found.rewardapp.rankllist.RankingListActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.widget.WebViewActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.data;
import static com.dorromex.kuangji.TestApi.row;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApi.start();
        // This GPS fix is stored as the last known location, with the provider enabled, before
        // signing in. The nearby test expects a 1.1km distance with it in place.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2404);
        here.setLongitude(121.4737);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main = TestApi.signIn("13800000000");
        TestApi.setPayPassword(server, "13800000000", "654321");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the adapter data holds exactly size items, so a list that overshoots never
     * matches.
     */
    private static RecyclerView list(android.app.Activity screen, int size) {
        final RecyclerView rv = screen.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == size);
        return rv;
    }

    @Test
    public void gamesLiveRoomsNearbyAndMessagesOpenTheirPages() {
        GameCenterActivity games = TestApi.open(main, "游戏中心", GameCenterActivity.class);
        row(list(games, 5), 0).performClick();
        assertEquals("http://app.example/game/1", TestApi.next(games, WebViewActivity.class).getIntent().getStringExtra("url"));

        LiveActivity live = TestApi.open(main, "直播", LiveActivity.class);
        final RecyclerView rooms = list(live, 10);
        // Scrolling to the last of the first 10 rooms and laying out makes the screen load more,
        // bringing the data to 12.
        rooms.scrollToPosition(rooms.getAdapter().getItemCount() - 1);
        TestApi.layout(rooms);
        waitFor(() -> data(rooms).size() == 12);

        NearbyActivity nearby = TestApi.open(main, "附近的人", NearbyActivity.class);
        RecyclerView people = list(nearby, 1);
        assertEquals("1.1km", ((TextView) row(people, 0).findViewById(R.id.tv_distance)).getText().toString());
        row(people, 0).findViewById(R.id.img_photo).performClick();
        // The nearby person is user 2, whose profile opens from the photo.
        assertEquals("2", TestApi.next(nearby, FriendsInfoActivity.class).getIntent().getStringExtra("user_id"));

        NewsActivity news = TestApi.open(main, "消息中心", NewsActivity.class);
        row(list(news, 3), 0).performClick();
        TestApi.next(news, WebViewActivity.class);
    }

    @Test
    public void receiveMoneyShowsTheUser() {
        PaymentActivity payment = TestApi.open(main, "收款", PaymentActivity.class);
        assertEquals("演示用户", ((TextView) payment.findViewById(R.id.tv_name)).getText().toString());
        // The collection code path is read from the locally stored account, not from the screen.
        assertEquals("uploads/collection_1.png", AccountUtils.getUser(payment).getUser_collection_code());
    }

    @Test
    public void rechargeBehindThePayPasswordAndEntertainmentCategories() {
        RechargeActivity recharge = TestApi.open(main, "充值", RechargeActivity.class);
        type(recharge, R.id.edt_phone, "13900000000");
        // Picks the 100 option for the typed number. After payment, the server balance reads 0.00.
        click(recharge, R.id.tv_100);
        click(recharge, R.id.tv_recharge);
        TestApi.pay("654321");
        waitForToast("充值成功");
        assertEquals("0.00", server.user("13800000000").get("user_gold"));
        click(recharge, R.id.ll_yule);
        list(TestApi.next(recharge, FunRechargeActivity.class), 3);
    }

    @Test
    public void tipWithGoldThenTheRankingListsTheTipper() {
        // With no pay password on the server, paying closes the tip screen. Once its result is
        // handed back, main opens ChangePayPwdActivity.
        server.user("13800000000").remove("user_pay_pwd");
        RewardAppDialogActivity tip = TestApi.open(main, "打赏", RewardAppDialogActivity.class);
        type(tip, R.id.edt_jb, "100");
        click(tip, R.id.btn_buy);
        TestApi.pay("654321");
        waitFor(tip::isFinishing);
        TestApi.handBack(main, tip);
        TestApi.next(main, ChangePayPwdActivity.class);
        // Restores the password directly on the server record for the second attempt.
        server.user("13800000000").put("user_pay_pwd", "654321");

        tip = TestApi.open(main, "打赏", RewardAppDialogActivity.class);
        click(tip, R.id.btn_buy);
        // An empty amount is refused before any payment prompt.
        assertEquals("请输入打赏金币", ShadowToast.getTextOfLatestToast());
        type(tip, R.id.edt_jb, "100");
        click(tip, R.id.btn_buy);
        TestApi.pay("654321");
        waitForToast("打赏成功");
        RankingListActivity ranking = TestApi.open(main, "打赏排行榜", RankingListActivity.class);
        RecyclerView rv = list(ranking, 2);
        // The signed-in user, shown as 演示用户 on the payment screen, tops the two-entry ranking.
        assertEquals("演示用户", ((RankListBean) data(rv).get(0)).getUser_nick_name());
        final PtrFrameLayout ptr = ranking.findViewById(R.id.ptr);
        // Waits until the screen's own refresh has ended before stopping the server.
        waitFor(() -> !ptr.isRefreshing());
        server.stop();
        // autoRefresh is retried until a refresh actually starts. With no server it ends in a
        // failure toast, and the list is left with a single child view.
        waitFor(() -> {
            ptr.autoRefresh(true);
            return ptr.isRefreshing();
        });
        waitForToast("网络连接失败");
        waitFor(() -> rv.getChildCount() == 1);
    }
}
