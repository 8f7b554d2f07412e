/*
 * Shows the signed-in user's blacklist and lets the user remove entries from it. loadViewLayout
 * fetches the list with the user token and a type value, then switches between the list with a
 * head count and an empty-state panel. processLogic adds a long-press handler that asks for
 * confirmation and posts the chosen entry's user_friend_id to the state endpoint. On status 1 it
 * drops that row locally. Both callbacks share mData, so long-press positions only line up while
 * mData matches the adapter's rows.
 */
package com.dorromex.kuangji.ui.mine.setting.black;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.BlackAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_notdata)
    LinearLayout llNotdata;

    /**
     * Created once, but attached to the list view only when a non-empty response arrives.
     */
    BlackAdapter adapter;

    /**
     * Starts empty and is then replaced by the server's list, which is also handed to the adapter;
     * removal indexes into it by row position.
     */
    private List<BlackBean> mData;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_black);
        ButterKnife.bind(this);
        tvTitle.setText("黑名单");
        adapter = new BlackAdapter(this);
        mData = new ArrayList<>();
        getDatas();
    }

    private void getDatas() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        // The removal request below sends the same type value.
        httpParams.put("type", 2);
        OkGoRequest.post("https://app.example/index.php/User/Friend/get_user_friend_list", this, httpParams, new JsonCallback<LazyResponse<List<BlackBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<BlackBean>> been, Call call, Response response) {
                super.onSuccess(been, call, response);

                // May be null; the check below treats null like an empty list.
                mData = been.getData();
                if(mData != null && mData.size() != 0){
                    tvNumber.setVisibility(View.VISIBLE);
                    // Head count, e.g. three entries show 3 followed by the person suffix.
                    tvNumber.setText(mData.size() + "人");
                    llNotdata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter.setData(mData);
                    listview.setAdapter(adapter);
                }else{
                    // With no entries the empty panel shows instead, and the adapter is never
                    // attached to the list view.
                    llNotdata.setVisibility(View.VISIBLE);
                    tvNumber.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the base handling runs on failure, so the views keep their layout defaults.
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void processLogic() {
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Touching outside the dialog or pressing back does not close it, so only its two
                // buttons do; the negative one does nothing else.
                new CircleDialog.Builder(BlackActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要移除黑名单吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissed in both the success and error callbacks, so the
                                // spinner never stays up after the request ends.
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                                httpParams.put("to_user_id",mData.get(position).getUser_friend_id());
                                httpParams.put("type", 2);
                                OkGoRequest.post("https://app.example/index.php/User/Friend/setFriendState", BlackActivity.this, httpParams, new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            int status = jsonObject.optInt("status");
                                            // Only status 1 counts as success; any other value,
                                            // including a missing one (optInt gives 0), shows the
                                            // server's info text.
                                            if(status == 1){
                                                ToastUtils.showLongToastSafe("移除成功");
                                                // Updates the local list and adapter without
                                                // fetching the list again.
                                                mData.remove(position);
                                                adapter.notifyDataSetChanged();

                                            }else{
                                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                            }
                                        } catch (JSONException e) {
                                            // An unparsable body is only logged; the progress
                                            // dialog was already dismissed above.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        })
                        .show();

                // Returning false leaves the long press unconsumed, so a normal item click can
                // also fire afterwards.
                return false;
            }
        });
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        // Closes the screen; no result is passed back.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }


}
