/*
 * Transfers an amount to another user, identified by the "user_id" intent extra. processLogic
 * fetches that user's nickname and avatar to show who receives the money, and a text watcher keeps
 * the amount field in a money-like format. Tapping send with a non-empty amount opens a
 * pay-password dialog; confirming it posts the recipient, password, amount and token, and the JSON
 * status in the reply decides the outcome. mDialogWidget is shared between the click handler that
 * creates it and the password callbacks that dismiss and clear it.
 */
package com.dorromex.kuangji.ui.found.qrcode.transferaccounts;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferAccountsActivity extends BaseActivity {
    /**
     * The recipient id read from the launching intent stays null if the extra is absent, and it is
     * sent as is in both requests.
     */
    String user_id;
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.activity_transfer_accounts)
    LinearLayout activityTransferAccounts;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    /**
     * Holds the pay-password dialog only while it is showing: it is created on each send tap and
     * set back to null by either password callback.
     */
    private DialogWidget mDialogWidget;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_transfer_accounts);

        ButterKnife.bind(this);
        tvTitle.setText("转账");
        if (getIntent() != null) {
            user_id = getIntent().getStringExtra("user_id");
        }
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts the amount to two decimals. For "12.345" the dot is at index 2, and 6-1-2=3
                // digits follow it, which exceeds 2, so the text is cut at index 5 to "12.34" and
                // the cursor moves to the end. Calling setText here runs this watcher again with
                // the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        money.setText(s);
                        money.setSelection(s.length());
                    }
                }
                // A lone "." is turned into "0." and the cursor is placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    money.setText(s);
                    money.setSelection(2);
                }
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" passes because its second character is ".".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        money.setText(s.subSequence(0, 1));
                        money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void processLogic() {
        getUserInfo();

    }

    public void getUserInfo() {
        // The inherited progress dialog is dismissed in both onSuccess and onError, so it closes
        // whichever way the request ends.
        progressDialog.show();

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("user_id", user_id);
        OkGoRequest.post("https://api.example/index.php/User/User/getUserInfo", getApplicationContext(), httpParams, new JsonCallback<LazyResponse<FriendsInfoBean>>() {


            @Override
            public void onSuccess(LazyResponse<FriendsInfoBean> friendsInfoBeanLazyResponse, Call call, Response response) {
                super.onSuccess(friendsInfoBeanLazyResponse, call, response);
                progressDialog.dismiss();
                // Only the nickname and avatar are read from the response; the avatar path is
                // relative and gets the server base prepended.
                String user_logo_thumb = friendsInfoBeanLazyResponse.getData().getUser_logo_thumb();
                String user_nick_name = friendsInfoBeanLazyResponse.getData().getUser_nick_name();
                name.setText(user_nick_name);
                XImage.loadImage(img, "https://api.example/" + user_logo_thumb);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                progressDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.btnLeft, R.id.tv_send_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_send_message:
                // This checks only that the amount is non-empty; its format comes from the watcher
                // and its value is left to the server.
                if (!TextUtils.isEmpty(money.getText().toString())) {
                    mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                    mDialogWidget.show();
                } else {
                    ToastUtils.showLongToastSafe("请输入转账金额");
                }
                break;
        }
    }

    /**
     * 支付密码输入弹窗
     */
    protected View getDecorViewDialog() {
        // The listener reads mDialogWidget only when the user confirms or cancels, after the click
        // handler has assigned it, so this view can be built before the DialogWidget exists.
        return PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String psw) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                httpParams.put("user_id", user_id);
                httpParams.put("user_pay_pwd", psw);
                // The amount is sent as the raw field text, for example "12.34" after the watcher
                // has trimmed it.
                httpParams.put("user_gold", money.getText().toString());
                OkGoRequest.post("https://api.example//Api/Payment/transferAccounts", getApplicationContext(), httpParams, new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Status 1 shows the server's info message and closes the screen.
                            // Status -1 opens a non-cancellable prompt that leads to
                            // ChangePayPwdActivity. Any other value only shows info, and a reply
                            // that cannot be parsed is only logged, leaving the screen unchanged.
                            if (jsonObject.optInt("status") == 1) {
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                finish();
                            } else if (jsonObject.optInt("status") == -1) {
                                new CircleDialog.Builder(TransferAccountsActivity.this)
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setText("您还没有设置支付密码?")
                                        .setNegative("取消", null)
                                        .setPositive("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getApplicationContext(), ChangePayPwdActivity.class);
                                                startActivity(i);
                                            }
                                        })
                                        .show();
                            } else {
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancelPay() {
                // Cancelling only closes the dialog and clears the field; the entered amount
                // stays, so the user can tap send again.
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();
    }
}
