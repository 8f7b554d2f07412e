/*
 * Fetches one page of the post feed for a user and hands the parsed PostMessageBean to the
 * attached view. The flag that selects which posts are returned is passed through. Callers attach
 * a view before lists and detach it when done; a reply that arrives after detachView is ignored.
 */
package com.dorromex.kuangji.ui.found.circlefriends;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class CircleFriendsPresenter implements CircleFriendsContract.Presenter {
    Context context;
    CircleFriendsContract.View mView;

    public CircleFriendsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p, String user_id, int flag) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("p", p);
        httpParams.put("user_id", user_id);
        // Sent as given, with no check of its value.
        httpParams.put("flag", flag);
        OkGoRequest.post(UrlUtils.get_community_list_1_1, context, httpParams, new JsonCallback<LazyResponse<PostMessageBean>>() {
            @Override
            public void onSuccess(LazyResponse<PostMessageBean> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                // Guards against a view that was detached while the request was in flight.
                if (mView != null) {
                    // A null payload is passed straight on; unlike MyNumberPresenter, nothing
                    // calls onEmpty.
                    mView.showData(res.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // Only the fact of failure reaches the view; the exception itself is not
                    // passed on.
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void attachView(@NonNull CircleFriendsContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
