/*
 * Lets the user choose how many hours, from 1 to 24, to run an oil digger, shows the oil that
 * choice costs, then starts it. Each change of hour count calls addOil with type 1, a quote whose
 * reply fills the remaining-oil and consumed-oil texts. The start button calls addOil with type 2
 * and, on status 1, returns result code 100 and closes. id and digger_id come from the launching
 * intent: id is sent with every request and digger_id only picks the icon. A spinner dialog shows
 * during each request and is dismissed in both callbacks.
 */
package com.dorromex.kuangji.ui.found.oilfield.addoil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOilActivity extends Activity {
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_reduce)
    ImageView tvReduce;
    @BindView(R.id.tv_add)
    ImageView tvAdd;
    @BindView(R.id.tv_syyl)
    TextView tvSyyl;
    @BindView(R.id.ylxh)
    TextView ylxh;
    @BindView(R.id.btn_start)
    Button btnStart;
    /**
     * Current hour count, kept between 1 and 24 by the click handler; it starts at 1 to match the
     * first quote in onCreate.
     */
    private int amount = 1;
    /**
     * Both are read from the launching intent's extras in onCreate.
     */
    String id, digger_id;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_oil);
        ButterKnife.bind(this);
        // The dialog must exist before the addOil call below, which shows it.
        setPro();
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            digger_id = getIntent().getStringExtra("digger_id");
        }
        // digger_id values 1 to 4 each pick a differently coloured car icon; any other value
        // leaves the image unset.
        if (digger_id.equals("1")) {
            imgType.setBackgroundResource(R.drawable.mine_icon_yellowcar);
        } else if (digger_id.equals("2")) {
            imgType.setBackgroundResource(R.drawable.mine_icon_redcar);
        } else if (digger_id.equals("3")) {
            imgType.setBackgroundResource(R.drawable.mine_icon_bluecar);
        } else if (digger_id.equals("4")) {
            imgType.setBackgroundResource(R.drawable.mine_icon_greencar);
        }
        // Asks for the one-hour quote so the oil texts are filled as soon as the screen opens.
        addOil(1, 1);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setPro() {
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }


    @OnClick({R.id.tv_reduce, R.id.tv_add, R.id.btn_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reduce:
                // The count stops at 1: at 1 a tap does nothing and sends no request.
                if (amount > 1) {
                    amount--;
                    // The hour text is set at once here and again when the quote reply arrives.
                    tvHour.setText(amount + "h");
                    addOil(amount, 1);
                }
                break;
            case R.id.tv_add:

                // The count stops at 24: at 23 a tap sets 24 and asks for its quote, and at 24
                // nothing happens. Unlike reduce, the hour text is updated only by a quote reply
                // with status 1.
                if (amount < 24) {
                    amount++;
                    addOil(amount, 1);
                }
                break;
            case R.id.btn_start:
                // Type 2 asks the server to start the digger for the chosen number of hours.
                addOil(amount, 2);
                break;
        }
    }

    /**
     * type 1 only asks for a quote and type 2 starts the digger; every call sends token, hour,
     * type and id.
     */
    private void addOil(int hour, int type) {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(this));
        params.put("hour", hour);
        params.put("type", type);
        params.put("id", id);
        OkGoRequest.post("https://app.example//index.php/Api/Digger/addOil", this, params,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Dismissed before parsing, so the spinner closes even when the reply is
                        // not valid JSON.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optInt gives 0 when status is missing or not numeric, and 0 falls
                            // into the failure branches.
                            int status = jsonObject.optInt("status");

                            String data = jsonObject.optString("data");
                            String info = jsonObject.optString("info");
                            if (type == 1) {//显示消耗多少油 即加油页面
                                if (status == 1 && !TextUtils.isEmpty(data)) {
                                    // Reads the current amount field rather than the hour that was
                                    // sent, which is why the increment path needs no text update
                                    // of its own.
                                    tvHour.setText(amount + "h");
                                    // data is itself a JSON object string. Its user_total_oil and
                                    // total_oil go into the two texts with an L suffix, and a
                                    // missing key shows as empty text.
                                    JSONObject oil = new JSONObject(data);
                                    String user_total_oil = oil.optString("user_total_oil");
                                    String total_oil = oil.optString("total_oil");
                                    tvSyyl.setText("剩余油量:" + user_total_oil + "L");
                                    ylxh.setText("油量消耗:" + total_oil + "L");
                                } else {
                                    // On a failed status or empty data, the server's info message
                                    // is shown and the texts stay unchanged.
                                    ToastUtils.showLongToastSafe(info);
                                }
                            } else {//启动采油车
                                if (status == 1) {
                                    ToastUtils.showLongToastSafe(info);
                                    Intent intent = new Intent();
                                    // The caller receives result code 100 along with an int extra
                                    // named data, also set to 100.
                                    intent.putExtra("data", 100);
                                    setResult(100, intent);
                                    finish();
                                } else {
                                    ToastUtils.showLongToastSafe(info);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the screen stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Apart from the base handling, this override only closes the dialog; the
                        // hour count and texts are left unchanged.
                        progressDialog.dismiss();
                    }
                });

    }
}
