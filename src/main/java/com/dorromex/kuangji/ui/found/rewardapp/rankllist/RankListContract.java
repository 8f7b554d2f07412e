/*
 * Pairs the leaderboard presenter, which fetches a numbered page, with the view that receives the
 * loaded entries.
 */
package com.dorromex.kuangji.ui.found.rewardapp.rankllist;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class RankListContract {
    interface Presenter extends BasePresenter<View> {
        void lists(int p);
    }

    interface View extends BaseView {
        void showData(List<RankListBean> list);
    }
}
