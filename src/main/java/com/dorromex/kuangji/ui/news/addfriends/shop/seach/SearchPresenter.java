/*
 * Sends the goods search and goods collect requests as form posts and passes each reply to the
 * attached view. Every request carries the user token from AccountUtils. Results reach the view
 * only after attachView has set it and before detachView clears it, so replies that arrive after
 * detach are dropped.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.seach;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.news.addfriends.shop.shopfragment.GoodsShopBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchPresenter implements SearchContract.Presenter {
    Context context;
    SearchContract.View mView;

    public SearchPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(String keywords, String sort, String sort_way, int p, int cate_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("keywords", keywords);
        httpParams.put("sort", sort);
        httpParams.put("sort_way", sort_way);
        httpParams.put("p", p);
        if (cate_id>0) {
            httpParams.put("id", cate_id);
        }
        OkGoRequest.post("https://shop.example/index.php/Api/Goods/goodsList"
                , context, httpParams, new JsonCallback<LazyResponse<List<GoodsShopBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<GoodsShopBean>> been, Call call, Response response) {
                // The base callback runs first, and then the data list, which may be null, goes to
                // showData.
                super.onSuccess(been, call, response);
                if (mView != null) {
                    mView.showData(been.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // Any request failure maps to onNetError, which the view handles according to
                    // its current page.
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void isCollece(String type, String goods_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("type", type);
        httpParams.put("goods_id", goods_id);
        OkGoRequest.post("https://shop.example/index.php/Api/Goods/collectGoods"
                , context, httpParams, new JsonCallback<LazyResponse<String>>() {
            @Override
            public void onSuccess(LazyResponse<String> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                if (mView != null) {
                    // Reports success with the same type that was sent, since the reply body is
                    // not passed on.
                    mView.isCollectSucreed(type);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void attachView(@NonNull SearchContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
