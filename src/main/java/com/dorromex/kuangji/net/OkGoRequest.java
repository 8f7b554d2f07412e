package com.dorromex.kuangji.net;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.HttpUrl;

/**
 * Posts params to url. When the system property kuangji.server is set (for example
 * http://127.0.0.1:8090), the request goes to that server with its path and query unchanged (a
 * doubled leading slash, as the shop's paths have, goes as one).
 */
public class OkGoRequest {

    public static <T> void post(String url, Context context, HttpParams params, AbsCallback<T> callback) {
        String server = System.getProperty("kuangji.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            String query = httpUrl.encodedQuery();
            url = server + httpUrl.encodedPath().replaceFirst("^/+", "/") + (query == null ? "" : "?" + query);
        }
        OkGo.post(url).params(params).execute(callback);
    }
}
