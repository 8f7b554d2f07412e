/*
 * Shows one public-number account's profile header and a paged list of its community posts, loaded
 * through MyNumberPresenter for the user_id passed in the intent. Paging works like the list
 * screen: a pull resets p to 1, and load-more raises p only after a load that filled p * 10 rows.
 * showData, onEmpty and onNetError end the spinner and replace or append rows in the shared been
 * list. The edit button shows only when user_id equals the logged-in user's id, and it opens
 * EditNumberActivity with the self_info from the last response. Tapping a post opens its detail;
 * its delete control asks for confirmation, then removes the row when the server reports status 1.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.mynumber;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.editnumber.EditNumberActivity;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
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
 * 公众号页面：公众号详情页面
 */

public class MyNumberActivity extends BaseActivity implements MyNumberContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * These header views are assigned in addHeadView and filled from self_info on every showData.
     */
    ImageView img_head;
    TextView tv_name;
    TextView tv_desc;

    MyNumberContract.Presenter presenter;
    MyNumberAdapter adapter;
    /**
     * Shared with the adapter as its data list, so been.get(position) in the listeners reads the
     * tapped post.
     */
    List<MyNumberBean.CommunityBean> been;
    /**
     * Row count after the last append. It is compared with p * 10 to decide whether another page
     * may exist.
     */
    int mCurrentCounter = 0;
    int p = 1;

    /**
     * The last response. It stays null until the first showData, and onViewClicked does nothing
     * while it is null.
     */
    MyNumberBean myNumberBean;
    View headerView;

    /**
     * The logged-in user's id, compared with user_id to decide whether the owner-only edit button
     * is shown.
     */
    String id;
    /**
     * The account whose posts are shown. It comes from the "user_id" extra and is sent with every
     * page request.
     */
    String user_id = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_number);
        ButterKnife.bind(this);
        tvTitle.setText("公众号");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        presenter = new MyNumberPresenter(ctx);
        presenter.attachView(this);

        // If reading the extra throws, user_id falls back to the empty string.
        try {
            user_id = getIntent().getStringExtra("user_id");
        } catch (Exception e) {
            user_id = "";
        }
        id = AccountUtils.getUserId(getApplicationContext());

        // tvRight was already made visible above, so the else branch is what hides the edit button
        // when someone else's account is viewed.
        if (user_id.equals(id)) {
            tvRight.setVisibility(View.VISIBLE);

        } else {
            tvRight.setVisibility(View.GONE);
        }

        been = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyNumberAdapter(been, this);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        // Stops load-more from firing when the first page does not fill the list.
        adapter.disableLoadMoreIfNotFullPage();
        // The header is added after the adapter is bound to the RecyclerView, so the profile
        // appears above the posts.
        addHeadView();
    }

    /**
     * Inflates the profile header and caches its three views for showData. Existing headers are
     * removed first, so a second call replaces the header instead of stacking another one.
     */
    public void addHeadView() {
        headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_number_head, null);
        img_head = (ImageView) headerView.findViewById(R.id.img_head);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_desc = (TextView) headerView.findViewById(R.id.tv_desc);
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);

    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes showData clear the previous posts before adding new ones.
                p = 1;
                presenter.lists(p, user_id);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: page 1 returns 10 posts, so mCurrentCounter is 10; 10 < 10 is false, so
                // p becomes 2 and page 2 is requested. After 20 posts, 20 < 20 is false again, so
                // page 3 is requested.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p, user_id);
                }
            }
        }, rv);

        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh fires onRefreshBegin above, so the first load goes through the same
                // path as a manual pull.
                ptr.autoRefresh(true);
            }
        }, 100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), CircleDetailActivity.class);
                // position indexes been, the adapter's data list, and the post's community_id is
                // passed to the detail screen.
                intent.putExtra("community_id", been.get(position).getCommunity_id());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                switch (view.getId()) {
                    // tv_delete2 is the control the adapter shows only on the logged-in user's own
                    // posts, and it is registered there as a child-click view.
                    case R.id.tv_delete2:
                        // Outside touches and the back key cannot close this dialog, so the user
                        // must choose cancel or confirm. Only confirm sends the request.
                        new CircleDialog.Builder(MyNumberActivity.this)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setText("确定要删除该条记录吗?")
                                .setNegative("取消", null)
                                .setPositive("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progressDialog.show();

                                        HttpParams httpParams = new HttpParams();
                                        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                                        // The post id is read from been at confirm time, using the
                                        // position captured when the control was tapped.
                                        httpParams.put("community_id", been.get(position).getCommunity_id());

                                        OkGoRequest.post("https://app.demo.example//Api/Community/post_delete", MyNumberActivity.this, httpParams, new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    int status = jsonObject.optInt("status");

                                                    // Status 1 removes the post at that position and
                                                    // redraws the list. Any other status shows the
                                                    // server's info text. A parse failure only prints
                                                    // the stack trace.
                                                    if (status == 1) {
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
                                                // On a failed request the progress dialog is closed
                                                // and the list is left unchanged.
                                                super.onError(call, response, e);
                                                progressDialog.dismiss();
                                            }
                                        });

                                    }
                                }).show();

                        break;
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                if (user_id.equals(id)) {

                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }


    /**
     * Passes the id, logo, nickname and description from the last response's self_info to the
     * editor. It returns early before the first load.
     */
    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        if (myNumberBean == null) return;
        Intent intent = new Intent(getApplicationContext(), EditNumberActivity.class);
        intent.putExtra("id", myNumberBean.getSelf_info().getId());
        intent.putExtra("user_logo_thumb", myNumberBean.getSelf_info().getUser_logo_thumb());
        intent.putExtra("user_nick_name", myNumberBean.getSelf_info().getUser_nick_name());
        intent.putExtra("des", myNumberBean.getSelf_info().getDes());
        startActivity(intent);
    }

    /**
     * Stops the spinner, then records the bean and refills the header from self_info on every
     * page, including later ones. It returns early if the adapter was never created.
     */
    @Override
    public void showData(MyNumberBean bean) {
        if (ptr != null) {
            ptr.refreshComplete();
        }

        if (adapter == null) {
            return;
        }

        if (been == null) {
            adapter.loadMoreEnd();
        } else {
            // A page-1 result clears the old posts before the new ones are added.
            if (p == 1) {
                been.clear();
            }

            myNumberBean = bean;

            String name = bean.getSelf_info().getUser_nick_name();
            tv_name.setText(name);

            String desc = bean.getSelf_info().getDes();
            tv_desc.setText(desc);

            String img = bean.getSelf_info().getUser_logo_thumb();
            XImage.loadImage(img_head, "https://app.demo.example/" + img);

            // Because && binds tighter than ||, this branch runs when community is null on any
            // page, or when it is empty on page 1. Example: p = 2 with an empty list goes to the
            // else branch, appends nothing and calls loadMoreComplete.
            if (bean.getCommunity() == null || bean.getCommunity().size() == 0 && p == 1) {
                adapter.loadMoreEnd();
                // Keeps the profile header visible together with the empty layout.
                adapter.setHeaderAndEmpty(true);
                adapter.setEmptyView(R.layout.empty_layout);

            } else {
                been.addAll(bean.getCommunity());
                adapter.setNewData(been);
                adapter.loadMoreComplete();
                // Read back from the adapter after the append; it matches been.size() because both
                // hold the same list.
                mCurrentCounter = adapter.getData().size();
            }

        }

    }

    /**
     * Stops the spinner. On page 1 it clears the posts but keeps the header above the empty
     * layout. On a later page it only ends load-more.
     */
    @Override
    public void onEmpty() {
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

    /**
     * Handled exactly like onEmpty. After a failed later page, p stays raised until the next pull
     * resets it.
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
