/*
 * Shows a screen of hot users in a grid and suggested users in a list, with a search box that
 * opens a separate search screen. loadViewLayout builds the views, adapters and presenter, and
 * processLogic needs all of them, since it starts both requests and wires the listeners. The
 * presenter answers asynchronously through showData and getHotUser, which replace the stored lists
 * and push them into the adapters. Tapping a hot user opens a profile screen for that user's
 * user_id, looked up by grid position in hotSearchBeanList.
 */
package com.dorromex.kuangji.ui.news.addfriends;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.HotSearchAdapter;
import com.dorromex.kuangji.adapter.MayKnowAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.ui.news.addfriends.searchfriends.SearchFriendsActivity;
import com.dorromex.kuangji.util.currency.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsActivity extends BaseActivity implements AddFriendsContract.View  {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edt_name_phone)
    EditText edtNamePhone;
    @BindView(R.id.gv_hot)
    GridView gvHot;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * The adapters hold what is on screen; each is filled only through setData in the two view
     * callbacks below.
     */
    HotSearchAdapter hotSearchAdapter;
    MayKnowAdapter mayKnowAdapter;

    /**
     * The grid click handler reads hotSearchBeanList by position, so it must hold the same items
     * in the same order as the grid adapter, which getHotUser keeps true by giving both the same
     * list.
     */
    List<MayknowBean> mayknowBeanList;
    List<HotUserBean> hotSearchBeanList;

    /**
     * Created and attached in loadViewLayout; until attachView runs, the presenter drops every
     * result.
     */
    AddFriendsContract.Presenter presenter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_friends);
        // Binding must follow setContentView and come before any bound field is used, such as
        // tvTitle on the next line.
        ButterKnife.bind(this);
        tvTitle.setText("添加好友");
        presenter = new AddFriendsPresenter(ctx);
        // attachView gives the presenter the view it calls back; without it mView stays null and
        // every response is ignored.
        presenter.attachView(this);

        hotSearchAdapter = new HotSearchAdapter(this);
        hotSearchBeanList = new ArrayList<>();
        gvHot.setAdapter(hotSearchAdapter);

        mayKnowAdapter = new MayKnowAdapter(this);
        mayknowBeanList = new ArrayList<>();
        listview.setAdapter(mayKnowAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mayknowBeanList = new ArrayList<>();
        // Asks for suggestions again on each resume; showData swaps in the new list when the
        // answer arrives.
        presenter.lists();
    }

    @Override
    protected void processLogic() {
        // Both requests are asynchronous, so their results can reach getHotUser and showData in
        // either order.
        presenter.getHotUser();
        presenter.lists();
        edtNamePhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action is ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // TextUtils.isEmpty only tests for zero length, so text made of spaces counts
                    // as a keyword and is sent untrimmed.
                    if (TextUtils.isEmpty(edtNamePhone.getText().toString())) {
                        ToastUtils.showLongToastSafe("请输入搜索关键词");
                    }else {
                        Intent intent = new Intent(getApplicationContext(), SearchFriendsActivity.class);
                        intent.putExtra("keywords", edtNamePhone.getText().toString());
                        startActivity(intent);
                    }
                }

                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });


        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), FriendsInfoActivity.class);
                // The position indexes hotSearchBeanList, which matches the grid because both were
                // set from the same list.
                intent.putExtra("user_id",hotSearchBeanList.get(position).getUser_id());
                startActivity(intent);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showData(List<MayknowBean> list) {
        // A null list leaves the old list and adapter untouched; an empty list does replace them.
        if (list != null) {
            mayknowBeanList = list;
            mayKnowAdapter.setData(mayknowBeanList);
        }
    }

    @Override
    public void getHotUser(List<HotUserBean> list) {
        // Same rule as showData: null keeps the current grid, anything else replaces it.
        if (list != null) {
            hotSearchBeanList = list;
            hotSearchAdapter.setData(hotSearchBeanList);
        }
    }
    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }
}
