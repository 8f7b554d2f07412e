/*
 * Robolectric test that walks the oil field screen end to end against the local ApiServer with a
 * pay password set. It covers the header's sign-in and notice, buying a machine, opening a machine
 * and adding oil, deleting a machine by long press, and the invite screen's copy and share. Row 0
 * of the list is a header, so the machine at index i of data(rv) is bound at row i + 1.
 */
package com.dorromex.kuangji.ui.found.oilfield;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.oilfield.addoil.AddOilActivity;
import com.dorromex.kuangji.ui.found.oilfield.buycar.BuyCarActivity;
import com.dorromex.kuangji.ui.found.oilfield.buycar.PayCarActivity;
import com.dorromex.kuangji.ui.found.oilfield.oilfielddetail.OilFieldDetailActivity;
import com.dorromex.kuangji.ui.mine.invite.InviteActivity;
import com.dorromex.kuangji.widget.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.clickText;
import static com.dorromex.kuangji.TestApi.data;
import static com.dorromex.kuangji.TestApi.dialog;
import static com.dorromex.kuangji.TestApi.row;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OilFieldTest {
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

    @Test
    public void machinesSignNoticeBuyDetailRunDeleteAndInvite() throws Exception {
        final OilFieldActivity field = TestApi.open(main, "油田", OilFieldActivity.class);
        final RecyclerView rv = field.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == 2);
        View head = row(rv, 0);
        // The header shows the signed-in user's nickname; sign-in and notice are buttons in that
        // header row.
        assertEquals("演示用户", ((TextView) head.findViewById(R.id.tv_nick_name)).getText().toString());
        head.findViewById(R.id.tv_sign).performClick();
        waitForToast("签到成功");
        head.findViewById(R.id.tv_notice).performClick();
        TestApi.next(field, WebViewActivity.class);

        click(field, R.id.ll_add);
        BuyCarActivity buy = TestApi.next(field, BuyCarActivity.class);
        waitFor(() -> ((TextView) buy.findViewById(R.id.tv_one_price)).getText().length() > 0);
        // The first offer is chosen once its price has loaded, and paying it needs the pay
        // password set in setUp.
        click(buy, R.id.ll_one);
        click(buy, R.id.btn_buy);
        PayCarActivity pay = TestApi.next(buy, PayCarActivity.class);
        click(pay, R.id.tv_pay);
        TestApi.pay("654321");
        waitForToast("购买成功");
        // A second machine is bought straight on the server, so with the UI purchase the list
        // grows from 2 to 4.
        server.call("Digger/buyDigger", "token", (String) server.user("13800000000").get("token"), "id", "1", "user_pay_pwd", "654321");
        // Results go back in order, from pay to buy and then from buy to field. The row view is
        // taken before the field screen gets its result and clicked after it.
        TestApi.handBack(buy, pay);
        View shown = row(rv, 1);
        TestApi.handBack(field, buy);
        shown.performClick();
        waitFor(() -> data(rv).size() == 4);
        // After the purchases, the header shows a visible user type label reading "大矿主".
        TextView type = row(rv, 0).findViewById(R.id.tv_user_type2);
        assertEquals(View.VISIBLE, type.getVisibility());
        assertEquals("大矿主", type.getText().toString());

        row(rv, 1).performClick();
        final OilFieldDetailActivity detail = TestApi.next(field, OilFieldDetailActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        click(detail, R.id.tv_add_oil);
        AddOilActivity oil = TestApi.next(detail, AddOilActivity.class);
        click(oil, R.id.tv_add);
        click(oil, R.id.btn_start);
        waitForToast("加油成功");

        // Keeps the last index whose is_already_scrap is "0"; that machine is then long-pressed at
        // row index + 1, because of the header.
        int scrapped = -1;
        for (int i = 0; i < data(rv).size(); i++) {
            if ("0".equals(((OilFieldBean.DiggerListBean) data(rv).get(i)).getIs_already_scrap())) {
                scrapped = i;
            }
        }
        final int machines = data(rv).size();
        TestApi.longPress(row(rv, scrapped + 1));
        clickText(dialog(), "确定");
        // Confirming the delete must not also open the machine detail, and the list must shrink by
        // exactly one.
        assertNull(shadowOf(field).getNextStartedActivity());
        waitFor(() -> data(rv).size() == machines - 1);

        click(field, R.id.ll_share);
        final InviteActivity invite = TestApi.next(field, InviteActivity.class);
        // The invite code is DEMO01; a long press copies it, and tv_in starts a share chooser.
        waitFor(() -> "DEMO01".equals(((TextView) invite.findViewById(R.id.tv_code)).getText().toString()));
        invite.findViewById(R.id.tv_code).performLongClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        click(invite, R.id.tv_in);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String[] share = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("http://127.0.0.1:" + server.port() + "/register/DEMO01", share[1]);
        assertEquals("uploads/share_logo.png", share[2]);
    }
}
