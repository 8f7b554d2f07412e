/*
 * Backs a list or grid with one image cell per path string. setData swaps the backing list and
 * asks for a redraw, and getView reuses a recycled cell or inflates a new one, then loads the
 * picture for that position into it.
 */
package com.dorromex.kuangji.ui.news.addfriends.friendsinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a user's latest posts.
 */
public class ImgAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Starts as an empty list, so getCount returns 0 until setData is first called.
     */
    private List<String> mData = new ArrayList<>();

    public ImgAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself, not a copy. It must not be null, because getCount calls size on
     * it.
     */
    public void setData(List<String> data) {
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
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.adapter_img, null);
        // Each entry is a relative path. The full address is a fixed server prefix plus that path,
        // and it is loaded into the cell's image view.
        XImage.loadGoods((ImageView) view.findViewById(R.id.img), "https://app.server.example/" + mData.get(position));
        return view;
    }
}
