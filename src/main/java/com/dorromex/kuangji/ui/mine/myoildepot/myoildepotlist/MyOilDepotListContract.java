/*
 * Pairs the list screen's View, which receives one page of records, with a Presenter that loads a
 * given page.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist;

import com.dorromex.kuangji.base.BasePresenter;
import com.dorromex.kuangji.base.BaseView;

import java.util.List;

public class MyOilDepotListContract {
	interface View extends BaseView {
		void showData(List<MyOilDepotListBean> list);
	}
	
	
	
	interface Presenter extends BasePresenter<View> {
		void lists(int p);
		
	}
	
	
}
