// Stand-in for the Easemob chat SDK: the groups, which the API stand-in keeps.
package com.hyphenate.chat;

public class EMGroupManager {
    /** The stand-in keeps no local copy: every call reads the API stand-in, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
