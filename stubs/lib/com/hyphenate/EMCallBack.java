// Stand-in for the Easemob chat SDK (a chat server's client that can't be had): the callback of
// an asynchronous chat call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
