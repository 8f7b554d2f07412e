/*
 * Shows the caller's team: a header with the superior and member total, and a paged,
 * pull-to-refresh list of members. Pull-to-refresh resets the page to 1 and asks the presenter for
 * it. Scrolling to the end asks for the next page only when the last page was full. The presenter
 * answers through showData or onNetError, which share the page counter p with the listeners: page
 * 1 replaces the list and later pages append. loadViewLayout must run before processLogic, because
 * the listeners use the adapter and presenter it creates.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.myteam;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.widget.PtrLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyTeamctivity extends BaseActivity implements MyTeamContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.ll_my_superior)
    LinearLayout llMySuperior;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_notdata)
    LinearLayout llNotdata;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.view_one)
    View viewOne;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.view_two)
    View viewTwo;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.view_three)
    View viewThree;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.ll_dengji)
    LinearLayout llDengji;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_dengji)
    LinearLayout viewDengji;
    /**
     * Page number of the most recent request, starting at 1. The callbacks compare it with 1 to
     * choose between replacing and appending.
     */
    private int p = 1;
    MyTeamAdapter adapter;
    /**
     * The adapter wraps this same list object, so clearing it or adding to it changes what is
     * shown. The click handler indexes it by adapter position.
     */
    List<MyTeamBean.TeamListBean> lists;
    MyTeamContract.Presenter presenter;
    /**
     * Number of rows shown after the last successful page, compared with p * 10 to detect a short
     * last page.
     */
    int mCurrentCounter = 0;
    int type = 1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_teamctivity);
        ButterKnife.bind(this);
        presenter = new MyTeamPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new MyTeamAdapter(lists);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        // Keeps load-more from firing while the rows do not yet fill the screen.
        adapter.disableLoadMoreIfNotFullPage(rv);
    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, so showData clears the list before adding
                // the response.
                p = 1;
                presenter.lists(p);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages hold ten members. With p = 1 and 7 rows shown, 7 < 10 ends loading. With
                // 10 rows shown, p becomes 2 and page 2 is requested; if it brings 5 more, 15 < 20
                // ends loading on the next request.
                if (mCurrentCounter< p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p);
                }
            }
        }, rv);

        // The first page is requested through this automatic refresh 100 ms after setup, which
        // runs onRefreshBegin with p = 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.profile_image:
                        Intent intent = new Intent(getApplicationContext(), FriendsInfoActivity.class);
                        // The adapter position indexes lists directly because the adapter displays
                        // that same list.
                        intent.putExtra("user_emchat_name",lists.get(position).getUser_emchat_name());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Each of the three tab rows shows only its own underline and resets p to 1. btnLeft closes
     * the screen.
     */
    @OnClick({R.id.ll_one, R.id.ll_two, R.id.ll_three,R.id.btnLeft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.ll_one:
                viewOne.setVisibility(View.VISIBLE);
                viewTwo.setVisibility(View.INVISIBLE);
                viewThree.setVisibility(View.INVISIBLE);
                type = 1;
                p = 1;
                break;
            case R.id.ll_two:
                viewOne.setVisibility(View.INVISIBLE);
                viewTwo.setVisibility(View.VISIBLE);
                viewThree.setVisibility(View.INVISIBLE);
                type = 2;
                p = 1;
                break;
            case R.id.ll_three:
                viewOne.setVisibility(View.INVISIBLE);
                viewTwo.setVisibility(View.INVISIBLE);
                viewThree.setVisibility(View.VISIBLE);
                type = 3;
                p = 1;
                break;
        }
    }

    MyTeamBean teamBean;

    @Override
    public void showData(MyTeamBean bean) {
        if (bean == null) {
            return;
        }
        // An empty or "0" total shows the plain title. Any other value is appended in full-width
        // parentheses; for example, 12 adds （12）人.
        if (TextUtils.isEmpty(bean.getAll_number())||bean.getAll_number().equals("0")) {
            tvTitle.setText("我的增员");
        } else {
            tvTitle.setText("我的增员 （" + bean.getAll_number() + "）人");
        }
        if (ptr != null)
            ptr.refreshComplete();
        if (adapter != null) {
            if (lists == null) {
                adapter.loadMoreEnd();
                return;
            }
            if (p == 1){
                lists.clear();
            }
            String user_nick_name = bean.getMy_superior().getUser_nick_name();
            String user_logo_thumb = bean.getMy_superior().getUser_logo_thumb();
            // The superior row is hidden only when both nickname and id are empty. Otherwise it is
            // shown and the level views are hidden. The name and image below are set in either
            // case.
            if (TextUtils.isEmpty(user_nick_name)&&TextUtils.isEmpty(bean.getMy_superior().getUser_id())){
                llMySuperior.setVisibility(View.GONE);
            }else {
                llNotdata.setVisibility(View.GONE);
                ptr.setVisibility(View.VISIBLE);
                viewDengji.setVisibility(View.GONE);
                llMySuperior.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.GONE);
                llDengji.setVisibility(View.GONE);
            }
            tvName.setText(user_nick_name);
            XImage.loadImage(profileImage, "https://app.example/"+user_logo_thumb);
            // An empty first page swaps the list for the no-data view and returns before load-more
            // is completed.
            if ((bean.getTeam_list() == null || bean.getTeam_list().size()==0)&&p == 1) {
                llNotdata.setVisibility(View.VISIBLE);
                ptr.setVisibility(View.GONE);
                return;
            } else {
                llNotdata.setVisibility(View.GONE);
                ptr.setVisibility(View.VISIBLE);
            }
            lists.addAll(bean.getTeam_list());
            // setNewData receives the list the adapter already holds, and loadMoreComplete re-arms
            // load-more. mCurrentCounter then records the new total for the next p * 10 check.
            adapter.setNewData(lists);
            adapter.loadMoreComplete();
            mCurrentCounter = adapter.getData().size();

        }
    }

    @Override
    public void onEmpty() {
        if (ptr != null)
            ptr.refreshComplete();
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
        if (ptr != null)
            ptr.refreshComplete();
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }
}
