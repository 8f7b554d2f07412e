/*
 * Loads a user profile for the friend-info screen. Both lookups post the stored account token to
 * the same user-info request and differ only in naming the user by user_id or by user_emchat_name.
 * Each lookup hands the response's data to the attached view's showData, and a request error calls
 * onNetError. The view is held in mView between attachView and detachView. Every callback checks
 * mView for null, so a response that arrives after detach is dropped.
 */
package com.dorromex.kuangji.ui.news.addfriends.friendsinfo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class FriendsInfoPresenter implements FriendsInfoContract.Presenter {
    /**
     * Used to read the account token and passed along with each request.
     */
    Context context;

    public FriendsInfoPresenter(Context context) {
        this.context = context;

    }

    @Override
    public void getUserInfo(String user_id) {
        HttpParams httpParams = new HttpParams();
        // The token is read on every call, so each request carries the token stored at that
        // moment.
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("user_id", user_id);
        OkGoRequest.post("https://app.server.example/index.php/User/User/getUserInfo", context, httpParams,
                new JsonCallback<LazyResponse<FriendsInfoBean>>() {
                    @Override
                    public void onSuccess(LazyResponse<FriendsInfoBean> been, Call call, Response response) {
                        super.onSuccess(been, call, response);
                        if (mView != null) {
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
    public void getUserInfo2(String user_emchat_name) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("user_emchat_name", user_emchat_name);
        OkGoRequest.post("https://app.server.example/index.php/User/User/getUserInfo", context, httpParams,
                new JsonCallback<LazyResponse<FriendsInfoBean>>() {
                    @Override
                    public void onSuccess(LazyResponse<FriendsInfoBean> been, Call call, Response response) {
                        super.onSuccess(been, call, response);
                        if (mView != null) {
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

    /**
     * Null before attachView and after detachView; the request callbacks skip the view at those
     * times.
     */
    FriendsInfoContract.View mView;

    @Override
    public void attachView(@NonNull FriendsInfoContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
