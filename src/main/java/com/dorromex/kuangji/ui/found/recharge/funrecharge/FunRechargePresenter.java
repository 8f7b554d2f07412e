/*
 * Fetches one page of recharge categories by posting the user token and page number, then hands
 * the parsed list to the attached view. attachView and detachView set and clear that view, and a
 * reply that arrives after detach is dropped.
 */
package com.dorromex.kuangji.ui.found.recharge.funrecharge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FunRechargePresenter implements FunRechargeContract.Presenter {
    FunRechargeContract.View mView;
    Context context;

    public FunRechargePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {
        // With no stored token, no request is sent and the view gets no callback, so its refresh
        // is never completed from here.
        if (!TextUtils.isEmpty(AccountUtils.getUserToken(context))) {

            HttpParams httpParams = new HttpParams();
            httpParams.put("token", AccountUtils.getUserToken(context));
            httpParams.put("p", p);

            OkGoRequest.post("https://app.example//User/User/entertainmentList", context, httpParams, new JsonCallback<LazyResponse<List<FunRechargeBean>>>() {

                @Override
                public void onSuccess(LazyResponse<List<FunRechargeBean>> list, Call call, Response response) {
                    super.onSuccess(list, call, response);

                    if (mView != null) {
                        // showData treats a null or empty result as an empty page.
                        mView.showData(list.getData());
                    }
                }
            });
        }
    }

    @Override
    public void attachView(@NonNull FunRechargeContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

}
