/*
 * Validates the password-reset form and the code request, posts them to the server through
 * OkGoRequest, and reports success back to the attached view. The view must be attached through
 * attachView before either request completes, because both success handlers call mView. Failures
 * only reach the JsonCallback base handling. When validation fails, each method shows a toast and
 * sends nothing.
 */
package com.dorromex.kuangji.ui.mine.forgetpwd;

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

public class ForgetPwdPresenter implements ForgetPwdContract.Presenter {
    ForgetPwdContract.View mView;
    Context context;

    public ForgetPwdPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void resetPwd(String user_phone, String user_password, String user_repassword, String verification_code) {
        // Checks run in this order and stop at the first failure, each showing one toast. For
        // example, password "abc" with confirmation "abd" passes every empty check and fails only
        // the equality check.
        if (TextUtils.isEmpty(user_phone)) {
            ToastUtils.showShortToastSafe("请输入手机号");
        } else if (TextUtils.isEmpty(verification_code)) {
            ToastUtils.showShortToastSafe("请输入验证码");
        } else if (TextUtils.isEmpty(user_password)) {
            ToastUtils.showShortToastSafe("请输入密码");
        } else if (TextUtils.isEmpty(user_repassword)) {
            ToastUtils.showShortToastSafe("请输入确认密码");
        } else if (!user_password.equals(user_repassword)) {
            ToastUtils.showShortToastSafe("两次密码输入不一致");
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("user_phone", user_phone);
            httpParams.put("user_password", user_password);
            httpParams.put("type", 3);
            httpParams.put("user_repassword", user_repassword);
            httpParams.put("verification_code", verification_code);
            OkGoRequest.post("https://app.example/index.php/User/Public/post_reset_password", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
                @Override
                public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                    super.onSuccess(voidLazyResponse, call, response);
                    ToastUtils.showShortToastSafe("密码修改成功, 请用新密码登录");
                    // Hands control to the activity's Login, which finishes the screen so the user
                    // signs in again with the new password.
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
    public void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToastSafe("请输入手机号");
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("user_phone", phone);
            OkGoRequest.post("https://app.example/index.php/User/Public/post_sent_message_forgot_password", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
                @Override
                public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                    super.onSuccess(voidLazyResponse, call, response);
                    ToastUtils.showShortToastSafe("验证码已发送");
                    // The view's countdown starts only on success, so a failed send leaves the
                    // button ready for another attempt.
                    mView.codeStart();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        }
    }

    @Override
    public void attachView(@NonNull ForgetPwdContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
