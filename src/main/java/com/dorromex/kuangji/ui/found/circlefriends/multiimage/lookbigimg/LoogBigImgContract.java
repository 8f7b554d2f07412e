/*
 * Declares the full-size image viewer's callbacks for loading, errors, empty results and closing,
 * and a presenter that adds nothing beyond attaching.
 */
package com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public interface LoogBigImgContract {

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void onError(String error);

        void onEmpty();

        void back();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
