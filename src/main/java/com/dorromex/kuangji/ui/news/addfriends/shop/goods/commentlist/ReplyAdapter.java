/*
 * Feeds a list of reply strings to a ListView-style widget, one row per reply in the platform's
 * one-line text layout. setData keeps the caller's list itself, not a copy, and refreshes the
 * view. Until then the adapter shows nothing.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods.commentlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a goods comment.
 */
public class ReplyAdapter extends BaseAdapter {
    private final Activity mContext;
    private List<String> mData = new ArrayList<>();

    public ReplyAdapter(Activity context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        // Later changes the caller makes to this list show up on the next refresh.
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
        // A recycled row is reused as is, and only its text is reset.
        View view = convertView != null ? convertView : View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(mData.get(position));
        return view;
    }
}
