/*
 * Loads one page of a user's public-account posts and forwards the outcome to an attached view. A
 * caller attaches a view, calls lists with a page number and user id, and later receives showData,
 * onEmpty or onNetError on that view. After detachView the reply is dropped silently.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.mynumber;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A public account (the one of user_id) with a page of its posts.
 */
public class MyNumberPresenter implements MyNumberContract.Presenter {
    /**
     * Used both to look up the token and as the context of the request.
     */
    Context context;
    MyNumberContract.View mView;

    public MyNumberPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p, String user_id) {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(context));
        params.put("p", p);
        params.put("user_id", user_id);
        // Fixed at 1 on every call, unlike the page and user id, which come from the caller.
        params.put("public_number", 1);
        OkGoRequest.post(UrlUtils.get_my_community_list_1_1, context, params, new JsonCallback<LazyResponse<MyNumberBean>>() {
            @Override
            public void onSuccess(LazyResponse<MyNumberBean> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                // The reply can arrive after detachView, so each callback checks for a view before
                // using it.
                if (mView != null) {
                    // A null payload goes to onEmpty instead, so showData only ever receives a
                    // non-null bean.
                    if (res.getData() == null) {
                        mView.onEmpty();
                    } else {
                        mView.showData(res.getData());
                    }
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
    public void attachView(@NonNull MyNumberContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
