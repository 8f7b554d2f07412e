package com.dorromex.kuangji.ui;

import android.content.Intent;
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
import com.dorromex.kuangji.ui.mine.myoildepot.MyOilDepotActivity;
import com.dorromex.kuangji.ui.mine.vip.VipActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.WithdrawalsActivity;
import com.dorromex.kuangji.ui.news.addfriends.AddFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail.OrderDetailActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.seach.SearchActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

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

    interface Row {
        Intent intent();
    }

    private final List<String> labels = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private JSONObject totals = new JSONObject();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        add("好友动态", () -> new Intent(this, CircleFriendsActivity.class).putExtra("flag", 1));
        add("派友圈", () -> new Intent(this, CircleFriendsActivity.class).putExtra("flag", 2));
        add("新闻列表", () -> new Intent(this, NewsListActivity.class).putExtra("user_id", AccountUtils.getUserId(ctx)));
        add("添加好友", () -> new Intent(this, AddFriendsActivity.class));
        add("商品搜索", () -> new Intent(this, SearchActivity.class));
        add("订单详情", () -> new Intent(this, OrderDetailActivity.class).putExtra("id", edtId.getText().toString().trim()));
        add("我的资料", () -> new Intent(this, MyInforMationActivity.class).putExtra("user_id", AccountUtils.getUserId(ctx)));
        add("会员卡", () -> new Intent(this, VipActivity.class)
                .putExtra("user_gold", AccountUtils.getUser(ctx).getUser_gold())
                .putExtra("user_silver", AccountUtils.getUser(ctx).getUser_silver()));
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
                startActivity(rows.get(position).intent());
            }
        });
    }

    /** The withdrawal totals that WithdrawalsActivity shows, fetched whenever this screen shows. */
    @Override
    protected void onResume() {
        super.onResume();
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        OkGoRequest.post(UrlUtils.myGoldAndSilver, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject data = JSON.parseObject(s).getJSONObject("data");
                totals = data == null ? new JSONObject() : data;
            }
        });
    }

    private void add(String label, Row row) {
        labels.add(label);
        rows.add(row);
    }
}
