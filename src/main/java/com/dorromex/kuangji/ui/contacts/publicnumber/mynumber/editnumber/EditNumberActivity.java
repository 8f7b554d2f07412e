/*
 * Screen that renames a public account and changes its description. It fills the avatar and both
 * fields from the launching intent's extras. On confirm it posts the account id with the trimmed
 * name and description, and closes itself after a successful reply.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.mynumber.editnumber;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Edits the name and description of the public account "id" (shown with "user_logo_thumb",
 * "user_nick_name" and "des").
 */
public class EditNumberActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_des)
    EditText edtDes;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_number);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("编辑公众号");
        // The thumbnail extra holds only a path, appended to a fixed host; when the extra is
        // absent, Java string concatenation produces the host followed by "null".
        XImage.loadImage(profileImage, "https://app.demo.example/" + getIntent().getStringExtra("user_logo_thumb"));
        edtName.setText(getIntent().getStringExtra("user_nick_name"));
        edtDes.setText(getIntent().getStringExtra("des"));
    }

    @OnClick({R.id.btnLeft, R.id.tv_ok})
    public void onViewClicked(View view) {
        // Only two views are bound to this handler, so any click that is not the back arrow comes
        // from the confirm button tv_ok.
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        // The account id is read from the intent at click time rather than kept in a field, so it
        // must still be present in the launching intent.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("name", edtName.getText().toString().trim());
        params.put("des", edtDes.getText().toString().trim());
        // Only onSuccess is overridden, so the toast and finish happen only after a successful
        // reply; otherwise the screen stays open with the edits.
        OkGoRequest.post(UrlUtils.edit_num, this, params, new JsonCallback<LazyResponse<Void>>(this, true) {
            @Override
            public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                ToastUtils.showShortToastSafe("修改成功");
                finish();
            }
        });
    }
}
