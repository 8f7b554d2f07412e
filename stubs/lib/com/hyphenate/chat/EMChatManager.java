// Stand-in for the Easemob chat SDK: the conversations, which the API stand-in keeps.
package com.hyphenate.chat;

public class EMChatManager {
    /** The stand-in keeps no local copy: every call reads the API stand-in, so there is nothing to load. */
    public void loadAllConversations() {
    }
}
