/*
 * Validates registration input and posts it, along with verification code requests, to the server,
 * reporting success back to the attached view. Each request checks its fields first, showing a
 * toast and sending nothing on the first empty one. On a successful response it shows a toast and
 * calls codeStart or Login on mView, so attachView must run before a response arrives.
 */
package com.dorromex.kuangji.ui.mine.register;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class KjRegisterPresenter implements KjRegisterContract.Presenter {
    Context context;
    /**
     * Set by attachView and cleared by detachView; the success callbacks read it when the response
     * arrives, not when the request is sent.
     */
    KjRegisterContract.View mView;

    public KjRegisterPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void register(String phone, String code,String password,String user_nick_name,String invite_code) {
        // Checks run nickname, phone, code, password in that order, so only the first empty field
        // is reported; the invite code is not checked and may be sent empty.
        if(TextUtils.isEmpty(user_nick_name)){
            ToastUtils.showShortToastSafe("请输入昵称");
        }else if(TextUtils.isEmpty(phone)){
            ToastUtils.showShortToastSafe("请输入手机号");
        }else if(TextUtils.isEmpty(code)){
            ToastUtils.showShortToastSafe("请输入验证码");
        }else if(TextUtils.isEmpty(password)){
            ToastUtils.showShortToastSafe("请输入密码");
        }else{
            HttpParams httpParams=new HttpParams();
            httpParams.put("user_phone",phone);
            httpParams.put("user_password",password);
            httpParams.put("user_recommend_code",invite_code);//邀请码
            httpParams.put("user_nick_name",user_nick_name);
            httpParams.put("verification_code",code);
            OkGoRequest.post("https://app.example/index.php/User/Public/post_register", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
                @Override
                public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                    super.onSuccess(voidLazyResponse, call, response);
                    ToastUtils.showShortToastSafe("注册成功");
                    mView.Login();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        }
    }

    @Override
    public void sendCode(String mobile) {
        if(TextUtils.isEmpty(mobile)){
            ToastUtils.showShortToastSafe("请输入手机号");
        }else{
            HttpParams httpParams=new HttpParams();
            httpParams.put("user_phone",mobile);
            OkGoRequest.post("https://app.example/index.php/User/Public/post_sent_message_register", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
                @Override
                public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                    super.onSuccess(voidLazyResponse, call, response);
                    ToastUtils.showShortToastSafe("验证码已发送");
                    // codeStart is called only from this success path, so the countdown starts
                    // only after the server accepts the send and a failed request leaves the send
                    // button usable.
                    mView.codeStart();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // onError adds nothing beyond JsonCallback's own handling.
                    super.onError(call, response, e);
                }
            });
        }
    }

    @Override
    public void attachView(@NonNull KjRegisterContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
