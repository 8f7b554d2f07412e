/*
 * Pairs the presenter, which requests a page of games by page number, with the view that receives
 * the list through showData.
 */
package com.dorromex.kuangji.ui.found.gamecenter;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class GameCenterContract {

    interface Presenter extends BasePresenter<View> {
        void lists(int p);
    }

    interface View extends BaseView {
        void showData(List<GameCenterBean> list);
    }
}
