/*
 * Spec and count picker for one good. The good arrives serialized in the launching intent, and its
 * image, price and stock are shown. The spec list fills a grid whose tapped cell becomes the
 * checked one, and the plus and minus buttons change a count text kept between 1 and the stock.
 * Confirming passes the good id, count and checked spec to the order form and closes the picker.
 * The blank area and the close icon just close it.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.AddGoodsAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.editorder.EditOrderActivity;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.MyGridView;

/**
 * Picks the spec and the count of the good "info" (a GoodsInfoBean), then goes on to the order
 * form.
 */
public class PickSpecActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_goods)
    ImageView imgGoods;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.gv_spec)
    MyGridView gvSpec;
    @BindView(R.id.tv_pop_count)
    TextView tv_pop_count;
    GoodsInfoBean goods;
    /**
     * Created in processLogic from the good's spec list and read again at confirm time.
     */
    private AddGoodsAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pick_spec);
        ButterKnife.bind(this);
        // Must be set before processLogic, which reads it on its first line.
        goods = (GoodsInfoBean) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void processLogic() {
        XImage.loadGoods(imgGoods, "https://shop.example/" + goods.getOriginal_img());
        tvPrice.setText("¥" + goods.getShop_price());
        tvStore.setText("库存" + goods.getStore_count() + "件");
        adapter = new AddGoodsAdapter(this, goods.getSpec_list());
        gvSpec.setAdapter(adapter);
        gvSpec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only marks the checked cell. The choice is read from the adapter when the user
                // confirms.
                adapter.setCheckedPosition(position);
            }
        });
        // One listener serves five views. The switch in onClick tells them apart by id.
        for (int id : new int[]{R.id.tv_add, R.id.tv_sub, R.id.btn_attri_ok, R.id.ll_blank, R.id.iv_colse}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // The count lives only in this text view and is parsed back on each tap, so the
                // text must always hold an integer.
                int count = Integer.parseInt(tv_pop_count.getText().toString());
                // An empty stock string skips both the bound and the increase, so the count cannot
                // grow at all.
                if (!TextUtils.isEmpty(goods.getStore_count())) {
                    // With stock 3 and count 3 the tap is refused with a toast. With count 2 the
                    // count becomes 3.
                    if (count < Integer.parseInt(goods.getStore_count())) {
                        count++;
                        tv_pop_count.setText(count + "");
                    } else {
                        ToastUtils.showLongToast("超过商品库存");
                    }
                }
                break;
            case R.id.tv_sub:
                int count1 = Integer.parseInt(tv_pop_count.getText().toString());
                // The count never goes below 1: at 1 the tap does nothing.
                if (count1 > 1) {
                    count1--;
                    tv_pop_count.setText(count1 + "");
                }
                break;
            case R.id.btn_attri_ok:
                Intent intent = new Intent(getApplicationContext(), EditOrderActivity.class);
                intent.putExtra("goods_id", goods.getGoods_id());
                // Sent as the displayed text, so the order form receives the count as a string.
                intent.putExtra("goods_num", tv_pop_count.getText().toString());
                // The spec is taken from the adapter's checked cell at the moment of confirming.
                intent.putExtra("goods_spec", adapter.getChecked());
                startActivity(intent);
                // Because the picker finishes here, going back from the order form skips it.
                finish();
                break;
            // Both cases fall through to finish, which closes the picker without placing an order.
            case R.id.ll_blank:
            case R.id.iv_colse:
                finish();
                break;
        }
    }
}
