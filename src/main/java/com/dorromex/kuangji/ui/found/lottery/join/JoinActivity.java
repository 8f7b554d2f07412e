/*
 * Shows a paged, pull-to-refresh list of the participants for the item whose id arrives in the
 * "id" intent extra. loadViewLayout builds the views, attaches the presenter and binds an adapter
 * to the shared lists; processLogic then wires refresh, load-more and row clicks, and starts the
 * first load. A refresh resets the page counter p to 1, and load-more increases it. The
 * presenter's results come back through showData or onNetError, which either replace (p == 1) or
 * append to lists. Tapping a row opens FriendsInfoActivity for that participant's user_id.
 */
package com.dorromex.kuangji.ui.found.lottery.join;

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
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class JoinActivity extends BaseActivity implements JoinContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    /**
     * Item id read from the intent and sent unchanged with every page request.
     */
    String id;
        /**
         * Page number of the latest request. The value 1 marks a refresh, so results replace the
         * list instead of being appended.
         */
        private int p=1;
    /**
     * Row count after the last successful page, compared with p * 10 to decide whether another
     * page can exist.
     */
    int mCurrentCounter = 0;
    /**
     * The same list object is handed to the adapter, so clearing or adding here changes what the
     * adapter shows once setNewData is called.
     */
    private List<JoinBean> lists;
    private JoinAdapter adapter;
    JoinContract.Presenter presenter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        tvTitle.setText("参与人员");
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        // The presenter is attached before processLogic triggers the first load; its callbacks
        // skip the view while mView is null.
        presenter = new JoinPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new JoinAdapter(lists);
        adapter.bindToRecyclerView(rv);
        // The next page is requested when the list scrolls to within one item of its end.
        adapter.setAutoLoadMoreSize(1);
        // If the rows do not fill the RecyclerView, load-more is turned off, so a short first page
        // does not immediately ask for page 2.
        adapter.disableLoadMoreIfNotFullPage(rv);
    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A new refresh always starts from page 1, so showData clears the old rows before
                // adding.
                p = 1;
                presenter.lists(p, id);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pages hold 10 items; fewer loaded means the last page was reached
                if (mCurrentCounter < p * 10) {
                    // Example: after page 2 there are 17 rows, and 17 < 20 ends load-more; with 20
                    // rows the check fails, so p becomes 3 and page 3 is requested.
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p, id);
                }
            }
        }, rv);
        // After 100 ms the refresh is triggered programmatically, which runs onRefreshBegin above
        // and performs the first page-1 load.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getApplicationContext(), FriendsInfoActivity.class);
                // The position indexes lists, which is the same list the adapter displays.
                intent.putExtra("user_id",lists.get(position).getUser_id());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showData(List<JoinBean> list) {
        // Stops the refresh spinner whether the result is a refresh or a later page.
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // A null or empty page ends load-more and sets the empty view; rows already in lists are
        // left as they are.
        if (lists == null || list == null || list.size() == 0) {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        } else {
            // On page 1 the old rows are dropped; later pages are appended.
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(list);
            adapter.setNewData(lists);
            // Stores the total row count for the next onLoadMoreRequested check.
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // On page 1 the list is emptied and the empty view shown; a later page only ends load-more
        // and keeps the rows already loaded.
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
        // Same handling as onEmpty. A failed refresh clears the list, and a failed later page ends
        // load-more without lowering p.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }
}
