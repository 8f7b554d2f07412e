package com.dorromex.kuangji.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A good's specs, one of them picked (the first until another is).
 */
public class AddGoodsAdapter extends BaseAdapter {
    private final Activity mContext;
    private List<String> mData = new ArrayList<>();
    private int checkedPosition;

    public AddGoodsAdapter(Activity context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    /** The picked spec, or "" when the good has none. */
    public String getChecked() {
        return mData.isEmpty() ? "" : mData.get(checkedPosition);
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
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.list_item_class, null);
        TextView text = (TextView) view.findViewById(R.id.mTextView);
        text.setText(mData.get(position));
        text.setEnabled(position == checkedPosition);
        ((ImageView) view.findViewById(R.id.mImageView)).setVisibility(position == checkedPosition ? View.VISIBLE : View.GONE);
        return view;
    }
}
