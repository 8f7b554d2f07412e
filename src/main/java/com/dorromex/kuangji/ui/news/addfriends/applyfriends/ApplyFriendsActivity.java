/*
 * Sends a friend request in two steps: it posts the target id and a message to the server, and if
 * the reply's status is 1, it adds the contact through the Hyphenate chat client using the same
 * message. The target ids come from intent extras read in loadViewLayout, and the message box is
 * prefilled from the user's nickname. The chat call runs on a new thread, and only when it
 * succeeds does the screen show a toast and close on the UI thread.
 */
package com.dorromex.kuangji.ui.news.addfriends.applyfriends;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFriendsActivity extends BaseActivity {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edt_apply)
    EditText edtApply;
    /**
     * Server id of the user being asked, from the user_friend_id extra; it stays null if that
     * extra is absent.
     */
    private String user_friend_id;
    private String nickName;
    /**
     * Chat account name handed to addContact; taken from the user_emchat_name extra.
     */
    private String user_emchat_name;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_friends);
        ButterKnife.bind(this);
        tvTitle.setText("好友申请");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        // Missing extras leave both ids null; nothing later checks them before sending.
        if (getIntent() != null) {
            user_friend_id = getIntent().getStringExtra("user_friend_id");
            user_emchat_name = getIntent().getStringExtra("user_emchat_name");
        }
        nickName = AccountUtils.getUserNickName(getApplicationContext());
        // The user may edit this text; whatever it holds at submit time becomes both the server
        // message and the chat reason.
        edtApply.setText("我是" + nickName);
    }

    @Override
    protected void processLogic() {

    }

    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right:
            // This try only covers building and starting the request; the callbacks run later and
            // are not covered by it.
            try {
                HttpParams params = new HttpParams();
                params.put("token", AccountUtils.getUserToken(getApplicationContext()));
                params.put("user_friend_id", user_friend_id);
                params.put("friend_apply_msg", edtApply.getText().toString());
                OkGoRequest.post("https://app.example/index.php/User/Friend/post_apply_friend", this, params, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // optInt returns 0 when status is missing or not a number, so such
                            // replies take the else branch like any other failure.
                            if (object.optInt("status") == 1) {
                                // Read here, before the worker thread starts, so the worker never
                                // reads the view itself.
                                final String reason = edtApply.getText().toString();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // addContact is synchronous and can throw
                                            // HyphenateException, which is why it runs on its own
                                            // thread.
                                            EMClient.getInstance().contactManager().addContact(user_emchat_name, reason);
                                            // The toast and finish are posted back to the UI
                                            // thread, because this code runs on the worker thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showLongToastSafe("好友申请提交成功");
                                                    finish();
                                                }
                                            });
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                            ToastUtils.showLongToastSafe("好友申请失败,请稍后重试");
                                        }
                                    }
                                }).start();
                            }else {
                                ToastUtils.showLongToastSafe(object.optString("info"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failures go only to the base handler; the screen stays open and
                        // the text is kept for another try.
                        super.onError(call, response, e);

                    }
                });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToastSafe("好友申请失败,请稍后重试");
                }
                break;
        }
    }
}
