/*
 * Drives ChatActivity under Robolectric against an in-process ApiServer, as the signed-in user
 * 13800000000 chatting with the partner kj2. Each test types and clicks through TestApi helpers,
 * then polls with waitFor until the server or the screen catches up, because sends and payments
 * finish asynchronously. Rebuilding ChatActivity from the same intent shows what the conversation
 * reloads from the server rather than what the open screen added locally. Balances are read
 * straight from the server's user records, and in both payment tests the two accounts' gold adds
 * up to 100.00 afterwards.
 */
package com.dorromex.kuangji.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.contacts.redpacket.RedPacketOneActivity;
import com.dorromex.kuangji.ui.found.qrcode.transferaccounts.TransferAccountsActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.clickText;
import static com.dorromex.kuangji.TestApi.dialog;
import static com.dorromex.kuangji.TestApi.pay;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ApiServer server;
    private ChatActivity chat;

    @Before
    public void setUp() {
        server = TestApi.start();
        MainActivity main = TestApi.signIn("13800000000");
        // The partner is passed twice: as chat username kj2, the name the emchat calls below use,
        // and as user id 2.
        Intent intent = new Intent(main, ChatActivity.class).putExtra("userId", "kj2").putExtra("user_id", "2");
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the newest row of the conversation list, whose items are strings of the form sender,
     * colon, text, such as 我: 你好.
     */
    private String lastLine() {
        ListView list = chat.findViewById(R.id.listview);
        return (String) list.getItemAtPosition(list.getCount() - 1);
    }

    /** Sets the signed-in user's pay password through ChangePayPwdActivity. */
    private void setPayPassword(ChangePayPwdActivity change, String password) {
        // Order matters: the code must be requested, and its toast seen, before lastCode can
        // return it for this phone.
        click(change, R.id.btn_get_code);
        waitForToast("验证码已发送");
        type(change, R.id.edt_code, server.lastCode("13800000000"));
        type(change, R.id.edt_pwd, password);
        type(change, R.id.edt_pwd2, password);
        click(change, R.id.tv_ok);
        waitForToast("支付密码设置成功");
    }

    /**
     * Reads the balance from the server's record as a string with two decimals, such as 95.00, not
     * from any screen.
     */
    private String gold(String phone) {
        return (String) server.user(phone).get("user_gold");
    }

    @Test
    public void sentTextIsInTheConversation() throws Exception {
        type(chat, R.id.edt_message, "你好");
        click(chat, R.id.tv_send);
        assertEquals("我: 你好", lastLine());
        // Waits until the first message has reached the server, so the reply injected next is
        // stored after it.
        waitFor(() -> !((List<?>) server.call("emchat/messages", "username", "kj2")).isEmpty());

        server.call("emchat/send", "from", "kj2", "to", "kj1", "body", "在吗");
        type(chat, R.id.edt_message, "还在");
        click(chat, R.id.tv_send);
        // Three stored messages: the first sent line, the reply from kj2, and the second sent
        // line.
        waitFor(() -> ((List<?>) server.call("emchat/messages", "username", "kj2")).size() == 3);
        // A new ChatActivity must load the history from the server, so the order checked below is
        // the stored one.
        chat = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
        final ListView list = chat.findViewById(R.id.listview);
        // Position 1 holds the reply, between the two sent lines at positions 0 and 2.
        waitFor(() -> "kj2: 在吗".equals(list.getItemAtPosition(1)));
        assertEquals("我: 还在", lastLine());
        assertEquals(3, list.getCount());
    }

    @Test
    public void redPacketChecksAmountNeedsPayPasswordAndShowsInChat() {
        click(chat, R.id.tv_red_packet);
        RedPacketOneActivity packet = TestApi.next(chat, RedPacketOneActivity.class);
        click(packet, R.id.tv_send);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Zero is rejected with a different toast from the empty case.
        type(packet, R.id.edt_money, "0");
        click(packet, R.id.tv_send);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        type(packet, R.id.edt_money, "5");
        click(packet, R.id.tv_send);
        // No pay password exists yet, so entering one leads to a dialog offering to set it, and
        // its button opens ChangePayPwdActivity from the packet screen.
        pay("123456");
        waitFor(() -> TestApi.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有设置支付密码?") != null);
        clickText(dialog(), "去设置");
        setPayPassword(TestApi.next(packet, ChangePayPwdActivity.class), "123456");

        // With the password now set to 123456, the same send and payment succeed and the packet
        // screen finishes.
        click(packet, R.id.tv_send);
        pay("123456");
        waitFor(() -> packet.isFinishing());
        chat = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
        // The reloaded chat shows the packet as a text line with its greeting and the amount 5.
        assertEquals("我: [红包] 恭喜发财 5", lastLine());
        assertEquals("95.00", gold("13800000000"));
        assertEquals("5.00", gold("13800000001"));
    }

    @Test
    public void transferShowsRecipientChecksAmountAndPaysBehindThePayPassword() {
        // The password is set to 654321 before the transfer, so the 123456 entered below is the
        // wrong one.
        Intent intent = new Intent(chat, ChangePayPwdActivity.class);
        setPayPassword(Robolectric.buildActivity(ChangePayPwdActivity.class, intent).setup().get(), "654321");

        click(chat, R.id.tv_transfer);
        final TransferAccountsActivity transfer = TestApi.next(chat, TransferAccountsActivity.class);
        waitFor(() -> "好友".equals(((TextView) transfer.findViewById(R.id.name)).getText().toString()));
        click(transfer, R.id.tv_send_message);
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.money, "10");
        click(transfer, R.id.tv_send_message);
        pay("123456");
        // A wrong password keeps the transfer screen open, which is why the button can be clicked
        // again.
        waitForToast("支付密码错误");
        click(transfer, R.id.tv_send_message);
        pay("654321");
        waitForToast("转账成功");
        assertTrue(transfer.isFinishing());
        assertEquals("90.00", gold("13800000000"));
        assertEquals("10.00", gold("13800000001"));
    }
}
