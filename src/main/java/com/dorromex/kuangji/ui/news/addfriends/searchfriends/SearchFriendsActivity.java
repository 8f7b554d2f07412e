/*
 * Shows the people found by a search. The keyword comes from the launching intent and is posted
 * with the user token to the search endpoint. The returned list becomes both the adapter's data
 * and the users field that row clicks read. Tapping a row opens the profile for that user's id.
 * While the adapter has no rows, the empty-text view is shown instead of the list.
 */
package com.dorromex.kuangji.ui.news.addfriends.searchfriends;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.MayKnowAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.news.addfriends.MayknowBean;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The users whose phone or nickname matches the extra "keywords"; a row opens the profile.
 */
public class SearchFriendsActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    MayKnowAdapter adapter;
    /**
     * Set only when the search reply arrives. It holds the same list the adapter shows, so a row
     * position indexes both in the same way.
     */
    List<MayknowBean> users;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search_friends);
        ButterKnife.bind(this);
        tvTitle.setText("搜索结果");
        adapter = new MayKnowAdapter(this);
        listview.setAdapter(adapter);
        // The list view hides itself and shows this text view whenever the adapter reports no
        // rows.
        listview.setEmptyView(tvEmpty);
    }

    @Override
    protected void processLogic() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), FriendsInfoActivity.class);
                // Positions line up because the adapter was given this same list in the success
                // callback.
                intent.putExtra("user_id", users.get(position).getUser_id());
                startActivity(intent);
            }
        });
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        // The keyword is passed on exactly as received. All matching happens on the server.
        params.put("keywords", getIntent().getStringExtra("keywords"));
        OkGoRequest.post(UrlUtils.searchFriends, this, params, new JsonCallback<LazyResponse<List<MayknowBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<MayknowBean>> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                // Assigned before setData, so by the time rows can appear and be tapped the click
                // handler can read them.
                users = res.getData();
                adapter.setData(users);
            }
        });
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
