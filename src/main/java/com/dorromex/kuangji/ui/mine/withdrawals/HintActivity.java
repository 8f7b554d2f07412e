/*
 * Shows the amount from "apply_money". The next button forwards the same amount to
 * AccountListActivity. When that screen returns result code 100, this one sets result 100 and
 * finishes, so the chain of screens unwinds back to its caller.
 */
package com.dorromex.kuangji.ui.mine.withdrawals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.mine.withdrawals.account.accountlist.AccountListActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The withdrawal notice for the amount "apply_money"; next, the account list takes the
 * withdrawal. Its result 100 (done) is handed back, which closes the screens before.
 */
public class HintActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hint);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("提现说明");
        tvMoney.setText("提现金额: " + getIntent().getStringExtra("apply_money"));
    }

    @OnClick({R.id.btnLeft, R.id.tv_next})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        Intent intent = new Intent(this, AccountListActivity.class);
        intent.putExtra("apply_money", getIntent().getStringExtra("apply_money"));
        // Request code 100 is passed here, but onActivityResult checks only the result code.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including the user backing out of the account list, leaves this screen
        // open.
        if (resultCode == 100) {
            setResult(100, new Intent());
            finish();
        }
    }
}
