/*
 * Shows a paged list of public accounts with pull to refresh, and lets the user follow one, open
 * an account's page, or reach publishing and their own account. loadViewLayout builds the views
 * and adapter and attaches a PublicNumberPresenter, and processLogic wires the refresh, load-more
 * and click listeners. Every fetch goes through presenter.lists with the page counter p. The
 * presenter answers through showData or onNetError, which read p to decide whether to replace the
 * list or append to it. Follow and account-state requests are posted directly from this class with
 * the user token, and their JSON fields decide what the screen does next.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.BaseAdapter1;
import com.dorromex.kuangji.adapter.BaseViewHolder;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.contacts.publicnumber.addnumber.AddNumberActivity;
import com.dorromex.kuangji.ui.contacts.publicnumber.likenumber.LikeNumberActivity;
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

public class PublicNumberActivity extends BaseActivity implements PublicNumberContract.View {
    /**
     * Created and attached in loadViewLayout; every list request goes through it.
     */
    PublicNumberContract.Presenter presenter;
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgright)
    ImageView imgright;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.imgright2)
    ImageView imgright2;
    /**
     * Labels and icons of the top menu, kept index-aligned so that entry i shows mLists[i] with
     * icon mICons[i].
     */
    private List<String> mLists = new ArrayList<>();
    private List<Integer> mICons = new ArrayList<>();
    IndicatorDialog dialog;
    /**
     * Backing list shared with the adapter. showData, onEmpty, onNetError and the follow callback
     * change it, and click handlers read items from it by position.
     */
    private List<PublicNumberBean> lists;
    private PublicNumberAdapter adapter;
    /**
     * Page number of the latest list request, starting at 1. Refresh and onResume reset it to 1,
     * and load more increments it.
     */
    private int p = 1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_public_number);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        imgright.setVisibility(View.VISIBLE);
        imgright.setImageResource(R.drawable.nav_icon_add);
        tvTitle.setText("公众号");
        imgright2.setVisibility(View.VISIBLE);
        imgright2.setImageResource(R.drawable.nav_icon_list);
        presenter = new PublicNumberPresenter(ctx);
        // The presenter delivers results only to an attached view, so this has to happen before
        // any lists call.
        presenter.attachView(this);


        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new PublicNumberAdapter(lists);
        // Attaches the adapter to rv, which the load-more and empty-view handling rely on.
        adapter.bindToRecyclerView(rv);
        // Load more is requested once the last item comes into view. It is turned off if the first
        // page does not fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        imgright2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LikeNumberActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the popup menu anchored on v and shows it. The lists are cleared first so repeated
     * calls do not duplicate entries. Width is a fixed 400 pixels and height is half the screen
     * height, for example 960 pixels on a 1920-pixel-tall screen.
     */
    private void showTopDialog(final View v, final float arrowRectage, int gravity) {
        mLists.clear();
        mICons.clear();
        mLists.add("发布");
        mICons.add(R.drawable.nav_icon_edit);
        mLists.add("我的公众号");
        mICons.add(R.drawable.tabbar_icon_my_s);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height = dm.heightPixels;
        //宽高用像素
        dialog = new IndicatorBuilder(this).width(400).height((int) (height * 0.5))
                .ArrowDirection(12).bgColor(Color.parseColor("#1c1c1c"))
                .gravity(gravity)
                .ArrowRectage(arrowRectage)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter1() {
                    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                    @Override
                    public void onBindView(BaseViewHolder holder, final int position) {
                        TextView tv = (TextView) holder.getView(R.id.item_add);
                        tv.setText(mLists.get(position));
                        tv.setCompoundDrawablesWithIntrinsicBounds(mICons.get(position), 0, 0, 0);
                        // The last entry hides its divider line and the others show it. Both
                        // branches set it because recycled holders may carry either state.
                        if (position == mLists.size() - 1) {
                            holder.setVisibility(R.id.item_line, View.GONE);
                        } else {
                            holder.setVisibility(R.id.item_line, View.VISIBLE);
                        }
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Entries are routed by their label text, so these strings must
                                // match the ones added at the top of showTopDialog.
                                dialog.dismiss();
                                if (mLists.get(position).equals("发布")) {
                                    Intent intent = new Intent(getApplicationContext(), AddNumberActivity.class);
                                    // Request code 1001 lets onActivityResult refresh the list
                                    // after the user returns from publishing.
                                    startActivityForResult(intent, 1001);
                                }
                                if (mLists.get(position).equals("我的公众号")) {
                                    Intent intent = new Intent(getApplicationContext(), MyNumberActivity.class);
                                    // Passes the signed-in user's id so MyNumberActivity shows the
                                    // user's own account; a row click passes that row's owner id
                                    // instead.
                                    intent.putExtra("user_id", AccountUtils.getUserId(getApplicationContext()));
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.dialog_item;
                    }

                    @Override
                    public boolean clickable() {
                        return false;
                    }

                    @Override
                    public int getItemCount() {
                        return mLists.size();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(v);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, so changes made on other screens show up.
        p = 1;
        presenter.lists(p);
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
        //上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A full page is taken as 10 items. With p = 2 and 20 items loaded, the next page
                // is fetched. With 17 loaded (17 < 20), the last page is assumed reached and
                // loading stops.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);
        // The short delay lets the layout settle before the refresh starts. autoRefresh triggers
        // onRefreshBegin, which loads page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                        // The progress dialog stays up until the follow request succeeds or fails.
                        progressDialog.show();
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("token", AccountUtils.getUserToken(PublicNumberActivity.this));
                        // The item is captured now, so the success handler removes this object
                        // even if positions shift while the request is pending.
                        final PublicNumberBean item = lists.get(position);
                        httpParams.put("id", item.getId());
                        OkGoRequest.post("https://app.example//User/PublicNumber/followPublicNumber", PublicNumberActivity.this, httpParams, new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int status = jsonObject.optInt("status");
                                    // Status 1 means the follow took effect and the account leaves
                                    // this list; otherwise the server's info text is shown.
                                    if (status == 1) {
                                        lists.remove(item);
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
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after publishing whatever the result code, since only the request code is
        // checked.
        if (requestCode == 1001) {
            ptr.autoRefresh(true);
        }
    }

    @OnClick({R.id.btnLeft, R.id.imgright})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.imgright:
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(this));
                // The response's data field picks the action. A value of 1 opens the menu, 2 opens
                // OpenNumberActivity, and 3 shows that the account is under review; any other
                // value does nothing.
                OkGoRequest.post("https://app.example//User/PublicNumber/publicNumberState", this, httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("data") == 1) {
                                showTopDialog(view, 0.9f, 689);
                            } else if (jsonObject.optInt("data") == 2) {
                                Intent intent = new Intent(getApplicationContext(), OpenNumberActivity.class);
                                startActivity(intent);
                            } else if (jsonObject.optInt("data") == 3) {
                                ToastUtils.showLongToastSafe("公众号审核中,暂时无法操作");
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

    /**
     * Number of items the adapter held after the last non-empty fetch. It is compared against p *
     * 10 to detect the last page.
     */
    int mCurrentCounter = 0;

    @Override
    public void showData(List<PublicNumberBean> list) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && list != null && list.size() != 0) {
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(list);
            adapter.setNewData(lists);
            // For example, if page 1 gives 10 items and page 2 gives 4, the counter ends at 14.
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();

        } else {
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
}
