// Stand-in for the Easemob chat SDK: the conversations. Messages are kept in the API stand-in; the
// client holds the ones it loaded or sent (each once, in the server's order), and tells its listeners when a load has come in.
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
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

    /** Loads the signed-in user's messages from the server into their conversations, then tells the listeners. */
    public void loadAllConversations() {
        final String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().call("messages", new FormBody.Builder().add("username", me).build(), new EMClient.Result() {
            @Override
            public void done(int code, String info, Object data) {
                if (code != 0) {
                    return;
                }
                JSONArray rows = (JSONArray) data;
                Map<EMConversation, List<EMMessage>> loaded = new LinkedHashMap<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    EMMessage message = new EMMessage(row.optString("msg_id"), row.optString("from"), row.optString("to"), row.optString("body"));
                    JSONObject attrs = row.optJSONObject("attrs");
                    for (Iterator<String> keys = attrs == null ? null : attrs.keys(); keys != null && keys.hasNext(); ) {
                        String key = keys.next();
                        message.setAttribute(key, attrs.optString(key));
                    }
                    EMConversation conversation = getConversation(me.equals(message.from) ? message.to : message.from);
                    if (!loaded.containsKey(conversation)) {
                        loaded.put(conversation, new ArrayList<EMMessage>());
                    }
                    loaded.get(conversation).add(message);
                }
                // The server's order; a message that the server doesn't hold yet is still being sent and stays after them.
                for (Map.Entry<EMConversation, List<EMMessage>> entry : loaded.entrySet()) {
                    List<EMMessage> messages = entry.getValue();
                    for (EMMessage m : entry.getKey().messages) {
                        boolean held = false;
                        for (EMMessage message : messages) {
                            held |= message.msgId.equals(m.msgId);
                        }
                        if (!held) {
                            messages.add(m);
                        }
                    }
                    entry.getKey().messages.clear();
                    entry.getKey().messages.addAll(messages);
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
