/*
 * Pairs the participant screen with its presenter: the presenter fetches page p for an id, and the
 * view receives each page.
 */
package com.dorromex.kuangji.ui.found.lottery.join;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class JoinContract {
    interface Presenter extends BasePresenter<View> {
        void lists(int p, String id);
    }

    interface View extends BaseView {

        void showData(List<JoinBean> list);
    }
}
