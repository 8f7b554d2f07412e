/*
 * Feeds a ListView from a list of BlackBean items. setData swaps in the list and triggers a
 * redraw, getCount reports zero while no list is set, and getView fills each row with the
 * nickname, alias and a thumbnail loaded through XImage.
 */
package com.dorromex.kuangji.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.mine.setting.black.BlackBean;
import com.dorromex.kuangji.util.XImage;

import java.util.List;

public class BlackAdapter extends BaseAdapter {

    private Activity mContext;
    private List<BlackBean> mData;

    public BlackAdapter(Activity context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up only after
     * another notifyDataSetChanged.
     */
    public void setData(List<BlackBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before data arrives.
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
                    .inflate(R.layout.adapter_black, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvSign = (TextView) convertView.findViewById(R.id.tv_sign);
            holder.img = (ImageView) convertView.findViewById(R.id.img_photo);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BlackBean bean = mData.get(position);
        if (bean != null) {
            holder.tvName.setText(bean.getUser_nick_name());
            // The second line of the row shows the friend alias, whatever the view name suggests.
            holder.tvSign.setText(bean.getFriend_alias());
            // The thumbnail value is appended to a fixed base URL, so it must not already carry a
            // scheme or host.
            XImage.loadImage(holder.img, "https://app.host.example/" + bean.getUser_logo_thumb());
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        ImageView img;
        TextView tvSign;
    }
}
