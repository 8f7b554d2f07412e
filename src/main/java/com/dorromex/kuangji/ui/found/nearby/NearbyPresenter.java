/*
 * Fetches one page of nearby users by posting the account token, the page number and the stored
 * latitude and longitude to the server, then forwards the result to the attached view. On success
 * the response data goes to showData, and on failure onNetError is called. Both callbacks check
 * mView for null, so nothing is delivered while no view is attached. attachView must be called
 * before lists for results to reach the screen.
 */
package com.dorromex.kuangji.ui.found.nearby;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NearbyPresenter implements NearbyContract.Presenter {

    NearbyContract.View mView;
    Context context;

    public NearbyPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("p", p);
        // Coordinates are read from preferences as strings, falling back to an empty string when
        // the key is absent.
        httpParams.put("lat",PreferencesUtils.getString(context,"Latitude",""));
        httpParams.put("lng",PreferencesUtils.getString(context,"Longitude",""));
        OkGoRequest.post("https://app.server.example//User/User/nearPeople", context, httpParams, new JsonCallback<LazyResponse<List<NearbyBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<NearbyBean>> been, Call call, Response response) {

                super.onSuccess(been, call, response);
                if (mView != null) mView.showData(been.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) mView.onNetError();
            }
        });
    }

    @Override
    public void attachView(@NonNull NearbyContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
