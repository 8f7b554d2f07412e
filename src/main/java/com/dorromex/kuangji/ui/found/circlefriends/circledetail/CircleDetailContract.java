/*
 * Pairs a circle-detail view that receives one loaded result with a presenter whose lists call
 * takes a community id.
 */
package com.dorromex.kuangji.ui.found.circlefriends.circledetail;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

/**
 * 圈子详情
 */
public class CircleDetailContract {


    interface View extends BaseView {

        void showData(CircleDetailBean data);
    }

    interface Presenter extends BasePresenter<View> {
        void lists(String community_id);
    }
}
