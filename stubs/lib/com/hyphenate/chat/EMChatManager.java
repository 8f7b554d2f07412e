// Stand-in for the Easemob chat SDK: the conversations. Messages are kept in the API stand-in; the
// client holds the ones it loaded or sent.
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    /** Loads the signed-in user's messages from the server. */
    public void loadAllConversations() {
        final String me = EMClient.getInstance().getCurrentUser();
        conversations.clear();
        EMClient.getInstance().call("messages", new FormBody.Builder().add("username", me).build(), new EMClient.Result() {
            @Override
            public void done(int code, String info, Object data) {
                if (code != 0) {
                    return;
                }
                JSONArray rows = (JSONArray) data;
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    EMMessage message = new EMMessage(row.optString("from"), row.optString("to"), row.optString("body"));
                    JSONObject attrs = row.optJSONObject("attrs");
                    for (Iterator<String> keys = attrs == null ? null : attrs.keys(); keys != null && keys.hasNext(); ) {
                        String key = keys.next();
                        message.setAttribute(key, attrs.optString(key));
                    }
                    String peer = me.equals(message.from) ? message.to : message.from;
                    getConversation(peer).messages.add(message);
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
        FormBody body = new FormBody.Builder().add("from", message.from).add("to", message.to)
                .add("body", message.getBody().getMessage())
                .add("attrs", new JSONObject(message.attributes).toString()).build();
        EMClient.getInstance().call("send", body, new EMClient.Result() {
            @Override
            public void done(int code, String info, Object data) {
            }
        });
    }
}
