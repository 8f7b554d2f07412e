/*
 * Shows a pull-to-refresh, paged list of nearby users. A pull on the refresh layout reloads page
 * 1, and reaching the end of the list asks the presenter for the next page. The presenter answers
 * through showData or onNetError, which share the page counter p and the row count mCurrentCounter
 * with the load-more listener; the listener compares the two to decide whether another page can
 * exist. The views and adapter built in loadViewLayout must exist before processLogic wires the
 * listeners to them.
 */
package com.dorromex.kuangji.ui.found.nearby;

import android.support.v7.widget.LinearLayoutManager;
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
import com.dorromex.kuangji.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 */
public class NearbyActivity extends BaseActivity implements NearbyContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgright)
    ImageView imgright;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;
    NearbyContract.Presenter presenter;

    /**
     * Backing list handed to the adapter and passed again on each setNewData, so appending or
     * clearing it changes what the adapter shows.
     */
    private List<NearbyBean> lists;
    private NearbyAdapter adapter;
    /**
     * Page number of the latest request, starting at 1; a refresh resets it and load-more
     * increments it before requesting.
     */
    private int p=1;
    /**
     * Set only in showData, from the adapter's data size after a page has been added.
     */
    int mCurrentCounter=0;//计算当前数量

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);
        tvTitle.setText("附近的人");
        presenter = new NearbyPresenter(ctx);
        // Attaching lets the presenter's network callbacks reach showData and onNetError on this
        // screen.
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new NearbyAdapter(lists,NearbyActivity.this);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);

    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes showData replace the rows instead of appending to
                // them.
                p = 1;
                presenter.lists(p);
            }
        });
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are treated as holding ten rows: after page 1 returns 7 rows, 7 < 10 ends
                // loading; after a full page of 10, 10 < 10 is false, so p becomes 2 and page 2 is
                // requested.
                if (mCurrentCounter<(p*10)){
                    adapter.loadMoreEnd();
                }else{
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);
        //延迟100ms加载
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        },100);

    }



    /**
     * Only btnLeft has an action, closing the screen.
     */
    @OnClick({R.id.btnLeft, R.id.tv_right, R.id.imgright})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right:
                break;
            case R.id.imgright:
                break;
        }
    }

    @Override
    public void showData(List<NearbyBean> list) {
        // The refresh indicator is stopped for every result, including load-more pages.
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // A missing or empty page ends load-more and sets the empty layout, but leaves the list
        // itself untouched, so rows from earlier pages stay.
        if (lists == null || list == null || list.size() == 0) {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
            return;
        }
        // Page 1 replaces the old rows; later pages append, so two full pages leave 20 rows.
        if (p == 1) {
            lists.clear();
        }
        lists.addAll(list);
        adapter.setNewData(lists);
        mCurrentCounter = adapter.getData().size();
        // Marks this page as finished so the adapter can ask for another.
        adapter.loadMoreComplete();
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // For a page after the first only load-more is ended and the rows stay; for page 1 the
        // list is emptied and the empty layout is set.
        if (lists == null || adapter == null || p!=1) {
            if (lists != null && adapter != null && p>1) {
                adapter.loadMoreEnd();
            }
            return;
        }
        lists.clear();
        adapter.setNewData(lists);
        adapter.setEmptyView(R.layout.empty_layout);
    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // A failed later page ends load-more and keeps the rows shown; a failed page 1 clears the
        // list and shows the empty layout.
        if (lists == null || adapter == null || p!=1) {
            if (lists != null && adapter != null && p>1) {
                adapter.loadMoreEnd();
            }
            return;
        }
        lists.clear();
        adapter.setNewData(lists);
        adapter.setEmptyView(R.layout.empty_layout);
    }
}
