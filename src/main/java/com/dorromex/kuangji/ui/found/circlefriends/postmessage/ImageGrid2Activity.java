/*
 * Hosts ImageGrid2Fragment in a container under a title bar; the activity itself only adds the
 * fragment and handles the back button.
 */
package com.dorromex.kuangji.ui.found.circlefriends.postmessage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;

/**
 * 图片九宫格界面
 */
public class ImageGrid2Activity extends BaseActivity {

    private static final String TAG = "ImageGridActivity";
    @BindView(R.id.btnLeft)
    ImageView ivLeft;
    @BindView(R.id.fl_cotainer)
    FrameLayout flCotainer;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_image_gridview);
        ButterKnife.bind(this);
        tvTitle.setText("请选择");
        // After recreation the FragmentManager restores the fragment under TAG, so it is added
        // only when missing; otherwise two grids would stack in the container.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_cotainer, new ImageGrid2Fragment(), TAG)
                    .commit();
        }
    }


    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.btnLeft})
    public void onViewClicked() {
        // Goes through onBackPressed rather than finish, so it behaves like the system back key.
        onBackPressed();
    }
}
