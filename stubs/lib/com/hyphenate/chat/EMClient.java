// Stand-in for the Easemob chat SDK's client (a chat server that can't be had). It keeps its state
// in the API stand-in named by the system property kuangji.server, and remembers the signed-in user
// on the device as the SDK does.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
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
    /** The stand-in's code for a call the server refused. */
    static final int GENERAL_ERROR = 1;
    private static final String NO_SERVER = "no chat server is set";

    private static final EMClient INSTANCE = new EMClient();
    private final OkHttpClient http = new OkHttpClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    private SharedPreferences prefs;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        prefs = context.getSharedPreferences("emclient", Context.MODE_PRIVATE);
        // A new start, like a sign-out, holds no messages until it loads them.
        chatManager = new EMChatManager();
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

    public EMPushManager pushManager() {
        return pushManager;
    }

    /** Posts to the API stand-in; the callback gets data (code 0) or an error on the main thread. */
    void call(String path, RequestBody body, final Result result) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = request(path, body);
        if (request == null) {
            result.done(SERVER_NOT_REACHABLE, NO_SERVER, null);
            return;
        }
        http.newCall(request).enqueue(new Callback() {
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
                            result.done(0, "", data(text));
                        } catch (HyphenateException e) {
                            result.done(e.getErrorCode(), e.getMessage(), null);
                        }
                    }
                });
            }
        });
    }

    /** Posts to the API stand-in and waits for the reply's data, as the SDK's blocking calls do: for worker threads. */
    Object callSync(String path, RequestBody body) throws HyphenateException {
        Request request = request(path, body);
        if (request == null) {
            throw new HyphenateException(SERVER_NOT_REACHABLE, NO_SERVER);
        }
        try (Response response = http.newCall(request).execute()) {
            return data(response.body().string());
        } catch (IOException e) {
            throw new HyphenateException(SERVER_NOT_REACHABLE, e.toString());
        }
    }

    /** The POST to <kuangji.server>/emchat/path, or null when no server is set. */
    private static Request request(String path, RequestBody body) {
        String server = System.getProperty("kuangji.server");
        return server == null ? null : new Request.Builder().url(server + "/emchat/" + path).post(body).build();
    }

    /** A reply's data; a refused call (status other than 1) throws with the server's info. */
    private static Object data(String reply) throws HyphenateException {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.optInt("status") != 1) {
                throw new HyphenateException(GENERAL_ERROR, json.optString("info"));
            }
            return json.opt("data");
        } catch (JSONException e) {
            throw new HyphenateException(SERVER_NOT_REACHABLE, e.toString());
        }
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
        chatManager = new EMChatManager();
        callback.onSuccess();
    }
}
