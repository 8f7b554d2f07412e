/*
 * Collects a feedback title and content and posts them, along with the user's token and a device
 * string, to the server. The device string is built once when the layout loads. The submit click
 * checks that both fields are filled before any request is made. A successful post shows a
 * thank-you toast and closes the screen. A failed post leaves the screen open with the typed text
 * kept.
 */
package com.dorromex.kuangji.ui.mine.feedback;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.edt_title)
    EditText edtTitle;
    @BindView(R.id.edt_content)
    EditText edtContent;
    /**
     * Device description sent with every feedback request.
     */
    String phone;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        // Sets the header title to the text for "feedback".
        tvTitle.setText("意见反馈");
        // Brand and model are joined with no separator, so "Acme" and "X1" give "AcmeX1".
        phone = android.os.Build.BRAND + android.os.Build.MODEL;
        Log.e("phone", phone);
    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.tv_ok, R.id.btnLeft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The title is checked before the content, so only the first missing field is
                // reported. Text of only spaces is not empty and passes.
                if (TextUtils.isEmpty(edtTitle.getText().toString())) {
                    ToastUtils.showLongToastSafe("请输入反馈主题");
                } else if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    ToastUtils.showLongToastSafe("请输入反馈内容");
                } else {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                    httpParams.put("title", edtTitle.getText().toString());
                    httpParams.put("user_phone_model", phone);
                    httpParams.put("content", edtContent.getText().toString());
                    // The request is built only after both checks pass.
                    OkGoRequest.post("https://app.example/index.php/User/User/feedBack", this, httpParams, new JsonCallback<LazyResponse<Void>>(this, true) {
                        @Override
                        public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                            super.onSuccess(voidLazyResponse, call, response);
                            ToastUtils.showShortToastSafe("反馈成功，感谢您的支持");
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Only the base callback's handling runs, and the activity does not
                            // close.
                            super.onError(call, response, e);
                        }
                    });
                }

                break;
            case R.id.btnLeft:
                finish();
                break;
        }
    }

    /**
     * Returns only the model, without the brand that the phone field adds.
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }
}
