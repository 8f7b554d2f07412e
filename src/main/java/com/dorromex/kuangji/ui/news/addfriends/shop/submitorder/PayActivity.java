/*
 * Shows the amount due for an order, lets the user pick gold, Alipay or WeChat, and pays through
 * the pay_order endpoint. processLogic asks go_payment for the total and the gold balance and
 * stores order_id for showOrder; a failed lookup closes the screen. The pay button reads the
 * shared type field set by the three method rows. Gold opens a password dialog first, while the
 * other two go straight to payOrder. The server's reply decides the next step: gold finishes at
 * once, Alipay runs its SDK on a worker thread and reports through mHandler, and WeChat gets a
 * signed request.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.submitorder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail.OrderDetailActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.StringUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.util.payali.PayResult;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the order "order_sn" with gold behind the pay password, with Alipay or with WeChat; a paid
 * order is then shown in OrderDetailActivity.
 */
public class PayActivity extends BaseActivity {
    /**
     * Tags the Alipay result message so handleMessage can pick it out.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.img_gold)
    ImageView imgGold;
    @BindView(R.id.img_wechat)
    ImageView imgWechat;
    @BindView(R.id.img_zfb)
    ImageView imgZfb;
    /**
     * 0 gold, 1 Alipay, 2 WeChat; it matches the image marked by check and is read only when the
     * pay button is pressed.
     */
    int type = 0;
    String order_sn;
    /**
     * Set only by a successful go_payment reply; showOrder sends whatever it holds at that moment.
     */
    String order_id;
    private DialogWidget mDialogWidget;
    /**
     * Created on the main thread while the activity is constructed, so messages from the Alipay
     * worker are handled where toasts and navigation are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // Only result status "9000" counts as success. Any other status shows the failure
                // toast and leaves the user here to try again.
                if (TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
                    ToastUtils.showShortToastSafe("支付成功");
                    showOrder();
                } else {
                    ToastUtils.showShortToastSafe("支付失败,请稍后重试");
                }
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lottery_pay);
        ButterKnife.bind(this);
        tvTitle.setText("支付");
        // Gold is marked first so the picture matches type's starting value of 0.
        check(imgGold);
        order_sn = getIntent().getStringExtra("order_sn");
    }

    @Override
    protected void processLogic() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("order_sn", order_sn);
        OkGoRequest.post(UrlUtils.go_payment, this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Status 1 means the order can be paid. The text shows the total and, in
                    // brackets, the gold balance, and this same text is later shown in the
                    // password dialog.
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject order = jsonObject.getJSONObject("data");
                        order_id = order.optString("order_id");
                        tvMoney.setText("¥" + order.optString("total_amount") + " (金币余额" + order.optString("user_gold") + ")");
                    } else {
                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                        // Any other status shows the server's message and closes the screen, since
                        // nothing can be paid.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exactly one of the three images gets the selected background and the others are reset, so
     * repeated taps stay consistent.
     */
    private void check(ImageView picked) {
        for (ImageView img : new ImageView[]{imgGold, imgWechat, imgZfb}) {
            img.setBackgroundResource(img == picked ? R.drawable.radiobtn_s : R.drawable.radiobtn_n);
        }
    }

    @OnClick({R.id.btnLeft, R.id.tv_send_message, R.id.layout_jk, R.id.layout_zfb, R.id.layout_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.layout_jk:
                type = 0;
                check(imgGold);
                break;
            case R.id.layout_zfb:
                type = 1;
                check(imgZfb);
                break;
            case R.id.layout_wx:
                type = 2;
                check(imgWechat);
                break;
            case R.id.tv_send_message:
                if (type == 0) {
                    // The dialog is kept in a field because its listener must dismiss it; gold
                    // payment starts only after a password is confirmed.
                    mDialogWidget = new DialogWidget(this, PayPasswordView.getInstance(tvMoney.getText().toString(), this,
                            new PayPasswordView.OnPayListener() {
                                @Override
                                public void onSurePay(String password) {
                                    mDialogWidget.dismiss();
                                    payOrder("gold", password);
                                }

                                @Override
                                public void onCancelPay() {
                                    mDialogWidget.dismiss();
                                }
                            }).getView());
                    mDialogWidget.show();
                } else if (type == 1) {
                    payOrder("alipay", "");
                } else if (!StringUtils.isWeixinAvilible(getApplicationContext())) {
                    ToastUtils.showShortToastSafe("您还没有安装微信");
                } else {
                    payOrder("weixin", "");
                }
                break;
        }
    }

    private void payOrder(final String pay_code, String password) {
        // Stays up until either callback runs; both the success and the error path dismiss it.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("order_sn", order_sn);
        httpParams.put("pay_code", pay_code);
        // Empty for Alipay and WeChat; only gold sends the typed password.
        httpParams.put("user_pay_pwd", password);
        OkGoRequest.post(UrlUtils.pay_order, this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On status 1 the reply's data depends on the method: gold needs nothing more,
                    // Alipay gets an order string for its SDK, and WeChat gets a JSON object of
                    // signed fields.
                    if (jsonObject.optInt("status") == 1) {
                        if (pay_code.equals("gold")) {
                            ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                            showOrder();
                        } else if (pay_code.equals("alipay")) {
                            aliPay(jsonObject.optString("data"));
                        } else {
                            wxPay(jsonObject.getJSONObject("data"));
                        }
                    } else if (jsonObject.optInt("status") == -1) {
                        new CircleDialog.Builder(PayActivity.this)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setText("您还没有设置支付密码?")
                                .setNegative("取消", null)
                                .setPositive("去设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(getApplicationContext(), ChangePayPwdActivity.class));
                                    }
                                })
                                .show();
                    } else {
                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or a WeChat reply whose data is not an
                    // object, is only logged. The progress dialog is already gone by then.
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

    private void aliPay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow returns its result string, so it runs off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = new PayTask(PayActivity.this).pay(orderInfo, true);
                // The raw result string goes to mHandler, which parses it with PayResult on the
                // main thread.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void wxPay(JSONObject data) {
        String appid = data.optString("appid");
        // The app id comes from the server reply and is registered before the request is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ctx, appid, true);
        msgApi.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = data.optString("partnerid");
        request.prepayId = data.optString("prepayid");
        request.packageValue = data.optString("package");
        request.nonceStr = data.optString("noncestr");
        request.timeStamp = data.optString("timestamp");
        request.sign = data.optString("sign");
        // This only hands the request to WeChat; nothing in this method navigates or reports the
        // outcome.
        msgApi.sendReq(request);
    }

    private void showOrder() {
        Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
        // The detail screen is opened by order_id, not order_sn. finish removes the pay screen, so
        // pressing back does not return to it.
        intent.putExtra("id", order_id);
        startActivity(intent);
        finish();
    }
}
