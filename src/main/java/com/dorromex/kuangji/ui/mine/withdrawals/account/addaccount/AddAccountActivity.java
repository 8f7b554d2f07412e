/*
 * Screen for adding a withdrawal account of one of three kinds (Alipay, WeChat or bank card),
 * guarded by an SMS code sent to the user's stored phone. Tapping a kind row sets the type field
 * and updates the radio images, label, hint and input type. tv_get_code requests a code and, on
 * success, starts a one-second countdown on that button. tv_next checks the three text fields and
 * posts them along with the type. A successful add sets result code 100 and finishes, so the
 * calling screen can tell that an account was added.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.account.addaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.TimeUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class AddAccountActivity extends BaseActivity
{
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_alipay)
    ImageView imgAlipay;
    @BindView(R.id.img_wechat)
    ImageView imgWechat;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Account kind sent to the server; it also selects the parameter name for the account text: 1
     * Alipay (the initial selection), 2 WeChat, 3 bank.
     */
    int type = 1;

    /**
     * Countdown value for the code button. It is set to 60 here and reset to 60 when the countdown
     * reaches zero.
     */
    long seconds;

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_add_account);
        ButterKnife.bind(this);
        tvTitle.setText("添加账户");
        seconds = 60;
        // Alipay starts selected, matching the initial type of 1. imgBack serves as the bank row's
        // radio image, both here and in the click handler.
        imgAlipay.setBackgroundResource(R.drawable.radiobtn_s);
        imgWechat.setBackgroundResource(R.drawable.radiobtn_n);
        imgBack.setBackgroundResource(R.drawable.radiobtn_n);

        // The phone is masked only when it has exactly 11 characters: 13812345678 becomes
        // 138****5678 (first three digits plus last four). Otherwise tvPhone keeps its layout
        // text.
        String phone = AccountUtils.getUserPhone(getApplicationContext());

        if (!TextUtils.isEmpty(phone) && phone.length() == 11)
        {
            String result = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            tvPhone.setText("手机验证码将发送到" + result + "手机上,请注意查收");
        }

    }

    @Override
    protected void processLogic()
    {

    }

    /**
     * Handles the submit button, the three account-kind rows, the code button and the back arrow.
     */
    @OnClick({R.id.tv_next, R.id.ll_alipay, R.id.ll_wechat, R.id.ll_bank, R.id.tv_get_code, R.id.btnLeft})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_next:
                // Fields are checked in the order code, account, name, and only the first empty
                // one is reported, so nothing is sent until all three have text.
                if (TextUtils.isEmpty(edtCode.getText().toString()))
                {
                    ToastUtils.showLongToastSafe("请输入验证码");
                } else if (TextUtils.isEmpty(edtAccount.getText().toString()))
                {
                    ToastUtils.showLongToastSafe("请输入账号");
                } else if (TextUtils.isEmpty(edtName.getText().toString()))
                {
                    ToastUtils.showLongToastSafe("请输入姓名");
                } else
                {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                    httpParams.put("type", type);
                    httpParams.put("phone_code", edtCode.getText().toString());
                    httpParams.put("user_real_name", edtName.getText().toString());

                    // The account text is sent under a key that depends on type, so the request
                    // carries exactly one of alipay_number, weixin_number or bank_number.
                    if (type == 1)
                    {
                        httpParams.put("alipay_number", edtAccount.getText().toString());
                    } else if (type == 2)
                    {
                        httpParams.put("weixin_number", edtAccount.getText().toString());
                    } else if (type == 3)
                    {
                        httpParams.put("bank_number", edtAccount.getText().toString());
                    }
                    // On success, the screen sets result 100 with an int extra "data" of 100 and
                    // closes; that result is how the caller learns an account was added.
                    OkGoRequest.post("https://app.example//index.php/Api/Payment/add_account", getApplicationContext(), httpParams, new JsonCallback<LazyResponse<Void>>(this, true)
                    {


                        @Override
                        public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response)
                        {
                            super.onSuccess(voidLazyResponse, call, response);

                            ToastUtils.showLongToastSafe("添加账户成功");
                            Intent intent = new Intent();
                            intent.putExtra("data", 100);
                            setResult(100, intent);
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e)
                        {
                            super.onError(call, response, e);
                        }
                    });

                }
                break;
            case R.id.btnLeft:
                finish();
                break;
            case R.id.ll_alipay:
                // Each row handler sets type, marks only its own radio image, relabels the account
                // field and clears it, so text typed for another kind is not sent under the new
                // key.
                type = 1;
                imgBack.setBackgroundResource(R.drawable.radiobtn_n);
                imgAlipay.setBackgroundResource(R.drawable.radiobtn_s);
                imgWechat.setBackgroundResource(R.drawable.radiobtn_n);
                tvAccount.setText("支付宝账号");
                edtAccount.setHint("请输入支付宝账号");
                edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                edtAccount.setText("");
                break;
            case R.id.ll_wechat:
                type = 2;
                imgBack.setBackgroundResource(R.drawable.radiobtn_n);
                imgAlipay.setBackgroundResource(R.drawable.radiobtn_n);
                imgWechat.setBackgroundResource(R.drawable.radiobtn_s);
                tvAccount.setText("微信账号");
                edtAccount.setHint("请输入微信账号");
                edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                edtAccount.setText("");
                break;
            case R.id.ll_bank:
                type = 3;
                imgBack.setBackgroundResource(R.drawable.radiobtn_s);
                imgAlipay.setBackgroundResource(R.drawable.radiobtn_n);
                imgWechat.setBackgroundResource(R.drawable.radiobtn_n);
                tvAccount.setText("银行账号");
                edtAccount.setHint("请输入银行账号");
                // Bank accounts get a numeric keyboard; the other two kinds accept free text.
                edtAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtAccount.setText("");
                break;
            case R.id.tv_get_code:
                // The button counts as busy whenever its label contains 秒 (seconds). The reset
                // label 发送验证码 does not contain it, so a new code can be requested only after the
                // countdown has been reset.
                if (tvGetCode.getText().toString().contains("秒"))
                {
                    ToastUtils.showShortToastSafe("请不要频繁发送验证码");
                } else
                {
                    sendCode();
                }
                break;
        }
    }

    /**
     * Requests an SMS code for the stored phone with type 2. Once the server accepts, it starts
     * the countdown by posting the runnable to the code button.
     */
    public void sendCode()
    {
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_phone", AccountUtils.getUserPhone(getApplicationContext()));
        httpParams.put("type", 2);
        OkGoRequest.post("https://app.example/index.php/User/Public/post_sent_message_forgot_password", getApplicationContext(), httpParams, new JsonCallback<LazyResponse<Void>>(this, true)
        {


            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response)
            {
                super.onSuccess(voidLazyResponse, call, response);

                ToastUtils.showShortToastSafe("验证码已发送");
                tvGetCode.post(runnable);
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                super.onError(call, response, e);
            }
        });

    }

    /**
     * Decrements before displaying, so from 60 the first label shown is 59, and it reposts itself
     * every 1000 ms. At zero it restores the label and sets seconds back to 60, so the next send
     * starts a fresh run. If tvGetCode is null it stops rescheduling.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            seconds--;
            if (tvGetCode != null)
            {
                if (seconds == 0)
                {
                    tvGetCode.removeCallbacks(runnable);
                    tvGetCode.setText("发送验证码");
                    seconds = 60;
                } else
                {
                    tvGetCode.setText(TimeUtils.getDaoJiShi(seconds));
                    tvGetCode.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //绑定
        ButterKnife.bind(this);

    }
}
