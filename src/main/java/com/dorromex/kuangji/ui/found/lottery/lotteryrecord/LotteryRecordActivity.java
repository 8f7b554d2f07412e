/*
 * Fetches the user's draw records with their stored token and lists each record as one line of
 * text: title, ×count and time. The adapter is attached to the lines list once, so the network
 * callback only appends to that list and calls notifyDataSetChanged.
 */
package com.dorromex.kuangji.ui.found.lottery.lotteryrecord;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The draws the user joined: what, how many entries, when.
 */
public class LotteryRecordActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * The same list object is given to the ArrayAdapter, so new rows appear only after
     * notifyDataSetChanged.
     */
    final List<String> lines = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lottery_record);
        ButterKnife.bind(this);
        // The title is fixed here together with the adapter, so neither depends on the request's
        // outcome.
        tvTitle.setText("我的抽奖记录");
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    protected void processLogic() {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        // StringCallback hands over the raw body, which is parsed by hand below with org.json.
        OkGoRequest.post(UrlUtils.prize_record, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // A body without a "data" array gives null, and the loop condition then adds
                    // no rows. A body that is not JSON throws JSONException, which is caught and
                    // printed.
                    JSONArray records = new JSONObject(s).optJSONArray("data");
                    for (int i = 0; records != null && i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        // optString yields an empty string for a missing key, so a record with
                        // only the title "Prize" reads "Prize ×  ".
                        lines.add(record.optString("title") + " ×" + record.optString("num") + "  " + record.optString("create_time"));
                    }
                    ((ArrayAdapter) listview.getAdapter()).notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
