/*
 * Shows a paged, pull-to-refresh list of recharge categories, each row drawn by
 * FunRechargeAdapter. loadViewLayout builds the views and attaches the presenter. processLogic
 * then wires refresh and load-more and starts a refresh, and both hooks ask the presenter for page
 * p. The presenter answers through showData, onEmpty or onNetError, which use p to decide whether
 * to replace the rows or append them and end paging. The lists field is handed to the adapter and
 * edited in place.
 */
package com.dorromex.kuangji.ui.found.recharge.funrecharge;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class FunRechargeActivity extends BaseActivity implements FunRechargeContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    FunRechargeAdapter adapter;

    private List<FunRechargeBean> lists;
    FunRechargeContract.Presenter presenter;

    /**
     * Current page number. It is reset to 1 on refresh and incremented only when a load-more
     * request is sent.
     */
    private int p = 1;
    /**
     * Row count after the latest non-empty showData, compared against p in the load-more check.
     */
    int mCurrentCounter = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_fun_recharge);
        ButterKnife.bind(this);
        tvTitle.setText("娱乐充值");

        presenter = new FunRechargePresenter(ctx);
        presenter.attachView(this);

        lists = new ArrayList<>();
        adapter = new FunRechargeAdapter(lists, this);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter.bindToRecyclerView(rv);
        // Load-more fires when one row remains unseen, and stays off while the first page doesn't
        // fill the screen.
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
                // Stops paging when fewer rows than p times 10 are loaded. For example, with p at
                // 2 and 15 rows, 15 is under 20, so loadMoreEnd runs and no request is sent.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);


        // The first load goes through the refresh handler, so it also starts on page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    public void showData(List<FunRechargeBean> bean) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && bean != null && bean.size() != 0) {
            // Only page 1 clears old rows, so a refresh replaces the content while later pages
            // append.
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(bean);
            adapter.setNewData(lists);


            mCurrentCounter = adapter.getData().size();


            adapter.loadMoreComplete();
        } else {
            // A null or empty page ends paging and also sets the empty layout, which
            // BaseQuickAdapter shows only while it holds no rows.
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }
    }

    @Override
    public void onEmpty() {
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

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }


}
