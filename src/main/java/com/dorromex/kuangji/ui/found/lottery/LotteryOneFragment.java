/*
 * Lists prizes one page at a time through LotteryOnePresenter, using the same refresh and
 * load-more scheme as the live list. A refresh 100 ms after setup resets p to 1, and load more
 * requests the next page while the last page filled 10 items. Tapping a prize's join button opens
 * LotteryWebActivity with the prize's id, web address, password, draw info and share count. When
 * the prize has a password, a dialog asks for it first and opens that screen only on an exact
 * match. Views are bound in getLayout and unbound in onDestroyView.
 */
package com.dorromex.kuangji.ui.found.lottery;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseFragment;
import com.dorromex.kuangji.ui.found.lottery.lotterydetail.LotteryWebActivity;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;
import com.dorromex.kuangji.widget.paydialog.DialogWidget;
import com.dorromex.kuangji.widget.paydialog.PayPasswordView2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LotteryOneFragment extends BaseFragment implements LotteryOneContract.View {

    @BindView(R.id.rv)
    RecyclerView rv;


    @BindView(R.id.ptr)
    PtrLayout ptr;


    /**
     * Backing list shared by the adapter and the click handlers, which read the tapped prize from
     * it by position.
     */
    List<LotteryBean> lists;
    LotteryAdapter adapter;

    /**
     * Page number of the latest request; 1 means the response replaces the list.
     */
    private int p = 1;
    /**
     * Item count after the last successful response, compared with p * 10 by the load-more check.
     */
    int mCurrentCounter = 0;

    LotteryOneContract.Presenter presenter;
    Unbinder unbinder;
    /**
     * Password dialog currently shown, or null once it has been dismissed.
     */
    private DialogWidget mDialogWidget;



    @Override
    public View getLayout(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.lottery_one_fragment, null);
        unbinder = ButterKnife.bind(this, rootView);


        // Attached before the first request so that responses reach this fragment.
        presenter = new LotteryOnePresenter(context);
        presenter.attachView(this);

        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LotteryAdapter(lists,getActivity());
        adapter.bindToRecyclerView(rv);

        adapter.setAutoLoadMoreSize(1);

        adapter.disableLoadMoreIfNotFullPage(rv);//此方法用来判断是否会有第二页


        return rootView;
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


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {


                // With 10 items after page 1, 10 < 10 is false, so page 2 is requested; with 24
                // items after page 3, 24 < 30 is true and loading ends.
                if ((mCurrentCounter < p * 10)) {
                    // 数据全部加载完毕
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }


            }
        }, rv);
        //延时100ms
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires onRefreshBegin, so the first page goes through the same path as a manual
                // pull.
                ptr.autoRefresh(true);
            }
        }, 100);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_join) {
                    // A prize without a password opens the web screen at once; otherwise the
                    // password dialog is shown first.
                    if(TextUtils.isEmpty(lists.get(position).getLottery_password())){
                        Intent intent = new Intent(getActivity(), LotteryWebActivity.class);
                        intent.putExtra("id", lists.get(position).getId());
                        intent.putExtra("url", lists.get(position).getWeburl());
                        intent.putExtra("password", lists.get(position).getLottery_password());
                        intent.putExtra("draw_info", lists.get(position).getDraw_info());
                        intent.putExtra("share_number", lists.get(position).getShare_number());
                        startActivity(intent);
                    }else{
                        // The dialog content is built for this position, so the entered password
                        // is checked against this prize.
                        mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(position));
                        mDialogWidget.show();
                    }
                }
            }
        });

    }
    /**
     * Builds the password entry view for the prize at position. Both callbacks first dismiss the
     * dialog and clear mDialogWidget. A confirmed password equal to the prize's password opens
     * LotteryWebActivity with the same extras as the direct path, and any other input shows an
     * error toast.
     */
    protected View getDecorViewDialog(final int position) {


        return PayPasswordView2.getInstance("", getActivity(), new PayPasswordView2.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                if(password.equals(lists.get(position).getLottery_password())){
                    Intent intent = new Intent(getActivity(), LotteryWebActivity.class);
                    intent.putExtra("id", lists.get(position).getId());
                    intent.putExtra("url", lists.get(position).getWeburl());
                    intent.putExtra("password", lists.get(position).getLottery_password());
                    intent.putExtra("draw_info", lists.get(position).getDraw_info());
                    intent.putExtra("share_number", lists.get(position).getShare_number());
                    startActivity(intent);
                }else{
                    ToastUtils.showLongToast("密码输入错误，请重新输入");
                }

            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;

            }
        }).getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in getLayout.
        unbinder.unbind();
    }


    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }

        // On page 1 the list is emptied and the empty layout is set; on later pages the loaded
        // items stay and load more ends.
        if (lists != null &&adapter !=null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        }else if(lists != null &&adapter !=null && p > 1) {
            adapter.loadMoreEnd();
        }
    }


    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Failures follow the same rules as onEmpty.
        if (lists != null &&adapter !=null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        }else if(lists != null &&adapter !=null &&p > 1) {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void showData(List<LotteryBean> list) {

        if (ptr != null) {
            ptr.refreshComplete();
        }

        if (lists != null && list != null && list.size() != 0) {
            // Page 1 replaces the old items, later pages are appended, and the same list is passed
            // back to the adapter.
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(list);
            adapter.setNewData(lists);
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();
        }else{
            // A null or empty page runs onEmpty, which clears the list on page 1 or ends load more
            // on later pages; the next lines then also end load more and set the empty layout.
            onEmpty();
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }
    }
}
