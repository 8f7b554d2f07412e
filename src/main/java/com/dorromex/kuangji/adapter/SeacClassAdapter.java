/*
 * Renders an array of strings as a single-choice list. The row chosen by setCheckedPosition is
 * drawn enabled with its indicator image visible, and every other row is disabled with the image
 * removed.
 */
package com.dorromex.kuangji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;

public class SeacClassAdapter extends BaseAdapter {


    private Context mContext;
    private String[] sorts;
    /**
     * Defaults to 0, so the first entry is marked until setCheckedPosition is called; a value
     * outside 0..length-1 marks no row.
     */
    private int checkedPosition;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public SeacClassAdapter(Context mContext, String[] sorts) {
        this.mContext = mContext;
        this.sorts = sorts;
    }

    @Override
    public int getCount() {
        return sorts == null ? 0 : sorts.length;
    }

    @Override
    public Object getItem(int position) {
        return sorts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_class, null);
        }

        TextView mTextView = (TextView) convertView.findViewById(R.id.mTextView);
        ImageView mImageView = (ImageView) convertView.findViewById(R.id.mImageView);
        mTextView.setText(sorts[position]);
        // Both branches set the enabled state and visibility because recycled views keep the
        // previous row's state.
        if (position == checkedPosition) {
            mTextView.setEnabled(true);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setEnabled(false);
            mImageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
