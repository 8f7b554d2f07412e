/*
 * Binds a list of FunRechargeBean.InfoBean entries to item views, showing each entry's name and
 * loading its image from a fixed base address joined with the entry's image path. setData replaces
 * the backing list and triggers a redraw. getCount reports zero until data is set, while getItem
 * and getView read the list directly.
 */
package com.dorromex.kuangji.ui.found.recharge.funrecharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.widget.RoundImageView;

import java.util.List;

public class FunItemAdapter extends BaseAdapter {
    private Activity mContext;
    private List<FunRechargeBean.InfoBean> mData;

    public FunItemAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list appear after the next
     * notify.
     */
    public void setData(List<FunRechargeBean.InfoBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the host view can render before setData is called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Always inflates a fresh item view; recycled views are not reused
        if (true) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_fun_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img = (RoundImageView) convertView.findViewById(R.id.img);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the freshly inflated views with their layout defaults.
        FunRechargeBean.InfoBean item = mData.get(position);
        if (item != null) {
            holder.tvName.setText(item.getName());
            XImage.loadImage(holder.img, "https://app.example/" + item.getImg());
        }

        return convertView;

    }

    private static class ViewHolder {
        TextView tvName;
        RoundImageView img;
    }

}
