/*
 * Collects a public-account application and posts it as a multipart form. Picking the avatar or
 * either side of the ID card opens the photo picker with request code 0, 1 or 2. onActivityResult
 * uses that code as the index into paths and into the matching preview. The description comes back
 * from the sign editor under REQUEST_DES. apply checks the fields in order; once all are present
 * it uploads the three files with the name, description and token, and closes the screen when the
 * server accepts.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.found.circlefriends.PhotoDialog2Activity;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic.ImageDisplayer;
import com.dorromex.kuangji.ui.mine.myInformation.editsign.EditSignActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.Constants;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.jph.takephoto.model.TImage;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;

import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The application for a public account: avatar, name, description and both sides of the ID card.
 * Its views are bound by OpenNumberActivity_ViewBinding.
 */
public class OpenNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 88 lies outside 0 to 2, so the description result is never taken for a photo slot.
     */
    private static final int REQUEST_DES = 88;
    ImageView btnLeft;
    TextView tvTitle;
    CircleImageView profileImage;
    LinearLayout llPhoto;
    EditText edtName;
    LinearLayout llName;
    TextView tvMiaoshu;
    LinearLayout llMiaoshu;
    ImageView imgZheng;
    TextView tvZheng;
    ImageView photoOne;
    LinearLayout llZheng;
    ImageView imgFan;
    TextView tvFan;
    ImageView photoTwo;
    LinearLayout llFan;
    TextView tvOk;
    /** The picked pictures: avatar, front and back of the ID card, by request code. */
    final String[] paths = new String[3];
    /**
     * It starts empty, so apply won't send until the editor has returned text.
     */
    String des = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_open_number);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("申请公众号");
        // Each of these views reports to onClick, which tells them apart by identity.
        for (View view : new View[]{btnLeft, llPhoto, llMiaoshu, llZheng, llFan, tvOk}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnLeft) {
            finish();
        } else if (view == llMiaoshu) {
            startActivityForResult(new Intent(this, EditSignActivity.class).putExtra("flag", 88).putExtra("sign", des), REQUEST_DES);
        } else if (view == tvOk) {
            apply();
        } else {
            // Only llPhoto, llZheng and llFan reach this branch, so any view other than the first
            // two is the back side, request code 2.
            int request = view == llPhoto ? 0 : view == llZheng ? 1 : 2;
            startActivityForResult(new Intent(this, PhotoDialog2Activity.class).putExtra(Constants.INTENT_COUNT, 1), request);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker or editor returns no data, the earlier choice stays.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_DES) {
            des = data.getStringExtra("sign");
            tvMiaoshu.setText(des);
        } else if (requestCode < paths.length) {
            // Only the first picked image is used, since the picker was asked for one, and its
            // compressed file is what gets uploaded.
            paths[requestCode] = ((ArrayList<TImage>) data.getSerializableExtra("images")).get(0).getCompressPath();
            // The array order matches the request codes; for example, code 1 shows the front side
            // in photoOne.
            ImageView[] shown = {profileImage, photoOne, photoTwo};
            ImageDisplayer.getInstance(this).displayBmp(shown[requestCode], null, paths[requestCode]);
        }
    }

    private void apply() {
        String name = edtName.getText().toString().trim();
        // Checks run in form order and report only the first missing item; with no avatar and no
        // name, only the avatar message shows.
        if (paths[0] == null) {
            ToastUtils.showShortToastSafe("请上传头像");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToastSafe("请输入公众号名称");
        } else if (TextUtils.isEmpty(des)) {
            ToastUtils.showShortToastSafe("请输入公众号描述");
        } else if (paths[1] == null || paths[2] == null) {
            ToastUtils.showShortToastSafe("请上传身份证正反面照片");
        } else {
            HttpParams params = new HttpParams();
            params.put("token", AccountUtils.getUserToken(ctx));
            params.put("name", name);
            params.put("des", des);
            params.put("logo", new File(paths[0]));
            params.put("photo_one", new File(paths[1]));
            params.put("photo_two", new File(paths[2]));
            // The loading dialog stays up until JsonCallback dismisses it when the call ends.
            // onSuccess runs only for status 1, and it calls super first so the dialog closes
            // before the screen finishes.
            OkGoRequest.post(UrlUtils.applyPublicNumber, this, params, new JsonCallback<LazyResponse<Void>>(this, true) {
                @Override
                public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                    super.onSuccess(res, call, response);
                    ToastUtils.showShortToastSafe("申请已提交, 请等待审核");
                    finish();
                }
            });
        }
    }
}
