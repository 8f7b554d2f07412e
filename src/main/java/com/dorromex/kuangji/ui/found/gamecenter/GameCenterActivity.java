/*
 * Shows a paged, pull-to-refresh list of game entries and opens a tapped entry's link in a web
 * view. Page numbers go to GameCenterPresenter, and results come back through showData, onEmpty or
 * onNetError, each of which ends the refresh spinner. The field p is shared state: refresh resets
 * it to 1, load-more raises it, and the callbacks read it to decide whether to replace the list or
 * append to it. processLogic relies on the presenter and adapter that loadViewLayout creates.
 */
package com.dorromex.kuangji.ui.found.gamecenter;

import android.content.Intent;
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
import com.dorromex.kuangji.widget.WebViewActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GameCenterActivity extends BaseActivity implements GameCenterContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    GameCenterContract.Presenter presenter;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    private List<GameCenterBean> lists;
    private GameCenterAdapter adapter;
    /**
     * Page number of the latest request; it starts at 1 and is read again when the response
     * arrives.
     */
    private int p = 1;
    /**
     * Number of items held after the last successful showData; load-more compares it against p *
     * 10.
     */
    int mCurrentCounter = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_game_center);
        ButterKnife.bind(this);
        tvTitle.setText("游戏中心");
        presenter = new GameCenterPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new GameCenterAdapter(lists);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);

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
                // The check treats a full page as 10 items. After page 2 with 17 items, 17 < 20,
                // so loading ends; with 20 items, p becomes 3 and page 3 is requested.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }

            }
        }, rv);
        // Starts the first refresh 100 ms after setup, and onRefreshBegin then requests page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {

                ptr.autoRefresh(true);
            }
        }, 100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // position indexes lists, the same list object passed to the adapter, so the
                // tapped row's name and link are sent to the web view.
                intent.putExtra("title", lists.get(position).getName());
                intent.putExtra("url", lists.get(position).getLink());
                startActivity(intent);
            }
        });

    }

    @Override
    public void showData(List<GameCenterBean> list) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && list != null && list.size() != 0) {

            // Page 1 replaces the old items, so a refresh does not stack duplicates; later pages
            // append.
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(list);
            adapter.setNewData(lists);
            // Counting from the adapter after the append gives the total across all pages loaded
            // so far.
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();

        } else {
            // A null or empty list on any page stops further load-more and sets the empty layout.
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }

    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }

        // On page 1 the list is cleared so the empty layout shows; on a later page, the items
        // already shown stay and only load-more stops.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }


    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }

        // Same handling as onEmpty: a failed first page clears the list, and a failed later page
        // only stops load-more.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
