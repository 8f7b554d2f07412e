/*
 * Shows the user's machines in a pull-to-refresh, paged list under a header with account figures,
 * a notice line and a daily sign-in control. Every reload goes through presenter.lists(page), and
 * the presenter answers through showData, onEmpty or onNetError. Those callbacks merge results
 * into the shared lists field, which is also the adapter's backing data. The page field and
 * mCurrentCounter together decide whether a load-more request fetches another page or ends paging.
 * Sign-in and deletion post directly to the server with the stored token and, on a status of 1,
 * update the header or list locally; processLogic relies on the adapter and header views built in
 * loadViewLayout.
 */
package com.dorromex.kuangji.ui.found.oilfield;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.oilfield.buycar.BuyCarActivity;
import com.dorromex.kuangji.ui.found.oilfield.oilfielddetail.OilFieldDetailActivity;
import com.dorromex.kuangji.ui.mine.invite.InviteActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;
import com.dorromex.kuangji.widget.WebViewActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View side of OilFieldContract, so the presenter calls back into showData, onEmpty
 * and onNetError after each lists(page) request.
 */
public class OilFieldActivity extends BaseActivity implements OilFieldContract.View {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    /**
     * Created and attached in loadViewLayout; every list reload in this class goes through its
     * lists(page) call.
     */
    OilFieldContract.Presenter presenter;
    /**
     * One-based page index for the next or current request; 1 means a full reload that clears the
     * list in showData, onEmpty and onNetError.
     */
    private int page = 1;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    /**
     * The same list object is handed to the adapter, so removing or adding here changes what the
     * RecyclerView shows once the adapter is notified; when this field is replaced, the new list
     * is also passed to setNewData so both keep pointing at one list.
     */
    List<OilFieldBean.DiggerListBean> lists;

    OilFieldAdapter adapter;

    View headerView;
    CircleImageView profile_image;
    TextView tv_nick_name;
    TextView tv_notice;
    TextView tv_yl;
    TextView tv_user_type;
    TextView tv_user_type2;
    TextView tv_jk;
    TextView tv_yk;
    TextView tv_car;
    TextView tv_sign;
    TextView tv_signed;
    LinearLayout ll_sign;
    TextView tv_name;
    TextView tv_instruction;
    /**
     * Filled from the latest notice in showData; stays null until the first successful load, which
     * keeps the notice click from opening anything before then.
     */
    String push_history_id;
    /**
     * Number of machines currently held by the adapter after the last showData, compared with
     * page*10 to decide whether more pages exist.
     */
    int mCurrentCounter=0;
    String user_type;
    /**
     * Last sign-in flag from the server, forwarded unchanged to the detail screen.
     */
    String is_sign;
    /**
     * Parsed machine count shown in the header, used to display one fewer after a deletion; falls
     * back to 0 when the server value is not a number.
     */
    int count;

    /**
     * Builds the screen: binds views, attaches the presenter, and wires the adapter to the
     * RecyclerView before adding the header, which needs the adapter to exist.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_oil_field);
        ButterKnife.bind(this);
        tvTitle.setText("矿场");
        presenter = new OilFieldPresenter(ctx);
        presenter.attachView(this);

        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new OilFieldAdapter(lists,getApplicationContext());
        adapter.bindToRecyclerView(rv);
        // Load-more fires when the last item comes into view, and it stays disabled while the
        // first page does not fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        addHeadView();
    }

    /**
     * Inflates the header layout and caches its child views in fields, because ButterKnife bound
     * only the activity layout and these views are reached later by showData and the click
     * listeners.
     */
    public void addHeadView() {
        headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.oil_field_head, null);
        profile_image = (CircleImageView) headerView.findViewById(R.id.profile_image);
        tv_nick_name = (TextView) headerView.findViewById(R.id.tv_nick_name);
        tv_notice = (TextView) headerView.findViewById(R.id.tv_notice);
        tv_yl = (TextView) headerView.findViewById(R.id.tv_yl);
        tv_user_type2 = (TextView) headerView.findViewById(R.id.tv_user_type2);
        tv_user_type = (TextView) headerView.findViewById(R.id.tv_user_type);
        tv_jk = (TextView) headerView.findViewById(R.id.tv_jk);
        tv_sign= (TextView) headerView.findViewById(R.id.tv_sign);
        tv_signed= (TextView) headerView.findViewById(R.id.tv_signed);
        tv_yk = (TextView) headerView.findViewById(R.id.tv_yk);
        tv_car = (TextView) headerView.findViewById(R.id.tv_car);
        ll_sign= (LinearLayout) headerView.findViewById(R.id.ll_sign);
        tv_instruction=(TextView) headerView.findViewById(R.id.tv_instruction);
        tv_name=(TextView) headerView.findViewById(R.id.tv_name);
        // Removing existing headers first means calling this method again replaces the header
        // rather than stacking a second one.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
    }
    /**
     * Request code 100 matches the two buy-screen launches in processLogic; when that screen
     * returns status 1, the list is reset to page 1 and reloaded, and any other status or a null
     * result leaves it as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            if (requestCode == 100) {
                int status = data.getIntExtra("status", 0);
                if (status == 1) {
                    page = 1;
                    // The fresh list is given to the adapter at once so lists and the adapter data
                    // stay the same object for showData to append to.
                    lists = new ArrayList<>();
                    adapter.setNewData(lists);
                    presenter.lists(page);
                }
            }
        }
    }


    /**
     * Each return to the screen triggers the pull-to-refresh handler, which resets to page 1 and
     * reloads, so changes made elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ptr.autoRefresh(true);
    }

    /**
     * Wires every click, refresh and load-more handler; the header listeners here need the views
     * cached by addHeadView.
     */
    @Override
    protected void processLogic() {
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),InviteActivity.class);
                startActivity(intent);
            }
        });
        // A pull (or autoRefresh) always restarts from page 1; showData then clears the old items
        // because page is 1.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                presenter.lists(page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pages hold 10 items; fewer loaded than that means there is no next page
                if (mCurrentCounter < page*10) {
                    adapter.loadMoreEnd();
                } else {
                    // Example: page 2 with 20 items loaded is not below 2*10, so page becomes 3
                    // and is requested; with 15 items the branch above ends paging instead.
                    page++;
                    presenter.lists(page);
                }
            }
        }, rv);

        // Starts a first refresh shortly after setup by running the same handler as a manual pull.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BuyCarActivity.class);
                // Started for a result with code 100 so onActivityResult can reload the list when
                // the buy screen reports status 1.
                startActivityForResult(intent, 100);
            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BuyCarActivity.class);
                startActivityForResult(intent, 100);
            }
        });


        // Posts the sign-in request with the user's token; only a status of 1 changes anything,
        // swapping to the signed state and reloading page 1, while other statuses and unparsable
        // replies just close the progress dialog.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                HttpParams httpParams=new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(ctx));
                OkGoRequest.post("https://app.server.example//index.php/Api/Digger/sign",OilFieldActivity.this, httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            int status=jsonObject.optInt("status");
                            if (status==1) {
                                ToastUtils.showLongToastSafe("签到成功");
                                tv_sign.setVisibility(View.GONE);
                                tv_signed.setVisibility(View.VISIBLE);
                                ll_sign.setVisibility(View.GONE);
                                page=1;
                                lists=new ArrayList<>();
                                adapter.setNewData(lists);
                                presenter.lists(page);
                            }
                        } catch (JSONException e) {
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
        });


        // Opens the latest notice in the web view, but only once showData has supplied a notice
        // id.
        tv_notice.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (push_history_id!=null) {
                    Intent web=new Intent();
                    web.setClass(getApplicationContext(),WebViewActivity.class);
                    web.putExtra("url","https://app.server.example/index.php/Home/Index/pushDetail?push_history_id="+push_history_id);
                    web.putExtra("title","公告详情");
                    startActivity(web);
                }
            }
        });


        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                // Only items whose is_already_scrap is "0" can be deleted; the adapter draws these
                // with the dead-machine image.
                if (lists.get(position).getIs_already_scrap().equals("0")) {
                    new CircleDialog.Builder(OilFieldActivity.this)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setText("确定要删除此报废的矿机吗?")
                            .setNegative("取消", null)
                            .setPositive("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressDialog.show();
                                    HttpParams httpParams = new HttpParams();
                                    httpParams.put("token", AccountUtils.getUserToken(ctx));
                                    // position is captured when the dialog opens and reused both
                                    // for the id sent and for the removal after success.
                                    httpParams.put("id", lists.get(position).getId());
                                    OkGoRequest.post("https://app.server.example//index.php/Api/Digger/deleteDigger",OilFieldActivity.this, httpParams, new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            progressDialog.dismiss();
                                            try {
                                                JSONObject jsonObject=new JSONObject(s);
                                                if (jsonObject.optInt("status")==1) {
                                                    // Removes the item locally instead of reloading,
                                                    // then redraws the whole list.
                                                    lists.remove(position);
                                                    adapter.notifyDataSetChanged();
                                                    try {
                                                        // Shows one fewer than the count parsed in showData;
                                                        // count itself is not changed here.
                                                        tv_car.setText(count-1+"辆");
                                                    } catch (Exception e) {
                                                        tv_car.setText("0辆");
                                                    }

                                                } else {
                                                    ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                }
                                            } catch (JSONException e) {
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
                    // Returning true consumes the long press; for other items false leaves it
                    // unconsumed.
                    return true;
                }
                    return false;
            }
        });


        // Opens the detail screen with the item's id, its scrap flag and the last sign-in flag
        // from showData.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getApplicationContext(), OilFieldDetailActivity.class);
                intent.putExtra("id",lists.get(position).getId());
                intent.putExtra("is_sign",is_sign);
                intent.putExtra("is_already_scrap",lists.get(position).getIs_already_scrap());
                startActivity(intent);
            }
        });

    }

    /**
     * Handles the back button by closing the screen; the notice case does nothing here because its
     * navigation is set in processLogic.
     */
    @OnClick({R.id.btnLeft, R.id.tv_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_notice:
                break;
        }
    }


    /**
     * Receives a page of data from the presenter: it ends the pull animation, clears the list on
     * page 1, refreshes every header field from the account and notice parts, appends the machine
     * list, and records the new total in mCurrentCounter for paging.
     */
    @Override
    public void showData(OilFieldBean bean) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (adapter != null) {
            if (lists == null) {
                adapter.loadMoreEnd();
            } else {
                // Only a page-1 response replaces the list; later pages are appended after the
                // existing items.
                if (page == 1) {
                    lists.clear();
                }
                user_type=bean.getUser_info().getUser_type();
                // The user type string decides which of the two type labels shows; only the second
                // label receives the text.
                if (user_type.contains("大")) {
                    tv_user_type2.setVisibility(View.VISIBLE);
                    tv_user_type.setVisibility(View.GONE);
                } else {
                    tv_user_type2.setVisibility(View.GONE);
                    tv_user_type.setVisibility(View.VISIBLE);
                    tv_user_type.setText(user_type);
                }

                String user_nick_name=bean.getUser_info().getUser_nick_name();
                String user_gold=bean.getUser_info().getUser_gold();
                String user_silver=bean.getUser_info().getUser_silver();
                String user_oil=bean.getUser_info().getUser_oil();
                String digger_count=bean.getUser_info().getDigger_count();
                String title=bean.getLatest_notice().getTitle();
                push_history_id=bean.getLatest_notice().getPush_history_id();
                tv_notice.setText(title);
                is_sign=bean.getIs_sign();

                // A sign-in flag of "1" shows the signed label and hides the sign button and its
                // panel; any other value shows the sign controls.
                if (bean.getIs_sign().equals("1")) {
                    tv_signed.setVisibility(View.VISIBLE);
                    tv_sign.setVisibility(View.GONE);
                    ll_sign.setVisibility(View.GONE);
                } else {
                    tv_signed.setVisibility(View.GONE);
                    tv_sign.setVisibility(View.VISIBLE);
                    ll_sign.setVisibility(View.VISIBLE);
                }
                tv_name.setText(bean.getSign_instructions_author());
                tv_instruction.setText(bean.getSign_instructions());

                String user_logo_thumb=bean.getUser_info().getUser_logo_thumb();

                tv_nick_name.setText(user_nick_name);
                tv_car.setText(digger_count+"辆");
                // Example: "3" parses to 3, so a later deletion shows "2"; a non-numeric value
                // leaves count at 0.
                try {
                     count=Integer.parseInt(digger_count);
                } catch (Exception e) {
                    count=0;
                }
                tv_jk.setText(user_gold);
                tv_yk.setText(user_silver);
                tv_yl.setText(user_oil+"L");

                XImage.loadImage(profile_image,"https://app.server.example/"+user_logo_thumb);
                lists.addAll(bean.getDigger_list());

                adapter.setNewData(lists);
                adapter.loadMoreComplete();
                // Total after appending, so after page 2 with ten items each this is 20, which
                // lets the next load-more request page 3.
                mCurrentCounter = adapter.getData().size();

            }
        }
    }

    /**
     * Called when a request returns no items: page 1 empties the list, while later pages just end
     * load-more and keep what is shown.
     */
    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && adapter != null && page == 1) {
            lists.clear();
            adapter.setNewData(lists);
        } else if (lists != null && adapter != null && page > 1) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Handles a failed request the same way as an empty one: page 1 empties the list, later pages
     * stop load-more.
     */
    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && adapter != null && page == 1) {
            lists.clear();
            adapter.setNewData(lists);
        } else if (lists != null && adapter != null && page > 1) {
            adapter.loadMoreEnd();
        }
    }

    @OnClick(R.id.ll_sign)
    public void onViewClicked() {
    }
}
