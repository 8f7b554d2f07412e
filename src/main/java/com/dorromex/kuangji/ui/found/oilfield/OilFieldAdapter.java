/*
 * Binds each machine item to one row of the list, choosing images and labels from its string
 * flags. An is_already_scrap of "0" draws the dead-machine background and hides the fuel, state
 * and animation views. Otherwise the background color follows digger_id 1 to 4, is_working picks
 * idle or working, and for working machines oil_percent picks the fuel icon and text color and an
 * animated image is loaded.
 */
package com.dorromex.kuangji.ui.found.oilfield;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;

import java.util.List;

/**
 * List adapter for the machine rows, used with a header added by the activity.
 */
public class OilFieldAdapter extends BaseQuickAdapter<OilFieldBean.DiggerListBean,BaseViewHolder> {

    Context context;

    /**
     * The context is kept for Glide when loading the animated image.
     */
    public OilFieldAdapter(List<OilFieldBean.DiggerListBean> data,Context context) {
           super(R.layout.oil_field_item,data);
           this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OilFieldBean.DiggerListBean item) {
        String is_already_scrap=item.getIs_already_scrap();
        String digger_id=item.getDigger_id();
        ImageView imageView=helper.getView(R.id.gif);
        TextView tv_digger_type=helper.getView(R.id.tv_digger_type);
        // A digger_type of "1" shows the type label; any other value hides it.
        if (item.getDigger_type().equals("1")) {
            tv_digger_type.setVisibility(View.VISIBLE);
        } else {
            tv_digger_type.setVisibility(View.GONE);
        }

        if (is_already_scrap.equals("0")) {
            imageView.setVisibility(View.GONE);
            helper.getView(R.id.ll_yl).setVisibility(View.GONE);
            helper.getView(R.id.img).setVisibility(View.GONE);
            helper.getView(R.id.img_bg).setBackgroundResource(R.drawable.mine_img_dead);
            helper.getView(R.id.tv_state).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_yl).setVisibility(View.VISIBLE);
            helper.getView(R.id.img).setVisibility(View.VISIBLE);
            // Only ids "1" to "4" set a working background; any other id sets none here.
            if (digger_id.equals("1")) {
                helper.getView(R.id.img_bg).setBackgroundResource(R.drawable.mine_img_working_yellow);
            } else if (digger_id.equals("2")) {
                helper.getView(R.id.img_bg).setBackgroundResource(R.drawable.mine_img_working_red);
            } else if (digger_id.equals("3")) {
                helper.getView(R.id.img_bg).setBackgroundResource(R.drawable.mine_img_working_blue);
            } else if (digger_id.equals("4")) {
                helper.getView(R.id.img_bg).setBackgroundResource(R.drawable.mine_img_working_green);
            }
            helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            String oil_percent=item.getOil_percent();

            // An is_working of "0" shows the fixed idle text and hides the fuel indicator and
            // animation; any other value is treated as working.
            if (item.getIs_working().equals("0")) {
                helper.setText(R.id.tv_state,"待机中");
                helper.getView(R.id.img_yl).setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                helper.getView(R.id.tv_yl).setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_state,Color.parseColor("#ffffff"));
            } else {
                // An empty or null percentage hides the fuel icon and text entirely.
                if (TextUtils.isEmpty(oil_percent)) {
                    helper.getView(R.id.img_yl).setVisibility(View.GONE);
                    helper.getView(R.id.tv_yl).setVisibility(View.GONE);
                } else  {
                    // Only the exact strings "0", "25", "50" and "100" are matched: "0" and "25"
                    // use the warning icon, "50" the half icon and "100" the full icon; other
                    // values leave the fuel views unchanged.
                    if (oil_percent.equals("0")) {
                        helper.getView(R.id.img_yl).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_yl).setVisibility(View.VISIBLE);
                        helper.setTextColor(R.id.tv_yl, Color.parseColor("#ff0000"));
                        helper.getView(R.id.img_yl).setBackgroundResource(R.drawable.mine_img_fuel_warn);
                    } else if (oil_percent.equals("25")) {
                        helper.getView(R.id.img_yl).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_yl).setVisibility(View.VISIBLE);
                        helper.setTextColor(R.id.tv_yl, Color.parseColor("#ff0000"));
                        helper.getView(R.id.img_yl).setBackgroundResource(R.drawable.mine_img_fuel_warn);
                    } else if (oil_percent.equals("50")) {
                        helper.getView(R.id.img_yl).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_yl).setVisibility(View.VISIBLE);
                        helper.setTextColor(R.id.tv_yl, Color.parseColor("#fad074"));
                        helper.getView(R.id.img_yl).setBackgroundResource(R.drawable.mine_img_fuel_half);
                    } else if (oil_percent.equals("100")) {
                        helper.getView(R.id.img_yl).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_yl).setVisibility(View.VISIBLE);
                        helper.setTextColor(R.id.tv_yl, Color.parseColor("#43CD80"));
                        helper.getView(R.id.img_yl).setBackgroundResource(R.drawable.mine_img_fuel_full);
                    }
                }

                imageView.setVisibility(View.VISIBLE);

                // Loads the bundled animated resource as a GIF into the row's image view, and the
                // state text is emptied while the animation shows.
                Glide.with(context).load(R.drawable.gifg).asGif().into(imageView);
                helper.setText(R.id.tv_state,"");
                helper.setTextColor(R.id.tv_state,Color.parseColor("#ffbb02"));
            }

        }

    }
}
