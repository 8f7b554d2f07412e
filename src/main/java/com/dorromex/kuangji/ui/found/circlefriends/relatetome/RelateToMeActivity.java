/*
 * Lists the entries related to the current user with pull-to-refresh and paging. The user can
 * delete one entry by long press or clear all of them, each after a confirming dialog. Paging
 * follows the same pattern as the news list: p holds the page, the presenter's lists(p) answers
 * through the View callbacks below, and been is the one list the adapter shows. The two delete
 * actions post to the server directly instead of going through the presenter. They change been
 * only when the reply's status is 1.
 */
package com.dorromex.kuangji.ui.found.circlefriends.relatetome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageActivity;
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

public class RelateToMeActivity extends BaseActivity implements RelateToMeContract.View {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.imgright)
    ImageView imgright;
    @BindView(R.id.activity_my_wallet)
    LinearLayout activityMyWallet;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    RelateToMeAdapter adapter;
    /**
     * Number of items loaded so far; compared with p * 10 to decide whether more pages may exist.
     */
    int mCurrentCounter = 0;
    RelateToMeContract.Presenter presenter;
    /**
     * 1-based page number, reset by refresh and raised by load-more.
     */
    int p = 1;
    /**
     * The same list instance as the adapter's data, so positions from click callbacks and from the
     * delete handlers index straight into it.
     */
    List<RelateToMeBean> been;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_relate_to_me);
        ButterKnife.bind(this);
        tvTitle.setText("与我相关");
        presenter = new RelateToMePresenter(ctx);
        imgright.setVisibility(View.GONE);
        imgright.setImageResource(R.drawable.nav_icon_edit);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PostMessageActivity.class);
                startActivity(intent);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand text serves as the clear-all button; its handler is attached in
        // processLogic.
        tvRight.setText("清空");
        tvRight.setVisibility(View.VISIBLE);
        presenter.attachView(this);

        been = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelateToMeAdapter(been, this);
        adapter.bindToRecyclerView(rv);
        // Requests the next page as the last item comes into view.
        adapter.setAutoLoadMoreSize(1);
        // Keeps load-more off while the rows do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 1, and showData clears been for p == 1 before
                // appending.
                p = 1;
                presenter.lists(p);

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are taken to hold 10 items. After page 2 with 20 items in total, 20 < 20
                // fails and page 3 is requested; with 14 items, 14 < 20 ends load-more.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);

        // The first load is triggered 100 ms later through the refresh handler, so it follows the
        // p = 1 path.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither an outside touch nor the back key can dismiss this dialog, so the user
                // must pick one of its two buttons.
                new CircleDialog.Builder(RelateToMeActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要清空全部记录吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shown before the request and dismissed in both onSuccess and
                                // onError, so it closes whether the call succeeds or fails.
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(RelateToMeActivity.this));
                                OkGoRequest.post("https://api.host.example//index.php/Api/Community/delAll", RelateToMeActivity.this, httpParams, new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // Dismissed before parsing, so a malformed body, which
                                        // only prints the JSONException, still closes the dialog.
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            // Status 1 means the server cleared the records. The
                                            // info text is shown either way, and the local list is
                                            // emptied only on success.
                                            if (jsonObject.optInt("status") == 1) {
                                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                been.clear();
                                                // been is the adapter's own list, so clearing it and
                                                // passing it back empties the screen, and the empty
                                                // layout then fills the list area.
                                                adapter.setNewData(been);
                                                adapter.setEmptyView(R.layout.empty_layout);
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


            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, final int position) {


                // position is fixed at long-press time. It selects the row's code and
                // comment_praise_reply_id for the request and, after success, the row to remove.
                new CircleDialog.Builder(RelateToMeActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要删除该条记录吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(RelateToMeActivity.this));
                                httpParams.put("code", been.get(position).getCode());
                                httpParams.put("comment_praise_reply_id", been.get(position).getComment_praise_reply_id());
                                OkGoRequest.post("https://api.host.example//index.php/Api/Community/delRelatedToMe", RelateToMeActivity.this, httpParams, new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            if (jsonObject.optInt("status") == 1) {
                                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                // Removes the row from the shared list;
                                                // notifyDataSetChanged redraws because the adapter
                                                // holds that same list.
                                                been.remove(position);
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
                            }
                        })
                        .show();

                // Returning true consumes the long press, so the plain item click does not also
                // open the detail screen.
                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), CircleDetailActivity.class);
                intent.putExtra("community_id", been.get(position).getCommunity_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void showData(List<RelateToMeBean> list) {
        // Every reply ends the refresh animation, whether from a pull or from load-more.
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
                // An empty later page appends nothing and leaves mCurrentCounter below p * 10, so
                // the next load-more ends.
                been.addAll(list);
                Log.e("data", "" + been.size());
                adapter.setNewData(been);
                adapter.loadMoreComplete();
                // Counts the adapter's data, which after setNewData is been itself.
                mCurrentCounter = adapter.getData().size();
            }

        }
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // A first page with no data empties the list and shows the empty layout; a later page only
        // ends load-more and keeps the rows already shown.
        if (been != null && adapter != null && p == 1) {
            been.clear();
            adapter.setNewData(been);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (been != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Same handling as onEmpty, so a failed first page looks like an empty list.
     */
    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (been != null && adapter != null && p == 1) {
            been.clear();
            adapter.setNewData(been);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (been != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
