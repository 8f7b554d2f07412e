/*
 * Backs TelActivity's list of matched users. setData swaps in a list that must already be grouped
 * by sort letter. getView draws each row and shows the letter header only on the first row of each
 * run. getPositionForSection finds where a given letter's rows begin.
 */
package com.dorromex.kuangji.ui.contacts.tel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorromex.kuangji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The matched contacts sorted A-Z, each section headed by its letter.
 */
public class TelAdapter extends BaseAdapter {
    private final TelActivity mContext;
    private List<TelBean> mData = new ArrayList<>();

    public TelAdapter(TelActivity context) {
        mContext = context;
    }

    /**
     * Shows the sorted users; the phone book is not needed to draw them.
     */
    public void setData(List<TelBean> data, List<CellPhoneContact> contacts) {
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next redraw.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * The first row of the section that starts with this letter, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mData.size(); i++) {
            // Compares the first char of each sort letter with the int code, so 'B' matches
            // section 66; the linear scan returns the first hit.
            if (mData.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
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
        // A recycled row keeps its old state, so every field, including the header's visibility,
        // is set again below.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.tel_list_item, null);
        TelBean bean = mData.get(position);
        TextView letter = (TextView) view.findViewById(R.id.tv_letter);
        letter.setText(bean.getSortLetters());
        // A row starts a section when it is first or its letter differs from the row above; for
        // letters A, A, B, headers show on rows 0 and 2.
        boolean first = position == 0 || !bean.getSortLetters().equals(mData.get(position - 1).getSortLetters());
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getUser_nick_name());
        ((TextView) view.findViewById(R.id.tv_phone)).setText(bean.getUser_phone());
        return view;
    }
}
