/*
 * Loads one page of related entries for the signed-in account and pushes the result to whichever
 * view is attached. lists posts the stored token and page number. Its callback reaches the view
 * only while attachView has set mView and detachView has not yet cleared it. A non-empty list goes
 * to showData, while a null response, null data or an empty list goes to onEmpty.
 */
package com.dorromex.kuangji.ui.found.circlefriends.relatetome;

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

public class RelateToMePresenter implements RelateToMeContract.Presenter {

    Context context;
    RelateToMeContract.View mView;

    public RelateToMePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void lists(int p) {

        // With no stored token, the method returns without sending any request or calling the
        // view.
        if (!TextUtils.isEmpty(AccountUtils.getUserToken(context))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", AccountUtils.getUserToken(context));
            httpParams.put("p", p);

            OkGoRequest.post("https://app.service.example//index.php/Api/Community/relatedToMe", context, httpParams, new JsonCallback<LazyResponse<List<RelateToMeBean>>>() {
                @Override
                public void onSuccess(LazyResponse<List<RelateToMeBean>> list, Call call, Response response) {
                    super.onSuccess(list, call, response);
                    if (mView!=null)
                    {
                        // Page 2 with zero entries, for example, ends up in onEmpty rather than in
                        // showData with an empty list.
                        if (list!=null&&list.getData()!=null&&list.getData().size()!=0)
                        {
                            mView.showData(list.getData());

                        }else {
                            mView.onEmpty();
                        }
                    }
                }


            });
        }

    }

    /**
     * 绑定视图
     *
     * @param view
     */
    @Override
    public void attachView(@NonNull RelateToMeContract.View view) {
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
