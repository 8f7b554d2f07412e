/*
 * Real-name form. The OK button posts the token with the trimmed name and ID number to the
 * authentication endpoint; on success it shows a toast, sets result code 1001 and closes.
 */
package com.dorromex.kuangji.ui.mine.shiming;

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
 * The real-name form: name and ID card number go for review; the result code 1001 tells the
 * caller it was sent.
 */
public class ShiMingActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_id_card)
    EditText edtIdCard;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shi_ming);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("实名认证");
    }

    @OnClick({R.id.btnLeft, R.id.tv_ok})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            // Closing with back sets no result, so the caller gets RESULT_CANCELED.
            finish();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        params.put("real_name", edtName.getText().toString().trim());
        // Both fields are only trimmed: empty or malformed values are sent as they are and left to
        // the server.
        params.put("id_card", edtIdCard.getText().toString().trim());
        OkGoRequest.post(UrlUtils.authentication, this, params, new JsonCallback<LazyResponse<Void>>(this, true) {
            @Override
            public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                ToastUtils.showShortToastSafe("提交成功, 请等待审核");
                // No data Intent goes with the result, so the caller receives code 1001 with null
                // data.
                setResult(1001);
                finish();
            }
        });
    }
}
