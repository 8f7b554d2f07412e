/*
 * Buys one machine kind with gold behind the pay password. processLogic shows the price from the
 * "money" and "money_rmb" extras, and a tap on pay opens a password dialog. Confirming it
 * dismisses the dialog and posts the token, the "id" extra and the password to the buy endpoint. A
 * reply with status 1 returns RESULT_OK and closes; status -1 opens the pay password screen; any
 * other status only shows the server's info text.
 */
package com.dorromex.kuangji.ui.found.oilfield.buycar;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Pays for the machine kind "id" ("money" gold, "money_rmb" yuan) with gold behind the pay
 * password; the result carries "status" 1 when it was bought.
 */
public class PayCarActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Kept as a field because the dialog's own listener must dismiss it; it is assigned before
     * show(), so it is set by the time either callback runs.
     */
    private DialogWidget mDialogWidget;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pay_car);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("支付");
        tvMoney.setText(getIntent().getStringExtra("money") + "金矿 (" + getIntent().getStringExtra("money_rmb") + "元)");
    }

    @OnClick({R.id.btnLeft, R.id.tv_pay})
    public void onViewClicked(View view) {
        // Only two views are bound, so anything past this check is the pay button.
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        // Each tap builds a new dialog and overwrites the field. The prompt shows only the gold
        // price: when "money" is "120", it reads "120金矿".
        mDialogWidget = new DialogWidget(this, PayPasswordView.getInstance(getIntent().getStringExtra("money") + "金矿", this,
                new PayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        // The dialog closes before the request goes out, so after a rejected
                        // password the user has to tap pay again.
                        mDialogWidget.dismiss();
                        buy(password);
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                    }
                }).getView());
        mDialogWidget.show();
    }

    private void buy(String password) {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        params.put("id", getIntent().getStringExtra("id"));
        params.put("user_pay_pwd", password);
        OkGoRequest.post(UrlUtils.buyDigger, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(s);
                    // The info text is shown for every reply that parses, whatever its status.
                    ToastUtils.showLongToastSafe(json.optString("info"));
                    if (json.optInt("status") == 1) {
                        setResult(RESULT_OK, new Intent().putExtra("status", 1));
                        finish();
                    } else if (json.optInt("status") == -1) {
                        // This screen stays open underneath, so the user returns here after
                        // setting the pay password.
                        startActivity(new Intent(PayCarActivity.this, ChangePayPwdActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
