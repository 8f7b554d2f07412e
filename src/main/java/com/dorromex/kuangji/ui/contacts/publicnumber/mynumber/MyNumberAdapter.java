/*
 * Binds each community post into an adapter_my_number row: its content, its time, a thumbnail, and
 * one of two action controls chosen by ownership. When the post's user_id equals the logged-in
 * user's id, tv_delete2 shows and its taps go to the activity's child-click listener. Otherwise
 * tv_delete shows and opens ReportActivity for that post directly. Type "2" posts show the video
 * marker and the video thumbnail; other types show their first image, or no image.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.mynumber;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.found.circlefriends.ReportActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class MyNumberAdapter extends BaseQuickAdapter<MyNumberBean.CommunityBean, BaseViewHolder> {
    /**
     * Kept so a row's report control can start ReportActivity.
     */
    Activity context;

    public MyNumberAdapter(List<MyNumberBean.CommunityBean> data, Activity con) {
        super(R.layout.adapter_my_number, data);
        context = con;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyNumberBean.CommunityBean item) {
        helper.setText(R.id.tv_des, item.getCommunity_content())
                .setText(R.id.tv_time, item.getCreate_time())
                .addOnClickListener(R.id.tv_delete2);

        String community_type = item.getCommunity_type();
        String id = AccountUtils.getUserId(context);


        // Exactly one of the two controls is visible per row. The choice is made on every bind, so
        // a recycled row does not keep the previous post's controls.
        if (id.equals(item.getUser_id())) {
            helper.getView(R.id.tv_delete).setVisibility(View.GONE);
            helper.getView(R.id.tv_delete2).setVisibility(View.VISIBLE);

        } else {
            helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_delete2).setVisibility(View.GONE);
        }

        // Set on every bind, so a recycled row's report listener always refers to the post it
        // currently shows.
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//举报
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("community_id", item.getCommunity_id());
                context.startActivity(intent);
            }
        });


        // The type is compared as a string, and only "2" takes the video path.
        if (community_type.equals("2")) {
            helper.getView(R.id.img_video).setVisibility(View.VISIBLE);
            XImage.loadImage((ImageView) helper.getView(R.id.img), "https://app.demo.example/" + item.getCommunity_video_thumb());

        } else {
            helper.getView(R.id.img_video).setVisibility(View.GONE);
            String url = "";
            // Any exception here, such as a missing or empty image list, leaves url as the empty
            // string.
            try {
                url = item.getImages().get(0);
            } catch (Exception e) {

            }
            // An empty url clears the drawable, so a recycled row does not keep showing the
            // previous post's image.
            if (!TextUtils.isEmpty(url)) {
                XImage.loadImage((ImageView) helper.getView(R.id.img), "https://app.demo.example/" + url);
            } else {
                ((ImageView) helper.getView(R.id.img)).setImageDrawable(null);
            }
        }

    }
}
