/*
 * Loads one page of push messages by posting the account token and page number to the server. It
 * passes the response data to the attached view's showData, or calls onNetError if the request
 * fails. The view reference is set by attachView and cleared by detachView, and each callback
 * checks it for null, so a response that arrives after detaching is dropped.
 */
package com.dorromex.kuangji.ui.found.news;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewsPresenter implements NewsContract.Presenter {

    NewsContract.View mView;
    Context context;

    public NewsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        // The page number is sent as the p parameter and starts at 1, as the activity counts it.
        httpParams.put("p", p);
        OkGoRequest.post("https://app.server.example/index.php/Api/Push/get_push_list", context, httpParams, new JsonCallback<LazyResponse<List<NewsBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<NewsBean>> been, Call call, Response response) {

                super.onSuccess(been, call, response);
                if (mView != null) mView.showData(been.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) mView.onNetError();
            }
        });
    }

    @Override
    public void attachView(@NonNull NewsContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
