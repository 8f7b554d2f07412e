/*
 * Shows the shipping tracking screen for one order. It reads the order id and goods image path
 * from the launching intent and asks ExpressPresenter to fetch tracking data. The reply fills the
 * carrier, phone and tracking-number labels and a list of tracking events. The presenter is
 * attached before the request and detached in onDestroy, so a reply that arrives after the screen
 * closes is dropped.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.express;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.util.XImage;

import java.util.ArrayList;
import java.util.List;

public class ExpressActivity extends BaseActivity implements ExpressContract.View {


    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.rv)
    RecyclerView rv;

    ExpressContract.Presenter presenter;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    ExpressAdapter adapter;
    List<ExpressBean.DataBean> lists;
    String order_id;
    private String goods_img;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_express);
        // Binding must come before any bound view, such as tvTitle or rv, is touched.
        ButterKnife.bind(this);
        presenter = new ExpressPresenter(ctx);
        // Attaching must happen before presenter.lists; otherwise the presenter's mView null check
        // would drop the reply.
        presenter.attachView(this);
        lists = new ArrayList<>();

        tvTitle.setText("物流信息");
        if (getIntent() != null) {
            order_id = getIntent().getStringExtra("order_id");
            goods_img = getIntent().getStringExtra("goods_img");
        }

        XImage.loadGoods(img, "https://shop.example/" + goods_img);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        // The adapter starts on the empty list, and showData later swaps in the server rows
        // through setNewData.
        adapter = new ExpressAdapter(lists);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        presenter.lists(order_id);

    }

    @Override
    protected void processLogic() {

    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onEmpty() {

    }

    /**
     * A failed request ends here and changes nothing, so the labels and list stay blank.
     */
    @Override
    public void onNetError() {

    }

    @Override
    public void showData(ExpressBean bean) {
        // A null bean leaves the screen as it was set up. A null event list still updates the
        // three labels but keeps the current rows.
        if (bean != null) {
            tvDanwei.setText("配送单位: " + bean.getShipping_name());
            tvState.setText("物流电话: " + bean.getComcontact());
            tvSn.setText("快递单号: " + bean.getNu());
            lists = bean.getData();
            if (lists != null) {
                adapter.setNewData(lists);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
