/*
 * Builds RecyclerView rows from layouts the subclass names. getItemViewType returns the layout
 * resource id, so rows with different layouts are recycled apart. onBindViewHolder hands binding
 * to onBindView, and clickable() sets whether each new row is clickable.
 */
package com.dorromex.kuangji.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose rows each name their layout; getLayoutID doubles as the view type.
 */
public abstract class BaseAdapter1 extends RecyclerView.Adapter<BaseViewHolder> {

    @Override
    public int getItemViewType(int position) {
        return getLayoutID(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType can be inflated directly only because getItemViewType returns getLayoutID.
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        holder.itemView.setClickable(clickable());
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindView(holder, position);
    }

    public abstract void onBindView(BaseViewHolder holder, int position);

    public abstract int getLayoutID(int position);

    public abstract boolean clickable();
}
