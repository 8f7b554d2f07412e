/*
 * Binds each GoodsShopBean to a grid cell holding its name, its price behind a currency sign, and
 * its image.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.seach;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.news.addfriends.shop.shopfragment.GoodsShopBean;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ScreenUtils;

import java.util.List;

public class SearchGoodsAdapter extends BaseQuickAdapter<GoodsShopBean,BaseViewHolder> {
    Activity context;
    RelativeLayout.LayoutParams param;
    public SearchGoodsAdapter(List<GoodsShopBean> data, Activity con) {
        super(R.layout.list_item_seach_goods, data);
        context=con;
        // The image side is half the screen width minus 6 pixels, e.g. 534 on a 1080-pixel screen,
        // which gives square images in the two-column grid. The same params object is applied to
        // every cell.
        int width = ScreenUtils.getScreenWidth()/2 - 6;
        param = new RelativeLayout.LayoutParams(width, width);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsShopBean item) {
        helper.setText(R.id.tv_goods_name, item.getGoods_name())
                .setText(R.id.tv_goods_price, "￥"+item.getShop_price())
                .setText(R.id.tv_goods_name, item.getGoods_name());
        // The bean's image path is appended to a fixed host prefix before loading.
        XImage.loadGoods((ImageView) helper.getView(R.id.img_goods), "https://shop.example/" + item.getOriginal_img());
        helper.getView(R.id.img_goods).setLayoutParams(param);
    }
}
