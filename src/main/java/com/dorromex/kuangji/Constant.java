/*
 * Extends the EaseUI constant set with app-specific string keys: identifiers for list entries, a
 * message attribute name, account-state codes and two action names for group and contact changes.
 * It also adds a few mutable static fields that act as process-wide shared state.
 */
package com.dorromex.kuangji;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";

    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    /**
     * These statics are not final: they start at 0 or "0", any class may reassign them, and they
     * reset when the process restarts.
     */
    public static int address_relash = 0;
    public static int pic_or_viedo = 0;
    public static int car_or_goods = 0;
    public static String lottery_id = "0";

}
