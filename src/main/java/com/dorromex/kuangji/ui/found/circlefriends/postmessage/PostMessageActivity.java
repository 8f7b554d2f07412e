package com.dorromex.kuangji.ui.found.circlefriends.postmessage;

import android.content.Intent;
import android.text.TextUtils;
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
 * Writes a post to the moments. The extra "path" is a picture shared into the app, or null.
 * The result carries an Intent, which tells the caller to reload its list.
 */
public class PostMessageActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edt_content)
    EditText edtContent;
    String path;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_post_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        path = getIntent().getStringExtra("path");
        tvTitle.setText("发表");
        tvRight.setText("发布");
    }

    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right:
                post();
                break;
        }
    }

    private void post() {
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastSafe("请输入内容");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("community_content", content);
        httpParams.put("community_type", "1");
        OkGoRequest.post(UrlUtils.post_update, this, httpParams, new JsonCallback<LazyResponse<Void>>(this, true) {
            @Override
            public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                ToastUtils.showShortToastSafe("发布成功");
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
