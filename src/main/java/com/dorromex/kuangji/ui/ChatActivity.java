/*
 * Shows one chat conversation as plain text lines and sends text messages into it. loadViewLayout
 * reads the partner's chat name from the "userId" extra and ties the list to lines. onResume
 * registers a conversation listener and loads the conversations, and onPause removes the listener,
 * so SDK-driven redraws happen only while the screen is in front. refresh rebuilds every line from
 * the conversation's messages. The red packet and transfer buttons open their screens and hand on
 * the chat name or the app id.
 */
package com.dorromex.kuangji.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.contacts.redpacket.RedPacketOneActivity;
import com.dorromex.kuangji.ui.found.qrcode.transferaccounts.TransferAccountsActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversationListener;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The conversation with the chat user "userId" (whose app id is "user_id"): its messages, a text
 * to send, a red packet and a transfer.
 */
public class ChatActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    String toChatUsername;
    final List<String> lines = new ArrayList<>();
    ArrayAdapter<String> adapter;
    final EMConversationListener update = new EMConversationListener() {
        @Override
        public void onCoversationUpdate() {
            refresh();
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        toChatUsername = getIntent().getStringExtra("userId");
        tvTitle.setText(toChatUsername);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        listview.setAdapter(adapter);
    }

    @Override
    protected void processLogic() {
    }

    /** Shows what the client holds, then again once the server's current messages have come in. */
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added before the load, so an update that the load triggers brings a
        // second refresh.
        EMClient.getInstance().chatManager().addConversationListener(update);
        EMClient.getInstance().chatManager().loadAllConversations();
        refresh();
    }

    @Override
    protected void onPause() {
        EMClient.getInstance().chatManager().removeConversationListener(update);
        super.onPause();
    }

    private void refresh() {
        lines.clear();
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages()) {
            // A message counts as the partner's only when its sender equals the chat name; every
            // other message, including your own sent ones, is labelled 我.
            String who = toChatUsername.equals(message.getFrom()) ? toChatUsername : "我";
            String text = message.getBody().getMessage();
            // A message whose message_type attribute is RedPacket shows its title and money
            // attributes instead of the body text; a missing attribute reads as empty. For
            // example, title 恭喜 and money 5 give "[红包] 恭喜 5".
            if ("RedPacket".equals(message.getStringAttribute("message_type", ""))) {
                text = "[红包] " + message.getStringAttribute("title", "") + " " + message.getStringAttribute("money", "");
            }
            lines.add(who + ": " + text);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btnLeft, R.id.tv_send, R.id.tv_red_packet, R.id.tv_transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_send:
                String text = edtMessage.getText().toString().trim();
                // A blank or whitespace-only entry sends nothing and leaves the field as it is.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                edtMessage.setText("");
                // Redraws at once instead of waiting for a conversation update.
                refresh();
                break;
            case R.id.tv_red_packet:
                startActivity(new Intent(this, RedPacketOneActivity.class).putExtra("userId", toChatUsername));
                break;
            case R.id.tv_transfer:
                // The transfer screen gets the app user id from this screen's own "user_id" extra,
                // not the chat name.
                startActivity(new Intent(this, TransferAccountsActivity.class).putExtra("user_id", getIntent().getStringExtra("user_id")));
                break;
        }
    }
}
