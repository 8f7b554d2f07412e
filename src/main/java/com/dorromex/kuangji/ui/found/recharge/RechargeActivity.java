/*
 * Recharges a phone number, prefilled with the user's stored phone, with one of four fixed
 * amounts. processLogic wires the four amount buttons; each one highlights itself, resets the
 * other three and stores its amount in gold. onViewClicked handles the back arrow, the
 * entertainment recharge screen, a placeholder message for three other categories, and the
 * recharge button. That button opens a pay-password dialog whose confirmation posts the type,
 * password, phone, amount and token, then acts on the JSON status. mDialogWidget is shared between
 * the click handler and the password callbacks, as on the transfer screen.
 */
package com.dorromex.kuangji.ui.found.recharge;

import android.content.Intent;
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
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.recharge.funrecharge.FunRechargeActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.MyGridView;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.tv_100)
    TextView tv100;
    @BindView(R.id.tv_200)
    TextView tv200;
    @BindView(R.id.tv_300)
    TextView tv300;
    @BindView(R.id.tv_500)
    TextView tv500;
    @BindView(R.id.gv_phone)
    MyGridView gvPhone;
    @BindView(R.id.ll_yule)
    LinearLayout llYule;
    @BindView(R.id.ll_shenghuo)
    LinearLayout llShenghuo;
    @BindView(R.id.ll_liuliang)
    LinearLayout llLiuliang;
    @BindView(R.id.ll_kuandai)
    LinearLayout llKuandai;
    /**
     * Only the entertainment entry assigns this, and it is reused on each tap.
     */
    Intent intent;
    String phone;
    /**
     * The amount sent with the recharge: "100" if no amount button is tapped, otherwise the last
     * one tapped, so tapping 300 and then 200 sends "200".
     */
    String gold="100";
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    private DialogWidget mDialogWidget;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        tvTitle.setText("充值中心");
        // The field stays editable, so the number sent is whatever it holds when the password is
        // confirmed, not necessarily the stored phone.
        phone= AccountUtils.getUserPhone(getApplicationContext());
        edtPhone.setText(phone);


    }

    @Override
    protected void processLogic() {
        // All four listeners follow one pattern: button_bg101 marks the chosen amount and
        // button_bg100 the rest. Adding an amount means updating every listener so that only one
        // button stays highlighted.
        tv100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv100.setBackgroundResource(R.drawable.button_bg101);
                tv200.setBackgroundResource(R.drawable.button_bg100);
                tv300.setBackgroundResource(R.drawable.button_bg100);
                tv500.setBackgroundResource(R.drawable.button_bg100);
                gold="100";
            }

        });
        tv200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv100.setBackgroundResource(R.drawable.button_bg100);
                tv200.setBackgroundResource(R.drawable.button_bg101);
                tv300.setBackgroundResource(R.drawable.button_bg100);
                tv500.setBackgroundResource(R.drawable.button_bg100);
                gold="200";

            }
        });

        tv300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv100.setBackgroundResource(R.drawable.button_bg100);
                tv200.setBackgroundResource(R.drawable.button_bg100);
                tv300.setBackgroundResource(R.drawable.button_bg101);
                tv500.setBackgroundResource(R.drawable.button_bg100);
                gold="300";

            }
        });

        tv500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv100.setBackgroundResource(R.drawable.button_bg100);
                tv200.setBackgroundResource(R.drawable.button_bg100);
                tv300.setBackgroundResource(R.drawable.button_bg100);
                tv500.setBackgroundResource(R.drawable.button_bg101);
                gold="500";

            }
        });








    }


    @OnClick({R.id.btnLeft, R.id.ll_yule, R.id.ll_shenghuo, R.id.ll_liuliang, R.id.ll_kuandai,R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.ll_yule:
                intent=new Intent(getApplicationContext(),FunRechargeActivity.class);
                startActivity(intent);
                break;
            // These three categories share one branch that only shows a "coming soon" message.
            case R.id.ll_shenghuo:
            case R.id.ll_liuliang:
            case R.id.ll_kuandai:
                ToastUtils.showLongToastSafe("正在开发，敬请期待");

                break;
            case R.id.tv_recharge:
                // This checks only that the phone number is non-empty; its format is left to the
                // server.
                if (!TextUtils.isEmpty(edtPhone.getText().toString())){
                    mDialogWidget = new DialogWidget(RechargeActivity.this, getDecorViewDialog());
                    mDialogWidget.show();
                }else {
                    ToastUtils.showShortToast("充值号码不能为空");
                }

                break;
        }
    }






    /**
     * 支付密码输入弹窗
     */
    protected View getDecorViewDialog() {
        // As on the transfer screen, the listener touches mDialogWidget only when invoked, which
        // happens after the click handler has assigned it.
        return PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String psw) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                // The type is fixed at 1 for every recharge sent from this screen, whichever
                // category led here.
                httpParams.put("type",1);
                httpParams.put("user_pay_pwd", psw);
                httpParams.put("user_phone",edtPhone.getText().toString());
                httpParams.put("gold",gold);
                // The token is read through the ctx context inherited from BaseActivity, not
                // through getApplicationContext as elsewhere in this method.
                httpParams.put("token",AccountUtils.getUserToken(ctx));
                OkGoRequest.post("https://api.example//User/User/voucherCenter", RechargeActivity.this, httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Status 1 shows info and closes the screen. Status 2, where the
                            // transfer screen checks -1 instead, opens the prompt to set a pay
                            // password. Other values only show info, and parse failures are only
                            // logged.
                            if (jsonObject.optInt("status") == 1) {
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                finish();
                            } else if (jsonObject.optInt("status") == 2) {
                                new CircleDialog.Builder(RechargeActivity.this)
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
                // Cancelling closes the dialog and clears the field, leaving gold and the phone
                // number as they were for a retry.
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();
    }







}
