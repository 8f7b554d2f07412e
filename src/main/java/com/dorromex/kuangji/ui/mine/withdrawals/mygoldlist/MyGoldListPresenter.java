/*
 * Requests one page of change records for the given type and passes the outcome to the attached
 * view. Results reach the view only between attachView and detachView, because each callback
 * checks mView for null first.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist;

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

public class MyGoldListPresenter implements MyGoldListContract.Presenter
{
    Context context;
    MyGoldListContract.View mView;

    public MyGoldListPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void lists(int page, String type)
    {

        // Sends the token, the page number and the type string exactly as given, so the caller's
        // "1" or "2" reaches the server unchanged.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("p", page);
        httpParams.put("type", type);
        OkGoRequest.post("https://app.example//index.php/Api/Digger/recordList", context, httpParams, new JsonCallback<LazyResponse<List<MyGoldListBean>>>()
        {


            @Override
            public void onSuccess(LazyResponse<List<MyGoldListBean>> been, Call call, Response response)
            {
                // The parent callback runs first. Only the list inside the wrapper goes to
                // showData, which the activity treats as empty when it is null or has no items.
                super.onSuccess(been, call, response);

                if (mView != null)
                {
                    mView.showData(been.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                super.onError(call, response, e);

                // Any failure goes to onNetError, which clears the list on page 1 and only ends
                // load-more on later pages.
                if (mView != null)
                {
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void attachView(@NonNull MyGoldListContract.View view)
    {
        this.mView = view;
    }

    @Override
    public void detachView()
    {

        this.mView = null;
    }
}
