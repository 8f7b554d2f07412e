/*
 * Binds each related-to-me entry to an item_relate_me row: an optional image, a time, the post
 * text and a comment text.
 */
package com.dorromex.kuangji.ui.found.circlefriends.relatetome;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class RelateToMeAdapter extends BaseQuickAdapter<RelateToMeBean, BaseViewHolder> {

    private Activity context;

    public RelateToMeAdapter(List<RelateToMeBean> data, Activity context) {
        super(R.layout.item_relate_me, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RelateToMeBean item) {

        // Visibility is set in both branches because rows are recycled. Otherwise a row hidden for
        // an entry without an image would stay hidden when it is reused for one with an image.
        if (TextUtils.isEmpty(item.getCommunity_image_url())) {
            helper.getView(R.id.img).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.img).setVisibility(View.VISIBLE);
            // The stored value is a path, so it is prefixed with the server's base address before
            // loading.
            XImage.loadImage((ImageView) helper.getView(R.id.img), "https://api.host.example/" + item.getCommunity_image_url());
        }

        helper.setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_content, item.getCommunity_content())
                .setText(R.id.tv_back, item.getComment_content());


    }
}
