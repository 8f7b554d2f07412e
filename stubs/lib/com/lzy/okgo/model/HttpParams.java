// Stand-in for OkGo 2.x's HttpParams: the request's text fields and files, in the order put.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    public final Map<String, String> urlParamsMap = new LinkedHashMap<>();
    public final Map<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... replace) {
        urlParamsMap.put(key, value == null ? "" : value);
    }

    public void put(String key, int value, boolean... replace) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }
}
