/*
 * Pairs the account list presenter, which loads a numbered page, with the view that receives each
 * page through showData.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.account.accountlist;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class AccountListContract {

    interface Presenter extends BasePresenter<View> {
        void lists(int page);
    }

    interface View extends BaseView {
        void showData(List<AccountListBean> lists);
    }
}
