/*
 * Lists fixed labels, each paired with a Row that builds the Intent for its screen. A tapped row's
 * screen is started for a result, with the row's index as the request code. The gold, silver and
 * withdrawal totals live in one JSON object. It is seeded from the stored user and replaced by the
 * server's data each time the screen resumes. Rows read it when tapped, so they pass the newest
 * values. The location permission is requested at start if missing, and the last known position
 * goes into preferences on grant and on each resume.
 */
package com.dorromex.kuangji.ui;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.contacts.group.groupmembers.GroupMembersActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.PublicNumberActivity;
import com.dorromex.kuangji.ui.contacts.tel.TelActivity;
import com.dorromex.kuangji.ui.found.circlefriends.CircleFriendsActivity;
import com.dorromex.kuangji.ui.found.circlefriends.newslist.NewsListActivity;
import com.dorromex.kuangji.ui.found.gamecenter.GameCenterActivity;
import com.dorromex.kuangji.ui.found.live.LiveActivity;
import com.dorromex.kuangji.ui.found.lottery.LotteryActivity;
import com.dorromex.kuangji.ui.found.nearby.NearbyActivity;
import com.dorromex.kuangji.ui.found.news.NewsActivity;
import com.dorromex.kuangji.ui.found.oilfield.OilFieldActivity;
import com.dorromex.kuangji.ui.found.payment.PaymentActivity;
import com.dorromex.kuangji.ui.found.recharge.RechargeActivity;
import com.dorromex.kuangji.ui.found.rewardapp.RewardAppDialogActivity;
import com.dorromex.kuangji.ui.found.rewardapp.rankllist.RankingListActivity;
import com.dorromex.kuangji.ui.mine.myInformation.MyInforMationActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.ui.mine.myoildepot.MyOilDepotActivity;
import com.dorromex.kuangji.ui.mine.vip.VipActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.WithdrawalsActivity;
import com.dorromex.kuangji.ui.news.addfriends.AddFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail.OrderDetailActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.seach.SearchActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.PreferencesUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The start after sign-in: one row for each screen that no other screen starts. The text field
 * gives the id that a row's screen needs when no screen hands one on.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.edt_id)
    EditText edtId;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Each Row builds its Intent at tap time, so it reads the typed id and the latest totals then,
     * not when the list is built.
     */
    interface Row {
        Intent intent();
    }

    /**
     * add fills labels and rows in step, so the same index names the same entry in both and
     * matches the list position.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    /**
     * Before the first reply only user_gold and user_silver are set. Until then, the withdrawal
     * row reads the other totals as missing keys.
     */
    private JSONObject totals = new JSONObject();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        // The stored gold and silver stand until the first answer brings the current ones.
        totals.put("user_gold", AccountUtils.getUser(ctx).getUser_gold());
        totals.put("user_silver", AccountUtils.getUser(ctx).getUser_silver());
        add("好友动态", () -> new Intent(this, CircleFriendsActivity.class).putExtra("flag", 1));
        add("派友圈", () -> new Intent(this, CircleFriendsActivity.class).putExtra("flag", 2));
        add("新闻列表", () -> new Intent(this, NewsListActivity.class).putExtra("user_id", AccountUtils.getUserId(ctx)));
        add("添加好友", () -> new Intent(this, AddFriendsActivity.class));
        add("商品搜索", () -> new Intent(this, SearchActivity.class));
        // The order detail and group member rows take their id from the text field, trimmed; an
        // empty field passes an empty string.
        add("订单详情", () -> new Intent(this, OrderDetailActivity.class).putExtra("id", edtId.getText().toString().trim()));
        add("我的资料", () -> new Intent(this, MyInforMationActivity.class).putExtra("user_id", AccountUtils.getUserId(ctx)));
        add("会员卡", () -> new Intent(this, VipActivity.class)
                .putExtra("user_gold", totals.getString("user_gold")).putExtra("user_silver", totals.getString("user_silver")));
        add("我要提现", () -> new Intent(this, WithdrawalsActivity.class).putExtra("apply_total", totals.getString("apply_total"))
                .putExtra("money_total", totals.getString("money_total")).putExtra("fee_total", totals.getString("fee_total")));
        add("我的油库", () -> new Intent(this, MyOilDepotActivity.class));
        add("群成员", () -> new Intent(this, GroupMembersActivity.class).putExtra("id", edtId.getText().toString().trim()));
        add("公众号", () -> new Intent(this, PublicNumberActivity.class));
        add("手机联系人", () -> new Intent(this, TelActivity.class));
        add("抽奖", () -> new Intent(this, LotteryActivity.class));
        add("油田", () -> new Intent(this, OilFieldActivity.class));
        add("游戏中心", () -> new Intent(this, GameCenterActivity.class));
        add("直播", () -> new Intent(this, LiveActivity.class));
        add("附近的人", () -> new Intent(this, NearbyActivity.class));
        add("消息中心", () -> new Intent(this, NewsActivity.class));
        add("收款", () -> new Intent(this, PaymentActivity.class));
        add("充值", () -> new Intent(this, RechargeActivity.class));
        add("打赏", () -> new Intent(this, RewardAppDialogActivity.class));
        add("打赏排行榜", () -> new Intent(this, RankingListActivity.class));
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The request code is the row index, which onActivityResult turns back into a
                // label.
                startActivityForResult(rows.get(position).intent(), position);
            }
        });
        // When the permission is already held, nothing is requested here, and onResume stores the
        // location anyway.
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    storeLocation();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /** RewardAppDialogActivity answers 100 when the user has no pay password yet. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matching on the label ties this check to the reward row wherever it sits. It is row 21
        // now, and only a result of 100 from it opens the pay password screen.
        if (resultCode == 100 && "打赏".equals(labels.get(requestCode))) {
            startActivity(new Intent(this, ChangePayPwdActivity.class));
        }
    }

    /** Stores the device's last known place, which NearbyPresenter sends, once the permission is granted. */
    private void storeLocation() {
        // The permission is checked again because onResume calls this whether or not it was
        // granted.
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Takes the first enabled provider that has a last known fix. If none has one, the stored
        // place stays as it was.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                PreferencesUtils.putString(ctx, "Latitude", String.valueOf(location.getLatitude()));
                PreferencesUtils.putString(ctx, "Longitude", String.valueOf(location.getLongitude()));
                return;
            }
        }
    }

    /**
     * The withdrawal totals that WithdrawalsActivity shows and the gold and silver that VipActivity
     * shows, fetched whenever this screen shows; the place is stored then too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        storeLocation();
        // A new request goes out on every resume, so coming back from any started screen refreshes
        // the totals.
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        OkGoRequest.post(UrlUtils.myGoldAndSilver, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject data = JSON.parseObject(s).getJSONObject("data");
                // A reply without a data object keeps the previous totals, so the rows go on
                // passing the last known values.
                if (data != null) {
                    totals = data;
                }
            }
        });
    }

    private void add(String label, Row row) {
        labels.add(label);
        rows.add(row);
    }
}
