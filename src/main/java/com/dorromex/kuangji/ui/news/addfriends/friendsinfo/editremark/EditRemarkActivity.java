/*
 * Screen that edits a friend's remark. On save it posts the user token, the friend id taken from
 * the launching intent and the trimmed text to the alias endpoint, and it closes itself when the
 * success callback fires. The back button closes it without sending a request.
 */
package com.dorromex.kuangji.ui.news.addfriends.friendsinfo.editremark;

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
 * Sets the remark shown for the friend given by the extra "user_friend_id".
 */
public class EditRemarkActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edt_remark)
    EditText edtRemark;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_remark);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("设置备注");
        tvRight.setText("保存");
    }

    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view) {
        // Only two views are bound to this handler, so any click other than back is the save
        // label.
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        // The request is built fresh on every save tap, so tapping twice sends two requests.
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        params.put("user_friend_id", getIntent().getStringExtra("user_friend_id"));
        // Trimmed so that leading and trailing spaces are not stored. An empty field still sends
        // an empty alias.
        params.put("friend_alias", edtRemark.getText().toString().trim());
        OkGoRequest.post(UrlUtils.addAlias, this, params, new JsonCallback<LazyResponse<Void>>(this, true) {
            @Override
            public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                // The toast and finish come after the base handling. The screen stays open unless
                // this success callback runs.
                super.onSuccess(res, call, response);
                ToastUtils.showShortToastSafe("修改成功");
                finish();
            }
        });
    }
}
