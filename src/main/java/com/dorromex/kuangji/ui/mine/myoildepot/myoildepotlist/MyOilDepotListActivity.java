/*
 * Lists the oil depot's change records page by page, with pull-to-refresh and load-more, acting as
 * the View of MyOilDepotListContract. A refresh resets page p to 1 and asks the presenter.
 * Load-more increments p only while every page so far came back full. The presenter's callbacks
 * showData, onEmpty and onNetError merge results into the shared lists and stop the spinners. The
 * presenter is attached in loadViewLayout and detached in onDestroy.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist;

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
import com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.myteam.MyTeamctivity;
import com.dorromex.kuangji.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOilDepotListActivity extends BaseActivity implements MyOilDepotListContract.View {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_oil_depot_list);
        ButterKnife.bind(this);
        tvTitle.setText("油库详情");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("我的增员");
        // The presenter must be attached before processLogic starts the first request, because it
        // drops replies while no view is attached.
        presenter = new MyOilDepotListPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new MyOilDepotListAdapter(lists);
        adapter.bindToRecyclerView(rv);
        // Load-more fires once the last item is visible. disableLoadMoreIfNotFullPage turns it off
        // while the items don't fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyTeamctivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1, so showData replaces the list instead of appending
                // to it.
                p = 1;
                presenter.lists(p);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // fewer items than full pages of 10 means nothing more to load
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    // With p=2, 20 loaded items means both pages were full, so p becomes 3 and
                    // page 3 is requested. With 17 items, 17 < 20 would have ended loading above.
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);
        // The first load starts 100 ms after setup. autoRefresh calls onRefreshBegin, which
        // requests page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
    }

    private MyOilDepotListAdapter adapter;
    private List<MyOilDepotListBean> lists;
    /**
     * p is the current page number, starting at 1. mCurrentCounter is the number of items in the
     * adapter after the last showData, and it is compared against p*10.
     */
    private int p = 1;
    MyOilDepotListContract.Presenter presenter;
    int mCurrentCounter = 0;

    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
        }

    }

    @Override
    public void showData(List<MyOilDepotListBean> list) {
        if (ptr != null) {
            // The pull spinner is stopped on every reply, whether or not it carries data.
            ptr.refreshComplete();
        }

        // A null or empty page counts as the end. On page 1, onEmpty clears the list and shows the
        // empty layout. On later pages it ends load-more and keeps the items already loaded.
        if (lists != null && list != null && list.size() != 0) {
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(list);
            // The adapter is given the same lists object each time, so the adapter's data is the
            // activity's list.
            adapter.setNewData(lists);
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();
        } else {
            onEmpty();
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // onEmpty and onNetError behave the same way: on page 1 they clear the list and show the
        // empty layout, and on later pages they end load-more.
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
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching nulls the presenter's view, so replies that arrive later are not delivered to
        // this destroyed activity.
        presenter.detachView();
    }
}
