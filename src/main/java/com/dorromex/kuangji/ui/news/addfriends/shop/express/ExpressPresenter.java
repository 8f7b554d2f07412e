/*
 * Posts the order id and the stored user token to the shop's express-info endpoint. It hands the
 * parsed reply to whichever view is attached. The view reference is held only between attachView
 * and detachView, and both callbacks check it, so a reply after detach is ignored.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.express;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class ExpressPresenter implements ExpressContract.Presenter {
    ExpressContract.View mView;
    Context context;

    public ExpressPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(String order_id) {
        HttpParams httpParams = new HttpParams();
        // The token is read when the request is built, so each call uses the account stored at
        // that moment.
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("order_id", order_id);
        OkGoRequest.post("https://shop.example//index.php?m=Api&c=User&a=getExpressInfo", context, httpParams, new JsonCallback<LazyResponse<ExpressBean>>() {
            @Override
            public void onSuccess(LazyResponse<ExpressBean> lazyResponse, Call call, Response response) {
                super.onSuccess(lazyResponse, call, response);
                if (mView != null) {
                    // The unwrapped data is passed on as is; the view decides what a null bean
                    // means.
                    mView.showData(lazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // A failed request reaches the view only as onNetError; the exception itself
                    // is not passed on.
                    mView.onNetError();
                }
            }
        });

    }

    @Override
    public void attachView(@NonNull ExpressContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
