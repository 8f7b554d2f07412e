// Stand-in for the JPush push SDK (a push service that can't be had): keeps the device's alias,
// which pushes would be addressed to, and answers each change as done.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        callback.gotResult(0, alias, null);
    }
}
