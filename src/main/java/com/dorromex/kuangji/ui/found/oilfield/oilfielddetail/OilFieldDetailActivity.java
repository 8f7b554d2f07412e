/*
 * Shows one of the user's machines and leads to adding oil to it. processLogic hides the add-oil
 * button when "is_already_scrap" is "0". onResume posts the token and the "id" extra to the detail
 * endpoint each time the screen comes to the front. A successful reply fills the name and a
 * four-line info text and stores digger_id, which the add-oil button passes on together with "id".
 */
package com.dorromex.kuangji.ui.found.oilfield.oilfielddetail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.found.oilfield.addoil.AddOilActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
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
 * One of the user's machines ("id"): its output, wear and the hours it has run and has left.
 * "加油" runs it on oil, unless it is scrapped ("is_already_scrap" "0").
 */
public class OilFieldDetailActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_add_oil)
    TextView tvAddOil;
    /**
     * Stays null until a detail reply succeeds, so a tap on add-oil before then sends a null
     * "digger_id".
     */
    String digger_id;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_oil_field_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("矿机详情");
        // Any value other than "0", including a missing extra, leaves the button visible.
        tvAddOil.setVisibility("0".equals(getIntent().getStringExtra("is_already_scrap")) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Reloading here rather than once in processLogic refreshes the figures whenever the
        // screen returns to the front, for example after the add-oil screen closes.
        super.onResume();
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        params.put("id", getIntent().getStringExtra("id"));
        OkGoRequest.post(UrlUtils.diggerDetail, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A status other than 1 only shows the info text and leaves the earlier
                    // figures and digger_id as they were.
                    if (json.optInt("status") != 1) {
                        ToastUtils.showLongToastSafe(json.optString("info"));
                        return;
                    }
                    // getJSONObject throws when "data" is missing, so that case ends in the catch
                    // and is only logged; the optString fields fall back to empty strings when
                    // absent.
                    JSONObject data = json.getJSONObject("data");
                    digger_id = data.optString("digger_id");
                    tvName.setText(data.optString("digger_name"));
                    // Builds four lines; for values 5, 2, 10 and 90 it reads "日产量: 5", "每小时耗油: 2",
                    // "已运行: 10小时", "剩余寿命: 90小时".
                    tvInfo.setText("日产量: " + data.optString("daily_output") + "\n每小时耗油: " + data.optString("oil_wear")
                            + "\n已运行: " + data.optString("hours_run") + "小时\n剩余寿命: " + data.optString("remaining_life") + "小时");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.btnLeft, R.id.tv_add_oil})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            finish();
        } else {
            startActivity(new Intent(this, AddOilActivity.class).putExtra("id", getIntent().getStringExtra("id"))
                    .putExtra("digger_id", digger_id));
        }
    }
}
