/*
 * Shows which phone-book contacts use the app, split across two tabs. On start, getContactsDatas
 * reads the device contacts and builds a comma list of phone numbers, which the presenter queries
 * page by page. Its replies come back through showData, onEmpty and onNetError into the
 * RecyclerView list. The second tab posts phone:name pairs, gives each reply entry a first letter
 * with filledData, sorts the entries and fills the letter-indexed ListView that the SideBar
 * scrolls. The fields page and mCurrentCounter are shared by the refresh, load-more and tab
 * handlers to decide what is cleared and when paging stops.
 */
package com.dorromex.kuangji.ui.contacts.tel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.CharacterParser;
import com.dorromex.kuangji.util.GetContactsInfo;
import com.dorromex.kuangji.util.PinyinComparator2;
import com.dorromex.kuangji.widget.PtrLayout;
import com.dorromex.kuangji.widget.SideBar;
import com.lzy.okgo.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TelActivity extends BaseActivity implements TelContract.View {


    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.activity_tel)
    LinearLayout activityTel;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Item count after the last page was applied, compared with page * 10 to detect the final
     * page.
     */
    int mCurrentCounter = 0;


    TelContract.Presenter presenter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tel);
        ButterKnife.bind(this);
        tvTitle.setText("手机联系人");
        // The presenter is attached here so its replies can reach showData, onEmpty and
        // onNetError.
        presenter = new TelPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        tAdapter = new TAdapter(lists);
        tAdapter.bindToRecyclerView(rv);
        // Load more starts one item before the end of the list, and is turned off when the first
        // page does not fill the RecyclerView.
        tAdapter.setAutoLoadMoreSize(1);
        tAdapter.disableLoadMoreIfNotFullPage(rv);

        contactsList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator2();
        // Starts on the first tab, with the paged list visible and the letter-indexed list hidden.
        layout1.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        lists2 = new ArrayList<>();
        sidrbar.setTextView(dialog);
        lists = new ArrayList<>();
        sharedPreferences = getSharedPreferences("kuangji", Context.MODE_PRIVATE);
        adapter = new TelAdapter(this);
        getContactsInfo = new GetContactsInfo(this);
        lnContactsList.setAdapter(adapter);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter is looked up as a section; a result of -1 leaves the list
                // where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lnContactsList.setSelection(position);
                }
            }
        });
    }

    @Override
    protected void processLogic() {

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull to refresh restarts at page 1 with the same phone list, and showData clears
                // the old rows because page is 1.
                page = 1;
                presenter.lists(page, names);
            }
        });

        tAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A full page is treated as 10 items, so a count below page * 10 means the last
                // page was short. For example, on page 2 a count of 17 is below 20 and ends
                // paging; a count of 20 moves to page 3 and requests it.
                if (mCurrentCounter < page * 10) {
                    tAdapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.lists(page, names);
                }
            }
        }, rv);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setBackgroundColor(Color.parseColor("#ffb11b"));
                tv1.setTextColor(Color.parseColor("#ffffff"));
                tv2.setBackgroundColor(Color.parseColor("#ffffff"));
                tv2.setTextColor(Color.parseColor("#ffb11b"));
                layout1.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                // Selecting the first tab again reloads from page 1 into a fresh list.
                page = 1;
                lists = new ArrayList<>();
                presenter.lists(page, names);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv2.setBackgroundColor(Color.parseColor("#ffb11b"));
                tv2.setTextColor(Color.parseColor("#ffffff"));
                tv1.setBackgroundColor(Color.parseColor("#ffffff"));
                tv1.setTextColor(Color.parseColor("#ffb11b"));
                layout1.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                // The second tab's data is fetched again each time the tab is selected.
                lists2 = new ArrayList<>();
                initDatas();
            }
        });
        getContactsDatas();
    }

    @BindView(R.id.content_container)
    FrameLayout contentContainer;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.layout_1)
    LinearLayout layout1;

    private List<TelBean> lists2;

    TAdapter tAdapter;
    TelAdapter adapter;
    private List<TelBean> lists;
    private GetContactsInfo getContactsInfo;
    private List<CellPhoneContact> contactsList;
    private String phoneString;
    private SharedPreferences sharedPreferences;
    private CharacterParser characterParser;
    @BindView(R.id.ln_contacts_list)
    ListView lnContactsList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator2 pinyinComparator;
    private String contacts;

    int page=1;


    /**
     * When the device has no contacts, both buffers stay null, names stays null and no request is
     * sent from here.
     */
    private void getContactsDatas() {
        if (getContactsInfo != null) {
            contactsList = getContactsInfo.getAllContactsEntitys();
            phoneString = getContactsInfo.findPhoneString(contactsList, sharedPreferences.getString("phone", ""));
            StringBuffer buffer = null;
            if (contactsList != null && !contactsList.isEmpty()) {
                // Spaces are removed from phone and name, so phone "123 45" named "A B" becomes
                // "12345:AB"; entries are joined with commas.
                for (int i = 0; i < contactsList.size(); i++) {
                    if (buffer == null)
                        buffer = new StringBuffer(contactsList.get(i).getPhone().replace(" ", "") + ":" + contactsList.get(i).getName().replace(" ", ""));
                    else
                        buffer.append("," + contactsList.get(i).getPhone().replace(" ", "") + ":" + contactsList.get(i).getName().replace(" ", ""));

                }
            }

            StringBuffer phoneBuffer = null;
            if (contactsList != null && !contactsList.isEmpty()) {
                // Builds the same phone numbers without names for the paged query. This buffer is
                // non-null exactly when buffer is.
                for (int i = 0; i < contactsList.size(); i++) {
                    if (phoneBuffer == null)
                        phoneBuffer = new StringBuffer(contactsList.get(i).getPhone().replace(" ", ""));
                    else
                        phoneBuffer.append("," + contactsList.get(i).getPhone().replace(" ", ""));

                }
            }

            if (buffer != null) {
                contacts = buffer.toString();
                names = phoneBuffer.toString();
                Log.e("contacts", contacts);
                Log.e("names", names);
                // First-page request for the first tab; page is still 1 here.
                presenter.lists(page,names);
            }
        }
    }

    String names;

    /**
     * Sends the phone:name pairs with type 2. On success the reply gets sort letters, is sorted by
     * spelling and is passed with the device contacts to the indexed adapter.
     */
    private void initDatas() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("contacts", contacts);
        httpParams.put("type", 2);
        OkGoRequest.post("https://api.server.example/index.php/User/Friend/post_contacts", getApplicationContext(), httpParams, new JsonCallback<LazyResponse<List<TelBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<TelBean>> lazyResponse, Call call, Response response) {
                super.onSuccess(lazyResponse, call, response);
                // Any exception while filling, sorting or binding is caught and dropped, leaving
                // the indexed list as it was.
                try {
                    lists2 = lazyResponse.getData();
                    lists2 = filledData(lists2);
                    Collections.sort(lists2, pinyinComparator);
                    adapter.setData(lists2, contactsList);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void getData(String response) {

        if (page == 1) {
            lists = new ArrayList<>();
        }

        try {
            Gson gson = new GsonBuilder().create();
            List<TelBean> entity = gson.fromJson(response, new TypeToken<List<TelBean>>() {
            }.getType());
            lists.addAll(entity);
            lists = filledData(lists);
            Collections.sort(filledData(lists), pinyinComparator);
            adapter.setData(filledData(lists), contactsList);

            if (page == 1) {
                lnContactsList.setAdapter(adapter);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The name the phone book gives this phone number, or "". */
    private String contactName(String phone) {
        // Linear scan against the space-stripped phone, where the first match wins; contactsList
        // must be non-null.
        for (CellPhoneContact contact : contactsList) {
            if (contact.getPhone().replace(" ", "").equals(phone)) {
                return contact.getName();
            }
        }
        return "";
    }

    /**
     * Returns a new list with each entry's sort letter set. Entries whose first letter cannot be
     * taken are left out.
     */
    private List<TelBean> filledData(List<TelBean> mobileContatcs) {
        List<TelBean> mSortList = new ArrayList<>();
        for (int i = 0; i < mobileContatcs.size(); i++) {
            TelBean sortModel = mobileContatcs.get(i);
            String name;
            // An empty nickname falls back to the phone-book name. A null nickname throws here,
            // outside the try.
            if (TextUtils.isEmpty(mobileContatcs.get(i).getUser_nick_name().trim())) {
                name = contactName(sortModel.getUser_phone());
            } else name = mobileContatcs.get(i).getUser_nick_name().trim();
            String pinyin = characterParser.getSelling(name);
            // When no spelling comes back, the raw nickname is used instead.
            if (pinyin == null || pinyin.length() < 1) {
                pinyin = mobileContatcs.get(i).getUser_nick_name();
            }
            Log.e("pinyin", pinyin);
            try {
                // A spelling "zhang" gives "Z", and one starting with a digit, such as "8a", gives
                // "#". An empty spelling makes substring throw, and the catch drops that entry.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            } catch (Exception ignored) {

            }
        }
        return mSortList;


    }

    @OnClick({R.id.btnLeft})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showData(List<TelBean> data) {
        // Ends the pull-to-refresh animation whatever the reply held.
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // An empty page ends load-more and sets the empty layout without clearing rows already in
        // the list.
        if (lists == null || data == null || data.size()==0) {
            tAdapter.loadMoreEnd();
            tAdapter.setEmptyView(R.layout.empty_layout);
            return;
        }
        // Page 1 replaces the rows; later pages append to them.
        if (page == 1)
            lists.clear();
        lists.addAll(data);
        tAdapter.setNewData(lists);
        // Records the total count for the next load-more check.
        mCurrentCounter = tAdapter.getData().size();
        tAdapter.loadMoreComplete();

    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // On page 1 the list is cleared and the empty layout set; on a later empty page, paging
        // just ends.
        if (lists != null && tAdapter != null && page == 1) {
            lists.clear();
            tAdapter.setNewData(lists);
            tAdapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && tAdapter != null && page > 1) {
            tAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Network errors are handled like an empty reply: page 1 is cleared, and later pages stop
        // loading.
        if (lists != null && tAdapter != null && page == 1) {
            lists.clear();
            tAdapter.setNewData(lists);
            tAdapter.setEmptyView(R.layout.empty_layout);
        } else if (lists != null && adapter != null && page > 1) {
            tAdapter.loadMoreEnd();
        }
    }
}
