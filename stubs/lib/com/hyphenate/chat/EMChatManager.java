// Stand-in for the Easemob chat SDK: the conversations. Messages are kept in the API stand-in; the
// client holds the ones it loaded or sent (each once), and tells its listeners when a load has come in.
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMConversationListener> listeners = new ArrayList<>();

    public void addConversationListener(EMConversationListener listener) {
        listeners.add(listener);
    }

    public void removeConversationListener(EMConversationListener listener) {
        listeners.remove(listener);
    }

    /** Adds the signed-in user's messages on the server that the client doesn't hold, then tells the listeners. */
    public void loadAllConversations() {
        final String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().call("messages", new FormBody.Builder().add("username", me).build(), new EMClient.Result() {
            @Override
            public void done(int code, String info, Object data) {
                if (code != 0) {
                    return;
                }
                JSONArray rows = (JSONArray) data;
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    EMMessage message = new EMMessage(row.optString("msg_id"), row.optString("from"), row.optString("to"), row.optString("body"));
                    JSONObject attrs = row.optJSONObject("attrs");
                    for (Iterator<String> keys = attrs == null ? null : attrs.keys(); keys != null && keys.hasNext(); ) {
                        String key = keys.next();
                        message.setAttribute(key, attrs.optString(key));
                    }
                    EMConversation conversation = getConversation(me.equals(message.from) ? message.to : message.from);
                    boolean held = false;
                    for (EMMessage m : conversation.messages) {
                        held |= m.msgId.equals(message.msgId);
                    }
                    if (!held) {
                        conversation.messages.add(message);
                    }
                }
                for (EMConversationListener listener : new ArrayList<>(listeners)) {
                    listener.onCoversationUpdate();
                }
            }
        });
    }

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Adds the message to its conversation at once and hands it to the server. */
    public void sendMessage(EMMessage message) {
        message.from = EMClient.getInstance().getCurrentUser();
        getConversation(message.to).messages.add(message);
        FormBody body = new FormBody.Builder().add("msg_id", message.msgId).add("from", message.from).add("to", message.to)
                .add("body", message.getBody().getMessage())
                .add("attrs", new JSONObject(message.attributes).toString()).build();
        EMClient.getInstance().call("send", body, new EMClient.Result() {
            @Override
            public void done(int code, String info, Object data) {
            }
        });
    }
}
