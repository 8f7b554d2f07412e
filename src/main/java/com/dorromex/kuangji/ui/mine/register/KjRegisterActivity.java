/*
 * Runs the registration screen, passing the five input fields to a KjRegisterPresenter created and
 * attached in loadViewLayout and reacting to its callbacks. codeStart starts a once-per-second
 * countdown on the send button, driven by runnable and the shared seconds field, and Login closes
 * the screen. The nickname field strips spaces as they are typed.
 */
package com.dorromex.kuangji.ui.mine.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.util.currency.TimeUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.WebViewActivity;

public class KjRegisterActivity extends BaseActivity implements KjRegisterContract.View{

    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_nick)
    EditText edtNick;
    @BindView(R.id.edt_yqm)
    EditText edtYqm;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;
    /**
     * Attached to this view in loadViewLayout; its results reach the screen through that view.
     */
    KjRegisterContract.Presenter presenter;
    /**
     * Remaining countdown; it is back at 60 whenever runnable finishes a countdown.
     */
    long seconds;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_kj_register);
        ButterKnife.bind(this);
        presenter=new KjRegisterPresenter(ctx);
        presenter.attachView(this);
        seconds=60;
    }

    @Override
    protected void processLogic() {
        //监听昵称输入事件，当输入空格时自动删除空格
        edtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // setText below fires this listener again with no spaces left, so the nested call
                // does nothing more.
                if (content.contains(" ")) {
                    String[] temp = s.toString().split(" ");
                    String text = "";
                    for (int i = 0; i < temp.length; i++) {
                        text += temp[i];
                    }
                    edtNick.setText(text);
                    // Keeps the cursor where the edit began: typing a space after "abc" gives
                    // start 3, the text returns to "abc" and the cursor stays at 3.
                    edtNick.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //查看协议
        llXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title","挖派用户协议");
                intent.putExtra("url", "https://app.example//Home/Index/agreement");
                startActivity(intent);
            }
        });

    }

    @OnClick({R.id.btn_get_code, R.id.tv_back, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // The cooldown is read from the button label, not from seconds: while the label
                // contains this character, sends are refused.
                if(btnGetCode.getText().toString().contains("秒")){
                    ToastUtils.showShortToastSafe("请不要频繁发送验证码");
                }else{
                    presenter.sendCode(edtPhone.getText().toString());
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_register:
                presenter.register(edtPhone.getText().toString(),edtCode.getText().toString(),edtPwd.getText().toString(),edtNick.getText().toString(),edtYqm.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the countdown stops once the screen is destroyed.
        btnGetCode.removeCallbacks(runnable);
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void Login() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each run subtracts one: starting from 60 the first tick shows 59 and reposts after 1000 ms,
     * and the run that reaches 0 restores the send label, resets seconds to 60 and does not
     * repost.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (btnGetCode != null) {
                if (seconds == 0) {
                    btnGetCode.removeCallbacks(runnable);
                    btnGetCode.setText("发送验证码");
                    seconds = 60;
                } else {
                    btnGetCode.setText(TimeUtils.getDaoJiShi(seconds));
                    btnGetCode.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public void codeStart() {
        // Queues the first tick on the button's thread; later ticks chain themselves through
        // postDelayed.
        btnGetCode.post(runnable);
    }
}
