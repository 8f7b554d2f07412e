// Stand-in for the Easemob chat SDK: the push options (empty: the stand-in sends no pushes).
package com.hyphenate.chat;

public class EMPushConfigs {
}
