/*
 * Fetches one page of the user's withdrawal accounts and passes the result to whichever view is
 * attached. attachView sets the view and detachView clears it. Both network callbacks check the
 * view for null first, so a response that arrives after detachView is dropped instead of reaching
 * a closed screen.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.account.accountlist;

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

public class AccountListPresenter implements AccountListContract.Presenter
{
    /**
     * Used to read the stored user token and passed to the request helper for each call.
     */
    Context context;
    AccountListContract.View mView;

    public AccountListPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void lists(int p)
    {

        // Posts the user token and the page number p. On success, only the list inside the
        // response wrapper goes to showData; on failure, onNetError is called.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("p", p);
        OkGoRequest.post("https://app.example//index.php/Api/Payment/list_account", context, httpParams, new JsonCallback<LazyResponse<List<AccountListBean>>>()
        {


            @Override
            public void onSuccess(LazyResponse<List<AccountListBean>> been, Call call, Response response)
            {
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

                if (mView != null)
                {
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void attachView(@NonNull AccountListContract.View view)
    {
        this.mView = view;
    }

    @Override
    public void detachView()
    {

        this.mView = null;
    }
}
