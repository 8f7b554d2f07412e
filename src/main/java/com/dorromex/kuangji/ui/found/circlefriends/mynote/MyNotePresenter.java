/*
 * Fetches one page of posts from the server and passes the result to the attached view. attachView
 * sets the view and detachView clears it; a response that arrives while no view is attached is
 * dropped.
 */
package com.dorromex.kuangji.ui.found.circlefriends.mynote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class MyNotePresenter implements MyNoteContract.Presenter {
    Context context;
    MyNoteContract.View mView;

    public MyNotePresenter(Context mcontext) {
        this.context = mcontext;
    }

    @Override
    public void lists(int p, String user_id) {
        // Nothing is sent, and no view method is called, when no token is stored.
        if (!TextUtils.isEmpty(AccountUtils.getUserToken(context))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", AccountUtils.getUserToken(context));
            httpParams.put("p", p);
            // The "-1" default means no particular user, so the user_id parameter is left out of
            // the request.
            if (!user_id.equals("-1")) {
                httpParams.put("user_id", user_id);
            }
            OkGoRequest.post("https://app.host.example//index.php/Api/Community/get_my_community_list_1_1", context,
                    httpParams, new JsonCallback<LazyResponse<PostMessageBean>>() {
                        @Override
                        public void onSuccess(LazyResponse<PostMessageBean> res, Call call, Response response) {
                            super.onSuccess(res, call, response);
                            if (mView != null) {
                                // A null response, null data, null list or zero-length list all
                                // count as empty and go to onEmpty. Only a non-empty page reaches
                                // showData.
                                if (res == null || res.getData() == null || res.getData().getCommunity() == null
                                        || res.getData().getCommunity().size() == 0) {
                                    mView.onEmpty();
                                } else {
                                    mView.showData(res.getData());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void attachView(@NonNull MyNoteContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
