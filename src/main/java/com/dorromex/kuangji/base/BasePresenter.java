package com.dorromex.kuangji.base;

import android.support.annotation.NonNull;

/**
 * A screen's presenter: it talks to the view only between attachView and detachView.
 */
public interface BasePresenter<V> {
    void attachView(@NonNull V view);

    void detachView();
}
