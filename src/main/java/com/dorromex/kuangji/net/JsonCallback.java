package com.dorromex.kuangji.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the reply into T (a LazyResponse). onSuccess is reached only when the status is 1; any
 * other status goes to onError, and its info is shown. With showDialog, a loading dialog stays up
 * while the request runs.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private ProgressDialog dialog;

    public JsonCallback() {
    }

    public JsonCallback(Context context, boolean showDialog) {
        if (showDialog && context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.show();
        }
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        String body = response.body().string();
        JSONObject json = JSON.parseObject(body);
        if (json.getIntValue("status") != 1) {
            throw new IllegalStateException(json.getString("info"));
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JSON.parseObject(body, type);
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        dismiss();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        dismiss();
        ToastUtils.showShortToastSafe(e instanceof IOException ? "网络连接失败" : e.getMessage());
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
