/*
 * Shows the signed-in user's QR business card, filled in the same way as the payment screen but
 * loading the QR code image instead of the collection code. All setup happens in loadViewLayout
 * from locally stored account data, processLogic is empty, and the back arrow is bound through a
 * ButterKnife click annotation.
 */
package com.dorromex.kuangji.ui.found.qrcode;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.mine.login.LoginBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;

public class QrCodeActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.profile_image)
    ImageView profileImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.qr_code)
    ImageView qrCode;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        tvTitle.setText("二维码名片");
        LoginBean user = AccountUtils.getUser(getApplicationContext());
        tvName.setText(user.getUser_nick_name());
        XImage.loadImage(profileImage, "https://api.example/" + user.getUser_logo_thumb());
        XImage.loadImage(qrCode, "https://api.example/" +user.getUser_qr_code());

    }

    @Override
    protected void processLogic() {

    }

    /**
     * This handler fires only because ButterKnife.bind in loadViewLayout attaches it.
     */
    @OnClick(R.id.btnLeft)
    public void onViewClicked() {

        finish();

    }
}
