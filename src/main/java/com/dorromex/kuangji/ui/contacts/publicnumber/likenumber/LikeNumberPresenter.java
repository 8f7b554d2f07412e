/*
 * Fetches one page of public-number beans and passes the result to whichever view is attached.
 * lists posts the user token, the page number p and a fixed type of 1. On success it hands the
 * response's data list to showData; on error it calls onNetError. Results are dropped while no
 * view is attached, so attachView must run before lists, and detachView stops delivery once the
 * screen is gone.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.likenumber;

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

public class LikeNumberPresenter implements LikeNumberContract.Presenter {
    Context context;
    LikeNumberContract.View mView;

    public LikeNumberPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("p", p);
        httpParams.put("type", 1);

        OkGoRequest.post("https://app.demo.example//User/PublicNumber/publicNumberList", context, httpParams, new JsonCallback<LazyResponse<List<LikeNumberBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<LikeNumberBean>> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                // getData may be null or empty. showData treats both cases by ending load-more and
                // showing the empty layout.
                if (mView != null)
                    mView.showData(been.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null)
                    mView.onNetError();
            }
        });
    }

    @Override
    public void attachView(@NonNull LikeNumberContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
