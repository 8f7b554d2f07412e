/*
 * Loads, shows and edits the signed-in user's profile, and offers logout. A profile request starts
 * when the layout is set, and its response fills the text views and the fields `sex_type`,
 * `real_name_state` and `sign`. Each row opens a picker, a dialog or a child screen, and
 * `onActivityResult` writes the returned values back into those views and fields. The Save button
 * posts whatever the views and fields hold at that moment. The avatar is uploaded on its own as
 * soon as a picture comes back. Logout wipes the stored account data and restarts the app at the
 * login screen.
 */
package com.dorromex.kuangji.ui.mine.myInformation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.pickerview.TimePickerView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jph.takephoto.model.TImage;
import com.dorromex.kuangji.MyApplication;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.circlefriends.PhotoDialog2Activity;
import com.dorromex.kuangji.ui.found.qrcode.QrCodeActivity;
import com.dorromex.kuangji.ui.mine.login.KjLoginActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepaypwd.ChangePayPwdActivity;
import com.dorromex.kuangji.ui.mine.myInformation.changepwd.ChangePwdActivity;
import com.dorromex.kuangji.ui.mine.myInformation.editnickname.EditNickNameActivity;
import com.dorromex.kuangji.ui.mine.myInformation.editsign.EditSignActivity;
import com.dorromex.kuangji.ui.mine.setting.SettingActivity;
import com.dorromex.kuangji.ui.mine.shiming.ShiMingActivity;
import com.dorromex.kuangji.ui.news.addfriends.friendsinfo.FriendsInfoBean;
import com.dorromex.kuangji.ui.news.addfriends.shop.address.city.ProvinceActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.Constants;
import com.dorromex.kuangji.util.PreferencesUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.TimeUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.SexSelectDialogThree;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInforMationActivity extends BaseActivity {


    @BindView(R.id.activity_my_infor_mation)
    LinearLayout activityMyInforMation;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.btnEdit2)
    Button btnEdit;
    /**
     * Last profile loaded by `getMyInfo`; null until that request succeeds.
     */
    FriendsInfoBean bean;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_change_pay_pwd)
    LinearLayout llChangePayPwd;
    @BindView(R.id.ll_change_pwd)
    LinearLayout llChangePwd;
    /**
     * Numeric sex sent as `user_sex` on save: 0 undisclosed, 1 male, 2 female. It is set from the
     * loaded profile and again from the sex dialog, so saving without touching the sex row resends
     * the loaded value.
     */
    int sex_type = 0;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.ll_shiming)
    LinearLayout llShiming;
    /**
     * Verification state as the server's string: "0" not verified, "1" verified, "2" under review.
     * It drives both the `tvState` label and what a tap on the verification row does.
     */
    String real_name_state;
    Bitmap mBitmap;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    /**
     * Signature sent on save. It is assigned only when the loaded signature is non-empty or the
     * edit screen returns one, so otherwise it stays null.
     */
    String sign;
    /**
     * Whose profile to load, taken from the launching intent and posted with the token.
     */
    String user_id;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    String sexString;
    /**
     * Request code for the avatar picker. Other screens use inline codes: 100 nickname, 101
     * signature, 1000 address, 1001 verification.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.img_go_info)
    ImageView imgGoInfo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_infor_mation);
        ButterKnife.bind(this);
        tvTitle.setText("我的资料");
        user_id = getIntent().getStringExtra("user_id");
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setText("保存");
        getMyInfo();
    }

    /**
     * Shows the progress dialog and posts token and `user_id`. The typed callback delivers a
     * `FriendsInfoBean`, which fills every profile view.
     */
    private void getMyInfo() {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("user_id", user_id);
        OkGoRequest.post("https://app.example/index.php/User/User/getUserInfo", this, httpParams, new JsonCallback<LazyResponse<FriendsInfoBean>>() {
            @Override
            public void onSuccess(LazyResponse<FriendsInfoBean> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                progressDialog.dismiss();
                bean = been.getData();
                // `sex_type` keeps the parsed number for the save request; e.g. "2" gives
                // `sex_type` 2 and the label "female". A value outside 0–2 leaves the label as it
                // was.
                String user_sex = bean.getUser_sex();
                sex_type = Integer.parseInt(user_sex);
                if (user_sex.equals("0")) {
                    tvSex.setText("保密");
                } else if (user_sex.equals("1")) {
                    tvSex.setText("男");
                } else if (user_sex.equals("2")) {
                    tvSex.setText("女");
                }

                real_name_state = bean.getReal_name_state();
                if (real_name_state.equals("0")) {
                    tvState.setText("未实名");
                } else if (real_name_state.equals("1")) {
                    tvState.setText("已实名");
                } else if (real_name_state.equals("2")) {
                    tvState.setText("审核中");
                }

                tvUserName.setText(bean.getUser_name());
                tvPhone.setText(bean.getUser_phone());
                tvAddress.setText(bean.getUser_address());
                tvBirthday.setText(bean.getUser_birthday());
                // An empty nickname is shown as the placeholder "未填" (not filled); the save
                // handler compares against this exact text so the placeholder is never sent as a
                // nickname.
                if (TextUtils.isEmpty(bean.getUser_nick_name())) {
                    tvNickName.setText("未填");
                } else {
                    tvNickName.setText(bean.getUser_nick_name());
                }
                // `sign` is copied only in the non-empty branch, so an empty server signature
                // leaves the field untouched.
                if (TextUtils.isEmpty(bean.getUser_signature())) {
                    tvSign.setText("未填");
                } else {
                    tvSign.setText(bean.getUser_signature());
                    sign = bean.getUser_signature();
                }
                String user_logo_thumb = bean.getUser_logo_thumb();
                // The server returns a relative thumbnail path, which is prefixed with the server
                // root before loading.
                XImage.loadImage(profileImage, "https://app.example/" + user_logo_thumb);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Builds the save request from what is displayed. Birthday and address come straight from
        // the text views, while sex and signature come from the fields kept in step with them.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存信息 提交服务器
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                // Skips the nickname when it still shows the "未填" placeholder.
                if (!tvNickName.getText().toString().equals("未填")) {
                    httpParams.put("user_nick_name", tvNickName.getText().toString());
                }
                httpParams.put("user_birthday", tvBirthday.getText().toString());
                httpParams.put("user_address", tvAddress.getText().toString());
                httpParams.put("user_sex", sex_type);
                httpParams.put("user_signature", sign);
                OkGoRequest.post("https://app.example/index.php/User/User/editUserInfo", MyInforMationActivity.this, httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Status 1 means success. The `data` member is read as a string and
                            // parsed again, and only its nickname is copied into the
                            // application-wide user object before the screen closes. Any other
                            // status shows the server's `info` text and keeps the screen open.
                            if (jsonObject.optInt("status") == 1) {
                                ToastUtils.showLongToastSafe("修改成功");
                                String data = jsonObject.optString("data");
                                JSONObject json = new JSONObject(data);
                                MyApplication.getInstance().getUser_2().setUser_nick_name(json.optString("user_nick_name"));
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
        });
        llCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), QrCodeActivity.class);
                startActivity(intent);

            }
        });
        // Opens the picture picker limited to one image; its result arrives under
        // `REQUEST_CODE_PHOTO` and triggers an immediate upload.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PhotoDialog2Activity.class);
                intent.putExtra(Constants.INTENT_COUNT, 1);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
        });
        // Only state "0" opens the verification screen; the other known states just show a toast.
        llShiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0表示未实名，1表示已实名，2表示审核中
                if ("0".equals(real_name_state)) {
                    Intent intent = new Intent(getApplicationContext(), ShiMingActivity.class);
                    startActivityForResult(intent, 1001);
                } else if ("1".equals(real_name_state)) {
                    ToastUtils.showLongToastSafe("您已经实名过啦!");
                } else if ("2".equals(real_name_state)) {
                    ToastUtils.showLongToastSafe("实名审核中...");
                }

            }
        });
        llSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        llNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditNickNameActivity.class);
                // Passes the displayed text, which may be the "未填" placeholder.
                intent.putExtra("nick_name", tvNickName.getText().toString());
                intent.putExtra("flag", 100);
                startActivityForResult(intent, 100);


            }
        });
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditSignActivity.class);
                // Passes the field rather than the view, so an unset signature goes as null
                // instead of the placeholder.
                intent.putExtra("sign", sign);
                intent.putExtra("flag", 101);
                startActivityForResult(intent, 101);
            }
        });
        llBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `Calendar` months are zero-based, so the range opens at 1 February 1970 and the
                // picker first shows 6 November 1990. The range ends at the current time.
                Calendar startDate = Calendar.getInstance();
                startDate.set(1970, 1, 1);
                Calendar startDate2 = Calendar.getInstance();
                startDate2.set(1990, 10, 6);
                Calendar endDate = Calendar.getInstance();
                endDate.setTime(new Date());

                TimePickerView pvTime = new TimePickerView.Builder(MyInforMationActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        // The chosen date is formatted as yyyy-MM-dd into the view only; it
                        // reaches the server on Save.
                        tvBirthday.setText(TimeUtils.dateToString(date, "yyyy-MM-dd"));

                    }

                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setContentSize(14)
                        .setSubCalSize(14)
                        .setRangDate(startDate, endDate)
                        .setSubmitColor(Color.parseColor("#1c1c1c"))
                        .setCancelColor(Color.parseColor("#1c1c1c"))
                        .build();
                pvTime.setDate(startDate2);
                pvTime.show();

            }
        });
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProvinceActivity.class);
                // The province/city/county picker answers under request code 1000.
                startActivityForResult(intent, 1000);
            }
        });
        llChangePayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePayPwdActivity.class);
                startActivity(intent);
            }
        });
        llChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePwdActivity.class);
                startActivity(intent);
            }
        });
        // Opens the sex dialog preset to the current label. The picked label is mapped back to
        // `sex_type`, and any label other than male or female becomes 0.
        llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexString = tvSex.getText().toString().trim();
                SexSelectDialogThree sexSelectDialog = new SexSelectDialogThree(MyInforMationActivity.this);
                sexSelectDialog.setSex(sexString);
                sexSelectDialog.setOnSexClickLister(new SexSelectDialogThree.OnSexSelectLister() {
                    @Override
                    public void sexSelectClick(String sex) {
                        sexString = sex;
                        tvSex.setText(sex);
                        // 保密为0，男为1，女为2
                        if(sex.equals("男")){
                            sex_type = 1;
                        }else if(sex.equals("女")){
                            sex_type = 2;
                        }else {
                            sex_type = 0;
                        }

                    }
                });
            }
        });
    }

    /**
     * With camera permission, it starts the system camera writing to head.jpg in the external
     * storage root. Without it, it requests permission, but the granted callback only shows a
     * toast, so the camera is not started in that same tap.
     */
    private void requestCemera() {

        if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent_pat = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent_pat.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
            startActivityForResult(intent_pat, REQUEST_CODE_CAMERA);
        } else {
            ToastUtils.showShortToastSafe("请打开相机权限");
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    //用户授权

                    Toast.makeText(MyInforMationActivity.this, "用户授权了访问摄像头", Toast.LENGTH_LONG).show();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    Toast.makeText(MyInforMationActivity.this, "用户拒绝了访问摄像头", Toast.LENGTH_LONG).show();
                }
            }, Manifest.permission.CAMERA);

        }

    }

    /**
     * The two `if` blocks run before the switch. Codes 1000 and 1001 match no case, so they fall
     * through it untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verification screen must finish with result code 1001 as well. The state is then set
        // to under review locally, without reloading the profile.
        if (requestCode == 1001 && resultCode == 1001) {
            real_name_state = "2";
            tvState.setText("审核中");
        }
        if (requestCode == 1000) {
            if (data == null) {
                return;
            }
            String proviceName = data.getStringExtra("provice");
            String cityName = data.getStringExtra("city");
            String countyName = data.getStringExtra("county");
            // The names are joined with no separator, e.g. province + city + county into one
            // string.
            tvAddress.setText(proviceName + cityName + countyName);

        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                if (data == null) {
                    return;
                }
                // The picker returns a list of `TImage`, and only the first image's compressed
                // file is uploaded. Any exception while starting the upload shows an "upload
                // failed, try later" toast.
                ArrayList<TImage> imageArrayList = (ArrayList<TImage>) data.getSerializableExtra("images");
                Log.e("imageArrayList", imageArrayList.size() + "----------" + imageArrayList.get(0).getCompressPath());
                try {
                    changeAvatar(imageArrayList.get(0).getCompressPath());
                } catch (Exception e) {

                    ToastUtils.showShortToast("上传失败，请稍后重试");
                    return;
                }
                break;

            case 100:
                if (data == null) {
                    return;
                }
                String nick_name = data.getStringExtra("nick_name");
                tvNickName.setText(nick_name);
                break;
            case 101:
                if (data == null) {
                    return;
                }
                String sign = data.getStringExtra("sign");
                tvSign.setText(sign);
                // Both the view and the field are updated because the save request reads the
                // field.
                MyInforMationActivity.this.sign = data.getStringExtra("sign");



                break;
        }
    }

    /**
     * 上传头像
     */
    private void changeAvatar(String fileName) {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("logo", new File(fileName));
        OkGoRequest.post("https://app.example/index.php/User/User/updateAvatar", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtils.showLongToastSafe("修改成功");
                        String data = jsonObject.optString("data");
                        JSONObject json = new JSONObject(data);
                        XImage.loadImage(profileImage, "https://app.example/" + json.optString("user_logo_thumb"));
                        AccountUtils.saveUserHead(getApplicationContext(), json.optString("user_logo_thumb"));
                        Log.e("user_logo_thumb", json.optString("user_logo_thumb"));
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
     * Starts the system crop action for a square 150×150 result returned as data, under request
     * code 3.
     */
    private void shearPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);


    }

    /**
     * Does nothing unless external storage is mounted. Otherwise it creates the `path` directory,
     * writes the bitmap as JPEG at quality 100 to `path`/head.jpg and records that path in
     * `fileName`. The stream is flushed and closed in `finally` even when opening or writing
     * fails.
     */
    private void setPictureToSD(Bitmap bitmap) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(path);

            file.mkdirs();
            fileName = path + "/head.jpg";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private static final int TAKE_PICTURE = 0; //拍照
    private static final int ALBUM_PIC = 3;     //打开相册

    /**
     * Set by `setPictureToSD` to the written JPEG's full path.
     */
    String fileName;
    private String path = "/sdcard/headPhoto";

    private static final int TYPE = 1;


    /**
     * Handles the back arrow and logout. Logout asks for confirmation in a dialog that cannot be
     * dismissed by touching outside it or pressing back.
     */
    @OnClick({R.id.btnLeft, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_logout:
                // 退出登录
                new CircleDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定退出登录?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //解除极光推送别名
                                JPushInterface.setAlias(getApplicationContext(), null, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int code, String s, Set<String> set) {

                                    }
                                });

                                // Clears the cached account, then blanks each stored profile, chat
                                // and share preference and marks the user as logged out.
                                AccountUtils.clearUserCache(getApplicationContext());
                                PreferencesUtils.putString(getApplicationContext(), "login_user_emchat_name", "");
                                PreferencesUtils.putString(getApplicationContext(), "login_user_emchat_password", "");
                                PreferencesUtils.putString(getApplicationContext(), "share", "");
                                PreferencesUtils.putString(getApplicationContext(), "share_logo", "");
                                PreferencesUtils.putString(getApplicationContext(), "share_url", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_phone", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_id", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_type", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_emchat_name", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_emchat_password", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_nick_name", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_name", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_logo", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_gold", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_silver", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_logo_thumb", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_cover", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_qr_code", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_collection_code", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_self_recommend_code", "");
                                PreferencesUtils.putString(getApplicationContext(), "user_recommend_code", "");
                                PreferencesUtils.putBoolean(getApplicationContext(), "is_login", false);

                                PreferencesUtils.putString(getApplicationContext(), "token", "");
                                Intent intent = new Intent(MyInforMationActivity.this, KjLoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // back from the login screen cannot return to logged-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();


                                // The chat client logout runs after the screen has already been
                                // finished; all three callbacks are empty, so its outcome is
                                // ignored.
                                EMClient.getInstance().logout(true, new EMCallBack() {

                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {

                                    }
                                });
                            }
                        })
                        .show();

                break;
        }
    }
}
