// Stand-in for the Easemob chat SDK: the push settings, of which the stand-in keeps none.
package com.hyphenate.chat;

public class EMPushManager {
    public EMPushConfigs getPushConfigs() {
        return new EMPushConfigs();
    }
}
