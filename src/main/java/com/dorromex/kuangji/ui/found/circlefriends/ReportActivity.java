/*
 * Sends a report about one post. It posts the post id from the intent and the trimmed text from
 * the box, then shows a toast and closes after a successful reply. The back arrow closes the
 * screen without sending.
 */
package com.dorromex.kuangji.ui.found.circlefriends;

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
 * Reports the post given by the extra "community_id", with the reason written here.
 */
public class ReportActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("举报");
    }

    @OnClick({R.id.btnLeft, R.id.tv_ok})
    public void onViewClicked(View view) {
        // Only two ids are bound to this handler, so every other click comes from tv_ok, the send
        // button.
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        // Read from the intent on each tap; getStringExtra yields null when the extra is absent.
        httpParams.put("community_id", getIntent().getStringExtra("community_id"));
        httpParams.put("content", edtContent.getText().toString().trim());
        // Only onSuccess is overridden, so the toast and finish follow only a successful reply;
        // otherwise the screen stays open with the text.
        OkGoRequest.post(UrlUtils.complaintUser, this, httpParams, new JsonCallback<LazyResponse<Void>>(this, true) {
            @Override
            public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                ToastUtils.showShortToastSafe("举报成功");
                finish();
            }
        });
    }
}
