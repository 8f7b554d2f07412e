/*
 * Binds each bean's name and logo into a public_number_item2 row. It registers tv_like as a
 * child-click view, so taps on it reach the activity's OnItemChildClickListener.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.likenumber;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class likeNumberAdapter extends BaseQuickAdapter<LikeNumberBean, BaseViewHolder> {
    public likeNumberAdapter(List<LikeNumberBean> data) {
        super(R.layout.public_number_item2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeNumberBean item) {
        helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.tv_like);

        ImageView img = helper.getView(R.id.img);
        // The logo field is a relative path joined onto the server base address.
        XImage.loadImage(img, "https://app.demo.example/" + item.getLogo());
    }
}
