/*
 * Shows the invite screen. The user's own recommend code and share details are read once from the
 * stored account when the layout loads, while a share count is fetched from the server on every
 * resume and shown in tv3. A long press on the code copies it to the clipboard, and tapping tvIn
 * passes the stored share text, logo and a link built from share_url and the code to
 * ShareUtils.showShare. The left button closes the screen.
 */
package com.dorromex.kuangji.ui.mine.invite;

import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.mine.login.LoginBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.ShareUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_in)
    TextView tvIn;
    @BindView(R.id.activity_invite)
    RelativeLayout activityInvite;

    /**
     * Share fields are cached from the LoginBean in loadViewLayout and read later by the share
     * click handler.
     */
    String share;
    String share_logo;
    String share_url;
    String code;
    String share_number;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        tvTitle.setText("邀请好友");
        LoginBean user = AccountUtils.getUser(getApplicationContext());
        share = user.getShare();
        share_logo = user.getShare_logo();
        share_url = user.getShare_url();
        code = user.getUser_self_recommend_code();
        tvCode.setText(code);
    }

    /**
     * Fetching in onResume refreshes the count each time the user returns to this screen, not only
     * on first open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(getApplicationContext()));
        OkGoRequest.post("https://app.example//index.php/Api/Digger/myGoldAndSilver", getApplicationContext(), params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String data = object.optString("data");
                    String info = object.optString("info");
                    // The count is shown only when status is 1 and data is non-empty; otherwise
                    // tv3 keeps its previous text. A malformed body lands in the JSONException
                    // catch and is only printed.
                    if (status == 1 && !TextUtils.isEmpty(data)) {
                        JSONObject dataObj = new JSONObject(data);
                        share_number = dataObj.optString("share_number");
                        tv3.setText(share_number);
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
    }

    @Override
    protected void processLogic() {
        tvCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(tvCode.getText().toString())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setText(tvCode.getText());
                    ToastUtils.showLongToastSafe("复制成功");
                } else {
                    ToastUtils.showLongToastSafe("复制内容为空");
                }
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view still runs.
                return false;
            }
        });

        tvIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is share_url, a slash, then the code; for example, share_url "s" and
                // code "42" give "s/42".
                ShareUtils.showShare(getApplicationContext(), getResources().getString(R.string.app_name), share, share_url + "/" + code, share_logo);
            }
        });
    }


    @OnClick({R.id.btnLeft, R.id.activity_invite})
    public void onViewClicked(View view) {
        // Only btnLeft has a case, so clicks on the root layout pass through the switch with no
        // effect.
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
        }
    }
}
