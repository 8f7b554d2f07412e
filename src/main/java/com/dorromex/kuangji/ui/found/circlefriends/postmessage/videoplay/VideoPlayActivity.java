/*
 * Plays the video whose address arrives as the intent extra path, in a JCVideoPlayerStandard with
 * a cropped thumbnail, and starts playback at once.
 */
package com.dorromex.kuangji.ui.found.circlefriends.postmessage.videoplay;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;

    String url;
    String cover;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        tvTitle.setText("视频播放");
        if(getIntent()!=null){
            url=getIntent().getStringExtra("path");
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the key, for example by leaving full
        // screen; only otherwise does the activity close.
        if (!JCVideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees the player whenever the screen leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void processLogic() {
        // Uses the url read in loadViewLayout, so that method must already have run.
        videoplayer.setUp(url, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
        videoplayer.thumbImageView.setAdjustViewBounds(true);
        videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load("https://api.host.example/" + cover).into(videoplayer.thumbImageView);
        videoplayer.startVideo();

    }


    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        // Closes directly, without the player's backPress step.
        finish();
    }
}
