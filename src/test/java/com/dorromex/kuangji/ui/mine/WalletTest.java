/*
 * Robolectric tests of the withdrawal, gold history, payout account and oil depot screens, run
 * against a local API server with the seeded account signed in. setUp keeps that account's token
 * for direct server calls and sets its pay password to 654321, so payment steps can pass or fail
 * on purpose. Data is seeded with server.call, then screens are opened and their RecyclerView data
 * is read through TestApi.data. Long lists are checked with pageToTheEnd, which expects a first
 * page of at most ten rows.
 */
package com.dorromex.kuangji.ui.mine;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.mine.myoildepot.MyOilDepotActivity;
import com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.MyOilDepotListActivity;
import com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.myteam.MyTeamctivity;
import com.dorromex.kuangji.ui.mine.withdrawals.HintActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.WithdrawalsActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.account.AccountActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.account.accountlist.AccountListActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.account.addaccount.AddAccountActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist.MyGoldListActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist.MyGoldListBean;
import com.dorromex.kuangji.widget.PtrLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private ApiServer server;
    private MainActivity main;
    /**
     * Token of the signed-in account, used to call the server as that account.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestApi.start();
        main = TestApi.signIn("13800000000");
        token = (String) server.user("13800000000").get("token");
        TestApi.setPayPassword(server, "13800000000", "654321");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /**
     * Waits for the first page, then scrolls to the last row and lays out so the list asks for
     * more, then waits for all rows. For total 11 the first wait expects 10 rows and the second
     * 11. For total 5 both waits expect 5.
     */
    private static void pageToTheEnd(final RecyclerView rv, final int total) {
        waitFor(() -> data(rv).size() == Math.min(10, total));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestApi.layout(rv);
        waitFor(() -> data(rv).size() == total);
    }

    @Test
    public void balanceAndGoldHistoryPageAndRefresh() throws Exception {
        // Eleven gifts of 1 each make eleven history rows, enough for two pages, and leave 89.00
        // shown as the balance.
        for (int i = 0; i < 11; i++) {
            server.call("Gift/give_gift", "token", token, "user_emchat_name", "kj2", "user_pay_pwd", "654321", "money", "1", "title", "红包");
        }
        final WithdrawalsActivity withdrawals = TestApi.open(main, "我要提现", WithdrawalsActivity.class);
        waitFor(() -> !text(withdrawals, R.id.tv_yl).isEmpty());
        assertEquals("89.00", text(withdrawals, R.id.tv_yl));
        click(withdrawals, R.id.tv_right);
        MyGoldListActivity history = TestApi.next(withdrawals, MyGoldListActivity.class);
        RecyclerView rv = history.findViewById(R.id.rv);
        pageToTheEnd(rv, 11);
        // Row 0 holds a gift entry recorded as -1.00.
        assertEquals("-1.00", ((MyGoldListBean) data(rv).get(0)).getChange_gold());
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        TestApi.settle();
        ((PtrLayout) history.findViewById(R.id.ptr)).autoRefresh(true);
        waitFor(() -> data(rv).size() == 10);
    }

    @Test
    public void addListAndDeleteAnAccount() throws Exception {
        // Requesting a code first gives lastCode the value that add_account then needs as
        // phone_code.
        server.call("Public/post_sent_message_forgot_password", "user_phone", "13800000000");
        server.call("Payment/add_account", "token", token, "type", "1", "alipay_number", "old@alipay.example",
                "user_real_name", "张三", "phone_code", server.lastCode("13800000000"));
        AccountListActivity accounts = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        final RecyclerView rv = accounts.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == 1);
        // This row view from the first load is kept so it can be tested after the reload.
        View drawn = row(rv, 0);
        click(accounts, R.id.tv_right);
        AddAccountActivity add = TestApi.next(accounts, AddAccountActivity.class);
        // The add-account form is checked in order: code, then account, then name, each with its
        // own toast.
        click(add, R.id.tv_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(add, R.id.edt_code, server.lastCode("13800000000"));
        click(add, R.id.tv_next);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_account, "demo@alipay.example");
        click(add, R.id.tv_next);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_name, "张三");
        click(add, R.id.tv_next);
        waitForToast("添加账户成功");
        TestApi.handBack(accounts, add);
        // The row drawn before the reload answers no longer stands for an account.
        assertFalse(drawn.performLongClick());
        waitFor(() -> data(rv).size() == 2);
        // Long-pressing the first of the two rows and confirming deletes that account, and the
        // server's list agrees that one remains.
        TestApi.longPress(row(rv, 0));
        clickText(dialog(), "确定");
        waitFor(() -> data(rv).size() == 1);
        assertEquals(1, ((List<?>) server.call("Payment/list_account", "token", token)).size());
    }

    @Test
    public void withdrawThroughHintAndAccountBehindThePayPassword() throws Exception {
        server.call("Public/post_sent_message_forgot_password", "user_phone", "13800000000");
        server.call("Payment/add_account", "token", token, "type", "1", "alipay_number", "demo@alipay.example",
                "user_real_name", "张三", "phone_code", server.lastCode("13800000000"));
        WithdrawalsActivity withdrawals = TestApi.open(main, "我要提现", WithdrawalsActivity.class);
        // Withdrawal goes through AccountActivity for the amount, then HintActivity, then the
        // account list, where tapping an account asks for the pay password.
        click(withdrawals, R.id.btn_invate);
        AccountActivity account = TestApi.next(withdrawals, AccountActivity.class);
        click(account, R.id.tv_next);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(account, R.id.edt_money, "10");
        click(account, R.id.tv_next);
        HintActivity hint = TestApi.next(account, HintActivity.class);
        click(hint, R.id.tv_next);
        AccountListActivity accounts = TestApi.next(hint, AccountListActivity.class);
        final RecyclerView rv = accounts.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == 1);
        row(rv, 0).performClick();
        TestApi.pay("123456");
        // A wrong password leaves the list open, so the same row can be tapped again.
        waitForToast("支付密码错误");
        row(rv, 0).performClick();
        TestApi.pay("654321");
        waitForToast("提现申请已提交");
        // Results are handed back in reverse order to unwind the chain, and the withdrawals screen
        // ends up finishing.
        TestApi.handBack(hint, accounts);
        TestApi.handBack(account, hint);
        TestApi.handBack(withdrawals, account);
        assertEquals(true, withdrawals.isFinishing());
        // Withdrawing 10 leaves 90.00 gold, and the first entry in the server's record list is the
        // withdrawal.
        assertEquals("90.00", server.user("13800000000").get("user_gold"));
        List<?> records = (List<?>) server.call("Digger/recordList", "token", token, "type", "1");
        assertEquals("提现", ((java.util.Map<?, ?>) records.get(0)).get("desc"));
        TestApi.waitForRowExtra("我要提现", "apply_total", "10.00");
    }

    @Test
    public void oilDepotDetailPagesAndTeam() {
        // The account's recommend code is set before the depot opens, and with it the team list is
        // expected to show exactly one member.
        server.user("13800000000").put("user_recommend_code", "DEMO02");
        final MyOilDepotActivity depot = TestApi.open(main, "我的油库", MyOilDepotActivity.class);
        waitFor(() -> text(depot, R.id.tv_yl).equals("120"));
        click(depot, R.id.tv_right);
        MyOilDepotListActivity detail = TestApi.next(depot, MyOilDepotListActivity.class);
        // The depot detail holds 12 rows, so it spans two pages.
        pageToTheEnd((RecyclerView) detail.findViewById(R.id.rv), 12);
        click(detail, R.id.tv_right);
        final MyTeamctivity team = TestApi.next(detail, MyTeamctivity.class);
        final RecyclerView rv = team.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == 1);
        assertEquals("好友", ((TextView) row(rv, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("好友", text(team, R.id.tv_name));
    }
}
