/*
 * Renders one recharge category per row: its style name, a title image, and a nested grid of its
 * InfoBean entries through a new FunItemAdapter. Tapping any grid entry only shows a fixed long
 * toast.
 */
package com.dorromex.kuangji.ui.found.recharge.funrecharge;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FunRechargeAdapter extends BaseQuickAdapter<FunRechargeBean, BaseViewHolder> {
    private Activity context;
    List<FunRechargeBean.InfoBean> list;

    public FunRechargeAdapter(List<FunRechargeBean> data, Activity context) {
        super(R.layout.item_fun_recharge, data);
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, FunRechargeBean item) {
        helper.setText(R.id.tv_title, item.getStyle_name());
        XImage.loadGoods((ImageView) helper.getView(R.id.img_title), "https://app.example/" + item.getStyle_img());

        // The listener and the grid adapter are set on every bind, so a recycled row drops the
        // previous category's entries.
        MyGridView gridView = (MyGridView) helper.getView(R.id.gv);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showLongToastSafe("正在开发，敬请期待");
            }
        });

        FunItemAdapter adapter = new FunItemAdapter(context);
        // The list field is overwritten on each bind and ends up holding the entries of the row
        // bound most recently.
        list = item.getInfo();
        adapter.setData(list);
        gridView.setAdapter(adapter);
    }


}
