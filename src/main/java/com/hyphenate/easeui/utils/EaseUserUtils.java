package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;

/**
 * Shows a chat user's nickname and avatar in the given views.
 */
public class EaseUserUtils {

    /**
     * Sets the views that are given: the chat name as the nickname, and the default avatar.
     */
    public static void setUserNickAndAvatar(Context context, String username, TextView nickView, ImageView avatarView) {
        if (nickView != null) {
            nickView.setText(username);
        }
        if (avatarView != null) {
            avatarView.setImageResource(R.drawable.ease_default_avatar);
        }
    }
}
