/*
 * Robolectric tests for the lottery screens against the local ApiServer: the two-tab list with
 * paging, the web page, the detail, join and records screens, and the pay screen's payment
 * choices. setUp also sets pay password 654321, so TestApi.pay can confirm the gold payment. tab
 * reads the list of the fragment at an index, and lottery opens the screen and waits until both
 * tabs have loaded. enterCode drives the code-entry screen that the pay screen opens, and hands
 * its result back.
 */
package com.dorromex.kuangji.ui.found.lottery;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.lottery.join.JoinActivity;
import com.dorromex.kuangji.ui.found.lottery.lotterydetail.LotteryDetailActivity;
import com.dorromex.kuangji.ui.found.lottery.lotterydetail.LotteryWebActivity;
import com.dorromex.kuangji.ui.found.lottery.lotteryrecord.LotteryRecordActivity;
import com.dorromex.kuangji.ui.found.oilfield.buycar.EnterCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.data;
import static com.dorromex.kuangji.TestApi.row;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApi.start();
        main = TestApi.signIn("13800000000");
        TestApi.setPayPassword(server, "13800000000", "654321");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The index follows the fragment manager's list order; the fragment's view must already exist,
     * or getView returns null.
     */
    private static RecyclerView tab(LotteryActivity lottery, int index) {
        Fragment fragment = lottery.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView().findViewById(R.id.rv);
    }

    private LotteryActivity lottery() {
        final LotteryActivity lottery = TestApi.open(main, "抽奖", LotteryActivity.class);
        // The size check comes first so that tab() is not called before both fragments are added;
        // the first tab loads 10 items and the second loads 2.
        waitFor(() -> lottery.getSupportFragmentManager().getFragments().size() == 2
                && data(tab(lottery, 0)).size() == 10 && data(tab(lottery, 1)).size() == 2);
        return lottery;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsPageDetailParticipantsWebPageAndRecords() {
        LotteryActivity lottery = lottery();
        final RecyclerView running = tab(lottery, 0);
        // Scrolling to the end of the first tab loads the next page, which takes it from 10 items
        // to 12.
        running.scrollToPosition(running.getAdapter().getItemCount() - 1);
        TestApi.layout(running);
        waitFor(() -> data(running).size() == 12);

        // Scrolling back to the top lets row 0 be bound again before its join button is clicked.
        running.scrollToPosition(0);
        row(running, 0).findViewById(R.id.tv_join).performClick();
        LotteryWebActivity web = TestApi.next(lottery, LotteryWebActivity.class);
        // After paging, the first item is prize 12, and its join button opens the web page for
        // that prize.
        assertEquals("http://app.example/prize/12", web.getIntent().getStringExtra("url"));
        click(web, R.id.tv_join);
        final LotteryDetailActivity detail = TestApi.next(web, LotteryDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_name).length() > 0);
        click(detail, R.id.tv_right);
        TestApi.next(detail, JoinActivity.class);

        // In the second tab the join button goes straight to the detail screen, without the web
        // page.
        row(tab(lottery, 1), 0).findViewById(R.id.tv_join).performClick();
        TestApi.next(lottery, LotteryDetailActivity.class);
        click(lottery, R.id.tv_right);
        TestApi.next(lottery, LotteryRecordActivity.class);
    }

    @Test
    public void joinWithGoldBehindThePayPasswordAndOtherPaymentsAnswerUnpaid() throws Exception {
        // Opens the detail for prize 12 directly with its id extra.
        Intent intent = new Intent(main, LotteryDetailActivity.class).putExtra("id", "12");
        final LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_name).length() > 0);
        click(detail, R.id.tv_pay);
        LotteryPayActivity pay = TestApi.next(detail, LotteryPayActivity.class);
        // The first choice leads to the invite code screen. A wrong code is rejected; DEMO02 is
        // saved on the user as user_recommend_code, but the payment still reports failure.
        click(pay, R.id.layout_zfb);
        click(pay, R.id.tv_send_message);
        enterCode(pay, "NOSUCH");
        waitForToast("邀请码错误");
        click(pay, R.id.tv_send_message);
        enterCode(pay, "DEMO02");
        waitForToast("支付失败,请稍后重试");
        assertEquals("DEMO02", server.user("13800000000").get("user_recommend_code"));
        // With no WeChat app present, this choice only shows the toast.
        click(pay, R.id.layout_wx);
        click(pay, R.id.tv_send_message);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Gold payment asks for the pay password set in setUp; afterwards the server lists user
        // "1" among the participants of prize 12 and has at least one record.
        click(pay, R.id.layout_jk);
        click(pay, R.id.tv_send_message);
        TestApi.pay("654321");
        waitForToast("参与成功");
        String token = (String) server.user("13800000000").get("token");
        List<?> joined = (List<?>) server.call("Prize/participantsList", "token", token, "id", "12");
        assertTrue(joined.stream().anyMatch(j -> "1".equals(((Map<?, ?>) j).get("user_id"))));
        assertTrue(!((List<?>) server.call("Prize/prize_record", "token", token)).isEmpty());
    }

    /** On the entry-code screen that the pay screen opened: an empty code stays; the code typed is handed back. */
    private static void enterCode(final LotteryPayActivity pay, String text) {
        // The code screen is started only after the pay screen reacts, so the helper waits until a
        // started activity is queued.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        EnterCodeActivity code = TestApi.next(pay, EnterCodeActivity.class);
        // Submitting an empty code first must show "请输入邀请码"; the typed code is then submitted and
        // the code screen's result is handed back to the pay screen.
        click(code, R.id.tv_ok);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        type(code, R.id.tv_code, text);
        click(code, R.id.tv_ok);
        TestApi.handBack(pay, code);
    }
}
