/*
 * Loads the oil-field data for one page and hands it to the attached view. lists posts the user
 * token and page number. On success the parsed bean goes to showData; on error the view's
 * onNetError runs. attachView sets mView and detachView clears it, and both callbacks check it for
 * null, so a reply that arrives after detaching is dropped.
 */
package com.dorromex.kuangji.ui.found.oilfield;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class OilFieldPresenter implements OilFieldContract.Presenter {

    OilFieldContract.View mView;
    Context context;

    public OilFieldPresenter(Context context) {
        this.context = context;

    }

    @Override
    public void lists(int page) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        // The page number is sent under the parameter name p, next to the token.
        httpParams.put("p", page);
        OkGoRequest.post("https://app.example//index.php/Api/Digger/myDigger", context, httpParams, new JsonCallback<LazyResponse<OilFieldBean>>() {

            @Override
            public void onSuccess(LazyResponse<OilFieldBean> baseModel, Call call, Response response) {
                // The base callback runs before the view is told, so any shared handling happens
                // first.
                super.onSuccess(baseModel, call, response);
                if (mView != null) {
                    mView.showData(baseModel.getData());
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
    public void attachView(@NonNull OilFieldContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

}
