/*
 * Posts the participants-list request with the user token, the item id and the page number. On
 * success it hands the response's data list to the view's showData, and on failure it calls
 * onNetError. attachView sets mView and detachView clears it. Each callback checks for null, so a
 * response that arrives after detach is dropped.
 */
package com.dorromex.kuangji.ui.found.lottery.join;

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

public class JoinPresenter implements JoinContract.Presenter {
    JoinContract.View mView;
    Context context;

    public JoinPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p, String id) {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(context));
        params.put("id", id);
        // The page number is sent as given; JoinActivity counts pages from 1.
        params.put("p", p);
        OkGoRequest.post("https://app.service-host.example//Api/Prize/participantsList", context, params, new JsonCallback<LazyResponse<List<JoinBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<JoinBean>> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                if (mView != null) {
                    // The data may be null or empty; showData treats both as the end of the list.
                    mView.showData(been.getData());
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
    public void attachView(@NonNull JoinContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
