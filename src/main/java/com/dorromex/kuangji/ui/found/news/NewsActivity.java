/*
 * Shows the message center as a pull-to-refresh, paged list of push messages. A refresh loads page
 * 1, reaching the end of the list requests the next page, and tapping a row opens its detail page
 * in a web view. The presenter answers through showData or onNetError, which share the page
 * counter p and the row count mCurrentCounter with the load-more listener. The presenter is
 * attached when the layout is built and detached in onDestroy.
 */
package com.dorromex.kuangji.ui.found.news;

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
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.widget.PtrLayout;
import com.dorromex.kuangji.widget.WebViewActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class NewsActivity extends BaseActivity implements NewsContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;
    NewsContract.Presenter presenter;

    /**
     * The same list object is passed to every setNewData call, so positions in the adapter index
     * this list directly.
     */
    private List<NewsBean> lists;
    private NewsAdapter adapter;
    private int p=1;
    int mCurrentCounter=0;//计算当前数量


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        tvTitle.setText("消息中心");
        presenter = new NewsPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new NewsAdapter(lists);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads page 1, so returning from a detail page shows current
        // messages.
        ptr.autoRefresh(true);
    }

    @Override
    protected void processLogic() {
        // The user id is read once here and captured by the item click listener for every detail
        // link.
        final String user_id = AccountUtils.getUserId(getApplicationContext());
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                p = 1;
                presenter.lists(p);
            }
        });
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ten rows per page are assumed: with p = 2 and 20 rows shown, p becomes 3 and
                // page 3 is requested; with 14 rows, 14 < 20 ends loading.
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
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail link is built from the message's push history id and the user id,
                // each inserted as a path segment.
                String push_history_id = lists.get(position).getPush_history_id();
                Intent web = new Intent();
                web.setClass(getApplicationContext(), WebViewActivity.class);
                web.putExtra("url","https://app.server.example/index.php/Home/Index/pushDetail/push_history_id/"+push_history_id
                +"/user_id/"+user_id);
                web.putExtra("title","");
                startActivity(web);
            }
        });

    }



    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference, so responses that arrive after the
        // screen closes are ignored.
        presenter.detachView();
    }

    @Override
    public void showData(List<NewsBean> list) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists == null || list == null || list.size() == 0) {
            // An empty or missing page goes through onEmpty first, which on page 1 clears the list
            // and on a later page ends load-more; load-more end and the empty layout are then set
            // here as well.
            onEmpty();
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
            return;
        }
        // Page 1 replaces old rows, so a refresh after scrolling through three pages leaves only
        // the new first page.
        if (p == 1) {
            lists.clear();
        }
        lists.addAll(list);
        adapter.setNewData(lists);
        // Counts all rows shown across pages, for example 10 after page 1 and 20 after page 2.
        mCurrentCounter = adapter.getData().size();
        adapter.loadMoreComplete();
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // A later page that comes back empty only ends load-more and keeps the rows; an empty page
        // 1 clears the list and sets the empty layout.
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
        // Failure handling matches onEmpty: a later page ends load-more, and page 1 clears the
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
