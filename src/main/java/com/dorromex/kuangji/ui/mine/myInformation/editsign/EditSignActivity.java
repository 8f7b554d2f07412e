/*
 * Lets the user edit one short text (a signature, an account description or a group intro, chosen
 * by the "flag" extra) and hands it back to the caller. loadViewLayout reads the extras and sets
 * the title, label, hint and length cap. processLogic installs a watcher that deletes spaces while
 * the user types. The submit button rejects empty text and otherwise returns the text under the
 * "sign" extra.
 */
package com.dorromex.kuangji.ui.mine.myInformation.editsign;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.util.currency.ToastUtils;

public class EditSignActivity extends BaseActivity {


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
        tvTitle.setText("修改个性签名");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");

        // A missing "flag" extra defaults to 101, the signature mode with a 30-character cap. The
        // value 88 selects the account description, and any other value selects the group intro;
        // both of those are capped at 100.
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 101);
            edtName.setText(getIntent().getStringExtra("sign"));
        }
        if (flag == 101) {
            tvTitle.setText("修改个性签名");
            tvHint.setText("个性签名");
            edtName.setHint("30字以内");
            // setFilters replaces any filters already on the field, so the LengthFilter is the
            // only one active.
            edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else if (flag == 88) {
            tvTitle.setText("编辑公众号描述");
            tvHint.setText("公众号描述");
            edtName.setHint("100字以内");
            edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        } else {
            tvTitle.setText("修改群简介");
            tvHint.setText("群简介");
            edtName.setHint("100字以内");
            edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }

    /**
     * The mode read from the intent. If getIntent() returned null, flag stays 0 and the else
     * branch (group intro) applies.
     */
    int flag;

    @Override
    protected void processLogic() {

        // strip spaces as the user types
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Splitting on " " and joining the parts removes every space, e.g. "a b c" becomes
                // "abc". setText fires this watcher again, but the new text has no space, so the
                // branch stops there.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String text = "";
                    for (int i = 0; i < parts.length; i++) {
                        text += parts[i];
                    }
                    edtName.setText(text);
                    // The cursor is placed back at the offset where the edit began.
                    edtName.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right: {

                // Only completely empty text is refused, with a toast.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    ToastUtils.showLongToastSafe("内容不能为空");
                    return;
                }
                if (flag == 101) {

                }
                Intent intent = new Intent();
                intent.putExtra("sign", edtName.getText().toString());
                // The result code is 101 whatever the flag value.
                setResult(101, intent);
                finish();
            }
            break;
        }
    }

}
