/*
 * Shows a two-column grid of goods that match a keyword, an optional category id and a sort
 * choice, and lets the user page through them, re-sort them and open one. Every query goes through
 * SearchPresenter.lists with the fields keywords, sort, sort_way, p and id. The presenter answers
 * asynchronously through showData or onNetError. The page number p is shared state: a new search,
 * sort change or pull-to-refresh resets it to 1 so the reply replaces the list, while load-more
 * raises it so the reply is appended. The adapter renders the same lists instance that showData
 * fills.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.seach;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.SeacClassAdapter;
import com.dorromex.kuangji.adapter.SeacSortWayAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.GoodsInfoActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.shopfragment.GoodsShopBean;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchContract.View {
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.tv_seach)
    EditText tvSeach;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_sorting)
    TextView tvSorting;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;

    /**
     * Sort-order popup, rebuilt on each tap of the sort label and dismissed after a choice.
     */
    private PopupWindow mPopWindow;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    SearchPresenter mPresenter;
    private SeacClassAdapter adapterClass;
    private SeacSortWayAdapter SeacSortWayadapter;
    private SearchGoodsAdapter adapter;

    /**
     * Query state sent with every request; empty sort and sort_way select the default order.
     */
    String keywords = "";
    String sort = "";
    String sort_way = "";
    /**
     * p is the page last requested, starting at 1; id is a category filter from the intent, 0 when
     * absent, which the presenter then leaves out of the request.
     */
    int p, id;
    /**
     * Popup labels; the chosen index picks sort and sort_way in showPopupWindowsort_way, so this
     * order must match that switch.
     */
    String[] sorts_way = {"综合排序", "价格升序", "价格降序"};
    /**
     * Number of items shown after the last accepted page, compared with p * 10 to detect a short
     * final page.
     */
    int mCurrentCounter = 0;

    /**
     * Backing list shared with the adapter; showData clears it for page 1 and appends to it for
     * later pages.
     */
    private List<GoodsShopBean> lists = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        // The view must be attached before any request, otherwise the presenter's callbacks have
        // nowhere to deliver results.
        mPresenter = new SearchPresenter(this);
        mPresenter.attachView(this);

        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SearchGoodsAdapter(lists, this);
        adapter.bindToRecyclerView(rv);
        // Load-more fires one item before the end, and not at all when the first page does not
        // fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);

        // A preset keyword fills the search box; a missing one becomes an empty string, so the
        // request sends an empty keyword rather than null.
        keywords = getIntent().getStringExtra("keywords");
        if (!TextUtils.isEmpty(keywords)) {
            tvSeach.setText(keywords);
        } else {
            keywords = "";
        }
        try {
            id =  getIntent().getIntExtra("id", 0);
        } catch (Exception e) {
            id = 0;
        }
        SeacSortWayadapter = new SeacSortWayAdapter(this, sorts_way);
        // Pull-to-refresh reloads from page 1 with the current query.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                p = 1;
                mPresenter.lists(keywords, sort, sort_way, p, id);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are taken to hold 10 items, so fewer than p * 10 shown means the last page
                // was short and paging stops. Example: p = 2 with 17 items gives 17 < 20, so
                // loadMoreEnd; with 20 items p becomes 3 and page 3 is requested.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    mPresenter.lists(keywords, sort, sort_way, p, id);
                }
            }
        }, rv);
        // The first load runs as an automatic refresh shortly after setup, so the refresh header
        // shows and onRefreshBegin issues the page-1 request.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {

                ptr.autoRefresh(true);
            }
        }, 100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchActivity.this, GoodsInfoActivity.class);
                // The clicked position indexes lists, the same list the adapter displays.
                intent.putExtra("goods_id", lists.get(position).getGoods_id());
                startActivity(intent);
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank box is rejected with a toast; otherwise the text becomes the keyword and
                // the search restarts at page 1 under the current sort.
                if (TextUtils.isEmpty(tvSeach.getText().toString())) {
                    ToastUtils.showLongToastSafe("请输入搜索关键词");
                } else {
                    keywords = tvSeach.getText().toString();
                    p = 1;
                    mPresenter.lists(keywords, sort, sort_way, p, id);
                    hideSoftKeyboard(tvSeach);
                }
            }
        });
        tvSeach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same search as the icon, run on the keyboard's search action; returning false
                // leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(tvSeach.getText().toString())) {
                        ToastUtils.showLongToastSafe("请输入搜索关键词");
                    } else {
                        keywords = tvSeach.getText().toString();
                        p = 1;
                        mPresenter.lists(keywords, sort, sort_way, p, id);
                        hideSoftKeyboard(tvSeach);
                    }
                }
                return false;
            }
        });

    }

    /**
     * On page 1 an empty result clears the grid and swaps in the no-data view; on later pages it
     * only ends load-more and keeps the items already shown.
     */
    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            ptr.setVisibility(View.GONE);
            llNodata.setVisibility(View.VISIBLE);

        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Failures are handled like empty results: page 1 shows the no-data view, and later pages stop
     * paging.
     */
    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            ptr.setVisibility(View.GONE);
            llNodata.setVisibility(View.VISIBLE);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showData(List<GoodsShopBean> list) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // A reply is accepted when it has items or is for a later page. An empty later page adds
        // nothing, so mCurrentCounter stays below p * 10 and the next load-more request ends
        // paging. An empty or null first page, or a null later page, goes to the else branch and
        // shows the no-data view.
        if (lists != null && list != null && (list.size() != 0 || p != 1)) {
            // Restores the grid in case an earlier empty result hid it.
            ptr.setVisibility(View.VISIBLE);
            llNodata.setVisibility(View.GONE);
            if (p == 1) {
                lists.clear();
            }
            lists.addAll(list);
            adapter.setNewData(lists);
            // Recorded after appending so the load-more check sees the total, e.g. 10 after page 1
            // and 20 after a full page 2.
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
            adapter.setHeaderAndEmpty(true);
            ptr.setVisibility(View.GONE);
            llNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void isCollectSucreed(String type) {

    }


    /**
     * 排序PopupWindow
     */
    private void showPopupWindowsort_way() {
        // Arrow put back on the sort label when the popup closes.
        Drawable drawable_up = getResources().getDrawable(R.drawable.screen_icon_down);
        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        //创建并显示popWindow
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_class_layout_seach_goods, null);
        // Full-screen, focusable popup with a transparent background.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        // 设置点击窗口外边窗口消失
        mPopWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        ListView lv_left = (ListView) contentView.findViewById(R.id.lv_left);
        // 左侧菜单栏点击事件
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Marks the chosen row, shows its label and maps the index to request fields: 0
                // clears both for the default order, while 1 and 2 sort by shop_price ascending or
                // descending.
                SeacSortWayadapter.setCheckedPosition(position);
                tvSorting.setText(sorts_way[position]);
                switch (position) {
                    case 0:
                        sort_way = "";
                        sort = "";
                        break;
                    case 1:
                        sort_way = "asc";
                        sort = "shop_price";
                        break;
                    case 2:
                        sort_way = "desc";
                        sort = "shop_price";
                        break;
                    default:
                        break;
                }
                // A new order restarts paging from page 1, and the popup is then closed.
                p = 1;
                mPresenter.lists(keywords, sort, sort_way, p, id);
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        lv_left.setAdapter(SeacSortWayadapter);
        // PopupWindow消失的时候
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tvSorting.setTextColor(Color.parseColor("#000000"));
                tvSorting.setCompoundDrawables(null, null, drawable_up, null);

            }
        });
        // Shown under the sort label, shifted 80 pixels to the right.
        mPopWindow.showAsDropDown(tvSorting, 80, 0);
        mPopWindow.setOutsideTouchable(false);

    }

    @OnClick({R.id.tv_class, R.id.tv_sorting, R.id.img_beak})
    public void onViewClicked(View view) {
        // Arrow shown on the sort label while its popup is open.
        Drawable drawable_down = getResources().getDrawable(R.drawable.screen_icon_up_s);
        drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
        switch (view.getId()) {
            case R.id.img_beak:
                finish();
                break;
            // Switches to sales_sum ordering. It resets the sort label to the first popup label,
            // highlights the class label, empties the grid and requests page 1 with no sort_way.
            case R.id.tv_class:
                p = 1;
                tvSorting.setText("综合排序");
                tvSorting.setTextColor(Color.parseColor("#333333"));
                tvClass.setTextColor(Color.parseColor("#ffbb02"));
                lists = new ArrayList<>();
                adapter.setNewData(lists);
                sort_way = "";
                sort = "sales_sum";
                mPresenter.lists(keywords, sort, sort_way, p, id);
                break;

            case R.id.tv_sorting:
                showPopupWindowsort_way();
                tvClass.setTextColor(Color.parseColor("#333333"));
                // Opening the sort popup drops the sales_sum ordering set by the class label, so
                // the next request uses the popup's choice or the default order.
                if (sort.equals("sales_sum")) {
                    sort = "";
                }
                tvSorting.setCompoundDrawables(null, null, drawable_down, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
