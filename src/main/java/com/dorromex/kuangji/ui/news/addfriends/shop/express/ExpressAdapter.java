/*
 * Binds each tracking event to an express_item row, showing its description text and its time.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.express;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;

import java.util.List;

public class ExpressAdapter extends BaseQuickAdapter<ExpressBean.DataBean, BaseViewHolder> {
    public ExpressAdapter(List<ExpressBean.DataBean> data) {
        super(R.layout.express_item, data);
    }


    /**
     * Rows keep the order of the list the server returned; nothing is sorted here.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExpressBean.DataBean item) {
        helper.setText(R.id.content, item.getContext())
                .setText(R.id.time, item.getTime());
    }
}
