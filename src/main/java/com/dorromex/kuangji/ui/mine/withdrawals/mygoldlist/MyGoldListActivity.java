/*
 * Paged, pull-to-refresh list of change records for one of two kinds: the intent extra type "1"
 * selects gold and any other value selects silver. loadViewLayout builds the presenter and
 * adapter. processLogic wires refresh (which resets the page to 1) and load-more (which advances
 * the page) to presenter.lists, then triggers an automatic refresh after 100 ms. The presenter
 * answers through showData or onNetError, and the shared page counter p decides whether results
 * replace the list or extend it.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist;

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

public class MyGoldListActivity extends BaseActivity implements MyGoldListContract.View
{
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
    MyGoldListContract.Presenter presenter;
    private List<MyGoldListBean> lists;
    private MyGoldListAdapter adapter;
    /**
     * Current page, starting at 1. The callbacks read it to choose between replacing rows and
     * appending them.
     */
    private int p = 1;
    /**
     * Number of rows held after the last showData, compared with p * 10 to detect a short final
     * page.
     */
    int mCurrentCounter = 0;
    String type;//1 金矿  2 银矿

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_my_gold_list);
        ButterKnife.bind(this);
        presenter = new MyGoldListPresenter(ctx);
        // The view is attached before any request is sent, so the presenter's null check lets the
        // first responses through.
        presenter.attachView(this);
        lists = new ArrayList<>();

        if (getIntent() != null)
        {
            type = getIntent().getStringExtra("type");
        }
        if (type.equals("1"))
        {
            tvTitle.setText("金矿明细");
        } else
        {
            tvTitle.setText("银矿明细");
        }


        rv.setLayoutManager(new LinearLayoutManager(ctx));
        // The adapter wraps the same lists instance that showData fills. Its type (1 gold, 2
        // silver) decides which fields each row shows.
        adapter = new MyGoldListAdapter(lists);

        if (type.equals("1"))
        {
            tvTitle.setText("金矿明细");
            adapter.setType(1);
        } else
        {
            tvTitle.setText("银矿明细");
            adapter.setType(2);
        }
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
    }

    @Override
    protected void processLogic()
    {
        ptr.setPtrHandler(new PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // Refresh always restarts from page 1, so showData will replace the current rows.
                p = 1;
                presenter.lists(p, type);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // A full page is taken to be 10 rows. With p = 2 and 17 rows loaded, 17 < 20, so
                // loading ends; with 20 rows, p becomes 3 and the next page is requested.
                if (mCurrentCounter < p * 10)
                {
                    adapter.loadMoreEnd();
                } else
                {
                    p++;
                    presenter.lists(p, type);
                }
            }
        }, rv);


        // The first load starts 100 ms after setup through an automatic refresh, which runs the
        // refresh handler above and so fetches page 1.
        ptr.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ptr.autoRefresh(true);
            }
        }, 100);

    }

    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right:
                break;
        }
    }

    @Override
    public void showData(List<MyGoldListBean> list)
    {
        // Stops the refresh indicator whether or not any data arrived.
        if (ptr != null)
        {
            ptr.refreshComplete();
        }

        // A null or empty page ends load-more and sets the empty layout, leaving lists untouched.
        if (lists == null || list == null || list.size() == 0)
        {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
            return;
        }

        // Page 1 replaces the rows; later pages append to them.
        if (p == 1)
        {
            lists.clear();
        }

        lists.addAll(list);

        adapter.setNewData(lists);
        // Records the total so the next load-more request can compare it with p * 10.
        mCurrentCounter = adapter.getData().size();

        adapter.loadMoreComplete();


    }

    @Override
    public void onEmpty()
    {

        if (ptr != null)
        {
            ptr.refreshComplete();
        }

        // On page 1 the rows are cleared and the empty layout is shown. On later pages the rows
        // already shown stay, and load-more is just ended.
        if (lists != null && adapter != null && p == 1)
        {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1)
        {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void onNetError()
    {
        if (ptr != null)
        {
            ptr.refreshComplete();
        }

        // A failed request is handled exactly like onEmpty: page 1 is cleared, later pages only
        // end load-more.
        if (lists != null && adapter != null && p == 1)
        {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1)
        {
            adapter.loadMoreEnd();
        }

    }
}
