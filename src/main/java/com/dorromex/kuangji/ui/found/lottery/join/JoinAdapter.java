/*
 * Binds each participant to a join_item row. It sets the nickname and loads the avatar from the
 * thumb path prefixed with the app host. Grades "1" to "3" turn the name gold and show a prize
 * badge whose colour, icon and label depend on the grade. Every other grade hides the badge and
 * restores the plain name colour.
 */
package com.dorromex.kuangji.ui.found.lottery.join;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class JoinAdapter extends BaseQuickAdapter<JoinBean, BaseViewHolder> {
    public JoinAdapter(List<JoinBean> data) {
        super(R.layout.join_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinBean item) {
        helper.setText(R.id.tv_name, item.getUser_nick_name());
        // The thumb value is a path relative to the app host, so the host is prepended before
        // loading.
        XImage.loadGoods(((ImageView) helper.getView(R.id.img_photo)),"https://app.service-host.example/"+item.getUser_logo_thumb());
        String grade = item.getGrade();
        LinearLayout ll_cj = helper.getView(R.id.ll_cj);
        ImageView img_cj = helper.getView(R.id.img_cj);
        // Rows are recycled, so both branches set the name colour and the badge visibility. A
        // reused row never keeps an earlier winner's styling.
        if (grade.equals("1") || grade.equals("2") || grade.equals("3")) {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FFB11B"));
            ll_cj.setVisibility(View.VISIBLE);
            // Labels read first, second and third prize, each paired with its own text colour and
            // drawable.
            if (grade.equals("1")) {
                helper.setTextColor(R.id.tv_cj, Color.parseColor("#FFA61B"));
                img_cj.setImageResource(R.drawable.cj1);
                helper.setText(R.id.tv_cj, "一等奖");
            } else if (grade.equals("2")) {
                helper.setTextColor(R.id.tv_cj, Color.parseColor("#585858"));
                helper.setText(R.id.tv_cj, "二等奖");
                img_cj.setImageResource(R.drawable.cj2);
            } else if (grade.equals("3")) {
                helper.setTextColor(R.id.tv_cj, Color.parseColor("#D99472"));
                helper.setText(R.id.tv_cj, "三等奖");
                img_cj.setImageResource(R.drawable.cj3);
            }
        } else {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
            ll_cj.setVisibility(View.GONE);
        }
    }
}
