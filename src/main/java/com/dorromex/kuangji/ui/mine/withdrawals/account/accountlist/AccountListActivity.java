/*
 * Lists the user's saved payout accounts page by page and submits a withdrawal for whichever
 * account is tapped. Loading goes through AccountListPresenter. A pull-to-refresh, also fired
 * automatically shortly after start, requests page 1, and the adapter's load-more requests the
 * next page; results come back through showData, onEmpty or onNetError. Tapping an item opens a
 * payment-password dialog that posts the account id, the password and the apply_money amount from
 * the previous screen, and success returns result code 100 and closes. A long press asks to delete
 * the account and removes it locally once the server confirms.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.account.accountlist;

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
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.ui.mine.shiming.ShiMingActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.account.addaccount.AddAccountActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView;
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

public class AccountListActivity extends BaseActivity implements AccountListContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created and attached in loadViewLayout, before processLogic starts the first refresh that
     * calls it.
     */
    AccountListContract.Presenter presenter;
    /**
     * Backing list shared with the adapter; click handlers index into it by adapter position, so
     * it has to stay in the same order as the rows shown.
     */
    private List<AccountListBean> lists;
    private AccountListAdapter adapter;
    /**
     * Current page number, starting at 1; a refresh resets it and load-more increments it before
     * asking the presenter.
     */
    private int p = 1;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    String apply_money;
    /**
     * Number of rows loaded so far, taken from the adapter after each non-empty page; load-more
     * compares it with p times 10 to tell whether the last page was full.
     */
    int mCurrentCounter = 0;
    /**
     * Holds the open password dialog so the pay listener can dismiss it; set back to null after
     * confirm or cancel.
     */
    private DialogWidget mDialogWidget;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_account_list);
        ButterKnife.bind(this);
        tvTitle.setText("选择提现账户");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("添加账户");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddAccountActivity.class);
                // onActivityResult checks request code 100 to reload the list after an account is
                // added.
                startActivityForResult(intent, 100);
            }
        });

        if (getIntent() != null) {
            // Amount typed on the previous screen, sent unchanged as apply_money with the
            // withdrawal request.
            apply_money = getIntent().getStringExtra("apply_money");
        }
        presenter = new AccountListPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new AccountListAdapter(lists);
        adapter.bindToRecyclerView(rv);
        // Load-more fires when one row remains beyond the visible area, and it is switched off
        // when the first page does not fill the screen.
        adapter.setAutoLoadMoreSize(1);//当剩余1个item时，加载更多
        adapter.disableLoadMoreIfNotFullPage(rv);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the child returned an intent and the request was the add-account one:
        // the page goes back to 1 and the list is emptied before the presenter fetches again.
        if (data != null) {
            if (requestCode == 100 ) {
                p=1;
                // A new list is assigned and handed to the adapter, so lists and the adapter's
                // data stay the same object.
                lists = new ArrayList<>();
                adapter.setNewData(lists);
               presenter.lists(p);
            }
        }
    }

    /**
     * Builds the password entry view for the account at position. The position is captured when
     * the item is tapped and read from lists only when the password is confirmed.
     */
    protected View getDecorViewDialog(final int position) {

        return PayPasswordView.getInstance("", AccountListActivity.this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The dialog is closed and its field cleared before the request starts; the
                // progress dialog covers the wait.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                httpParams.put("id", lists.get(position).getId());
                httpParams.put("user_pay_pwd", password);
                httpParams.put("apply_money", apply_money);
                OkGoRequest.post("https://app.example//index.php/Api/Payment/bill_cash", AccountListActivity.this, httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            // Status 1 means the withdrawal went through: the server message is
                            // shown, result code 100 is set for AccountActivity to pass up, and
                            // the screen closes. Status 2 prompts the user to set a payment
                            // password, status 3 asks for real-name verification first, and any
                            // other status shows the server's info text.
                            if (status == 1) {
                                String info = jsonObject.optString("info");
                                ToastUtils.showLongToastSafe(info);
                                Intent intent = new Intent();
                                setResult(100, intent);
                                finish();
                            } else if (jsonObject.optInt("status") == 2) {
                                new CircleDialog.Builder(AccountListActivity.this)
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setText("您还没有设置支付密码?")
                                        .setNegative("取消", null)
                                        .setPositive("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(getApplicationContext(), ChangePayPwdActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .show();
                            } else if (jsonObject.optInt("status") == 3) {
                                new CircleDialog.Builder(AccountListActivity.this)
                                        .setCanceledOnTouchOutside(false)
                                        .setCancelable(false)
                                        .setText("提现需要先实名认证")
                                        .setNegative("取消", null)
                                        .setPositive("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(getApplicationContext(), ShiMingActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .show();
                            } else {
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the progress dialog has already been
                            // dismissed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network error only the progress dialog is dismissed; no message is
                        // shown.
                        progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onCancelPay() {
                // Cancelling only closes the dialog; nothing is sent.
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();

    }

    @Override
    protected void processLogic() {

        // Every refresh restarts at page 1, and showData clears the old rows when p is 1.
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
                // Pages are taken to hold 10 rows. For example, after page 1 returns 10 rows
                // mCurrentCounter is 10, which is not below 1 * 10, so page 2 is requested. Had
                // page 1 returned 7 rows, 7 < 10 would end loading.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);

        // The first load comes from an automatic refresh 100 ms after setup, which runs
        // onRefreshBegin and so requests page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入支付
                mDialogWidget = new DialogWidget(AccountListActivity.this, getDecorViewDialog(position));
                mDialogWidget.show();
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                new CircleDialog.Builder(AccountListActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要删除该账户信息吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                                // The id is read from lists at the long-pressed position when the
                                // user confirms.
                                httpParams.put("id", lists.get(position).getId());
                                OkGoRequest.post("https://app.example//index.php/Api/Payment/del_account", AccountListActivity.this, httpParams, new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            int status = jsonObject.optInt("status");
                                            // On status 1 the row is removed from the local list
                                            // without fetching again. Status 2 does nothing, and
                                            // any other status shows the server message.
                                            if (status==1){
                                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                lists.remove(position);
                                                adapter.notifyDataSetChanged();
                                            }else  if (status==2){

                                            }else{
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

                // Returning true marks the long press as handled.
                return true;
            }
        });
    }


    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    /**
     * Receives each page from the presenter. A null or empty page is treated as the end: the empty
     * handling runs, load-more is ended and the empty layout is set. Otherwise page 1 replaces the
     * current rows and later pages are appended.
     */
    @Override
    public void showData(List<AccountListBean> list) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists == null || list == null || list.size() == 0) {
            onEmpty();
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout22);
            return;
        }
        if (p == 1) {
            lists.clear();
        }

        lists.addAll(list);
        adapter.setNewData(lists);
        // Counted after the append, so it holds the total across all pages, for example 20 after
        // two full pages.
        mCurrentCounter = adapter.getData().size();
        adapter.loadMoreComplete();
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout22); //添加空布局
        } else if (lists != null && adapter != null && p > 1) {
            //此种情况一般是数据刷新到第p页，没有任何数据，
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
            adapter.setEmptyView(R.layout.empty_layout22); //添加空布局
        } else if (lists != null && adapter != null && p > 1) {
            //此种情况一般是数据刷新到第p页，没有任何数据，
            adapter.loadMoreEnd();
        }
    }
}
