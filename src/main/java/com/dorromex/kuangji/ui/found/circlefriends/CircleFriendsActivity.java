/*
 * Shows a paged feed of community posts, with a header that holds the user's name, avatar and
 * cover image. Pull-to-refresh resets the page counter `p` to 1 and asks the presenter for the
 * list. The presenter then calls `showData`, `onEmpty` or `onNetError`, which fill or empty the
 * adapter. Row buttons delete a post or toggle its like through direct POST requests and then
 * update `been` in place. A picked, photographed or cropped image is uploaded as the new cover,
 * and the feed reloads after that. The unread-message count is kept in `num`, which both the title
 * badge and the top menu read.
 */
package com.dorromex.kuangji.ui.found.circlefriends;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.BaseAdapter1;
import com.dorromex.kuangji.adapter.BaseViewHolder;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.circlefriends.mynote.MyNoteActivity;
import com.dorromex.kuangji.ui.found.circlefriends.mynote.MyNoteAdapter;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;
import com.dorromex.kuangji.ui.found.circlefriends.relatetome.RelateToMeActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.FileUtil;
import com.dorromex.kuangji.util.ImageUtil;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.PtrLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleFriendsActivity extends BaseActivity implements CircleFriendsContract.View{
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Created in loadViewLayout and attached to this view; every list request goes through
     * `lists(p, user_id, flag)`.
     */
    CircleFriendsContract.Presenter presenter;
    MyNoteAdapter adapter;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Backing list for the adapter. showData and onEmpty clear it when `p` is 1, and the delete
     * and like handlers edit it by row position.
     */
    List<PostMessageBean.CommunityBean> been;
    /**
     * Current page number, starting at 1. A refresh sets it back to 1, and each accepted load-more
     * request raises it by one.
     */
    int p =1;
    View headerView;
    CircleImageView profile_image;
    ImageView topimg;
    TextView  tv_name;
    /**
     * Reads `flag` from the launching intent, with 1 as the default. The value picks the title and
     * is passed to every list request. The adapter is set to trigger load-more one item before the
     * end. addHeadView runs here because it assigns `topimg`, and processLogic registers a click
     * listener on `topimg`.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_circle_friends);
        ButterKnife.bind(this);
        presenter=new CircleFriendsPresenter(ctx);
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 1);
        }
        presenter.attachView(this);
        if (flag==1) {
            tvTitle.setText("好友动态");
        }else{
            tvTitle.setText("派友圈");
        }
        been=new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MyNoteAdapter(been,this);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage();
        addHeadView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        getNewsCount();
        // The list reloads only while still on the first page. A user who has scrolled into later
        // pages keeps their position when returning here.
        if (p==1) {
            ptr.autoRefresh(true);
        }
    }

    /**
     * 获取新消息数量
     */
    private void getNewsCount() {
        HttpParams params = new HttpParams();
        params.put("token",AccountUtils.getUserToken(getApplicationContext()));
        OkGoRequest.post("https://app.example//index.php/Api/Community/newsCount",this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // A non-empty value other than "0" is shown on the badge; anything else hides
                    // it but keeps its layout space. The same `num` is read later by the menu
                    // dialog.
                    if (jsonObject.optInt("status")==1){
                       num = jsonObject.optString("data");
                        if ( !TextUtils.isEmpty(num)&&!num.equals("0")){
                            tvHint.setVisibility(View.VISIBLE);
                            tvHint.setText(num);
                        }else {
                            tvHint.setVisibility(View.INVISIBLE);
                        }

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

    @Override
    protected void processLogic() {
        // A pull resets to page 1 and refetches the unread count. showData clears `been` when `p`
        // is 1, so the old rows are replaced, not added to.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                p=1;
                presenter.lists(p,user_id,flag);
                getNewsCount();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Treats a page as 10 items. Example: with `p`=2 and 15 loaded rows, 15 < 20, so
                // loading ends. With 20 rows, page 3 is requested.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.lists(p,user_id,flag);
                }
            }
        }, rv);
        // Starts the first refresh 100 ms after setup, which lets the layout finish before the
        // pull-to-refresh animation runs.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        },100);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()){
                    // Asks for confirmation first. On a status of 1 the row is removed from `been`
                    // locally, without reloading the page.
                    case R.id.tv_delete2:
                        new CircleDialog.Builder(CircleFriendsActivity.this)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setText("确定要删除该条动态吗?")
                                .setNegative("取消", null)
                                .setPositive("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progressDialog.show();
                                        HttpParams params=new HttpParams();
                                        params.put("token",AccountUtils.getUserToken(getApplicationContext()));
                                        params.put("community_id",been.get(position).getCommunity_id());
                                        OkGoRequest.post("https://app.example//index.php/Api/Community/post_delete",CircleFriendsActivity.this,params,new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject  jsonObject=new JSONObject(s);
                                                    if (jsonObject.optInt("status")==1){
                                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                        been.remove(position);
                                                        adapter.notifyDataSetChanged();
                                                    }else {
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
                                }).show();
                        break;
                    // Toggles the like on the server. On success the local `sign` flips between
                    // "0" and "1" and the like count moves by one. Example: sign "0" with count
                    // "4" becomes sign "1" with count "5". If the count does not parse as an
                    // integer it is left unchanged.
                    case R.id.iv_like:
                        progressDialog.show();
                        HttpParams params=new HttpParams();
                        params.put("token",AccountUtils.getUserToken(getApplicationContext()));
                        params.put("community_id",been.get(position).getCommunity_id());
                        OkGoRequest.post("https://app.example//index.php/Api/CommunityLike/post_update",CircleFriendsActivity.this,params,new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject  jsonObject=new JSONObject(s);
                                    if (jsonObject.optInt("status")==1){
                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                        if (been.get(position).getSign().equals("0")) {
                                            been.get(position).setSign("1");
                                            try {
                                                been.get(position).setLike_count((Integer.parseInt(been.get(position).getLike_count()) + 1)+"");
                                            }catch (Exception e){

                                            }
                                        }else{
                                            been.get(position).setSign("0");
                                            try {
                                                been.get(position).setLike_count((Integer.parseInt(been.get(position).getLike_count()) - 1)+"");
                                            }catch (Exception e){

                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }else {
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
                        break;
                    default:
                        break;
                }
            }
        });

        /**
         * 选择图片
         */
        topimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // 列表弹窗
                String[] items = new String[]{"拍照", "从相册选择"};
                // The first choice goes through the camera permission check. The second opens any
                // app that can return an image, with the result coming back under
                // REQUEST_CODE_PHOTO.
                new CircleDialog.Builder(CircleFriendsActivity.this)
                        .configDialog(new ConfigDialog() {
                            @Override
                            public void onConfig(DialogParams params) {
                                // 为dialog添加动画效果
                                params.animStyle = R.style.dialogWindowAnim;
                            }
                        })
                        .setItems(items, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    requestCemera();
                                } else if (position == 1) {
                                    Intent openAlbumIntent = new Intent(
                                            Intent.ACTION_GET_CONTENT);
                                    openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                    openAlbumIntent.setType("image/*");
                                    startActivityForResult(openAlbumIntent, REQUEST_CODE_PHOTO);
                                }
                            }
                        })
                        .setNegative("取消", null)
                        .configNegative(new ConfigButton() {
                            @Override
                            public void onConfig(ButtonParams params) {
                                params.textColor = Color.RED;
                            }
                        })
                        .show();


            }
        });
    }

    /**
     * 相机权限请求
     */
    private void requestCemera() {
        // With permission granted, a new timestamped file name is stored in IMAGE_FILE_NAME. That
        // name must match the one onActivityResult reads after the camera returns. Without
        // permission, this only requests it; granting it shows a toast and does not open the
        // camera.
        if (PermissionsUtil.hasPermission(CircleFriendsActivity.this, Manifest.permission.CAMERA)) {
            IMAGE_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".png";
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的储存路径
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        } else {
            ToastUtils.showShortToastSafe("请打开相机权限");
            PermissionsUtil.requestPermission(CircleFriendsActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    Toast.makeText(CircleFriendsActivity.this, "用户授权了访问摄像头", Toast.LENGTH_LONG).show();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    Toast.makeText(CircleFriendsActivity.this, "用户拒绝了访问摄像头", Toast.LENGTH_LONG).show();
                }
            }, Manifest.permission.CAMERA);
        }
    }
    /**
     * Static, so the name survives across instances of this activity. It is set just before the
     * camera starts.
     */
    private static String IMAGE_FILE_NAME = "";
    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    String picFirstFilePath;
    /**
     * The FileProvider URI is given to the camera as its output location. onActivityResult later
     * rebuilds the same path with Uri.fromFile to read the photo.
     */
    private Uri getImageUri() {
        return FileProvider.getUriForFile(this, "com.dorromex.kuangji.fileprovider", new File(FileUtil.getSDPath(), IMAGE_FILE_NAME));
    }
    /**
     * 更新图显示
     *
     * @param uripath
     */
    public void updatePicView(Uri uripath) {
        // Turns the URI into a file path with ImageUtil and uploads that file as the cover.
        picFirstFilePath = ImageUtil.getUriPath(uripath, this);
        changeCover(picFirstFilePath);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick returns its content URI in `data`. The camera result instead relies on
        // the file written to the agreed path, so it does not read `data`.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            updatePicView(data.getData());
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            File tempFile = new File(FileUtil.getSDPath(), IMAGE_FILE_NAME);
            updatePicView(Uri.fromFile(tempFile));
        }
        if (null != data) {
            /**
             *添加并发表
             */
            if (requestCode==1001){
                // Request code 1001 comes back from PostMessageActivity. The list is replaced with
                // a new empty one, and page 1 is reloaded so the new post shows up.
                p=1;
                been=new ArrayList<>();
                adapter.setNewData(been);
                presenter.lists(p,user_id,flag);
            }
            // Request code 3 is the crop result, which returns a bitmap under the "data" extra.
            // The bitmap is saved to `fileName` and then uploaded. Any exception in this step is
            // swallowed.
            if (requestCode == 3 && data != null)
            /* 取得extras中的对应键值的图片 */
            try {
                mBitmap = data.getExtras().getParcelable("data");
                if (mBitmap!=null) {
                    bitmapToBase64(mBitmap);
                    setPictureToSD(mBitmap);
                    topimg.setImageBitmap(mBitmap);
                    changeCover(fileName);
                }
            }catch (Exception e){

            }
        }
    }
    /**
     * 上传封面图
     * @param fileName
     */
    private void changeCover(String fileName) {
        progressDialog.show();
        // form 表单形式上传
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(getApplicationContext()));
        // Sent as a multipart file field with `type` 1. On status 1 the `data` field is parsed as
        // a JSON object. If that parse fails, control jumps to the catch block and the list is not
        // reloaded.
        params.put("logo", new File(fileName));
        params.put("type",1);
        OkGoRequest.post("https://app.example/index.php/User/User/updateAvatar",CircleFriendsActivity.this,params,new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if (jsonObject.optInt("status")==1){
                        ToastUtils.showLongToastSafe("修改成功");
                        String data=jsonObject.optString("data");
                        new JSONObject(data);
                        p=1;
                        presenter.lists(p,user_id,flag);
                    }else{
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
     * 剪切
     * @param uri
     */
    private void shearPhoto(Uri uri) {

        // Asks a crop activity for a square 150×150 image with `return-data` set. The bitmap then
        // arrives in onActivityResult under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        //aspectX , aspectY :
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY : 输出尺寸
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);

        //剪切图片返回
        startActivityForResult(intent, 3);

    }
    //拍照或者选择的图像
    Bitmap mBitmap;
    private String path = "/sdcard/headPhoto";
    String fileName;
    /**
     * 保存方法
     */
    private void setPictureToSD(Bitmap bitmap) {
        // 判断sdcard是否挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Writes only when external storage is mounted, always to the same `head.jpg` in
            // `path`, which overwrites the previous file. Its result is available only through the
            // `fileName` field.
            FileOutputStream fout = null;
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            fileName = path + "/head.jpg";
            try {
                fout = new FileOutputStream(fileName);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Bitmap To Base64
     *
     * @param bitmap 需转换的图片
     * @return base64数据
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // Compresses the bitmap to JPEG at quality 100 and encodes it with Base64.DEFAULT, which
        // adds line breaks. A null bitmap returns null.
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
    @OnClick({R.id.btnLeft, R.id.img_menu, R.id.img_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.img_menu:
                // Shows the menu anchored to the menu icon. The 0.9 value goes to ArrowRectage,
                // and 689 is passed as the dialog gravity.
                showTopDialog(view, 0.9f, 689);
                break;
            case R.id.img_edit:
                Intent intent=new Intent(getApplicationContext(),PostMessageActivity.class);
                // Opened for a result so that returning with request code 1001 reloads the feed.
                startActivityForResult(intent,1001);
                break;
        }
    }
    public void addHeadView() {
        // The header is inflated without a parent. Any existing header is removed first, so
        // calling this again does not stack headers.
        headerView = ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.circle_friends_head, null);
        profile_image=(CircleImageView) headerView.findViewById(R.id.profile_image);
        topimg=(ImageView) headerView.findViewById(R.id.topimg);
        tv_name=(TextView) headerView.findViewById(R.id.tv_name);
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), MyNoteActivity.class);
                startActivity(intent);
            }
        });
    }
    IndicatorDialog dialog;
    private List<String> mLists = new ArrayList<>();
    private void showTopDialog(View anchor, float arrowRectage, int gravity) {
        mLists.clear();
        mLists.add("我的帖子");
        mLists.add("与我相关");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height =dm.heightPixels;
        // Fixed 400 px wide and half the screen tall. Example: a screen 1920 px tall gives a 960
        // px dialog.
        dialog = new IndicatorBuilder(this)
                .width(400)
                .height((int) (height*0.5))
                .ArrowDirection(12)
                .bgColor(Color.parseColor("#1c1c1c"))
                .gravity(gravity)
                .ArrowRectage(arrowRectage)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter1() {

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                    public void onBindView(BaseViewHolder holder, final int position) {
                        final TextView tv = holder.getView(R.id.item_add);
                        TextView tv_num = holder.getView(R.id.tv_num);
                        // Only the second entry can show the unread badge, and only when `num` is
                        // non-empty and not "0". The divider is hidden under the last entry.
                        if (position==0){
                            tv_num.setVisibility(View.INVISIBLE);
                        }else{
                            tv_num.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(num)&&!num.equals("0")){
                                tv_num.setVisibility(View.VISIBLE);
                                tv_num.setText(num);
                            }else {
                                tv_num.setVisibility(View.INVISIBLE);
                            }
                        }
                        tv.setText(mLists.get(position));
                        if (position == mLists.size() - 1) {
                            holder.setVisibility(R.id.item_line, View.GONE);
                        } else {
                            holder.setVisibility(R.id.item_line, View.VISIBLE);
                        }
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The action is chosen by matching the entry's text, so these
                                // strings must stay the same as the ones added to `mLists`.
                                if (mLists.get(position).equals("我的帖子")){
                                    Intent intent=new Intent(getApplicationContext(), MyNoteActivity.class);
                                    intent.putExtra("user_id",AccountUtils.getUserId(getApplicationContext()));
                                    startActivity(intent);
                                }
                                if (mLists.get(position).equals("与我相关")){
                                    Intent intent=new Intent(getApplicationContext(), RelateToMeActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public int getLayoutID(int i) {
                        return R.layout.dialog_item2;
                    }

                    @Override
                    public boolean clickable() {
                        return false;
                    }

                    @Override
                    public int getItemCount() {
                        return mLists.size();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(anchor);
    }
    /**
     * Number of rows held after the last successful page. The load-more check compares it with `p
     * * 10`.
     */
    int mCurrentCounter = 0;
    @Override
    public void showData(PostMessageBean bean) {
        if (ptr!=null){
            ptr.refreshComplete();
        }
        if (adapter!=null) {
            // Before filling rows, the header gets the nickname, avatar and cover from
            // `self_info`, each image path prefixed with the server base.
            if (been == null) {
                adapter.loadMoreEnd();
            } else {
                if (p == 1) {
                    been.clear();
                }
                String user_nick_name=bean.getSelf_info().getUser_nick_name();
                String user_cover=bean.getSelf_info().getUser_cover();
                String user_logo_thumb=bean.getSelf_info().getUser_logo_thumb();
                tv_name.setText(user_nick_name);
                XImage.loadImage(profile_image, "https://app.example/"+user_logo_thumb);
                XImage.loadBg(topimg, "https://app.example/"+user_cover);
                // Because `&&` binds tighter than `||`, this branch runs when the list is null or
                // when page 1 is empty. An empty later page falls to the else branch, adds
                // nothing, and keeps load-more open.
                if (bean.getCommunity() == null || bean.getCommunity().size() == 0 && p == 1) {
                    adapter.loadMoreEnd();
                    adapter.setHeaderAndEmpty(true);
                    adapter.setEmptyView(R.layout.empty_layout);
                } else {
                    been.addAll(bean.getCommunity());
                    adapter.setNewData(been);
                    adapter.loadMoreComplete();
                    mCurrentCounter = adapter.getData().size();
                }
            }
        }
    }
    /**
     * On page 1 it shows the empty layout below the header. On later pages it only ends load-more
     * and keeps the rows already loaded.
     */
    @Override
    public void onEmpty() {
        if (ptr!=null){
            ptr.refreshComplete();
        }
        if (been!=null&&adapter!=null&&p==1){
            been.clear();
            adapter.setNewData(been);
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(R.layout.empty_layout);
        }else if (been!=null&&adapter!=null&&p>1){
            adapter.loadMoreEnd();
        }
    }
    int flag=1;
    /**
     * Handled the same way as onEmpty: an empty view on page 1, or the end of load-more on later
     * pages.
     */
    @Override
    public void onNetError() {
        if (ptr!=null){
            ptr.refreshComplete();
        }
        if (been!=null&&adapter!=null&&p==1){
            been.clear();
            adapter.setNewData(been);
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(R.layout.empty_layout);
        }else if (been!=null&&adapter!=null&&p>1){
            adapter.loadMoreEnd();
        }
    }
    /**
     * Unread count as a string, written by getNewsCount and read by both the title badge and the
     * menu badge.
     */
    String num;
    String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
