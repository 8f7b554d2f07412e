/*
 * Asks for a recommend code. When the field is non-empty, the code is returned to the caller as
 * the "recommend_code" extra with RESULT_OK and the screen closes; empty input only shows a toast
 * and keeps the screen open.
 */
package com.dorromex.kuangji.ui.found.oilfield.buycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.currency.ToastUtils;

public class EnterCodeActivity extends Activity {

    @BindView(R.id.tv_code)
    EditText tvCode;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // Only zero length counts as empty, so input made only of spaces is returned as the code.
        if(TextUtils.isEmpty(tvCode.getText().toString())){
            ToastUtils.showLongToastSafe("请输入邀请码");
        }else{
            Intent intent = new Intent();
            intent.putExtra("recommend_code",tvCode.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
