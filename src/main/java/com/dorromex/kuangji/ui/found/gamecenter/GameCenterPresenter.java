/*
 * Requests one page of game entries for the view attached through attachView. lists posts the
 * stored token together with the page number. On success it passes the response data to showData,
 * and on error it calls onNetError; both calls are skipped once detachView has cleared mView.
 * Unlike the related-to-me presenter, it sends the request even when the token is empty.
 */
package com.dorromex.kuangji.ui.found.gamecenter;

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

public class GameCenterPresenter implements GameCenterContract.Presenter {

    GameCenterContract.View mView;
    Context context;

    public GameCenterPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {

        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(context));
        params.put("p", p);
        OkGoRequest.post("https://app.service.example//User/Public/gameCenter", context, params, new JsonCallback<LazyResponse<List<GameCenterBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<GameCenterBean>> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                if (mView != null) {
                    // The data is passed on without checks, so a null or empty list is handled by
                    // the view's showData, which ends load-more and shows the empty layout.
                    mView.showData(been.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base handler runs first; then the view stops its spinner and either clears
                // page 1 or stops load-more.
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onNetError();
                }
            }
        });

    }

    /**
     * 绑定视图
     *
     * @param view
     */
    @Override
    public void attachView(@NonNull GameCenterContract.View view) {
        mView = view;
    }

    /**
     * 解绑视图
     */
    @Override
    public void detachView() {

        mView = null;
    }
}
