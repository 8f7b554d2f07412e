/*
 * Changes the login password. A tap on OK posts the token, type 1, the old password and the new
 * password twice to the reset endpoint; on success it shows a toast and closes. The back button
 * only closes the screen.
 */
package com.dorromex.kuangji.ui.mine.myInformation.changepwd;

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
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Changes the login password: the old one, then the new one twice.
 */
public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edt_old_pwd)
    EditText edtOldPwd;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_pwd2)
    EditText edtPwd2;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("修改登录密码");
    }

    @OnClick({R.id.btnLeft, R.id.tv_ok})
    public void onViewClicked(View view) {
        // Only two views are bound, so anything past this check is the OK button.
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        // Type 1 selects the login password; the pay password screen posts type 2 to the same
        // endpoint.
        params.put("type", 1);
        // Unlike the pay password screen, these three fields are sent untrimmed, so leading or
        // trailing spaces are part of the value. Matching and emptiness are left to the server.
        params.put("user_old_password", edtOldPwd.getText().toString());
        params.put("user_password", edtPwd.getText().toString());
        params.put("user_repassword", edtPwd2.getText().toString());
        OkGoRequest.post(UrlUtils.post_reset_password, this, params, new JsonCallback<LazyResponse<Void>>(this, true) {
            @Override
            public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                ToastUtils.showShortToastSafe("密码修改成功");
                finish();
            }
        });
    }
}
