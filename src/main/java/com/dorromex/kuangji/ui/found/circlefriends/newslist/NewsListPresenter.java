/*
 * Fetches one page of a user's community list over HTTP and reports it to the attached view. The
 * view registers with attachView and calls lists with a page number. It then receives showData, or
 * onEmpty when the response carries no data.
 */
package com.dorromex.kuangji.ui.found.circlefriends.newslist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.MyNumberBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class NewsListPresenter implements NewsListContract.Presenter {

    Context context;
    NewsListContract.View mView;

    public NewsListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p, String user_id) {
        // Sends the request only when a token is stored; with none, nothing is posted and no view
        // callback is made.
        if (!TextUtils.isEmpty(AccountUtils.getUserToken(context))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", AccountUtils.getUserToken(context));
            httpParams.put("p", p);
            httpParams.put("user_id", user_id);
            OkGoRequest.post("https://api.host.example//Api/Community/get_my_community_list_1_1", context, httpParams, new JsonCallback<LazyResponse<MyNumberBean>>() {
                @Override
                public void onSuccess(LazyResponse<MyNumberBean> list, Call call, Response response) {
                    super.onSuccess(list, call, response);
                    // mView is null before attachView and after detachView, so a reply arriving
                    // then is dropped.
                    if (mView != null) {
                        if (list != null && list.getData() != null) {
                            mView.showData(list.getData());
                        } else {
                            mView.onEmpty();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void attachView(@NonNull NewsListContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
