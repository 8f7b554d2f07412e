/*
 * Binds each PublicNumberBean to a public_number_item row showing its name and logo. The follow
 * button is registered for child clicks, which the activity handles by view id.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class PublicNumberAdapter extends BaseQuickAdapter<PublicNumberBean, BaseViewHolder> {
    public PublicNumberAdapter(List<PublicNumberBean> data) {
        super(R.layout.public_number_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicNumberBean item) {
        // Sends tv_like taps to the item child click listener instead of the row click listener.
        helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.tv_like);
       // The logo is stored as a relative path, so it is appended to the server address before
       // loading.
       XImage.loadImage((ImageView) helper.getView(R.id.img),"https://app.example/"+item.getLogo());
    }
}
