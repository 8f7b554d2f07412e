// Stand-in for the Easemob chat SDK: the groups, which the API stand-in keeps. The client caches
// the signed-in user's groups; the fetch and mute calls block, for worker threads, as the SDK's do.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class EMGroupManager {
    /** Group id -> group, for the main thread. */
    private final Map<String, EMGroup> groups = new HashMap<>();

    /** Loads the signed-in user's groups from the server into the cache, in the background. */
    public void loadAllGroups() {
        groups.clear();
        EMClient.getInstance().call("groups", form("username", EMClient.getInstance().getCurrentUser()), new EMClient.Result() {
            @Override
            public void done(int code, String info, Object data) {
                if (code != 0) {
                    return;
                }
                JSONArray rows = (JSONArray) data;
                for (int i = 0; i < rows.length(); i++) {
                    cache(rows.optJSONObject(i));
                }
            }
        });
    }

    /** The cached group, else fetched from the server once (blocking); null when there is none. */
    public EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group != null) {
            return group;
        }
        try {
            return cache((JSONObject) EMClient.getInstance().callSync("group", form("id", groupId)));
        } catch (HyphenateException e) {
            return null;
        }
    }

    private EMGroup cache(JSONObject row) {
        EMGroup group = new EMGroup(row.optString("owner"));
        groups.put(row.optString("id"), group);
        return group;
    }

    /** Member -> end of the mute (millis) for the mutes still running. The stand-in returns them all on any page. */
    public Map<String, Long> fetchGroupMuteList(String groupId, int pageNum, int pageSize) throws HyphenateException {
        JSONObject mutes = (JSONObject) EMClient.getInstance().callSync("groupMutes", form("id", groupId));
        Map<String, Long> out = new HashMap<>();
        for (Iterator<String> names = mutes.keys(); names.hasNext(); ) {
            String name = names.next();
            out.put(name, mutes.optLong(name));
        }
        return out;
    }

    /** One page of the members' chat names, from cursor ("" or null: the first page). */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        JSONObject page = (JSONObject) EMClient.getInstance().callSync("groupMembers",
                form("id", groupId, "cursor", cursor, "pageSize", String.valueOf(pageSize)));
        JSONArray rows = page.optJSONArray("data");
        List<String> members = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            members.add(rows.optString(i));
        }
        return new EMCursorResult<>(page.optString("cursor"), members);
    }

    /** Mutes the members for duration millis; only the owner may. */
    public void muteGroupMembers(String groupId, List<String> members, long duration) throws HyphenateException {
        EMClient.getInstance().callSync("mute", form("id", groupId, "username", EMClient.getInstance().getCurrentUser(),
                "members", TextUtils.join(",", members), "duration", String.valueOf(duration)));
    }

    /** Ends the members' mutes; only the owner may. */
    public void unMuteGroupMembers(String groupId, List<String> members) throws HyphenateException {
        EMClient.getInstance().callSync("unmute", form("id", groupId, "username", EMClient.getInstance().getCurrentUser(),
                "members", TextUtils.join(",", members)));
    }

    /** A form of key/value pairs (null values sent as ""). */
    private static FormBody form(String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return form.build();
    }
}
