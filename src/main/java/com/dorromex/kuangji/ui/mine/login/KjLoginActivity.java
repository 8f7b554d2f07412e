/*
 * Login screen that either skips straight to the main screen when a stored token and login flag
 * are present, or shows a phone and password form. On start it reads the launching intent's
 * extras: `share` decides where the user goes after a successful login, and `path` is forwarded to
 * the post screen. Button clicks hand the typed credentials to a `KjLoginPresenter`. The presenter
 * drives the screen back through the `KjLoginContract.View` callbacks: `showPro` and `hidePro`
 * around the request, then `Main` or `Xietiezi` to leave the screen.
 */
package com.dorromex.kuangji.ui.mine.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.DemoHelper;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageActivity;
import com.dorromex.kuangji.ui.mine.forgetpwd.ForgetPwdActivity;
import com.dorromex.kuangji.ui.mine.register.KjRegisterActivity;
import com.dorromex.kuangji.util.AccountUtils;

public class KjLoginActivity extends BaseActivity implements KjLoginContract.View {

    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * Created and attached in `loadViewLayout`, so it is non-null by the time any click reaches
     * `onViewClicked`.
     */
    KjLoginContract.Presenter presenter;
    /**
     * Passed as the third argument of every login call. Non-empty routes the user to `Xietiezi`
     * after login. `getStringExtra` returns null when the extra is absent, so this can be null
     * despite the initializer; the presenter's `TextUtils.isEmpty` check treats null like empty.
     */
    String share="";
    /**
     * Read from the `path0` extra and re-sent under the key `path` when opening
     * `PostMessageActivity`.
     */
    String path="";
    /**
     * Read from the `flag` int extra, with 0 as the default when the extra is missing.
     */
    int falg=0;
    @Override
    protected void loadViewLayout() {

        // The main screen opens only when both checks pass. `finish()` does not return from this
        // method, so the rest of the setup below still runs on the finishing activity.
        String token = AccountUtils.getUserToken(getApplicationContext());
        Boolean loggedIn = AccountUtils.isLogin(getApplicationContext());
        if (!token.isEmpty() && loggedIn){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }

        // If reading the extras throws, `share` is reset to empty and `path` keeps its prior
        // value.
        try {
            share = getIntent().getStringExtra("share");
            path = getIntent().getStringExtra("path0");
        }catch (Exception e){
            share="";
        }

        // The layout must be inflated before `ButterKnife.bind`, which resolves the `@BindView`
        // fields by id. `edtPhone` is used just below, so it depends on both of these steps having
        // run.
        setContentView(R.layout.activity_kj_login);
        ButterKnife.bind(this);
        presenter = new KjLoginPresenter(ctx);
        // Prefills the phone field with the last saved number, leaving it blank when nothing was
        // saved.
        String phone = AccountUtils.getUserPhone2(getApplicationContext());
        if (!TextUtils.isEmpty(phone)){
            edtPhone.setText(phone);
        }
        // Attaching must happen before any login call, because the presenter calls
        // `mView.showPro()` without a null check.
        presenter.attachView(this);

        try {
            falg = getIntent().getIntExtra("flag",0);
        }catch (Exception e){
            falg=0;
        }

        if (falg==100){
        }


    }
    @Override
    protected void processLogic() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    @OnClick({R.id.tv_back, R.id.tv_login, R.id.tv_register, R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_login:
                // When the chat client still reports a session, `login2` re-authenticates only
                // against the app server. Otherwise `login` also signs in to the chat client.
                if (DemoHelper.getInstance().isLoggedIn()){
                    //im还在登录中
                    presenter.login2(edtPhone.getText().toString(),edtPwd.getText().toString(),share);
                }else {
                    presenter.login(edtPhone.getText().toString(),edtPwd.getText().toString(),share);
                }

                break;
            case R.id.tv_register:
                Intent intent = new Intent(getApplicationContext(), KjRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd:
                Intent forgetIntent = new Intent(getApplicationContext(), ForgetPwdActivity.class);
                startActivity(forgetIntent);
                break;
        }
    }

    @Override
    public void Main() {
        Intent    main = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(main);
        finish();
    }

    @Override
    public void Xietiezi() {
        Intent intent = new Intent(getApplicationContext(), PostMessageActivity.class);
        intent.putExtra("path",path);
        startActivity(intent);
        finish();
    }

    @Override
    public void showPro() {
        progressDialog.show();
    }

    @Override
    public void hidePro() {
        progressDialog.dismiss();
    }
}
