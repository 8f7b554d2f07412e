/*
 * Shows a two-column grid of live entries that LivePresenter fetches one page at a time.
 * Pull-to-refresh is also started automatically 100 ms after setup; it resets the page counter to
 * 1 and requests that page. The adapter's load-more callback requests the next page as long as the
 * last page looked full. The presenter answers through showData or onNetError, and those callbacks
 * share the page counter p, the backing list and the loaded-item count with the refresh and
 * load-more handlers, so they rely on p still holding the page that was requested.
 */
package com.dorromex.kuangji.ui.found.live;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements LiveContract.View {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Backing list given to the adapter; showData clears or appends to it and then passes the same
     * list back to the adapter.
     */
    private List<LiveBean> lists;

    private LiveAdapter adapter;
    /**
     * Page number of the latest request; 1 means a refresh, so its response replaces the list
     * instead of appending to it.
     */
    private int p = 1;
    /**
     * Number of items in the adapter after the last successful response; the load-more check
     * compares it with p * 10.
     */
    int mCurrentCounter = 0;

    LiveContract.Presenter presenter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        tvTitle.setText("直播");
        // The presenter is attached before any request is made, so its callbacks can reach this
        // view.
        presenter = new LivePresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new GridLayoutManager(ctx, 2));
        adapter = new LiveAdapter(lists);
        adapter.bindToRecyclerView(rv);

        // Load more fires once the list scrolls to within one item of its end.
        adapter.setAutoLoadMoreSize(1);

        adapter.disableLoadMoreIfNotFullPage(rv);//此方法用来判断是否会有第二页

    }

    @Override
    protected void processLogic() {

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                p = 1;
                presenter.lists(p);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {


                // Treats 10 as the page size. If page 1 returns 10 items, 10 < 10 is false, so
                // page 2 is requested; if page 2 then returns 7, 17 < 20 is true and loading ends.
                if ((mCurrentCounter < p * 10)) {
                    // 数据全部加载完毕
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }


            }
        },rv);

        //延时100ms
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires onRefreshBegin, so the first page loads through the same path as a manual
                // pull.
                ptr.autoRefresh(true);
            }
        }, 100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an item only shows a toast and opens nothing.
                ToastUtils.showLongToastSafe("正在开发，敬请期待");
            }
        });

    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showData(List<LiveBean> list) {

        if (ptr != null) {
            // Ends the refresh indicator for both refresh and load-more responses.
            ptr.refreshComplete();
        }

        if (lists != null && list != null && list.size() != 0) {
            // Page 1 replaces the old items, and later pages are appended.
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(list);
            adapter.setNewData(lists);
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();
        }else{
            // A null or empty page ends load more and sets the empty layout.
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }

        // On page 1 the list is emptied and the empty layout is set; on later pages the loaded
        // items stay and load more ends.
        if (lists != null &&adapter !=null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        }else if(lists != null &&adapter !=null && p > 1) {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Handles failures the same way onEmpty handles an empty result: page 1 is cleared, and
        // later pages only end load more.
        if (lists != null &&adapter !=null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        }else if(lists != null &&adapter !=null &&p > 1) {
            adapter.loadMoreEnd();
        }

    }


}
