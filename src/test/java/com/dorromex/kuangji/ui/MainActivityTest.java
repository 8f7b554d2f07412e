package com.dorromex.kuangji.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.contacts.group.groupmembers.GroupMembersActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.PublicNumberActivity;
import com.dorromex.kuangji.ui.contacts.tel.TelActivity;
import com.dorromex.kuangji.ui.found.circlefriends.CircleFriendsActivity;
import com.dorromex.kuangji.ui.found.circlefriends.newslist.NewsListActivity;
import com.dorromex.kuangji.ui.found.gamecenter.GameCenterActivity;
import com.dorromex.kuangji.ui.found.live.LiveActivity;
import com.dorromex.kuangji.ui.found.lottery.LotteryActivity;
import com.dorromex.kuangji.ui.found.nearby.NearbyActivity;
import com.dorromex.kuangji.ui.found.news.NewsActivity;
import com.dorromex.kuangji.ui.found.payment.PaymentActivity;
import com.dorromex.kuangji.ui.found.recharge.RechargeActivity;
import com.dorromex.kuangji.ui.found.rewardapp.RewardAppDialogActivity;
import com.dorromex.kuangji.ui.found.rewardapp.rankllist.RankingListActivity;
import com.dorromex.kuangji.ui.found.oilfield.OilFieldActivity;
import com.dorromex.kuangji.ui.mine.myInformation.MyInforMationActivity;
import com.dorromex.kuangji.ui.mine.myoildepot.MyOilDepotActivity;
import com.dorromex.kuangji.ui.mine.vip.VipActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.WithdrawalsActivity;
import com.dorromex.kuangji.ui.news.addfriends.AddFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail.OrderDetailActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.seach.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The screens of MainActivity's rows, in order. */
    private static final Class<?>[] SCREENS = {CircleFriendsActivity.class, CircleFriendsActivity.class,
            NewsListActivity.class, AddFriendsActivity.class, SearchActivity.class, OrderDetailActivity.class,
            MyInforMationActivity.class, VipActivity.class,
            WithdrawalsActivity.class, MyOilDepotActivity.class, GroupMembersActivity.class, PublicNumberActivity.class,
            TelActivity.class, LotteryActivity.class, OilFieldActivity.class, GameCenterActivity.class, LiveActivity.class,
            NearbyActivity.class, NewsActivity.class, PaymentActivity.class, RechargeActivity.class,
            RewardAppDialogActivity.class, RankingListActivity.class};
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity main = TestApi.signIn("13800000000");
        ListView list = main.findViewById(R.id.listview);
        assertEquals(SCREENS.length, list.getCount());
        for (int i = 0; i < SCREENS.length; i++) {
            shadowOf(list).performItemClick(i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());
            // Each screen settles, then is closed again before the next, as going back would.
            ActivityController<?> screen = Robolectric.buildActivity(SCREENS[i].asSubclass(android.app.Activity.class), next).setup();
            for (int wait = 0; wait < 5; wait++) {
                SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 200);
                TestApi.settle();
            }
            screen.pause().stop().destroy();
        }
    }
}
