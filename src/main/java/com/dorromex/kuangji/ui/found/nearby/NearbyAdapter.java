/*
 * Binds each nearby-user record to a row of the adapter_nearby layout, filling name, signature and
 * distance and loading the avatar thumbnail. Tapping the avatar opens the friend profile screen
 * for that user.
 */
package com.dorromex.kuangji.ui.found.nearby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class NearbyAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

        /**
         * Held to start the profile screen when an avatar is tapped.
         */
        Activity context;
        public NearbyAdapter(List<NearbyBean> data,Activity context) {
            super(R.layout.adapter_nearby, data);
            this.context =context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final NearbyBean item) {
            helper.setText(R.id.tv_name,item.getUser_nick_name())
                    .setText(R.id.tv_sign,item.getUser_signature())
                    .setText(R.id.tv_distance,item.getDistance());
            // The record's thumbnail path is appended to the server base address, so it must be
            // relative to that base.
            XImage.loadImage((ImageView) helper.getView(R.id.img_photo),"https://app.server.example/" + item.getUser_logo_thumb());

            // A new listener is set each time a row is bound, so a recycled view opens the user of
            // the item it currently shows.
            helper.getView(R.id.img_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendsInfoActivity.class);
                    //用户id
                    intent.putExtra("user_id",item.getUser_id());
                    context.startActivity(intent);
                }
            });
        }
    }
