// Stand-in for the Easemob chat SDK: a chat message with its extra attributes.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    /** Made by the sending client, kept by the server: one message held twice is known by it. */
    final String msgId;
    String from;
    final String to;
    private final EMTextMessageBody body;
    final Map<String, String> attributes = new LinkedHashMap<>();

    EMMessage(String msgId, String from, String to, String text) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.body = new EMTextMessageBody(text);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(UUID.randomUUID().toString(), EMClient.getInstance().getCurrentUser(), username, content);
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    public String getFrom() {
        return from;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
