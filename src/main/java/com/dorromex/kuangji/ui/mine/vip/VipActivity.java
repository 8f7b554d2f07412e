/*
 * Shows a store membership card and lets the user exchange silver or gold balance after a
 * pay-password check. On start the activity reads the user's gold and silver balances from the
 * launching Intent, then fetches the card details, which also supply the hint text for the amount
 * dialogs. Tapping one of the two rows sets the shared type field. Tapping pay opens an amount
 * dialog for that type, then a DialogWidget holding a PayPasswordView; its confirm callback posts
 * the exchange and refetches the card on success. mDialogWidget is shared: the amount dialog
 * creates it, and the password callbacks dismiss and clear it.
 */
package com.dorromex.kuangji.ui.mine.vip;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.CircleParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.img_gold)
    ImageView imgGold;
    @BindView(R.id.ly_jk)
    LinearLayout lyJk;
    @BindView(R.id.img_yk)
    ImageView imgYk;
    @BindView(R.id.ly_yk)
    LinearLayout lyYk;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * Holds the password dialog from when the amount dialog creates it until a password callback
     * dismisses it and sets it back to null.
     */
    private DialogWidget mDialogWidget;
    int type = 1;//1 银矿兑换  2 金矿兑换
    /**
     * Balances passed in by the caller as strings. They are read once in loadViewLayout and
     * compared as exact text in the pay handler, so getData never updates them.
     */
    String user_gold;
    String user_silver;
    /**
     * Hint prefixes for the amount dialogs, filled by getData. They stay null until the card
     * request succeeds.
     */
    String gold_exchange;
    String sliver_exchange;
    private CircleParams mCircleParams;
    @BindView(R.id.tv_yk)
    TextView tvYk;
    @BindView(R.id.tv_gold)
    TextView tvGold;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_vip);
        // ButterKnife.bind must follow setContentView so that the annotated views exist in the
        // inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText("实体店会员卡");
        // Silver is the default choice, matching type = 1, so its radio image starts selected and
        // gold's starts unselected.
        imgGold.setBackgroundResource(R.drawable.radiobtn_n);
        imgYk.setBackgroundResource(R.drawable.radiobtn_s);
        if (getIntent() != null) {
            user_gold = getIntent().getStringExtra("user_gold");
            user_silver = getIntent().getStringExtra("user_silver");
        }
    }

    @Override
    protected void processLogic() {
        // Each row acts as one radio button: it sets type and swaps the two images so that only
        // the chosen row shows the selected drawable.
        lyJk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                imgGold.setBackgroundResource(R.drawable.radiobtn_s);
                imgYk.setBackgroundResource(R.drawable.radiobtn_n);
            }
        });
        lyYk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                imgYk.setBackgroundResource(R.drawable.radiobtn_s);
                imgGold.setBackgroundResource(R.drawable.radiobtn_n);
            }
        });
        // Starts the card request; its result later fills the hint prefixes that the pay dialogs
        // use.
        getData();
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    // The zero test compares text only. "0", "0.0" and "0.00" are blocked, while
                    // for example "0.000" or "00" still reach the amount dialog.
                    if (user_silver.equals("0") || user_silver.equals("0.0") || user_silver.equals("0.00")) {
                        ToastUtils.showLongToast("您还没有银矿可以兑换");
                    } else {
                        // The hint joins the server's silver exchange text with the current silver
                        // balance; a balance of 12 gives the prefix followed by " 银矿数量12".
                        new CircleDialog.Builder(VipActivity.this)
                                .setTitle("请输入兑换数")
                                .setInputHint(sliver_exchange + " 银矿数量" + user_silver)
                                .setInputHeight(150)
                                .configInput(new ConfigInput() {
                                    @Override
                                    public void onConfig(InputParams params) {

                                    }
                                })
                                .setNegative("取消", null)
                                .setPositiveInput("确定", new OnInputClickListener() {
                                    @Override
                                    public void onClick(String text, View v) {
                                        // An empty entry only shows a toast. Any non-empty text,
                                        // numeric or not, is sent as the amount once the password
                                        // is confirmed.
                                        if (TextUtils.isEmpty(text)) {
                                            ToastUtils.showLongToast("请输入兑换数量");
                                        } else {
                                            // getDecorViewDialog runs before mDialogWidget is
                                            // assigned. This works because its listener reads
                                            // mDialogWidget only later, when the user confirms or
                                            // cancels.
                                            mDialogWidget = new DialogWidget(VipActivity.this, getDecorViewDialog(text));
                                            mDialogWidget.show();
                                        }
                                    }
                                })
                                .show();
                    }
                } else {
                    // Gold branch: the same checks and dialog as silver, but using the gold
                    // balance and hint, and getDecorViewDialog2 for the password step.
                    if (user_gold.equals("0") || user_gold.equals("0.0") || user_gold.equals("0.00")) {
                        ToastUtils.showLongToast("您还没有金矿可以兑换");
                    } else {
                        new CircleDialog.Builder(VipActivity.this)
                                .setTitle("请输入兑换数")
                                .setInputHint(gold_exchange + " 金矿数量" + user_gold)
                                .setInputHeight(150)
                                .configInput(new ConfigInput() {
                                    @Override
                                    public void onConfig(InputParams params) {

                                    }
                                })
                                .setNegative("取消", null)
                                .setPositiveInput("确定", new OnInputClickListener() {
                                    @Override
                                    public void onClick(String text, View v) {
                                        if (TextUtils.isEmpty(text)) {
                                            ToastUtils.showLongToast("请输入兑换数量");
                                        } else {
                                            mDialogWidget = new DialogWidget(VipActivity.this, getDecorViewDialog2(text));
                                            mDialogWidget.show();
                                        }
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the card with the saved login token. It shows the card id, the remaining amount with
     * a 元 suffix and the points, then stores the two exchange hint texts. It runs on start and
     * again after each successful exchange. The progress dialog is shown here and dismissed in
     * both the success and error callbacks.
     */
    private void getData() {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext())); // 登录token
        OkGoRequest.post("https://app.example//User/User/check_card", VipActivity.this, httpParams, new JsonCallback<LazyResponse<VipBean>>() {
            @Override
            public void onSuccess(LazyResponse<VipBean> vipBeanLazyResponse, Call call, Response response) {
                super.onSuccess(vipBeanLazyResponse, call, response);
                progressDialog.dismiss();
                VipBean bean = vipBeanLazyResponse.getData();
                tvId.setText(bean.getCard_id());
                tvMoney.setText(bean.getResidual_amt() + "元");
                tvPoints.setText(bean.getAcc_num());
                gold_exchange = bean.getGold_exchange();
                sliver_exchange = bean.getSliver_exchange();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the password view for a silver exchange. The listener captures the amount text and
     * sends it as the sliver parameter together with the entered password.
     */
    protected View getDecorViewDialog(String exchangeAmount) {
        return PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The password dialog is closed and cleared before the request, so only the
                // progress dialog shows while the request runs.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                httpParams.put("sliver", exchangeAmount);
                httpParams.put("user_pay_pwd", password);
                OkGoRequest.post("https://app.example//User/User/sliver_exchange_score", getApplicationContext(), httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Status 1 refreshes the card. Status -2 means no pay password has
                            // been set and offers to open the screen that sets one. Any other
                            // value, including 0 when status is absent, shows the server's info
                            // text.
                            if (jsonObject.optInt("status") == 1) {
                                ToastUtils.showLongToast("兑换成功");
                                // Refetching updates the card id, amount and points shown, but not
                                // user_silver or user_gold, which come only from the Intent.
                                getData();
                            } else if (jsonObject.optInt("status") == -2) {
                                // This prompt cannot be closed by tapping outside or by Back, so
                                // the user must pick cancel or go to settings.
                                new CircleDialog.Builder(VipActivity.this)
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setText("您还没有设置支付密码?")
                                        .setNegative("取消", null)
                                        .setPositive("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getApplicationContext(), ChangePayPwdActivity.class);
                                                startActivity(intent);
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

            // Cancelling only closes and clears the password dialog; no request is sent.
            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();
    }

    /**
     * Gold counterpart of getDecorViewDialog, with the same flow and status handling. The amount
     * goes as the gold parameter to the gold exchange endpoint instead of the silver one.
     */
    protected View getDecorViewDialog2(String exchangeAmount) {
        return PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                httpParams.put("gold", exchangeAmount);
                httpParams.put("user_pay_pwd", password);
                OkGoRequest.post("https://app.example//User/User/gold_exchange_balance", getApplicationContext(), httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("status") == 1) {
                                ToastUtils.showLongToast("兑换成功");
                                getData();
                            } else if (jsonObject.optInt("status") == -2) {
                                new CircleDialog.Builder(VipActivity.this)
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setText("您还没有设置支付密码?")
                                        .setNegative("取消", null)
                                        .setPositive("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getApplicationContext(), ChangePayPwdActivity.class);
                                                startActivity(intent);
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
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
