/*
 * Shows one image in a photo view. The relative path arrives as the "url" extra and is appended to
 * the server base address. The application's image helper then loads it into the view, and the
 * back button closes the screen.
 */
package com.dorromex.kuangji.ui.news.addfriends.friendsinfo;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.dorromex.kuangji.MyApplication;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;

public class BIgPhotoActivity extends BaseActivity {

    String url;
    @BindView(R.id.image)
    EasePhotoView image;
    @BindView(R.id.back)
    ImageView back;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_big_photo);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            MyApplication.setImage("https://app.server.example/" + url, image, true, null);
        }
    }

    @Override
    protected void processLogic() {

    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
