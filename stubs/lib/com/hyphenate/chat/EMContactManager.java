// Stand-in for the Easemob chat SDK: the contacts, which the API stand-in keeps.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {

    /**
     * Asks username to become a contact. The app's own friend request, which the API stand-in
     * keeps, is that invitation; this checks that chat is signed in to send it.
     */
    public void addContact(String username, String reason) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "User is not logged in");
        }
    }
}
