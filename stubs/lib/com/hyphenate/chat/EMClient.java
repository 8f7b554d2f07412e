// Stand-in for the Easemob chat SDK's client (a chat server that can't be had). It keeps its state
// in the API stand-in named by the system property kuangji.server, and remembers the signed-in user
// on the device as the SDK does.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EMClient {
    /** The SDK's codes: already signed in, wrong name or password, server not reachable, not signed in. */
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int SERVER_NOT_REACHABLE = 300;
    static final int USER_NOT_LOGIN = 201;

    private static final EMClient INSTANCE = new EMClient();
    private final OkHttpClient http = new OkHttpClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private SharedPreferences prefs;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        prefs = context.getSharedPreferences("emclient", Context.MODE_PRIVATE);
    }

    public String getCurrentUser() {
        return prefs == null ? null : prefs.getString("user", null);
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /** Posts to the API stand-in; the callback gets data or an error on the main thread. */
    void call(String path, RequestBody body, final Result result) {
        final Handler main = new Handler(Looper.getMainLooper());
        String server = System.getProperty("kuangji.server");
        if (server == null) {
            result.done(SERVER_NOT_REACHABLE, "no chat server is set", null);
            return;
        }
        http.newCall(new Request.Builder().url(server + "/emchat/" + path).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(SERVER_NOT_REACHABLE, e.toString(), null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(text);
                            int status = json.optInt("status");
                            result.done(status == 1 ? 0 : status, json.optString("info"), json.opt("data"));
                        } catch (Exception e) {
                            result.done(SERVER_NOT_REACHABLE, e.toString(), null);
                        }
                    }
                });
            }
        });
    }

    interface Result {
        void done(int code, String info, Object data);
    }

    public void login(final String username, String password, final EMCallBack callback) {
        if (isLoggedInBefore()) {
            callback.onError(USER_ALREADY_LOGIN, "User is already login");
            return;
        }
        RequestBody body = new FormBody.Builder().add("username", username).add("password", password).build();
        call("login", body, new Result() {
            @Override
            public void done(int code, String info, Object data) {
                if (code == 0) {
                    prefs.edit().putString("user", username).apply();
                    callback.onSuccess();
                } else {
                    callback.onError(code == SERVER_NOT_REACHABLE ? code : USER_AUTHENTICATION_FAILED, info);
                }
            }
        });
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        prefs.edit().remove("user").apply();
        callback.onSuccess();
    }
}
