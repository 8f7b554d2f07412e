/*
 * Drives the password-reset screen. The activity binds its input fields, forwards code requests
 * and the reset form to a ForgetPwdPresenter, and receives two callbacks back. When the presenter
 * reports a sent code, codeStart starts a one-second countdown on the send button, driven by a
 * self-reposting Runnable and the shared seconds field. When the reset succeeds, Login closes the
 * screen. loadViewLayout must run first, because it creates the presenter and the Runnable that
 * later calls depend on.
 */
package com.dorromex.kuangji.ui.mine.forgetpwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.util.currency.TimeUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdContract.View {
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_yqm)
    EditText edtYqm;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;

    Runnable runnable;
    /**
     * Counter shared with the runnable. Each run subtracts 1 before showing the value, so starting
     * from 60 the label shows 59 down to 1. The 60th run restores the label and sets 60 again for
     * the next request.
     */
    long seconds;
    ForgetPwdContract.Presenter presenter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);

        presenter = new ForgetPwdPresenter(ctx);
        presenter.attachView(this);

        runnable = new Runnable() {
            @Override
            public void run() {
                seconds -= 1;
                if (btnGetCode != null) {
                    if (seconds == 0) {
                        btnGetCode.removeCallbacks(runnable);
                        btnGetCode.setText("发送验证码");
                        seconds = 60;
                    } else {
                        btnGetCode.setText(TimeUtils.getDaoJiShi(seconds));
                        btnGetCode.postDelayed(runnable, 1000);
                    }
                }
            }
        };
        seconds = 60;
    }

    @Override
    protected void processLogic() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label containing this character is taken to mean a countdown is still running,
                // so a new request is refused with a toast instead of calling the presenter.
                if (btnGetCode.getText().toString().contains("秒")) {
                    ToastUtils.showShortToastSafe("请不要频繁发送验证码");
                } else {
                    presenter.sendCode(edtPhone.getText().toString());
                }
            }
        });
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void Login() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        btnGetCode.removeCallbacks(runnable);
    }

    @OnClick({R.id.tv_ok, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The third argument is passed as user_repassword, which the presenter compares
                // with the password before sending anything.
                presenter.resetPwd(edtPhone.getText().toString(),
                        edtPwd.getText().toString(),
                        edtYqm.getText().toString(),
                        edtCode.getText().toString()
                );
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void codeStart() {
        btnGetCode.post(runnable);
    }
}
