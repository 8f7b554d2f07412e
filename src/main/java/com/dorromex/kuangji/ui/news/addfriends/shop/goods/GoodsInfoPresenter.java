/*
 * Fetches a goods item's details and sends collect or uncollect requests, each as a POST carrying
 * the user's token, then reports the outcome to the attached view. Results reach the view only
 * while one is attached: attachView must come before the requests, and after detachView late
 * responses are dropped. Errors in either request are reported through onNetError.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsInfoPresenter implements GoodsInfoContract.Presenter {
    Context context;
    GoodsInfoContract.View mView;

    public GoodsInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int id) {
        HttpParams httpParams=new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        // The item id goes out as the id parameter, while isCollece names it goods_id.
        httpParams.put("id",id);
        OkGoRequest.post("https://shop.example/index.php/Api/Goods/goodsDetail", context, httpParams,
                new JsonCallback<LazyResponse<GoodsInfoBean>>() {
                    @Override
                    public void onSuccess(LazyResponse<GoodsInfoBean> been, Call call, Response response) {
                        super.onSuccess(been, call, response);
                        if (mView != null) {
                            // The bean's data is forwarded as is, possibly null, which showData
                            // ignores.
                            mView.showData(been.getData());
                            Log.e("111111111","1111111111");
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
    public void isCollece(final String type,String goods_id) {
        HttpParams httpParams=new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("type",type);
        httpParams.put("goods_id",goods_id);
        OkGoRequest.post("https://shop.example/index.php/Api/Goods/collectGoods", context, httpParams,
                new JsonCallback<LazyResponse<String>>() {
                    @Override
                    public void onSuccess(LazyResponse<String> been, Call call, Response response) {
                        super.onSuccess(been, call, response);
                        if (mView != null) {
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
    public void attachView(@NonNull GoodsInfoContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
