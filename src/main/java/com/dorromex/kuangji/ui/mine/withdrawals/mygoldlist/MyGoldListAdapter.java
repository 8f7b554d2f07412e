/*
 * Binds each change record to my_gold_list_item, showing either the gold fields or the silver
 * fields according to type. The activity sets type before binding the adapter to the list.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;

import java.util.List;

public class MyGoldListAdapter extends BaseQuickAdapter<MyGoldListBean, BaseViewHolder>
{
    //**   type  1 金矿 2 银矿  */
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Defaults to 1 (gold); any other value shows the silver fields.
     */
    int type = 1;

    public MyGoldListAdapter(List<MyGoldListBean> data)
    {
        super(R.layout.my_gold_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoldListBean item)
    {
        //金矿
        if (type == 1)
        {
            // A gold row shows the description, the change time, the gold total and the gold
            // change amount.
            helper.setText(R.id.tv_name, item.getDesc())
                    .setText(R.id.tv_time, item.getChange_time()).setText(R.id.tv_zong, item.getUser_gold()).setText(R.id.tv_yl, item.getChange_gold());

            // A change containing a minus sign, such as -5, is drawn in #585858. Any other value,
            // such as 5, is drawn in #EF0049, so decreases stand apart from increases.
            if (item.getChange_gold().contains("-"))
            {
                helper.setTextColor(R.id.tv_yl, Color.parseColor("#585858"));
            } else
            {
                helper.setTextColor(R.id.tv_yl, Color.parseColor("#EF0049"));
            }
        } else
        {

            helper.setText(R.id.tv_name, item.getDesc())
                    .setText(R.id.tv_time, item.getChange_time()).setText(R.id.tv_zong, item.getUser_silver()).setText(R.id.tv_yl, item.getChange_silver());
            // Silver rows apply the same minus-sign colour rule to the silver change.
            if (item.getChange_silver().contains("-"))
            {
                helper.setTextColor(R.id.tv_yl, Color.parseColor("#585858"));
            } else
            {
                helper.setTextColor(R.id.tv_yl, Color.parseColor("#EF0049"));
            }
        }
    }
}
