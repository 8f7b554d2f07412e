/*
 * Edits a nickname on the device and returns it without any request. processLogic fills the box
 * from the "nick_name" extra, and the submit button trims the text, refuses an empty name and
 * finishes with the new one. It reuses the activity_edit_sign layout with its labels changed for
 * nicknames.
 */
package com.dorromex.kuangji.ui.mine.myInformation.editnickname;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.util.currency.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Edits the nickname given by the extra "nick_name" and hands it back under the same key, with the
 * caller's "flag" as the result code.
 */
public class EditNickNameActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_sign);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("修改昵称");
        tvHint.setText("昵称");
        tvRight.setText("提交");
        edtName.setHint("16字以内");
        // The filter caps input at 16 characters. It is set before setText, so a longer
        // "nick_name" extra is also cut to 16.
        edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        edtName.setText(getIntent().getStringExtra("nick_name"));
    }

    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        String name = edtName.getText().toString().trim();
        // The check runs after trim, so a name of only spaces is refused with a toast and the
        // screen stays open.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLongToastSafe("昵称不能为空");
            return;
        }
        // The result code is the caller's "flag" extra, or 100 when that extra is absent.
        setResult(getIntent().getIntExtra("flag", 100), new Intent().putExtra("nick_name", name));
        finish();
    }
}
