// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served by any registry): the members the app calls, on RecyclerView.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout RecyclerView adapter. Adapter rows, in order:
 * <ol>
 * <li>header views (one row and one view type each),</li>
 * <li>data rows inflated from {@code layoutResId} and filled by {@link #convert},</li>
 * <li>a load-more footer (a TextView made in code) when a load-more listener is set, load-more
 * is enabled and there is data.</li>
 * </ol>
 * When the data is empty and an empty view is set, the empty view is the only row (after the
 * headers when {@link #setHeaderAndEmpty(boolean)} is true).
 * Positions given to the click listeners are data indexes (adapter position minus headers).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER_BASE = 0x7E000000; // header i uses TYPE_HEADER_BASE + i
    private static final int TYPE_EMPTY = 0x7F000001;
    private static final int TYPE_LOAD_MORE = 0x7F000002;

    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_END = "没有更多了";

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;

    private final List<View> headers = new ArrayList<View>();
    private View emptyView;
    private boolean headerAndEmpty;

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadEnd;
    private int autoLoadMoreSize = 1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return data;
    }

    /** Replaces the data (keeping the caller's list object), resets load-more and refreshes. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadMoreEnabled = true;
        loading = false;
        loadEnd = false;
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- headers / empty view

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (headers.isEmpty()) {
            return;
        }
        headers.clear();
        notifyDataSetChanged();
    }

    /** Inflates the empty view against the bound RecyclerView (call bindToRecyclerView first). */
    public void setEmptyView(int layoutResId) {
        ViewGroup parent = recyclerView;
        Context context = parent != null ? parent.getContext() : mContext;
        if (context == null) {
            throw new IllegalStateException("bindToRecyclerView() must be called before setEmptyView(int)");
        }
        emptyView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        if (data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        if (headerAndEmpty == isHeadAndEmpty) {
            return;
        }
        headerAndEmpty = isHeadAndEmpty;
        if (isShowingEmpty()) {
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- RecyclerView binding

    /** Becomes the adapter of {@code rv} and remembers it (used for inflating and posting). */
    public void bindToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        mContext = rv.getContext();
        rv.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        mContext = rv.getContext();
        if (recyclerView == null) {
            recyclerView = rv;
        }
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // headers, empty view and footer take the whole row in a grid
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_DATA ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    // ---------------------------------------------------------------- load more

    /** Turns load-more on; the footer row appears under the data. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView rv) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loading = false;
        loadEnd = false;
        if (recyclerView == null) {
            recyclerView = rv;
        }
        notifyDataSetChanged();
    }

    /** How many rows from the end binding must reach before more is requested (at least 1). */
    public void setAutoLoadMoreSize(int preLoadNumber) {
        autoLoadMoreSize = Math.max(1, preLoadNumber);
    }

    /** The requested page has arrived; a later visit to the end may request again. */
    public void loadMoreComplete() {
        loading = false;
        notifyFooterChanged();
    }

    /** No more pages: the footer says so and nothing more is requested until setNewData. */
    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
        notifyFooterChanged();
    }

    public void disableLoadMoreIfNotFullPage() {
        disableLoadMoreIfNotFullPage(recyclerView);
    }

    /**
     * After the next layout of {@code rv}, turns load-more off when every data row fits on the
     * screen, i.e. the linear/grid layout manager shows the first row completely and the last
     * data row completely (nothing to scroll to, so the footer would only trigger needless loads).
     * With no data, or another kind of layout manager, nothing is changed.
     * setNewData() turns load-more back on.
     */
    public void disableLoadMoreIfNotFullPage(final RecyclerView rv) {
        if (rv == null) {
            return;
        }
        rv.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager) || data.isEmpty() || isShowingEmpty()) {
                    return;
                }
                LinearLayoutManager linear = (LinearLayoutManager) manager;
                int lastDataRow = headers.size() + data.size() - 1;
                boolean allFit = linear.findFirstCompletelyVisibleItemPosition() == 0
                        && linear.findLastCompletelyVisibleItemPosition() >= lastDataRow;
                if (allFit && loadMoreEnabled) {
                    loadMoreEnabled = false;
                    loading = false;
                    notifyDataSetChanged();
                }
            }
        });
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (isShowingEmpty()) {
            return (headerAndEmpty ? headers.size() : 0) + 1;
        }
        return headers.size() + data.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = headers.size();
        if (isShowingEmpty()) {
            if (headerAndEmpty && position < headerCount) {
                return TYPE_HEADER_BASE + position;
            }
            return TYPE_EMPTY;
        }
        if (position < headerCount) {
            return TYPE_HEADER_BASE + position;
        }
        return position - headerCount < data.size() ? TYPE_DATA : TYPE_LOAD_MORE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        } else if (viewType == TYPE_LOAD_MORE) {
            view = createFooterView();
        } else {
            // headers and the empty view go into a container so the same View can be moved
            // between holders safely when rows are rebuilt
            FrameLayout container = new FrameLayout(mContext);
            int height = viewType == TYPE_EMPTY
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view = container;
        }
        K holder = createHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_DATA) {
            bindItemClicks(holder);
            convert(holder, data.get(position - headers.size()));
        } else if (viewType == TYPE_LOAD_MORE) {
            ((TextView) holder.itemView).setText(loadEnd ? TEXT_END : TEXT_LOADING);
        } else if (viewType == TYPE_EMPTY) {
            ViewGroup.LayoutParams own = emptyView.getLayoutParams();
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (own != null && lp != null) {
                lp.width = own.width;
                lp.height = own.height;
            }
            putInto((FrameLayout) holder.itemView, emptyView);
        } else {
            putInto((FrameLayout) holder.itemView, headers.get(viewType - TYPE_HEADER_BASE));
        }
        autoLoadMore(position);
    }

    // ---------------------------------------------------------------- internals

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        // every adapter of the app uses BaseViewHolder itself as K
        return (K) new BaseViewHolder(view);
    }

    private boolean isShowingEmpty() {
        return emptyView != null && data.isEmpty();
    }

    private int loadMoreCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    private void notifyFooterChanged() {
        if (loadMoreCount() == 1 && !isShowingEmpty()) {
            notifyItemChanged(headers.size() + data.size());
        }
    }

    /** Asks for the next page once when binding reaches the last autoLoadMoreSize rows. */
    private void autoLoadMore(int position) {
        if (loadMoreCount() == 0 || loading || loadEnd) {
            return;
        }
        if (position < getItemCount() - autoLoadMoreSize) {
            return;
        }
        loading = true;
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        // posted: the app updates the adapter from the callback, which is not allowed mid-layout
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    private View createFooterView() {
        TextView footer = new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footer.setTextColor(Color.GRAY);
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    private static void putInto(FrameLayout container, View child) {
        if (child.getParent() == container) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        container.removeAllViews();
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(child, lp);
    }

    private int dataPosition(BaseViewHolder holder) {
        int position = holder.getLayoutPosition() - headers.size();
        return position >= 0 && position < data.size() ? position : RecyclerView.NO_POSITION;
    }

    private void bindItemClicks(final K holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = dataPosition(holder);
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = dataPosition(holder);
                    return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                            && itemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
    }

    /** Called by BaseViewHolder for children registered with addOnClickListener. */
    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (itemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            itemChildClickListener.onItemChildClick(this, view, position);
        }
    }
}
