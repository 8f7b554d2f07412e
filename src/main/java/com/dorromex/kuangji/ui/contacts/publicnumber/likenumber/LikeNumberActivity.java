/*
 * Shows a paged, pull-to-refresh list of public-number accounts fetched through
 * LikeNumberPresenter, and lets the user open one or send a follow request for it. A pull resets
 * page p to 1 and asks the presenter for that page. Load-more raises p only when the previous load
 * filled a full page of 10. The presenter answers through showData, onEmpty or onNetError; each
 * one ends the refresh spinner and then replaces, appends to or clears the shared lists that backs
 * the adapter. Tapping a row opens MyNumberActivity for that row's user id.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.likenumber;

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
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.MyNumberActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号页面：已关注的公众号列表
 *
 */

public class LikeNumberActivity extends BaseActivity   implements LikeNumberContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Created and attached in loadViewLayout and detached in onDestroy, so its callbacks stop
     * reaching this screen once it is destroyed.
     */
    LikeNumberContract.Presenter presenter;

    private likeNumberAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so lists.get(position) in the click
     * handlers reads the bean the adapter is showing.
     */
    private List<LikeNumberBean> lists;

    /**
     * The 1-based page currently requested. Refresh resets it, load-more raises it, and the view
     * callbacks read it to choose between replacing and appending.
     */
    private int p = 1;
    /**
     * Row count after the last non-empty showData. It is compared with p * 10 to decide whether
     * another page may exist.
     */
    int mCurrentCounter = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_like_number);
        // Must follow setContentView so the @BindView fields can find their views in the inflated
        // layout.
        ButterKnife.bind(this);
        tvTitle.setText("关注公众号");

        presenter = new LikeNumberPresenter(ctx);
        presenter.attachView(this);

        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new likeNumberAdapter(lists);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        // Stops load-more from firing when the first page does not fill the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(rv);
    }

    @Override
    protected void processLogic() {

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes showData clear the old rows instead of appending to
                // them.
                p = 1;
                presenter.lists(p);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: page 1 returns 10 rows, so mCurrentCounter is 10; 10 < 10 is false, so
                // p becomes 2 and page 2 is requested. If page 1 had returned 7 rows, 7 < 10 would
                // end load-more instead.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);

        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh fires onRefreshBegin above, so the first page loads through the same
                // path as a manual pull.
                ptr.autoRefresh(true);
            }
        }, 100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), MyNumberActivity.class);
                intent.putExtra("user_id", lists.get(position).getUser_id());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {

                switch (view.getId()) {
                    case R.id.tv_like:
                        // Both onSuccess and onError dismiss this dialog. A JSON parse failure
                        // only prints the stack trace, after the dialog has already been
                        // dismissed.
                        progressDialog.show();

                        HttpParams httpParams = new HttpParams();
                        httpParams.put("token", AccountUtils.getUserToken(ctx));
                        // Sends the row's public_number_id, not the user_id that the item click
                        // passes on.
                        httpParams.put("id", lists.get(position).getPublic_number_id());

                        OkGoRequest.post("https://app.demo.example//User/PublicNumber/followPublicNumber", LikeNumberActivity.this, httpParams, new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int status = jsonObject.optInt("status");

                                    // On status 1 the row at the captured position is removed from
                                    // the shared list and the adapter is redrawn. Any other status
                                    // shows the server's info text instead.
                                    if (status == 1) {
                                        ToastUtils.showLongToastSafe("取消关注成功");
                                        lists.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                progressDialog.dismiss();
                            }
                        });

                        break;
                }
            }
        });

    }


    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }


    /**
     * Always stops the refresh spinner. On page 1 it clears the rows and shows the empty layout.
     * On a later page it keeps the rows and ends load-more.
     */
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

    /**
     * Handled exactly like onEmpty. After a failed later page, p stays raised until the next pull
     * resets it.
     */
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
    public void showData(List<LikeNumberBean> list) {
        if (ptr != null) {
            ptr.refreshComplete();
        }

        // An empty or null page keeps the rows already shown, ends load-more and sets the empty
        // layout, which is only visible when the list has no rows.
        if (lists == null || list == null || list.size() == 0) {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);

        } else {
            // Only a page-1 result replaces the rows. Later pages append to them.
            if (p == 1) {
                lists.clear();
            }

            lists.addAll(list);
            adapter.setNewData(lists);
            // The adapter holds the same list, so this equals lists.size() after the append.
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();

        }

    }

    /**
     * Detaching nulls the presenter's view, so a request that finishes later does not update this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
