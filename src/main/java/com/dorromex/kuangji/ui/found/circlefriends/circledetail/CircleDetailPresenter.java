/*
 * Loads one community's details for an attached view. lists posts the saved user token and the
 * community id, then passes the parsed data to showData or calls onEmpty. attachView stores the
 * view and detachView clears it, and the callback checks for a null view, so a response that
 * arrives after detaching is dropped. With no stored token no request is made, and the view is
 * never told.
 */
package com.dorromex.kuangji.ui.found.circlefriends.circledetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class CircleDetailPresenter implements CircleDetailContract.Presenter {

    CircleDetailContract.View mView;
    Context context;

    public CircleDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(String community_id) {
        // TextUtils.isEmpty is true for both null and "", so either ends the call silently:
        // neither showData nor onEmpty runs.
        if (!TextUtils.isEmpty(AccountUtils.getUserToken(context))) {
            HttpParams params = new HttpParams();
            params.put("token", AccountUtils.getUserToken(context));
            params.put("community_id", community_id);
            OkGoRequest.post("https://app.example//index.php/Api/Community/details", context, params,
                    new JsonCallback<LazyResponse<CircleDetailBean>>() {
                        @Override
                        public void onSuccess(LazyResponse<CircleDetailBean> circleDetailBeanLazyResponse, Call call, Response response) {
                            super.onSuccess(circleDetailBeanLazyResponse, call, response);
                            if (mView != null) {
                                // A null response or a null data field is reported as empty, not
                                // as an error.
                                if (circleDetailBeanLazyResponse != null && circleDetailBeanLazyResponse.getData() != null) {
                                    mView.showData(circleDetailBeanLazyResponse.getData());
                                } else {
                                    mView.onEmpty();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void attachView(@NonNull CircleDetailContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
