/*
 * Binds each depot change record to a row showing its description, time, total oil and change
 * amount (both amounts with an "L" suffix), and colors the change amount by its sign.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;

import java.util.List;

public class MyOilDepotListAdapter extends BaseQuickAdapter<MyOilDepotListBean, BaseViewHolder> {

    public MyOilDepotListAdapter(  List<MyOilDepotListBean> data) {
        super( R.layout.my_oil_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOilDepotListBean item) {
        helper.setText(R.id.tv_name,item.getDescribe())
                .setText(R.id.tv_time,item.getChange_time())
                .setText(R.id.tv_zong,item.getTotal_oil()+"L")
                .setText(R.id.tv_yl,item.getChange_oil()+"L");
        // A change containing "-" is shown gray and any other change red. Both branches set a
        // color because recycled rows keep their previous one.
        if (item.getChange_oil().contains("-")){
            helper.setTextColor(R.id.tv_yl, Color.parseColor("#585858"));
        }else {
            helper.setTextColor(R.id.tv_yl, Color.parseColor("#EF0049"));
        }
    }
}
