/*
 * Lists the member ids of one Hyphenate chat group and lets the group owner long-press a member to
 * remove, mute or unmute them. When the screen loads, two background threads start: one fills
 * muteList and the other pages through the members, posting each growing snapshot to mHandler,
 * which swaps the adapter data on the main thread. A long press stores the chosen id in
 * operationUserId and opens MemberMenuDialog, whose entries depend on whether that id is muted.
 * The chosen action runs on a worker thread. updateGroup then reloads the members and the mute
 * list.
 */
package com.dorromex.kuangji.ui.contacts.group.groupmembers;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMembersActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Ids in the order the adapter shows them. Long-press positions index into this list, so it
     * must be replaced together with the adapter data, as each handler case does.
     */
    List<String> memberList = new ArrayList<>();
    LinearLayout llNotdata;
    /**
     * Last page returned by fetchGroupMembers. Its cursor feeds the next request, and both the
     * initial load and updateGroup reuse this field.
     */
    EMCursorResult<String> result = null;
    /**
     * A page holding exactly this many ids means more may follow.
     */
    final int pageSize = 2000;
    private EMGroup group;
    String groudid;
    private EMPushConfigs pushConfigs;
    GroupMembersAdapter adapter;
    String operationUserId;
    /**
     * Written by worker threads and read on the main thread. Iterating a synchronized wrapper
     * still needs its lock, which isInMuteList takes.
     */
    private List<String> muteList = Collections.synchronizedList(new ArrayList<String>());
    private boolean isJY=false;
    private int posi;
    /**
     * Created on the main thread during construction, so it runs there. Message codes: 1 shows a
     * loaded list, 2 shows the empty view, and 3 shows a reloaded list plus a success toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    llNotdata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // msg.obj is a fresh copy per message, so later pages added by the worker
                    // never change the list already on screen.
                    memberList = (List<String>) msg.obj;
                    adapter.setData((List<String>) msg.obj);
                    listview.setAdapter(adapter);
                    break;
                case 2:
                    llNotdata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    break;
                case 3:
                    llNotdata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    memberList.clear();
                    memberList = (List<String>) msg.obj;
                    adapter.setData((List<String>) msg.obj);
                    listview.setAdapter(adapter);
                    ToastUtils.showLongToastSafe("操作成功");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_group_members);
        ButterKnife.bind(this);
        tvTitle.setText("群成员列表");
        // Looked up by hand rather than bound, so this must run after setContentView.
        llNotdata = (LinearLayout) findViewById(R.id.ll_nodata);
        llNotdata.setVisibility(View.GONE);
        pushConfigs = EMClient.getInstance().pushManager().getPushConfigs();

        listview.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            groudid = getIntent().getStringExtra("id");
            // Taken from the SDK's local group data using the "id" extra. isCurrentOwner later
            // reads its owner.
            group = EMClient.getInstance().groupManager().getGroup(groudid);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map returned by fetchGroupMuteList is keyed by member id, so its keySet
                    // gives the muted ids.
                    muteList.addAll(EMClient.getInstance().groupManager().fetchGroupMuteList(groudid,0,200).keySet());
                    Log.e("muteList", muteList.size() + "");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        adapter = new GroupMembersAdapter(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty cursor asks for the first page, and later passes continue from the
                // previous page's cursor. Paging stops when the cursor is empty or a page holds
                // fewer than 2000 ids. For example, 2000 followed by 350 makes two fetches, and the list
                // shows all 2350.
                List<String> members = new ArrayList<>();
                do {
                    try {
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groudid, result != null ? result.getCursor() : "", pageSize);
                        EMLog.d(TAG, "GroupMembersActivity" + result.getData().size());
                        members.addAll(result.getData());
                        // Pages accumulate, so this is true only when the first page comes back
                        // empty.
                        if (members.size() == 0) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = new ArrayList<>(members);
                            mHandler.sendMessage(msg);
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // On failure no message is posted and paging stops, so the view keeps
                        // whatever it showed before.
                        memberList = new ArrayList<>();
                        break;
                    }
                } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == pageSize);
            }
        }).start();

    }

    /**
     * True only when the group's owner is non-empty and equals the logged-in user. A null or empty
     * owner yields false.
     */
    boolean isCurrentOwner(EMGroup group) {
        String owner = group.getOwner();
        if (owner == null || owner.isEmpty()) {
            return false;
        }
        return owner.equals(EMClient.getInstance().getCurrentUser());
    }

    @Override
    protected void processLogic() {
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                    // For a non-owner the long press does nothing.
                    if (isCurrentOwner(group)) {
                        MemberMenuDialog dialog = new MemberMenuDialog(GroupMembersActivity.this);
                        dialog.show();
                        // remove / mute / unmute
                        boolean[] normalVisibilities = {true, true, false};
                        boolean[] muteListVisibilities = {true, false, true};
                        Log.e("position", memberList.get(position));
                        // The dialog's actions run later on another thread and read the target
                        // from this field, so it must be set before the user picks an entry.
                        operationUserId = memberList.get(position);
                        posi = position;
                        // For example, a member already in muteList gets Remove and Unmute, with
                        // Mute hidden.
                        boolean inMutteList = isInMuteList(memberList.get(position));
                        try {
                            if (inMutteList){
                                dialog.setVisibility(muteListVisibilities);
                            }else {
                                dialog.setVisibility(normalVisibilities);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }


                return false;
            }
        });
    }

    /**
     * Runs after a menu action. It repeats the paged load but posts code 3, so the list is shown
     * with a success toast.
     */
    protected void updateGroup() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A reload starts again from the first page.
                result = null;
                List<String> members = new ArrayList<>();
                do {
                    try {
                        // Same paging rule as the initial load: continue while the cursor is
                        // non-empty and the page is full.
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groudid, result != null ? result.getCursor() : "", pageSize);
                        EMLog.d(TAG, "GroupMembersActivity" + result.getData().size());
                        members.addAll(result.getData());
                        if (members.size() == 0) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = new ArrayList<>(members);
                            mHandler.sendMessage(msg);
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        memberList = new ArrayList<>();
                        break;
                    }
                } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == pageSize);
                try {
                    // Cleared before refilling so that ids just unmuted drop out. Until addAll
                    // returns, isInMuteList sees an empty list.
                    muteList.clear();
                    muteList.addAll(EMClient.getInstance().groupManager().fetchGroupMuteList(groudid,0,200).keySet());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Log.e("muteList", muteList.size() + "");
            }
        }).start();
    }
    /**
     * Returns false for a null or empty id. Otherwise it scans muteList under its lock, so a
     * concurrent clear or addAll cannot disturb the iteration.
     */
    boolean isInMuteList(String id) {
        synchronized (muteList) {
            if (id == null || id.isEmpty()) {
                return false;
            }
            for (String s : muteList) {
                if (id.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    /**
     * Popup menu for the member chosen by the last long press. Each of the three rows triggers one
     * action against groudid and operationUserId.
     */
    class MemberMenuDialog extends Dialog {

        private MemberMenuDialog(@NonNull Context context) {
            super(context);
            init();
        }

        /**
         * Row ids in the same order as the boolean arrays passed to setVisibility: remove, mute,
         * unmute.
         */
        int[] ids = {
                R.id.menu_item_remove_member,
                R.id.menu_item_mute,
                R.id.menu_item_unmute
        };

        /**
         * Called from the constructor. requestWindowFeature must come before setContentView or the
         * window rejects it.
         */
        void init() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.em_chatroom_member_menu2);
            int[] ids = {
                    R.id.menu_item_remove_member,
                    R.id.menu_item_mute,
                    R.id.menu_item_unmute
            };
            for (final int id : ids) {
                LinearLayout linearLayout = (LinearLayout) findViewById(id);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The dialog closes at once. The SDK mute calls block, so the action runs
                        // on a new thread instead of the main thread.
                        dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // v is the clicked row, so its id matches one of the three row
                                    // ids and picks the action.
                                    switch (v.getId()) {
                                        case R.id.menu_item_remove_member:
                                            HttpParams httpParams=new HttpParams();
                                            httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                                            httpParams.put("user_emchat_name",operationUserId);
                                            httpParams.put("group_emchat_id",groudid);
                                            // Removal goes through the app server rather than the
                                            // SDK, and the reply arrives through the callback.
                                            OkGoRequest.post(UrlUtils.deleteGroupMember, GroupMembersActivity.this, httpParams, new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    try {
                                                        JSONObject obj=new JSONObject(s);
                                                        // A reply with status 1 closes the whole screen. Any
                                                        // other status, or unparsable JSON, leaves it open.
                                                        if (obj.optInt("status")==1){
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                }
                                            });
                                            break;
                                        case R.id.menu_item_mute:


                                             List<String> muteMembers = new ArrayList<>();
                                           muteMembers.add(operationUserId);

                                            // mute for 20 minutes
                                            EMClient.getInstance().groupManager().muteGroupMembers(groudid, muteMembers, 20 * 60 * 1000);

                                            break;
                                        case R.id.menu_item_unmute:


                                             List<String> unmuteMembers = new ArrayList<>();
                                           unmuteMembers.add(operationUserId);
                                            EMClient.getInstance().groupManager().unMuteGroupMembers(groudid, unmuteMembers);
                                            break;
                                    }
                                    // Reached after any branch that did not throw. It refreshes
                                    // both lists so the next long press offers the right entries.
                                    updateGroup();
                                } catch (final Exception e) {
                                    // The exception arrives on the worker thread, but a Toast must
                                    // be shown from the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(GroupMembersActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    e.printStackTrace();
                                } finally {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });
            }
        }

        /**
         * Pairs ids[i] with visibilities[i]; for example, {true, false, true} shows Remove and
         * Unmute and hides Mute. A length mismatch throws, and the long-press handler catches it.
         */
        void setVisibility(boolean[] visibilities) throws Exception {
            if (ids.length != visibilities.length) {
                throw new Exception("");
            }
            for (int i = 0; i < ids.length; i++) {
                View view = findViewById(ids[i]);
                view.setVisibility(visibilities[i] ? View.VISIBLE : View.GONE);
            }
        }
    }

}
