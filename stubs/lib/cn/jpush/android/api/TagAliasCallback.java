// Stand-in for the JPush push SDK (a push service that can't be had): the answer to an alias or
// tag change.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
