/*
 * Shows a paged, pull-to-refresh list of posts and lets the user delete, like or open each one.
 * The activity reads an optional user id from its intent and builds the adapter over a list it
 * owns. It then asks MyNotePresenter for page p, and the presenter answers through showData or
 * onEmpty, which either reset or append to that list depending on whether p is 1. Pulling to
 * refresh, returning from the post-editing screen and deleting on the first page all set p back to
 * 1 and reload, while scrolling to the end raises p by one. Delete and like requests go straight
 * to the server and then patch the list in place.
 */
package com.dorromex.kuangji.ui.found.circlefriends.mynote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帖子
 */
public class MyNoteActivity extends BaseActivity implements MyNoteContract.View {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.imgright)
    ImageView imgright;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.activity_my_wallet)
    LinearLayout activityMyWallet;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    MyNoteContract.Presenter presenter;
    /**
     * Number of items in the adapter after the last successful load. It is compared with p * 10 to
     * decide whether another page can exist.
     */
    int mCurrentCounter = 0;
    /**
     * One-based page number sent with every list request. The data callbacks read it to decide
     * between replacing the list and appending to it.
     */
    int p = 1;
    MyNoteAdapter adapter;
    /**
     * Backing list shared with the adapter. The positions passed to the click handlers index into
     * it, so it must stay the same list the adapter shows.
     */
    List<PostMessageBean.CommunityBean> been;
    /**
     * The user whose posts are listed, or "-1" when the intent carries none. With "-1", the
     * presenter sends no user_id parameter.
     */
    String user_id;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_note);
        ButterKnife.bind(this);
        tvTitle.setText("我的帖子");
        presenter = new MyNotePresenter(ctx);
        // A missing extra yields null rather than an exception, so the null check below also falls
        // back to "-1".
        try {
            user_id = getIntent().getStringExtra("user_id");
        } catch (Exception e) {
            user_id = "-1";
        }
        if (user_id == null) {
            user_id = "-1";
        }
        if (user_id.equals("-1")) {
            imgright.setVisibility(View.GONE);
        } else {
            imgright.setVisibility(View.VISIBLE);
        }
        imgright.setVisibility(View.VISIBLE);
        imgright.setImageResource(R.drawable.nav_icon_edit);
        // The edit icon opens the post screen for a result under request code 1001, which
        // onActivityResult uses to reload the list.
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), PostMessageActivity.class);
                startActivityForResult(in, 1001);
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Attaches the view before any request can be made, so that the presenter's callbacks
        // reach this activity.
        presenter.attachView(this);
        been = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same list object that showData later fills.
        adapter = new MyNoteAdapter(been, this);
        adapter.bindToRecyclerView(rv);
        // Load-more fires once the last item comes into view, and is switched off when the first
        // page does not fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1001) {
                p = 1;
                // A fresh list is handed to the adapter and stored in the field before the page-1
                // request, so showData and the click handlers work on the new list.
                been = new ArrayList<>();
                adapter.setNewData(been);
                presenter.lists(p, user_id);
            }
        }
    }

    @Override
    protected void processLogic() {
        // Every refresh, including the automatic one below, restarts from page 1. showData then
        // clears the list instead of appending.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                p = 1;
                presenter.lists(p, user_id);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // fewer items than full pages of 10 means there is nothing more to load
                if (mCurrentCounter < p * (10)) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p, user_id);
                }
            }
        }, rv);
        // The first load runs as an automatic refresh after 100 ms, which shows the refresh header
        // and goes through onRefreshBegin.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_delete2:
                        // The dialog cannot be dismissed by tapping outside or pressing back, so
                        // the user must pick cancel or confirm.
                        new CircleDialog.Builder(MyNoteActivity.this)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setText("确定要删除该条动态吗?")
                                .setNegative("取消", null)
                                .setPositive("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progressDialog.show();
                                        HttpParams httpParams = new HttpParams();
                                        httpParams.put("token", AccountUtils.getUserToken(MyNoteActivity.this));
                                        httpParams.put("community_id", been.get(position).getCommunity_id());
                                        OkGoRequest.post("https://app.host.example//index.php/Api/Community/post_delete", MyNoteActivity.this, httpParams, new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    if (jsonObject.optInt("status") == 1) {
                                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                        // On page 1 the whole first page is fetched again.
                                                        // On later pages the item is removed locally, so
                                                        // pages already loaded are not lost.
                                                        if (p == 1) {
                                                            presenter.lists(p, user_id);
                                                        } else {
                                                            been.remove(position);
                                                            adapter.notifyDataSetChanged();
                                                        }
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
                                    }
                                })
                                .show();
                        break;
                    case R.id.iv_like:
                        // Toggles the like on the server, then mirrors the change locally without
                        // reloading.
                        progressDialog.show();
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("token", AccountUtils.getUserToken(MyNoteActivity.this));
                        httpParams.put("community_id", been.get(position).getCommunity_id());
                        OkGoRequest.post("https://app.host.example//index.php/Api/CommunityLike/post_update", MyNoteActivity.this, httpParams, new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.optInt("status") == 1) {
                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                        // The sign value "1" means liked. The icon and the count
                                        // flip together, so "0" with count 4 becomes "1" with
                                        // count 5. A count that does not parse keeps its old
                                        // value.
                                        if (been.get(position).getSign().equals("0")) {
                                            been.get(position).setSign("1");
                                            try {
                                                been.get(position).setLike_count("" + (Integer.parseInt(been.get(position).getLike_count()) + 1));
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            been.get(position).setSign("0");
                                            try {
                                                been.get(position).setLike_count("" + (Integer.parseInt(been.get(position).getLike_count()) - 1));
                                            } catch (Exception e) {
                                            }
                                        }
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
                    case R.id.iv_comment:
                        // The comment icon opens the post's detail screen, keyed only by its
                        // community id.
                        Intent intent = new Intent(getApplicationContext(), CircleDetailActivity.class);
                        intent.putExtra("community_id", been.get(position).getCommunity_id());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showData(PostMessageBean d) {
        // Ends the refresh indicator whether this response came from a refresh or from loading
        // more.
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (adapter != null) {
            // When the list is missing, paging is ended instead of showing data.
            if (been == null) {
                adapter.loadMoreEnd();
            } else {
                // Page 1 replaces the list and later pages are appended. The counter then holds
                // the running total that the load-more check compares with p * 10.
                if (p == 1) {
                    been.clear();
                }
                been.addAll(d.getCommunity());
                adapter.setNewData(been);
                adapter.loadMoreComplete();
                mCurrentCounter = adapter.getData().size();
            }
        }
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // An empty first page clears the list and shows the empty layout. An empty later page only
        // ends paging, and p keeps the page that came back empty.
        if (been != null && adapter != null && p == 1) {
            been.clear();
            adapter.setNewData(been);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (been != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Handled the same way as an empty response: page 1 falls back to the empty layout, while
        // later pages stop loading more.
        if (been != null && adapter != null && p == 1) {
            been.clear();
            adapter.setNewData(been);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (been != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }
}
