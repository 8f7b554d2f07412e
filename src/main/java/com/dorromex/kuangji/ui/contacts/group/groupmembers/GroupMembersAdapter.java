/*
 * Feeds a list of group members' names. setData replaces the list, keeping the caller's reference,
 * and redraws. getView reuses a recycled row when it gets one, else inflates group_member_item,
 * and then writes the name at that position.
 */
package com.dorromex.kuangji.ui.contacts.group.groupmembers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorromex.kuangji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat names of a group's members.
 */
public class GroupMembersAdapter extends BaseAdapter {
    private final GroupMembersActivity mContext;
    private List<String> mData = new ArrayList<>();

    public GroupMembersAdapter(GroupMembersActivity context) {
        mContext = context;
    }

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
        // Inflating with a null parent means the root layout parameters from the row XML are not
        // applied.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.group_member_item, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(mData.get(position));
        return view;
    }
}
