/*
 * Shows a user's withdrawal totals passed in by the caller and their current gold balance, and is
 * the starting point of the withdrawal flow. loadViewLayout fills the title bar and the three
 * total lines from intent extras. onResume fetches the balance again each time the screen returns
 * to the front, so the figure is reloaded after the user comes back from the withdrawal screens.
 * The detail link opens MyGoldListActivity, and the withdraw button starts AccountActivity for a
 * result; a result code of 100 coming back closes this screen as well.
 */
package com.dorromex.kuangji.ui.mine.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.mine.withdrawals.account.AccountActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist.MyGoldListActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_yl)
    TextView tvYl;
    @BindView(R.id.btn_invate)
    Button btnInvate;
    /**
     * Totals read once from the starting intent's string extras; getStringExtra yields null for an
     * absent key, and that null then appears as text in the matching line.
     */
    String apply_total;
    String money_total;
    String fee_total;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.bind(this);
        tvTitle.setText("我要提现");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("金矿明细");
        if (getIntent() != null) {
            apply_total = getIntent().getStringExtra("apply_total");
            money_total = getIntent().getStringExtra("money_total");
            fee_total = getIntent().getStringExtra("fee_total");
            tv1.setText("成功提现总数: " + apply_total);
            tv2.setText("得到的现金数: " + money_total);
            tv3.setText("扣除的手续费: " + fee_total);
        }
    }

    @Override
    protected void processLogic() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so coming back from the withdrawal screens
        // reloads the balance.
        getGoldAndSilver();
    }

    /**
     * Posts the stored user token and writes the returned user_gold into tvYl. On a status other
     * than 1, an empty data field, malformed JSON or a network error it shows "0" instead, so the
     * field never keeps a blank value from a failed call.
     */
    private void getGoldAndSilver() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        OkGoRequest.post("https://app.example//index.php/Api/Digger/myGoldAndSilver", getApplicationContext(), httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String data = jsonObject.optString("data");
                    String info = jsonObject.optString("info");
                    // The data field holds the nested object as a string, which is parsed a second
                    // time to reach user_gold.
                    if (status == 1 && !TextUtils.isEmpty(data)) {
                        JSONObject dataObj = new JSONObject(data);
                        String user_gold = dataObj.optString("user_gold");
                        tvYl.setText(user_gold);
                    } else {
                        tvYl.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvYl.setText("0");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                tvYl.setText("0");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any child that returns 100
        // closes this screen.
        if (resultCode == 100) {
            finish();
        }
    }

    @OnClick({R.id.btnLeft, R.id.tv_right, R.id.btn_invate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right:
                Intent i = new Intent(getApplicationContext(), MyGoldListActivity.class);
                // The detail list is opened with type "1" as its only extra.
                i.putExtra("type", "1");
                startActivity(i);
                break;
            case R.id.btn_invate:
                Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
                // Request code 100 pairs with the result code 100 that AccountActivity passes back
                // when it finishes after a withdrawal.
                startActivityForResult(intent, 100);
                break;
        }
    }
}
