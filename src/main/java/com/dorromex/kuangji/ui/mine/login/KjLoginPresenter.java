/*
 * Checks that phone and password are filled in, posts them to the `post_login` endpoint, and
 * finishes sign-in with the returned `LoginBean`. `login` then also logs in to the chat client
 * with credentials cut from the bean, and caches user data only once that succeeds. `login2` skips
 * the chat login, stores the user on `MyApplication` and caches straight away. Both variants
 * register the user id as a push alias and send the view to `Main` or `Xietiezi` depending on
 * `share`. `attachView` must be called first, since every path touches `mView`.
 */
package com.dorromex.kuangji.ui.mine.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dorromex.kuangji.DemoHelper;
import com.dorromex.kuangji.MyApplication;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class KjLoginPresenter implements KjLoginContract.Presenter{

    /**
     * Set by `attachView` and cleared by `detachView`. Only the navigation step checks it for
     * null; the progress calls assume it is attached.
     */
    KjLoginContract.View mView;
    /**
     * Holds the trimmed chat credentials from the latest response. These fields are shared by both
     * login variants and overwritten on each success.
     */
    String user_emchat_name;
    String user_emchat_password;
    /**
     * Used for the HTTP request, the account caches, toasts and the push alias.
     */
    Context context;

    public KjLoginPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void login(final String user_phone , String user_password, final String share) {
        // Empty phone is checked first, so when both fields are empty only the account prompt
        // appears. Either prompt returns without sending a request. `TextUtils.isEmpty` also
        // treats null as empty.
        if (TextUtils.isEmpty(user_phone)){
            ToastUtils.showShortToastSafe("请输入登录账号");
        }else if (TextUtils.isEmpty(user_password)){
            ToastUtils.showShortToastSafe("请输入密码");
        }else {
            // The progress dialog opens before the request; the error callbacks and the chat-login
            // callbacks close it again.
            mView.showPro();
            HttpParams httpParams = new HttpParams();
            httpParams.put("user_phone", user_phone);
            httpParams.put("user_password", user_password);
            // Coordinates are always sent as empty strings.
            httpParams.put("user_lng", "");
            httpParams.put("user_lat", "");
            OkGoRequest.post("https://app.example/index.php/User/Public/post_login",context, httpParams, new JsonCallback<LazyResponse<LoginBean>>(context,false) {

                @Override
                public void onSuccess(LazyResponse<LoginBean> res, Call call, Response response) {
                    super.onSuccess(res, call, response);
                    // The payload's `data` object, used below for the chat credentials, the caches
                    // and navigation.
                    final LoginBean loginBean = res.getData();
                    user_emchat_name = loginBean.getUser_emchat_name();
                    user_emchat_password = loginBean.getUser_emchat_password();
                    if (!TextUtils.isEmpty(user_emchat_name)){
                        // Drops the last character and then trims, so a returned name "user9x"
                        // becomes "user9". A null or empty value is skipped and passed on
                        // unchanged.
                        user_emchat_name = user_emchat_name.substring(0, user_emchat_name.length() - 1).trim();
                    }
                    if (!TextUtils.isEmpty(user_emchat_password)){
                        // Drops the first character and then trims, so "xpass" becomes "pass".
                        user_emchat_password = user_emchat_password.substring(1, user_emchat_password.length()).trim();
                    }

                    Log.e("user_emchat_name", user_emchat_name);
                    // Chat login runs asynchronously; everything after it happens in the callback,
                    // not in this method.
                    EMClient.getInstance().login(user_emchat_name,user_emchat_password,new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {
                            // On chat success the dialog closes first, then the profile, groups
                            // and conversations load, and only then is the user cached.
                            mView.hidePro();
                            DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.e("main", "登录聊天服务器成功！");
                            // Caching happens only here, so a failed chat login leaves no cached
                            // user, phone or avatar from this attempt.
                            AccountUtils.saveUserCache(context, loginBean);
                            AccountUtils.saveUserPhone(context, loginBean.getUser_phone());
                            AccountUtils.saveUserHead(context, loginBean.getUser_logo_thumb());
                            //update current user's display name
                            DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(loginBean.getUser_nick_name());
                            // update current user's avatar
                            DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar("https://app.example/" + loginBean.getUser_logo_thumb());
                            // Receives the untrimmed name straight from the bean, not the trimmed
                            // field used for the chat login.
                            DemoHelper.getInstance().setCurrentUserName(loginBean.getUser_emchat_name());
                            if (!TextUtils.isEmpty(loginBean.getUser_id())) {
                                // The push alias is set only when a user id came back; the
                                // callback ignores the result.
                                JPushInterface.setAlias(context, loginBean.getUser_id(), new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                                    }
                                });
                            }
                            // A null or empty `share` goes to `Main`; any other value goes to
                            // `Xietiezi`.
                            if (mView != null) {
                                if (TextUtils.isEmpty(share)) {
                                    mView.Main();
                                } else {
                                    mView.Xietiezi();
                                }
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                            // Any progress report from the chat login closes the dialog.
                            mView.hidePro();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.e("main", "登录聊天服务器失败");
                            // Error code 200 still navigates to `Main`, but without the caching
                            // done in `onSuccess`. Any other code shows the chat server's message
                            // as a toast.
                            if(code==200){
                                mView.Main();
                            }else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                            mView.hidePro();

                        }
                    });


                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // HTTP or parse failure: the base callback runs first, then the dialog closes.
                    super.onError(call, response, e);
                    mView.hidePro();
                }
            });
        }
    }

    @Override
    public void login2(final String user_phone, String user_password, final String share) {
        if (TextUtils.isEmpty(user_phone)){
            ToastUtils.showShortToastSafe("请输入登录账号");
        }else if (TextUtils.isEmpty(user_password)){
            ToastUtils.showShortToastSafe("请输入密码");
        }else {
            mView.showPro();
            HttpParams httpParams = new HttpParams();
            httpParams.put("user_phone", user_phone);
            httpParams.put("user_password", user_password);
            httpParams.put("user_lng", "");
            httpParams.put("user_lat", "");
            OkGoRequest.post("https://app.example/index.php/User/Public/post_login",context, httpParams, new JsonCallback<LazyResponse<LoginBean>>(context,false) {
                @Override
                public void onSuccess(LazyResponse<LoginBean> res, Call call, Response response) {
                    super.onSuccess(res, call, response);
                    final LoginBean loginBean = res.getData();
                    // Only this variant stores the bean on the application instance.
                    MyApplication.getInstance().setUser(loginBean);
                    user_emchat_name = loginBean.getUser_emchat_name();
                    user_emchat_password = loginBean.getUser_emchat_password();
                    if (!TextUtils.isEmpty(user_emchat_name)){
                        user_emchat_name = user_emchat_name.substring(0, user_emchat_name.length() - 1).trim();
                    }
                    if (!TextUtils.isEmpty(user_emchat_password)){
                        user_emchat_password = user_emchat_password.substring(1, user_emchat_password.length()).trim();
                    }
                    // Caching happens immediately here, with no chat-login step in between.
                    AccountUtils.saveUserCache(context, loginBean);
                    //update current user's display name
                    DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(loginBean.getUser_nick_name());
                    // update current user's avatar
                    DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar("https://app.example/" + loginBean.getUser_logo_thumb());
                    // As in `login`, this uses the raw chat name from the bean.
                    DemoHelper.getInstance().setCurrentUserName(loginBean.getUser_emchat_name());
                    if (!TextUtils.isEmpty(loginBean.getUser_id())) {
                        JPushInterface.setAlias(context, loginBean.getUser_id(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                            }
                        });
                    }
                    // Same routing as in `login`: an empty `share` goes to `Main`, anything else
                    // to `Xietiezi`.
                    if (mView != null) {
                        if (TextUtils.isEmpty(share)) {
                            mView.Main();
                        } else {
                            mView.Xietiezi();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    mView.hidePro();
                }
            });
        }
    }

    @Override
    public void attachView(@NonNull KjLoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }
}
