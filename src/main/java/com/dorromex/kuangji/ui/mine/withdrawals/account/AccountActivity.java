/*
 * Collects the amount to withdraw and hands it to HintActivity as the apply_money string extra.
 * loadViewLayout adds a help icon that opens a web page about withdrawals. The next button checks
 * the entered text before moving on. HintActivity is started for a result, and a result code of
 * 100 from it is passed back to this screen's caller with the same code before this screen closes,
 * so each screen in the chain closes in turn.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.HintActivity;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.WebViewActivity;

public class AccountActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.imgright)
    ImageView imgright;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        tvTitle.setText("账户提现");
        imgright.setVisibility(View.VISIBLE);
        // The icon's layout params are cast to LinearLayout params, so this relies on imgright
        // sitting directly in a LinearLayout; the width and height are set in pixels, 60 by 60.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imgright.getLayoutParams();
        linearParams.width = 60;
        linearParams.height = 60;
        imgright.setLayoutParams(linearParams);
        imgright.setImageResource(R.drawable.nav_icon_ques);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // WebViewActivity receives the page title and address through the title and url
                // extras.
                intent.putExtra("title", "提现说明");
                intent.putExtra("url", "https://app.example//Home/Index/applyDesc");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(".")) {
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding result 100 lets WithdrawalsActivity, which waits for that code, close too.
        if (resultCode == 100) {
            Intent intent = new Intent();
            setResult(100, intent);
            finish();
        }
    }

    @OnClick({R.id.btnLeft, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Checks run in order: empty text first, then a zero amount; only text that passes
                // both is sent on.
                if (TextUtils.isEmpty(edtMoney.getText().toString())) {
                    ToastUtils.showLongToastSafe("请输入提现金额");
                } else {
                    // The comparison is on exact strings, so only these three spellings count as
                    // zero; the text is not parsed as a number here.
                    if (edtMoney.getText().toString().equals("0") || edtMoney.getText().toString().equals("0.0") || edtMoney.getText().toString().equals("0.00")) {
                        ToastUtils.showLongToastSafe("请输入正确的提现金额");
                    } else {
                        Intent i = new Intent(getApplicationContext(), HintActivity.class);
                        // The amount is passed on as the raw text the user typed.
                        i.putExtra("apply_money", edtMoney.getText().toString());
                        startActivityForResult(i, 100);
                    }


                }
                break;
            case R.id.btnLeft:
                finish();
                break;
        }
    }
}
