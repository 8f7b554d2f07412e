/*
 * Fetches one page of lottery entries for the attached view and hands the parsed list, or the
 * failure, back to it. lists sends the user token, the page p and type 1, and JsonCallback parses
 * the reply into a LazyResponse whose data goes to showData. A failed request calls onNetError
 * instead. Both callbacks check mView, so results arriving after detachView are dropped, and
 * nothing is delivered unless attachView ran first.
 */
package com.dorromex.kuangji.ui.found.lottery;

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

public class LotteryTwoPresenter implements LotteryTwoContract.Presenter {
    LotteryTwoContract.View mView;
    Context context;

    public LotteryTwoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(context));
        httpParams.put("p", p);
        httpParams.put("type", 1);

        OkGoRequest.post("https://app.example//Api/Prize/prize_list", context, httpParams, new JsonCallback<LazyResponse<List<LotteryBean>>>() {

            @Override
            public void onSuccess(LazyResponse<List<LotteryBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // getData may be null; the fragment's showData handles null the same way as an
                    // empty page.
                    mView.showData(listLazyResponse.getData());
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
    public void attachView(@NonNull LotteryTwoContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

}
