// Stand-in for the Easemob chat SDK: a group as the client knows it.
package com.hyphenate.chat;

public class EMGroup {
    private final String owner;

    EMGroup(String owner) {
        this.owner = owner;
    }

    /** The owner's chat name. */
    public String getOwner() {
        return owner;
    }
}
