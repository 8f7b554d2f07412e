/*
 * Displays another user's profile and the friendship actions available for it. The activity asks a
 * FriendsInfoPresenter to fetch the profile, either by chat account name or by user id. The
 * presenter hands the result back through showData, which stores the bean, fills the views and
 * picks the visible buttons from the friend and blocked flags. Click handlers that need the
 * profile's ids check for a loaded bean or can't be reached before it arrives. Delete, block and
 * unblock are posted directly from here, and each closes the screen when the server reports status
 * 1.
 */
package com.dorromex.kuangji.ui.news.addfriends.friendsinfo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.BaseAdapter1;
import com.dorromex.kuangji.adapter.BaseViewHolder;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.ChatActivity;
import com.dorromex.kuangji.ui.found.circlefriends.mynote.MyNoteActivity;
import com.dorromex.kuangji.ui.news.addfriends.applyfriends.ApplyFriendsActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.editremark.EditRemarkActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.MyGridView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsInfoActivity extends BaseActivity implements FriendsInfoContract.View {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.ln_activity_friend_detial_change_name)
    TextView lnActivityFriendDetialChangeName;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.ln_activity_friend_detial_nickname)
    TextView lnActivityFriendDetialNickname;
    @BindView(R.id.ln_activity_friend_detial_sex)
    TextView lnActivityFriendDetialSex;
    @BindView(R.id.ln_activity_friend_detial_age)
    TextView lnActivityFriendDetialAge;
    @BindView(R.id.activity_friend_detial_address)
    TextView activityFriendDetialAddress;
    @BindView(R.id.activity_friend_detial_topimg)
    ImageView activityFriendDetialTopimg;
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgright)
    ImageView imgright;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    /**
     * Id of the viewed user. It is first taken from the "user_id" extra and then replaced with the
     * id in each loaded profile. It is the target of the delete, block and unblock requests.
     */
    private String user_id;


    /**
     * Labels for the popup menu. The row click handler compares against these exact strings to
     * choose the action, so the text in showTopDialog and in that handler must stay identical.
     */
    private List<String> mLists = new ArrayList<>();
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.gv_img)
    MyGridView gvImg;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.tv_out)
    TextView tvOut;
    @BindView(R.id.tv_add_friend)
    TextView tvAddFriend;

    List<String> imgList;
    /**
     * Kept as a field so the row listener, which is created inside the dialog's adapter, can
     * dismiss the dialog that holds it.
     */
    IndicatorDialog dialog;

    ImgAdapter imgAdapter;


    /**
     * Null until the presenter delivers the first non-null profile; the handlers that need the
     * viewed user's ids check it first.
     */
    FriendsInfoBean friendsInfoBean;
    private String username;

    private EaseUI easeUI;
    FriendsInfoContract.Presenter presenter;
    String user_emchat_name;
    /**
     * Read once from the "flag" extra in loadViewLayout, and onResume does not reread it. A value
     * of 100 keeps the menu button hidden even for a friend who is not blocked.
     */
    int flag = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_friends_info);
        ButterKnife.bind(this);
        tvTitle.setText("详细资料");
        // The menu button starts hidden and is shown only by showData, for a friend who is not
        // blocked.
        imgright.setVisibility(View.GONE);
        presenter = new FriendsInfoPresenter(ctx);
        presenter.attachView(this);
        imgright.setBackgroundResource(R.drawable.imgggg);
        imgAdapter = new ImgAdapter(this);
        imgList = new ArrayList<>();


        if (getIntent() != null) {
            try {
                flag = getIntent().getIntExtra("flag", 0);

                user_id = getIntent().getStringExtra("user_id");
                user_emchat_name = getIntent().getStringExtra("user_emchat_name");
            } catch (Exception e) {
                user_id = "";
                user_emchat_name = "";
                flag = 0;
            }
        }
        // A non-empty chat account name wins over the user id. Opened with both extras, the screen
        // looks the user up by chat name through getUserInfo2; opened with only user_id, it uses
        // getUserInfo.
        if (TextUtils.isEmpty(user_emchat_name)) {
            presenter.getUserInfo(user_id);

        } else {
            presenter.getUserInfo2(user_emchat_name);
        }

        // The grid's adapter is attached only in showData, after friendsInfoBean is assigned, so
        // no item can be clicked before the bean exists. Every item opens the same notes screen
        // for this user, whatever its position.
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MyNoteActivity.class);
                intent.putExtra("user_id", friendsInfoBean.getUser_id());
                startActivity(intent);

            }
        });

        llImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendsInfoBean == null) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), MyNoteActivity.class);
                intent.putExtra("user_id", friendsInfoBean.getUser_id());
                startActivity(intent);
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendsInfoBean == null) {
                    return;
                }
                // The avatar shows the thumbnail, but the full-size logo path is passed on.
                // BIgPhotoActivity prefixes the server address itself.
                Intent intent = new Intent(getApplicationContext(), BIgPhotoActivity.class);
                intent.putExtra("url", friendsInfoBean.getUser_logo());
                startActivity(intent);
            }
        });

        // This button is visible only when the profile is a blocked friend. Confirming posts the
        // friend-state request with type 2, the counterpart of the type 1 that blackFriend sends.
        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CircleDialog.Builder(FriendsInfoActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要解除拉黑吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The progress dialog is dismissed in both the success and the
                                // error callback, so a finished request always clears it.
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                                httpParams.put("to_user_id", user_id);
                                httpParams.put("type", 2);
                                OkGoRequest.post("https://app.server.example/index.php/User/Friend/setFriendState", FriendsInfoActivity.this, httpParams, new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            // Status 1 means success and closes the screen. Any
                                            // other status shows the server's "info" text and
                                            // keeps the screen open. A body that isn't JSON only
                                            // prints the stack trace, since the progress dialog
                                            // was already dismissed above.
                                            if (jsonObject.optInt("status") == 1) {
                                                ToastUtils.showLongToastSafe("移除成功");
                                                finish();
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
            }
        });
    }


    /**
     * Runs each time the screen returns to the foreground, so the profile is requested again every
     * time. It rereads the ids from the intent, which overwrites the user id that showData stored
     * until the new response sets it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            try {
                user_id = getIntent().getStringExtra("user_id");
                user_emchat_name = getIntent().getStringExtra("user_emchat_name");
            } catch (Exception e) {
                user_id = "";
                user_emchat_name = "";
            }
        }
        if (TextUtils.isEmpty(user_emchat_name)) {
            presenter.getUserInfo(user_id);

        } else {
            presenter.getUserInfo2(user_emchat_name);
        }
    }

    /**
     * Builds and shows the popup menu anchored to the tapped view. The list is cleared and
     * refilled on each call, so it always holds exactly the delete and block entries, in that
     * order. The width is a fixed 400 and the height is half the screen height, for example 960 on
     * a display 1920 pixels high.
     */
    private void showTopDialog(View anchor, float arrowRectage, int gravity) {
        mLists.clear();
        mLists.add("删除好友");
        mLists.add("拉黑好友");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height = dm.heightPixels;
        dialog = new IndicatorBuilder(this).
                width(400).
                height((int) (height * 0.5)).
                ArrowDirection(12).
                bgColor(Color.parseColor("#1c1c1c")).
                gravity(gravity).
                ArrowRectage(arrowRectage).
                layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)).
                adapter(new BaseAdapter1() {
                    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                    @Override
                    public void onBindView(BaseViewHolder holder, final int position) {
                        TextView tv = (TextView) holder.getView(R.id.item_add);
                        tv.setText(mLists.get(position));

                        // The separator is hidden only under the last row, so with two entries
                        // only the first row shows a line.
                        if (position == mLists.size() - 1) {
                            holder.setVisibility(R.id.item_line, View.GONE);
                        } else {
                            holder.setVisibility(R.id.item_line, View.VISIBLE);
                        }
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();


                                // The action is chosen by the row's label text, not by its
                                // position. Each choice asks for confirmation before it calls
                                // delFriend or blackFriend.
                                if (mLists.get(position).equals("删除好友")) {
                                    new CircleDialog.Builder(FriendsInfoActivity.this)
                                            .setCanceledOnTouchOutside(false)
                                            .setCancelable(false)
                                            .setText("确定要删除该好友吗?")
                                            .setNegative("取消", null)
                                            .setPositive("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    delFriend();
                                                }
                                            })
                                            .show();
                                }
                                if (mLists.get(position).equals("拉黑好友")) {
                                    new CircleDialog.Builder(FriendsInfoActivity.this)
                                            .setCanceledOnTouchOutside(false)
                                            .setCancelable(false)
                                            .setText("确定要拉黑该好友吗?")
                                            .setNegative("取消", null)
                                            .setPositive("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    blackFriend();
                                                }
                                            })
                                            .show();
                                }

                            }
                        });

                    }

                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.dialog_item;
                    }

                    @Override
                    public boolean clickable() {
                        return false;
                    }

                    @Override
                    public int getItemCount() {
                        return mLists.size();
                    }
                }).
                        create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(anchor);
    }

    /**
     * Blocks the viewed user by posting the friend-state request with type 1 and user_id as
     * to_user_id. Status 1 closes the screen; any other status shows the server's info text.
     */
    private void blackFriend() {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("type", 1);
        httpParams.put("to_user_id", user_id);
        OkGoRequest.post("https://app.server.example/index.php/User/Friend/setFriendState", FriendsInfoActivity.this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtils.showLongToastSafe("拉黑成功");
                        finish();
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

    /**
     * Deletes the friendship. Unlike the friend-state request, this request takes the target id
     * under the user_friend_id key. Success closes the screen; failure shows the server's info
     * text.
     */
    private void delFriend() {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("user_friend_id", user_id);
        OkGoRequest.post("https://app.server.example/index.php/User/Friend/delFriend", FriendsInfoActivity.this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtils.showLongToastSafe("删除成功");
                        finish();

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

    /**
     * Wires the menu button, which becomes reachable only once showData makes it visible.
     */
    @Override
    protected void processLogic() {
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopDialog(v, 0.9f, 689);
            }
        });
    }


    /**
     * tv_add_friend is bound here but has no case, so this method ignores it. Its working listener
     * is set in showData, where the loaded bean is available.
     */
    @OnClick({R.id.btnLeft, R.id.ln_activity_friend_detial_change_name,
            R.id.tv_send_message, R.id.tv_add_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.ln_activity_friend_detial_change_name:
                if (friendsInfoBean == null) {
                    break;
                }

                Intent intent = new Intent(getApplicationContext(), EditRemarkActivity.class);
                intent.putExtra("user_friend_id", friendsInfoBean.getUser_id());
                startActivity(intent);
                break;
            case R.id.tv_send_message:
                if (friendsInfoBean == null) {
                    break;
                }
                // ChatActivity receives two ids: the chat account name as "userId" and the app's
                // user id as "user_id".
                username = friendsInfoBean.getUser_emchat_name();
                startActivity(new Intent(getApplicationContext(), ChatActivity.class).putExtra("userId", username)
                        .putExtra("user_id", friendsInfoBean.getUser_id()));
                break;
            default:
                break;

        }
    }

    /**
     * A null bean leaves both the views and friendsInfoBean unchanged.
     */
    @Override
    public void showData(final FriendsInfoBean bean) {
        if (bean != null) {
            friendsInfoBean = bean;

            // The grid is refilled only when the profile carries an image list; with none, the
            // previous adapter contents stay.
            imgList = bean.getImg();

            if (imgList != null) {
                imgAdapter.setData(imgList);
                gvImg.setAdapter(imgAdapter);
            }


            lnActivityFriendDetialNickname.setText(bean.getUser_nick_name());

            String is_black = bean.getIs_black();
            // The server's id replaces the intent's, so later requests target the profile actually
            // shown, even when the screen was opened by chat account name.
            user_id = bean.getUser_id();
            // The friend and blocked flags are compared as the string "1". A friend gets the
            // remark, moments and phone rows. If that friend is blocked, the unblock button
            // replaces the send button and the menu; otherwise the menu shows unless flag is 100.
            // A non-friend sees only the add-friend button.
            if (bean.getIs_friend().equals("1")) {

                lnActivityFriendDetialChangeName.setVisibility(View.VISIBLE);
                tvAddFriend.setVisibility(View.GONE);
                tvSendMessage.setVisibility(View.VISIBLE);
                llImg.setVisibility(View.VISIBLE);
                llPhone.setVisibility(View.VISIBLE);
                if (is_black.equals("1")) {
                    imgright.setVisibility(View.GONE);
                    tvOut.setVisibility(View.VISIBLE);
                    tvSendMessage.setVisibility(View.GONE);
                } else {
                    if (flag == 100) {
                        imgright.setVisibility(View.GONE);
                    } else {
                        imgright.setVisibility(View.VISIBLE);
                    }
                    tvOut.setVisibility(View.GONE);
                    tvSendMessage.setVisibility(View.VISIBLE);

                }


            } else {
                llImg.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
                lnActivityFriendDetialChangeName.setVisibility(View.GONE);
                imgright.setVisibility(View.GONE);
                tvAddFriend.setVisibility(View.VISIBLE);
                tvOut.setVisibility(View.GONE);
                tvSendMessage.setVisibility(View.GONE);

            }

            // This check runs after the friend branch so it overrides it: on the user's own
            // profile neither the add nor the send button shows.
            String userId = AccountUtils.getUserId(getApplicationContext());
            if (userId.equals(bean.getUser_id())) {
                tvAddFriend.setVisibility(View.GONE);
                tvSendMessage.setVisibility(View.GONE);
            }

            // Set here rather than in onViewClicked because it needs the loaded bean's ids. Each
            // new profile replaces the listener.
            tvAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ApplyFriendsActivity.class);
                    intent.putExtra("user_friend_id", bean.getUser_id());
                    intent.putExtra("user_emchat_name", bean.getUser_emchat_name());
                    startActivity(intent);
                }
            });

            // Sex codes 0, 1 and 2 map to the secret, male and female labels; any other value
            // leaves the previous text.
            String user_sex = bean.getUser_sex();
            if (user_sex.equals("0")) {
                lnActivityFriendDetialSex.setText("保密");
            } else if (user_sex.equals("1")) {
                lnActivityFriendDetialSex.setText("男");
            } else if (user_sex.equals("2")) {
                lnActivityFriendDetialSex.setText("女");
            }
            activityFriendDetialAddress.setText(bean.getUser_address());
            lnActivityFriendDetialAge.setText(bean.getUser_birthday());
            tvFrom.setText(bean.getFrom());
            tvPhone2.setText(bean.getUser_phone());
            tvPhone.setText(bean.getUser_name());

            tvSign.setText(bean.getUser_signature());

            String user_logo_thumb = bean.getUser_logo_thumb();
            bean.getUser_logo();

            String user_cover = bean.getUser_cover();
            // Image paths in the profile are relative and get the same server base used for
            // requests.
            XImage.loadImage(profileImage, "https://app.server.example/" + user_logo_thumb);
            XImage.loadBgtop(activityFriendDetialTopimg, "https://app.server.example/" + user_cover);

            EaseUserUtils.setUserNickAndAvatar(getApplicationContext(), bean.getUser_emchat_name(), null, null);

        }
    }

    @Override
    public void onEmpty() {

    }

    /**
     * The presenter calls this on request errors. With an empty body, a failed lookup leaves the
     * screen as it was.
     */
    @Override
    public void onNetError() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
