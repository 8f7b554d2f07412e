/*
 * Fetches one page of public accounts for the signed-in user and hands the result to the attached
 * view. lists posts the token and page number. A successful response's data goes to showData, and
 * errors go to onNetError. attachView must run before lists for results to be delivered, and
 * detachView stops delivery to a view that is going away.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber;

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

public class PublicNumberPresenter implements PublicNumberContract.Presenter {
    Context context;
    PublicNumberContract.View mView;

    public PublicNumberPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {
        HttpParams httpParams=new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("p",p);
        OkGoRequest.post("https://app.example//User/PublicNumber/publicNumberList",context,httpParams,new JsonCallback<LazyResponse<List<PublicNumberBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<PublicNumberBean>> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                // Checking mView here drops a response that arrives after detachView.
                if(mView!=null){
                    // getData may be null or empty, and showData treats that case as the end of
                    // the list.
                    mView.showData(been.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Same check as on success, so a late failure does not reach a detached view.
                if(mView!=null){
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void attachView(@NonNull PublicNumberContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
