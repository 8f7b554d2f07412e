/*
 * Sets the pay password with an SMS code. processLogic reads the stored phone number. The code
 * button posts that number to the SMS endpoint and, once the send succeeds, starts a 60-second
 * countdown on the button. The OK button posts the token, type 2, the phone, the code and both
 * passwords, all trimmed, to the reset endpoint, and closes the screen on success. The countdown
 * runnable and the button's label share state: the label is what blocks a second send.
 */
package com.dorromex.kuangji.ui.mine.myInformation.changepaypwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.TimeUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Sets or changes the pay password with an SMS code sent to the signed-in user's phone.
 */
public class ChangePayPwdActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_pwd2)
    EditText edtPwd2;
    /**
     * Read once in processLogic and reused for both requests, so both use the number that was
     * stored when the screen opened.
     */
    String phone;
    /**
     * Counts down from 60 and is reset to 60 when it reaches 0, so the next send starts a full
     * countdown again.
     */
    long seconds = 60;

    /**
     * Each run lowers seconds by one and reposts itself 1000 ms later until it reaches 0. Posted
     * at 60, the first run shows 59, and the sixtieth run, about 59 seconds later, reaches 0 and
     * restores the send label.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds == 0) {
                btnGetCode.setText("发送验证码");
                seconds = 60;
            } else {
                btnGetCode.setText(TimeUtils.getDaoJiShi(seconds));
                btnGetCode.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_change_pay_pwd);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("设置支付密码");
        phone = AccountUtils.getUserPhone(ctx);
        tvPhone.setText(phone);
    }

    @OnClick({R.id.btnLeft, R.id.btn_get_code, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btn_get_code:
                // During a countdown the label comes from TimeUtils.getDaoJiShi; a label
                // containing "秒" counts as a running countdown and blocks another send.
                if (btnGetCode.getText().toString().contains("秒")) {
                    ToastUtils.showShortToastSafe("请不要频繁发送验证码");
                    return;
                }
                HttpParams codeParams = new HttpParams();
                codeParams.put("user_phone", phone);
                OkGoRequest.post(UrlUtils.post_sent_message_forgot_password, this, codeParams, new JsonCallback<LazyResponse<Void>>(this, true) {
                    @Override
                    public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                        super.onSuccess(res, call, response);
                        ToastUtils.showShortToastSafe("验证码已发送");
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves the button usable at once.
                        btnGetCode.post(runnable);
                    }
                });
                break;
            case R.id.tv_ok:
                HttpParams params = new HttpParams();
                params.put("token", AccountUtils.getUserToken(ctx));
                // Type 2 goes to the same reset endpoint that the login password screen calls with
                // type 1.
                params.put("type", 2);
                params.put("user_phone", phone);
                params.put("verification_code", edtCode.getText().toString().trim());
                params.put("user_password", edtPwd.getText().toString().trim());
                // Nothing here checks that the two passwords match or are non-empty; both are sent
                // as typed, minus surrounding spaces.
                params.put("user_repassword", edtPwd2.getText().toString().trim());
                OkGoRequest.post(UrlUtils.post_reset_password, this, params, new JsonCallback<LazyResponse<Void>>(this, true) {
                    @Override
                    public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                        super.onSuccess(res, call, response);
                        ToastUtils.showShortToastSafe("支付密码设置成功");
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a pending countdown step from touching the destroyed
        // screen's button.
        btnGetCode.removeCallbacks(runnable);
    }
}
