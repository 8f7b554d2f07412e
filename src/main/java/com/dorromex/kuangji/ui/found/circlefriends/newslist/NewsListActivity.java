/*
 * Shows a paged, pull-to-refresh list of community items for the user_id passed in the intent, and
 * opens the detail screen for a tapped row. loadViewLayout sets up the views, presenter and
 * adapter, and processLogic then wires the refresh and load-more handlers. Both handlers ask the
 * presenter for the page number kept in p. The presenter answers through the View callbacks below,
 * which fill been, the one list the adapter also displays.
 */
package com.dorromex.kuangji.ui.found.circlefriends.newslist;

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
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.MyNumberAdapter;
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.MyNumberBean;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailActivity;
import com.dorromex.kuangji.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseActivity implements NewsListContract.View {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    MyNumberAdapter adapter;
    /**
     * Number of items after the last successful page; compared with p * 10 to decide whether
     * another page may exist.
     */
    int mCurrentCounter = 0;
    NewsListContract.Presenter presenter;
    /**
     * 1-based page number: reset to 1 on every refresh and raised only by load-more.
     */
    int p = 1;
    /**
     * The same list instance the adapter shows, so positions from click callbacks index straight
     * into it.
     */
    List<MyNumberBean.CommunityBean> been;
    String user_id = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_news_list);
        ButterKnife.bind(this);
        tvTitle.setText("新闻列表");
        presenter = new NewsListPresenter(ctx);
        presenter.attachView(this);


        // getStringExtra returns null when the extra is absent, so user_id can still be null after
        // this and is sent to the presenter as it is.
        try {
            user_id = getIntent().getStringExtra("user_id");
        } catch (Exception e) {
            user_id = "";
        }


        been = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyNumberAdapter(been, this);
        adapter.bindToRecyclerView(rv);
        // Asks for the next page once the list is one item from its end.
        adapter.setAutoLoadMoreSize(1);
        // Keeps load-more off while the rows do not fill the screen, so a short first page does
        // not at once request page 2.
        adapter.disableLoadMoreIfNotFullPage();

    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from page 1, and showData then clears been before
                // adding.
                p = 1;
                presenter.lists(p, user_id);

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are taken to hold 10 items. With p = 1 and 10 items loaded, 10 < 10 fails
                // and page 2 is requested; with 7 items, 7 < 10 ends load-more.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p, user_id);
                }
            }
        }, rv);

        // Starts the first load 100 ms later through the refresh handler, so the first page takes
        // the same p = 1 path as a manual pull.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), CircleDetailActivity.class);
                intent.putExtra("community_id", been.get(position).getCommunity_id());
                startActivity(intent);
            }
        });

    }


    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void showData(MyNumberBean bean) {
        // Every reply ends the refresh animation, whether the request came from a pull or from
        // load-more.
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (adapter != null) {
            if (been == null) {
                adapter.loadMoreEnd();
            } else {
                if (p == 1) {
                    been.clear();
                }
                // && binds tighter than ||, so this reads: no list at all, or an empty first page.
                // An empty later page takes the else branch and appends nothing, so the next
                // load-more finds mCurrentCounter below p * 10 and ends.
                if (bean.getCommunity() == null
                        || bean.getCommunity().size() == 0 && p == 1) {
                    adapter.loadMoreEnd();
                    adapter.setHeaderAndEmpty(true);
                    adapter.setEmptyView(R.layout.empty_layout);
                } else {
                    been.addAll(bean.getCommunity());
                    // setNewData receives been itself, so the adapter and been stay one list.
                    adapter.setNewData(been);
                    adapter.loadMoreComplete();
                    mCurrentCounter = adapter.getData().size();
                }
            }

        }
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // On page 1 the list is emptied and the empty layout shown; on a later page the rows
        // already shown stay and load-more is ended.
        if (been != null && adapter != null && p == 1) {
            been.clear();
            adapter.setNewData(been);
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (been != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Handled exactly like onEmpty, so a failed first page looks like an empty list.
     */
    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (been != null && adapter != null && p == 1) {
            been.clear();
            adapter.setNewData(been);
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (been != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }
}
