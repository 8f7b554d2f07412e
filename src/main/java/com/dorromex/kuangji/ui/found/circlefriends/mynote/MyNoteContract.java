/*
 * Pairs a presenter that fetches one page of posts for a user id with a view that receives the
 * parsed page.
 */
package com.dorromex.kuangji.ui.found.circlefriends.mynote;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;

public class MyNoteContract {

    interface Presenter extends BasePresenter<View> {

        void lists(int p, String user_id);
    }

    interface View extends BaseView {

        void showData(PostMessageBean d);
    }
}
