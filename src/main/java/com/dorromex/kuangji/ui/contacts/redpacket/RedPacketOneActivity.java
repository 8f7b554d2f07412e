/*
 * Collects an amount and an optional note for one red packet to one chat user, asks for the pay
 * password in a dialog, and posts the gift to the server. loadViewLayout reads the recipient from
 * the "userId" extra, and processLogic limits the amount to two decimals. The send click checks
 * the amount before the password dialog opens. A chat text message is sent through EMClient, and
 * the screen closed, only when the server answers with status 1; that message carries the packet
 * id, amount, note and sender details.
 */
package com.dorromex.kuangji.ui.contacts.redpacket;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.util.AccountUtils;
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

public class RedPacketOneActivity extends BaseActivity {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.edt_note)
    EditText edtNote;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * 对方的聊天号
     */
    String toChatUsername;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_red_packet_one);
        ButterKnife.bind(this);
        tvTitle.setText("发红包");
        // The same "userId" extra is read again to address the chat message after a successful
        // gift, so both uses refer to the same user.
        toChatUsername = getIntent().getStringExtra("userId");
    }


    @Override
    protected void processLogic() {
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();

                // 限制最多两位小数
                int posDot = temp.indexOf(".");
                // With no dot, or a dot as the first character, the text is left unchecked.
                if (posDot <= 0) return;
                // Counts the digits after the dot. For "12.345", posDot is 2 and 6 - 2 - 1 = 3, so
                // the character at index 5 is deleted, giving "12.34".
                if (temp.length() - posDot - 1 > 2) {
                    // Editing the Editable calls this watcher again, so a longer pasted tail is
                    // cut one character per call until two decimals remain.
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    @OnClick({R.id.tv_send, R.id.btnLeft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                if (TextUtils.isEmpty(edtMoney.getText().toString())) {
                    ToastUtils.showLongToastSafe("请输入金额");
                } else if (edtMoney.getText().toString().equals("0") || edtMoney.getText().toString().equals("0.0") || edtMoney.getText().toString().equals("0.00")){
                    ToastUtils.showLongToastSafe("请输入正确的金额");
                } else {
                    //支付对话框
                    mDialogWidget = new DialogWidget(RedPacketOneActivity.this, getDecorViewDialog());
                    mDialogWidget.show();
                }
                break;
            case R.id.btnLeft:
                finish();
                break;
        }
    }


    //弹框
    private DialogWidget mDialogWidget;

    /**
     * The listener on this password view runs the whole send request once a password is confirmed.
     */
    protected View getDecorViewDialog() {
        PayPasswordView pPView = PayPasswordView.getInstance("", RedPacketOneActivity.this, new PayPasswordView.OnPayListener() {

            public void onSurePay(String password) {
                // The dialog is closed and the field cleared before the request, so the next send
                // click builds a fresh dialog.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(RedPacketOneActivity.this));
                // Always one packet, addressed by the recipient's chat name.
                httpParams.put("quantity", 1);
                httpParams.put("user_emchat_name", toChatUsername);
                httpParams.put("user_pay_pwd", password);
                // An empty note falls back to the default greeting, the same one used for the
                // message's title attribute below.
                if (TextUtils.isEmpty(edtNote.getText().toString())) {
                    httpParams.put("title", "恭喜发财");
                } else {
                    httpParams.put("title", edtNote.getText().toString());
                }

                httpParams.put("money", edtMoney.getText().toString());
                OkGoRequest.post("https://api.server.example//index.php/Api/Gift/give_gift", getApplicationContext(), httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Status 1 means the gift was recorded, and "data" holds its id. The
                            // chat message carries that id as RedPacketId.
                            if (jsonObject.optInt("status") == 1) {
                                String id = jsonObject.optString("data");
                                EMMessage message = EMMessage.createTxtSendMessage("红包", getIntent().getStringExtra("userId"));
                                message.setAttribute("message_type", "RedPacket");
                                message.setAttribute("RedPacketId", id);
                                message.setAttribute("nick", AccountUtils.getUserNickName(getApplicationContext()));
                                // The stored photo path is appended to the server base to form the
                                // avatar address.
                                message.setAttribute("avatar", "https://api.server.example/" + AccountUtils.getUserPhoto(getApplicationContext())); //头像
                                message.setAttribute("money", edtMoney.getText().toString().trim());
                                message.setAttribute("title", TextUtils.isEmpty(edtNote.getText()) ? "恭喜发财" : edtNote.getText().toString().trim());
                                EMClient.getInstance().chatManager().sendMessage(message);
                                finish();
                            } else if (jsonObject.optInt("status") == -1) {
                                new CircleDialog.Builder(RedPacketOneActivity.this)
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setText("您还没有设置支付密码?")
                                        .setNegative("取消", null)
                                        .setPositive("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getApplicationContext(), ChangePayPwdActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .show();
                            } else {
                                // Any other status shows the server's info text and leaves the
                                // form filled for another try.
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only logged; the progress dialog
                            // was already dismissed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request only dismisses the progress dialog; the form stays as
                        // entered.
                        progressDialog.dismiss();
                    }
                });
            }

            // Cancelling closes the dialog and sends nothing.
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
        return pPView.getView();
    }
}
