/*
 * Shows the signed-in user's payment screen. loadViewLayout binds the views, sets the title, and
 * fills in the nickname, avatar and collection-code image from the locally stored user.
 * processLogic then wires the back arrow to close the screen, so it depends on the binding done in
 * loadViewLayout having run first.
 */
package com.dorromex.kuangji.ui.found.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.mine.login.LoginBean;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;

public class PaymentActivity extends BaseActivity {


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
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        tvTitle.setText("收付款");
        // The user comes from local account storage rather than a network call; its image fields
        // hold relative paths, so each one gets the server base prepended before loading.
        LoginBean user = AccountUtils.getUser(getApplicationContext());
        tvName.setText(user.getUser_nick_name());
        XImage.loadImage(profileImage, "https://api.example/" + user.getUser_logo_thumb());
        XImage.loadImage(qrCode, "https://api.example/" + user.getUser_collection_code());

    }

    @Override
    protected void processLogic() {
        // The back arrow just finishes this activity and returns to the screen that opened it.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }




}
