/*
 * Binds each LiveBean to the live_item layout: the user name and profile text go into two text
 * views, and the logo path, prefixed with the server base address, is loaded into the image view.
 */
package com.dorromex.kuangji.ui.found.live;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class LiveAdapter  extends BaseQuickAdapter<LiveBean, BaseViewHolder> {


    public LiveAdapter(List<LiveBean> data) {
        super(R.layout.live_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBean item) {

        helper.setText(R.id.tv_name, item.getLive_username())
                .setText(R.id.tv_des, item.getPersonal_profile());
        XImage.loadGoods((ImageView) helper.getView(R.id.img), "https://app.example/"+item.getUser_logo());

    }

}
