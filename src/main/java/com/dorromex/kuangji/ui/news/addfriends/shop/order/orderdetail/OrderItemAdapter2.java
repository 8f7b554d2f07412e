/*
 * Lists an order's goods, one order_item row per GoodsListBean, showing picture, name, spec, price
 * and quantity. setData keeps the caller's list itself and refreshes the view. Until then the
 * adapter shows nothing.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of an order.
 */
public class OrderItemAdapter2 extends BaseAdapter {
    private final Activity mContext;
    private List<OrderDetailBean.GoodsListBean> mData = new ArrayList<>();

    public OrderItemAdapter2(Activity context) {
        mContext = context;
    }

    public void setData(List<OrderDetailBean.GoodsListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and each of its five views is overwritten below, so nothing
        // from an earlier item stays visible.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.order_item, null);
        OrderDetailBean.GoodsListBean goods = mData.get(position);
        // The bean's image path is relative and is joined to a fixed host prefix before XImage
        // loads it. In the lines after, a price of 12.50 reads "¥12.50" and a count of 2 reads
        // "x2".
        XImage.loadGoods((ImageView) view.findViewById(R.id.img_goods), "https://shop.example/" + goods.getGoods_img());
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.getGoods_name());
        ((TextView) view.findViewById(R.id.tv_spec)).setText(goods.getSpec_key_name());
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText("¥" + goods.getGoods_price());
        ((TextView) view.findViewById(R.id.tv_goods_num)).setText("x" + goods.getGoods_num());
        return view;
    }
}
