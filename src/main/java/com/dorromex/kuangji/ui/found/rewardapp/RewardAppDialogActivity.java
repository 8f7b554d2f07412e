/*
 * Runs a dialog-styled screen where the user enters a gold amount, confirms it with a payment
 * password, and submits it to a voucher endpoint. Tapping buy with a non-empty amount opens a
 * DialogWidget around a PayPasswordView. Confirming posts type, password, gold and token while a
 * spinner shows, and cancelling only closes the password dialog. The server's status decides
 * whether the screen closes with a toast, closes with result code 100, or stays open with a toast.
 */
package com.dorromex.kuangji.ui.found.rewardapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAppDialogActivity extends Activity {

    @BindView(R.id.edt_jb)
    EditText edtJb;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.img_close)
    ImageView imgClose;


    /**
     * Set only while the password dialog is open. Both callbacks dismiss it and clear the field,
     * so a later tap builds a new one.
     */
    private DialogWidget mDialogWidget;
    public ProgressDialog progressDialog;//进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_app_dialog);
        ButterKnife.bind(this);
        setPro();
    }

    /**
     * Builds the spinner once in onCreate. It is shown when a payment request starts and dismissed
     * in both onSuccess and onError.
     */
    private void setPro() {//进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);//点击屏幕不允许取消progressDialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置样式
        progressDialog.setMessage("请求网络中...");
    }

    protected View getDecorViewDialog() {
        PayPasswordView payView = PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // Closes and clears the password dialog before sending, so only the spinner is on
                // screen during the request.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("type", 0);
                httpParams.put("user_pay_pwd", password);
                // Sends the amount as typed. The only check on it is the non-empty test at the buy
                // button.
                httpParams.put("gold", edtJb.getText().toString());
                httpParams.put("token", AccountUtils.getUserToken(RewardAppDialogActivity.this));

                OkGoRequest.post("https://app.example//User/User/voucherCenter", RewardAppDialogActivity.this, httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Status 1 shows the server's info and closes. Status 2 closes
                            // silently with result code 100 and an empty intent. Any other status
                            // keeps the screen open with the info toast, so the user can try
                            // again.
                            if (jsonObject.optInt("status") == 1) {
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                finish();
                            } else if (jsonObject.optInt("status") == 2) {
                                Intent intent = new Intent();
                                setResult(100, intent);
                                finish();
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
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
        return payView.getView();
    }

    @OnClick({R.id.img_close, R.id.btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                RewardAppDialogActivity.this.finish();
                break;
            case R.id.btn_buy:
                // An empty amount shows a short toast instead of opening the password dialog.
                if (TextUtils.isEmpty(edtJb.getText().toString())) {
                    ToastUtils.showShortToast("请输入打赏金币");
                } else {
                    mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                    mDialogWidget.show();
                }
                break;
        }
    }
}
