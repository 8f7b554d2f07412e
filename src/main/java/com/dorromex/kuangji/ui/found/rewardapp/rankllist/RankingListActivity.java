/*
 * Shows the leaderboard as a paged list with pull-to-refresh and load-more. A refresh resets the
 * page to 1 and asks the presenter for it. Load-more either asks for the next page or ends paging.
 * Results return through showData, onEmpty or onNetError, and the value of p decides whether each
 * one replaces the list or extends it. One shared list is owned here and handed to the adapter.
 */
package com.dorromex.kuangji.ui.found.rewardapp.rankllist;

import android.app.Service;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingListActivity extends BaseActivity implements RankListContract.View {
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Back button that lives inside the inflated header, not in the bound activity layout.
     */
    ImageView img_back;
    View headerView;
    /**
     * Current 1-based page. The refresh handler resets it, load-more raises it, and the result
     * callbacks read it.
     */
    private int p = 1;
    RankListAdapter adapter;
    List<RankListBean> lists;
    RankListContract.Presenter presenter;

    /**
     * Number of rows the adapter held after the last successful load. Load-more compares it
     * against p to decide if more pages exist.
     */
    int mCurrentCounter = 0;
    private void addHeadView() {
        // Inflated with no parent, because the adapter places it as a list header.
        headerView = ((LayoutInflater)getSystemService(Service.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rank_head, null);
        img_back=(ImageView) headerView.findViewById(R.id.img_back);
        // Clearing first keeps a repeat call from stacking a second header.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
        img_back.setOnClickListener(new  View.OnClickListener (){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.bind(this);
        presenter = new RankListPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new RankListAdapter(lists);
        adapter.bindToRecyclerView(rv);
        // Sets the load-more preload threshold to one item.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        addHeadView();

    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from the first page, so showData will clear the list.
                p = 1;
                presenter.lists(p);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pages hold 10 items; fewer than a full page means nothing more to load
                if (mCurrentCounter <p*10){
                    adapter.loadMoreEnd();
                }else {
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);

        // The first refresh is posted to the UI thread 100 ms after setup instead of running
        // inline.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    public void showData(List<RankListBean> list) {
        if (ptr != null) {
            // Stops the refresh spinner whether this result came from a refresh or a load-more.
            ptr.refreshComplete();
        }
        // Page 1 replaces the old rows and later pages append to them.
        if (p == 1) {
            lists.clear();
        }
        lists.addAll(list);
        // Passes the same list object the adapter already holds.
        adapter.setNewData(lists);
        mCurrentCounter=adapter.getData().size();
        adapter.loadMoreComplete();

    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // An empty first page clears the screen, while an empty later page only ends paging and
        // keeps the rows already shown.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Handled the same way as an empty result. A failed first page clears the list, and a
        // failed later page stops load-more.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }
}
