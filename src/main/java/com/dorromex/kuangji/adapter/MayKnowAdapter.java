/*
 * Shows MayknowBean entries as rows with name, signature and avatar, and makes each row an entry
 * point to two screens. The add button opens ApplyFriendsActivity with the user's id and chat
 * name, and tapping the avatar opens FriendsInfoActivity with the id. setData replaces the list
 * and redraws. For each row, getView uses the bean's apply flag to decide whether the add button
 * or an accept label is shown.
 */
package com.dorromex.kuangji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.news.addfriends.MayknowBean;
import com.dorromex.kuangji.ui.news.addfriends.applyfriends.ApplyFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class MayKnowAdapter extends BaseAdapter {

    /**
     * This is kept as an Activity rather than a plain Context because the click handlers start
     * activities from it.
     */
    private Activity mContext;
    private List<MayknowBean> mData;

    public MayKnowAdapter(Activity context) {
        mContext = context;
    }

    public void setData(List<MayknowBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (holder == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_may_know, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
            holder.tvSign = (TextView) convertView.findViewById(R.id.tv_sign);
            holder.tvAccept = (TextView) convertView.findViewById(R.id.tv_accept);
            holder.img = (ImageView) convertView.findViewById(R.id.img_photo);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MayknowBean bean = mData.get(position);
        if (bean != null) {
            holder.tvName.setText(bean.getUser_nick_name());
            holder.tvSign.setText(bean.getUser_signature());
            XImage.loadImage(holder.img, "https://app.host.example/" + bean.getUser_logo_thumb());
            // Only the exact string "1" counts as applied: then the accept label shows and the add
            // button is hidden; "0", "" or any other value shows the add button instead.
            if (bean.getIs_apply().equals("1")) {
                holder.tvAccept.setVisibility(View.VISIBLE);
                holder.tvAdd.setVisibility(View.GONE);
            } else {
                holder.tvAccept.setVisibility(View.GONE);
                holder.tvAdd.setVisibility(View.VISIBLE);
            }
            // Listeners are attached on every bind and capture the final bean, so each tap uses
            // the data the row was last bound with.
            holder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, ApplyFriendsActivity.class);
                    // Extra keys must match what ApplyFriendsActivity reads: the target id goes
                    // under user_friend_id and the chat account name under user_emchat_name.
                    intent.putExtra("user_friend_id",bean.getUser_id());
                    intent.putExtra("user_emchat_name",bean.getUser_emchat_name());
                    mContext.startActivity(intent);
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, FriendsInfoActivity.class);
                    // Here the same id is sent under the key user_id, unlike the apply screen.
                    intent.putExtra("user_id",bean.getUser_id());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        TextView tvAccept;
        TextView tvAdd;
        ImageView img;
        TextView tvSign;
    }
}
