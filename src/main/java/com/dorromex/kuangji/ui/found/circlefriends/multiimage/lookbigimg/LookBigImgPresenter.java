/*
 * Keeps a reference to the attached view and forwards back to it; calling back after detachView
 * fails because the view is then null.
 */
package com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg;

import android.support.annotation.NonNull;

public class LookBigImgPresenter implements LoogBigImgContract.Presenter {

    LoogBigImgContract.View mView;

    @Override
    public void attachView(@NonNull LoogBigImgContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public void back() {
        mView.back();
    }
}
