package com.dorromex.kuangji.net;

/**
 * The data of the server's reply {"status":1,"info":"…","data":…}. JsonCallback hands on only
 * replies whose status is 1.
 */
public class LazyResponse<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
