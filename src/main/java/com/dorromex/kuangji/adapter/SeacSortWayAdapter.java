/*
 * Shows a fixed array of labels as a single-choice list using the same row layout as the class
 * list. The row at checkedPosition gets an enabled label and a visible image; all other rows get a
 * disabled label and no image.
 */
package com.dorromex.kuangji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;

public class SeacSortWayAdapter extends BaseAdapter {


    private Context mContext;
    private String[] sorts;
    /**
     * Starts at 0, so the first label is selected before any call to setCheckedPosition; negative
     * or too-large values leave every row unselected.
     */
    private int checkedPosition;

    /**
     * Redraws the whole list so that both the old and the new selected rows update.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public SeacSortWayAdapter(Context mContext, String[] sorts) {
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
