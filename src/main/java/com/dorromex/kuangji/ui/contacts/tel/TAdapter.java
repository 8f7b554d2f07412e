/*
 * Binds each matched phone-book user to a row with phone, nickname and avatar, and picks the row's
 * action from the friend state. A state of "0" shows the already-friend label; any other state
 * shows the add button. Add opens the friend request screen with the user's id and chat name, and
 * the avatar opens that user's profile.
 */
package com.dorromex.kuangji.ui.contacts.tel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.news.addfriends.applyfriends.ApplyFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class TAdapter extends BaseQuickAdapter<TelBean, BaseViewHolder> {
    public TAdapter(List<TelBean> data) {
        super(R.layout.tel_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TelBean item) {
        helper.setText(R.id.tv_phone, item.getUser_phone()).setText(R.id.tv_name, item.getUser_nick_name());
        String logo = item.getUser_logo_thumb();
        // The thumbnail path is appended to the server base address to build the image address.
        XImage.loadImage((ImageView) helper.getView(R.id.img_photo), "https://api.server.example/" + logo);
        // A null friend state throws here. Every state other than "0" is treated as not yet a
        // friend.
        if (item.getFriend_state().equals("0")) {
            helper.getView(R.id.tv_is_send).setVisibility(View.GONE);
            helper.getView(R.id.tv_add).setVisibility(View.GONE);
            helper.getView(R.id.tv_invite).setVisibility(View.GONE);
            helper.getView(R.id.tv_is_friend).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_is_send).setVisibility(View.GONE);
            helper.getView(R.id.tv_add).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_invite).setVisibility(View.GONE);
            helper.getView(R.id.tv_is_friend).setVisibility(View.GONE);
        }
        // Listeners are set on every bind because recycled row views keep the previous row's
        // listeners.
        helper.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ApplyFriendsActivity.class);
                intent.putExtra("user_friend_id", item.getUser_id());
                intent.putExtra("user_emchat_name", item.getUser_emchat_name());
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.img_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendsInfoActivity.class);
                intent.putExtra("user_id", item.getUser_id());
                mContext.startActivity(intent);
            }
        });
    }
}
