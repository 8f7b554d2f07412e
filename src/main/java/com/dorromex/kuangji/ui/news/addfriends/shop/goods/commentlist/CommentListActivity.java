/*
 * Shows every comment on one good in a scrolling list, fetching the comments page by page from the
 * goods-comments endpoint. processLogic attaches the adapter to the RecyclerView and asks for the
 * first page. Later pages are requested by the load-more listener, which increments p and then
 * calls lists(). Each reply is appended to the shared lists buffer and handed back to the adapter,
 * so lists and p together record how much has been loaded.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods.commentlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.CommentListAdapter2;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.GoodsInfoBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * All comments of the good "id", ten a page.
 */
public class CommentListActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    CommentListAdapter2 adapter;
    /**
     * Grows by one page per successful reply and is never cleared, so it holds every comment
     * loaded so far; the adapter is built on this same list.
     */
    List<GoodsInfoBean.GoodsCommentBean> lists = new ArrayList<>();
    /**
     * Page number sent with the next request, starting at 1 and raised only by the load-more
     * listener.
     */
    int p = 1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        tvTitle.setText("全部评论");
    }

    @Override
    protected void processLogic() {
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new CommentListAdapter2(lists, this);
        adapter.bindToRecyclerView(rv);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A full last page means more may follow. With p at 2 and 14 comments loaded, 14 <
                // 20, so loading ends. With 20 loaded, p becomes 3 and another page is fetched.
                if (lists.size() < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    lists();
                }
            }
        }, rv);
        // Only the first page is fetched here; every later page goes through the load-more
        // listener.
        lists();
    }

    private void lists() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        // The good is identified by the "id" extra of the intent that opened this screen.
        httpParams.put("id", getIntent().getStringExtra("id"));
        httpParams.put("p", p);
        OkGoRequest.post(UrlUtils.goodsComments, this, httpParams,
                new JsonCallback<LazyResponse<List<GoodsInfoBean.GoodsCommentBean>>>() {
                    @Override
                    public void onSuccess(LazyResponse<List<GoodsInfoBean.GoodsCommentBean>> been, Call call, Response response) {
                        super.onSuccess(been, call, response);
                        lists.addAll(been.getData());
                        adapter.setNewData(lists);
                        // Marks this load as done so the adapter fires the listener again on the
                        // next scroll to the bottom.
                        adapter.loadMoreComplete();
                    }
                });
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
