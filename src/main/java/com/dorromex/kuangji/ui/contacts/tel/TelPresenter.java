/*
 * Sends a batch of phone-book numbers with a page number and passes the matched users back to an
 * attached view. A reply that arrives with no view attached is dropped, and failures go to
 * onNetError.
 */
package com.dorromex.kuangji.ui.contacts.tel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TelPresenter implements TelContract.Presenter {
    Context context;
    TelContract.View mView;

    public TelPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int page, String phones) {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(context));
        // The numbers go under the key "names", as the single string the caller passes.
        params.put("names", phones);
        params.put("type", 1);
        params.put("p", page);
        OkGoRequest.post(UrlUtils.post_contacts, context, params, new JsonCallback<LazyResponse<List<TelBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<TelBean>> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                if (mView != null) {
                    // The list is passed on even when null or empty; there is no onEmpty branch as
                    // in MyNumberPresenter, so the view must handle both cases.
                    mView.showData(res.getData());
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
    public void attachView(@NonNull TelContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
