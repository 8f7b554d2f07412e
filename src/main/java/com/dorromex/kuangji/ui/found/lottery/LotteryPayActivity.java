/*
 * Pays for a prize by one of three methods picked with the row clicks that set type, and closes
 * the screen after a password or Alipay payment succeeds. The send button branches on type: 0
 * opens a password pad whose confirm posts the payment, 1 fetches an Alipay order string and runs
 * it through PayTask on a worker thread, and 2 fetches WeChat order fields and hands a PayReq to
 * WeChat. When either gateway answers status -2, EnterCodeActivity collects a code and
 * onActivityResult resends the request with it. Alipay results come back through mHandler on the
 * main thread.
 */
package com.dorromex.kuangji.ui.found.lottery;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dorromex.kuangji.Constant;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.oilfield.buycar.EnterCodeActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.StringUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.util.payali.AuthResult;
import com.dorromex.kuangji.util.payali.PayResult;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryPayActivity extends BaseActivity {

    @BindView(R.id.activity_pay_car)
    LinearLayout activityPayCar;
    @BindView(R.id.img_gold)
    ImageView imgGold;
    @BindView(R.id.img_wechat)
    ImageView imgWechat;
    @BindView(R.id.img_zfb)
    ImageView imgZfb;
    @BindView(R.id.layout_jk)
    LinearLayout layoutJk;
    @BindView(R.id.layout_wx)
    LinearLayout layoutWx;
    @BindView(R.id.layout_zfb)
    LinearLayout layoutZfb;

    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Selected payment method, read when tv_send_message is tapped: 0 is the password payment, 1
     * Alipay, 2 WeChat. It starts at 0 to match the radio images set in loadViewLayout.
     */
    int type = 0;
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private String id;
    private String money;
    /** The invitation code from EnterCodeActivity, sent with the one order that follows the server's asking for it. */
    private String recommendCode = "";
    /**
     * Tells mHandler how to read msg.obj: a raw result string for SDK_PAY_FLAG, a map of strings
     * for SDK_AUTH_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Holds the open password dialog so the pad's callbacks can dismiss it; it is reset to null
     * after confirm or cancel.
     */
    private DialogWidget mDialogWidget;
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and can show toasts and call finish after the worker thread in aliPay posts its
     * result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay; PayResult splits out the
                    // status code compared below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToastSafe("支付成功");
                        finish();

                    } else {
                        // 8000 is not handled as a failure: the screen stays open and only a
                        // still-confirming toast is shown, because the outcome is not settled yet.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToastSafe("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败
                            ToastUtils.showShortToastSafe("支付失败,请稍后重试");

                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showShortToastSafe("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShortToastSafe("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };


    /**
     * Binds the views and preselects the password-payment radio so the images agree with type 0.
     * It then reads the amount and prize id from the launching Intent extras pay_money and id,
     * which every later request sends.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lottery_pay);
        ButterKnife.bind(this);
        tvTitle.setText("支付");
        imgGold.setBackgroundResource(R.drawable.radiobtn_s);
        imgZfb.setBackgroundResource(R.drawable.radiobtn_n);
        imgWechat.setBackgroundResource(R.drawable.radiobtn_n);
        tvMoney.setText(getIntent().getStringExtra("pay_money"));
        id=getIntent().getStringExtra("id");
        money=getIntent().getStringExtra("pay_money");
        // The prize id is also written to the static Constant.lottery_id, which is shared state
        // that lives beyond this activity.
        Constant.lottery_id=id;
    }

    @Override
    protected void processLogic() {

    }

    /**
     * One handler for back, send and the three method rows. The row cases only change type and the
     * radio images, so nothing is sent to the server until tv_send_message is tapped.
     */
    @OnClick({R.id.btnLeft, R.id.tv_send_message, R.id.layout_jk, R.id.layout_zfb, R.id.layout_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_send_message:
                // The password payment makes no request here; the server call waits for onSurePay
                // in the pad built by getDecorViewDialog.
                if (type == 0) {
                    mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                    mDialogWidget.show();

                }else if (type==1){
                    progressDialog.show();
                    HttpParams httpParams = new HttpParams();
                    // The Alipay and WeChat requests carry the same five fields. recommendCode is
                    // empty except during the resend triggered from onActivityResult.
                    httpParams.put("type", 3);
                    httpParams.put("id", id);
                    httpParams.put("order_amount", money);
                    httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                    httpParams.put("recommend_code", recommendCode);
                    OkGoRequest.post("https://app.example//Api/AliPay/doAliPay", this, httpParams, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // On status 1, data holds the order string, which is passed
                                // unchanged to aliPay; aliPay also dismisses the progress dialog.
                                if (jsonObject.optInt("status") == 1) {
                                    String data=jsonObject.optString("data");
                                    aliPay(data);

                                }else if (jsonObject.optInt("status") == -2) {
                                    Intent intent = new Intent(getApplicationContext(), EnterCodeActivity.class);
                                    startActivityForResult(intent,1002);
                                    progressDialog.dismiss();
                                }else {
                                    ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                    progressDialog.dismiss();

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
                }else if (type==2){
                    // When the WeChat app is not found, the tap ends before any request is sent or
                    // the progress dialog is shown.
                    if (!StringUtils.isWeixinAvilible(getApplicationContext())){
                        ToastUtils.showShortToastSafe("您还没有安装微信");
                        return;
                    }
                    progressDialog.show();
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("type", 3);
                    httpParams.put("id", id);
                    httpParams.put("order_amount", money);
                    httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                    httpParams.put("recommend_code", recommendCode);
                    OkGoRequest.post("https://app.example//index.php/Api/Wxpay/dopay", this, httpParams, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                if (jsonObject.optInt("status") == 1) {
                                    String data=jsonObject.optString("data");
                                    // data is itself a JSON string holding the fields of the
                                    // WeChat pay request, so it is parsed a second time.
                                    JSONObject order=new JSONObject(data);

                                    String appid=order.optString("appid");
                                    // The app id comes from the server response, and the app is
                                    // registered with that same id before sendReq.
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(ctx, appid,true);

                                    //将该app注册到微信
                                    msgApi.registerApp(appid);


                                    PayReq request = new PayReq();
                                    request.appId = appid;
                                    request.partnerId = order.optString("partnerid");
                                    request.prepayId= order.optString("prepayid");
                                    request.packageValue = order.optString("package");
                                    request.nonceStr= order.optString("noncestr");
                                    request.timeStamp= order.optString("timestamp");
                                    request.sign= order.optString("sign");
                                    // sendReq only hands the request to WeChat and no payment
                                    // result is handled in this activity. The screen therefore
                                    // stays open; the shared static Constant.car_or_goods is set
                                    // to 2 and the progress dialog is dropped.
                                    msgApi.sendReq(request);
                                    Constant.car_or_goods=2;
                                    progressDialog.dismiss();

                                }else if (jsonObject.optInt("status") == -2) {

                                    Intent intent = new Intent(getApplicationContext(), EnterCodeActivity.class);
                                    // This is the same code prompt as the Alipay branch, but with
                                    // request code 1003. onActivityResult treats both codes alike
                                    // and resends with whichever method type still holds.
                                    startActivityForResult(intent,1003);
                                    progressDialog.dismiss();

                                }else {
                                    ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                    progressDialog.dismiss();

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

                break;
            case R.id.layout_jk:
                type = 0;
                imgGold.setBackgroundResource(R.drawable.radiobtn_s);
                imgZfb.setBackgroundResource(R.drawable.radiobtn_n);
                imgWechat.setBackgroundResource(R.drawable.radiobtn_n);
                break;
            case R.id.layout_wx:
                type = 2;
                imgGold.setBackgroundResource(R.drawable.radiobtn_n);
                imgZfb.setBackgroundResource(R.drawable.radiobtn_n);
                imgWechat.setBackgroundResource(R.drawable.radiobtn_s);

                break;
            case R.id.layout_zfb:
                type = 1;
                imgGold.setBackgroundResource(R.drawable.radiobtn_n);
                imgZfb.setBackgroundResource(R.drawable.radiobtn_s);
                imgWechat.setBackgroundResource(R.drawable.radiobtn_n);

                break;
        }
    }

    /**
     * Only a result for 1002 or 1003 that carries a data Intent triggers the resend. If
     * EnterCodeActivity returns without data, nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1002 || requestCode == 1003) && data != null) {
            recommendCode = data.getStringExtra("recommend_code");
            // Replays the send tap with the same type. The request params are built synchronously
            // inside onViewClicked, so they capture the code before the next line clears it, and
            // later taps go out with an empty code again.
            onViewClicked(tvSendMessage);
            recommendCode = "";
        }
    }

    /**
     * Runs the Alipay order string through PayTask. Its pay call blocks until the payment flow
     * ends, so it runs on a new thread instead of the main thread.
     */
    private void aliPay(final String orderInfo) {



        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(LotteryPayActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result string reaches the main thread through mHandler, tagged SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // The progress dialog is dismissed as soon as the thread starts, not when the result
        // arrives.
        progressDialog.dismiss();
    }


    /**
     * Builds the password pad shown for type 0. Its confirm callback makes the password payment
     * request, using the id and money read in loadViewLayout.
     */
    protected View getDecorViewDialog() {
        return PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The dialog is closed and forgotten before the request, so a later tap on send
                // builds a fresh pad.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();

                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(LotteryPayActivity.this));
                httpParams.put("prize_id", id);
                // This endpoint names the order by prize_id and money, not by the id and
                // order_amount fields that the gateway requests use.
                httpParams.put("user_pay_pwd", password);
                httpParams.put("money", money);


                OkGoRequest.post("https://app.example///Api/Payment/orePayment", LotteryPayActivity.this, httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            if (jsonObject.optInt("status") == 1) {
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                finish();
                            }else if (jsonObject.optInt("status") == -1) {

                                // On status -1 this dialog tells the user that no payment password
                                // is set. It cannot be dismissed by touching outside or pressing
                                // back, and its positive button opens ChangePayPwdActivity while
                                // this screen stays open.
                                new CircleDialog.Builder(LotteryPayActivity.this)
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
                            }else{
                                // Any other status shows the server's info message and keeps the
                                // screen open.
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
                // Cancelling only closes the pad; no request is sent and type stays 0.
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();


    }
}
