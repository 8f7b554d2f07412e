/*
 * Feeds a list or grid from HotUserBean items. setData swaps in the whole list and redraws, and
 * getView fills a reused or newly inflated row with the nickname and the thumbnail avatar.
 */
package com.dorromex.kuangji.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.news.addfriends.HotUserBean;
import com.dorromex.kuangji.util.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of much-followed users: avatar and nickname.
 */
public class HotSearchAdapter extends BaseAdapter {
    private final Activity mContext;
    private List<HotUserBean> mData = new ArrayList<>();

    public HotSearchAdapter(Activity context) {
        mContext = context;
    }

    public void setData(List<HotUserBean> data) {
        // The caller's list is kept as given, and getCount calls size() on it, so callers pass an
        // empty list rather than null.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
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
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.adapter_hot_user, null);
        HotUserBean bean = mData.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getUser_nick_name());
        // The avatar address is the fixed server prefix followed by the bean's relative thumbnail
        // path, so a path that starts with a slash gives a double slash.
        XImage.loadImage((ImageView) view.findViewById(R.id.img_photo), "https://app.host.example/" + bean.getUser_logo_thumb());
        return view;
    }
}
