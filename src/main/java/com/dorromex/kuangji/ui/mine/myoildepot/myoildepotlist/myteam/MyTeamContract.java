/*
 * Pairs a presenter that fetches team pages by page number with a view that receives each parsed
 * page.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.myteam;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

public class MyTeamContract {
    interface Presenter extends BasePresenter<View> {

        void lists(int p);
    }
    interface View extends BaseView {
        void showData(MyTeamBean bean);
    }
}
