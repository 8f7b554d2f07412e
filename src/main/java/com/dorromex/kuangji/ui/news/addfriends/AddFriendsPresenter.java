/*
 * Fetches suggested friends and hot users by posting the user's token to two endpoints and hands
 * each parsed list to the attached view. Each request is asynchronous and its callback reads mView
 * only when it completes, so results arriving after detachView are dropped, and any error is
 * reported through onNetError. attachView must run before a request if its result is to be shown.
 */
package com.dorromex.kuangji.ui.news.addfriends;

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

public class AddFriendsPresenter implements AddFriendsContract.Presenter {

    /**
     * Null until attachView and again after detachView; each callback checks it before use.
     */
    AddFriendsContract.View mView;

    /**
     * Used to look up the token and passed along to OkGoRequest.
     */
    Context context;

    public AddFriendsPresenter(Context context){
        this.context = context;
    }
    @Override
    public void lists() {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(context));
        OkGoRequest.post("https://app.example/index.php/User/Friend/get_maybe_friend", context, params, new JsonCallback<LazyResponse<List<MayknowBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<MayknowBean>> lazyResponse, Call call, Response response) {
                super.onSuccess(lazyResponse, call, response);
                if (mView != null) {
                    // getData may be null; the activity's showData leaves the list as it was in
                    // that case.
                    mView.showData(lazyResponse.getData());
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
    public void getHotUser() {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(context));
        // Works like lists but with a different endpoint and result type, delivered to getHotUser.
        OkGoRequest.post("https://app.example/index.php/User/Friend/get_hot_user", context, params, new JsonCallback<LazyResponse<List<HotUserBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<HotUserBean>> lazyResponse, Call call, Response response) {
                super.onSuccess(lazyResponse, call, response);
                if (mView != null) {
                    mView.getHotUser(lazyResponse.getData());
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
    public void attachView(@NonNull AddFriendsContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
