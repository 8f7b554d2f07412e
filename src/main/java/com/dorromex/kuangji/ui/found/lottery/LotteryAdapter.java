/*
 * Binds each LotteryBean to the lottery_item layout, showing the prize name, detail text and cover
 * image. It also registers the join button as a child click target, and the hosting fragment
 * handles those clicks.
 */
package com.dorromex.kuangji.ui.found.lottery;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class LotteryAdapter extends BaseQuickAdapter<LotteryBean, BaseViewHolder> {

    Activity activity;

    public LotteryAdapter(List<LotteryBean> data, Activity ac) {
        super(R.layout.lottery_item, data);
        this.activity = ac;
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryBean item) {

        helper.setText(R.id.tv_name, item.getPrize_name())
                .setText(R.id.tv_des, item.getPrize_detail())
                .addOnClickListener(R.id.tv_join);
        // A cover value that starts with "http" is used as a full address; any other value is
        // treated as a path under the server base address.
        if(item.getPrize_cover().startsWith("http")){
            XImage.loadGoods2((ImageView) helper.getView(R.id.img), item.getPrize_cover());
        }else{
            XImage.loadGoods2((ImageView) helper.getView(R.id.img), "https://app.example/" + item.getPrize_cover());
        }


    }

}
