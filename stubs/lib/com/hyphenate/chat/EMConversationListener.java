// Stand-in for the Easemob chat SDK: told when the conversations have changed (the method keeps the
// SDK's own spelling).
package com.hyphenate.chat;

public interface EMConversationListener {
    void onCoversationUpdate();
}
