package com.dorromex.kuangji.base;

/**
 * What every screen shows when a list comes back empty or a request fails.
 */
public interface BaseView {
    void onEmpty();

    void onNetError();
}
