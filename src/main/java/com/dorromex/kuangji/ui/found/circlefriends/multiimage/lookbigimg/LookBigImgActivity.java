/*
 * Shows a swipeable pager of zoomable full-size images, read from the intent as a serializable
 * PhotoEntity list and opened at the given position. onPageSelected tracks the visible page, and
 * the save action turns it into a FileInfo for startDown. A Handler runs delayed work: message 1
 * calls hideLoading two seconds after setup, and message 0 shows a download-finished toast. The
 * presenter is attached during setup and detached in onDestroy.
 */
package com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.FileUtil;
import com.dorromex.kuangji.util.currency.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LookBigImgActivity extends Activity implements LoogBigImgContract.View, ViewPager.OnPageChangeListener {

    LoogBigImgContract.Presenter mPresenter;
    List<PhotoEntity> imgPathsBeanList;
    int currentPosition;
    PhotoEntity currentImageItem;
    LinkedList<PhotoView> mCaches = new LinkedList<>();
    public Dialog progressDialog;//弹出框
    String oldDownURL;

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView saveImg;
    @BindView(R.id.vp_view)
    ViewPager vpView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookbigimg);
        ButterKnife.bind(this);
        initUiAndListener();
        tvTitle.setText("大图预览");
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Dispatches by message code: 0 toasts that the download finished, and 1 ends the loading
     * state started at the end of setup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ToastUtils.showShortToastSafe("下载完毕");
            } else if (msg.what == 1) {
                hideLoading();
            }
        }
    };

    private void initUiAndListener() {
        ButterKnife.bind(this);
        mPresenter = new LookBigImgPresenter();
        mPresenter.attachView(this);
        tvBack.setText("大图展示");
        imgPathsBeanList = new ArrayList<>();
        // The imgBeen extra must hold a non-null PhotoEntity list, and position, which defaults to
        // 0, must be a valid index; the next line throws otherwise.
        imgPathsBeanList = (List<PhotoEntity>) getIntent().getSerializableExtra("imgBeen");
        currentPosition = getIntent().getIntExtra("position", 0);
        currentImageItem = imgPathsBeanList.get(currentPosition);
        // Gives a 15 dp gap between pages, converted to pixels; at density 3 that is 45 px.
        vpView.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        vpView.setOnPageChangeListener(this);

        vpView.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                PhotoView view;
                // Takes a cached PhotoView if mCaches holds one, else creates one; either way zoom
                // and centre-crop scaling are set before loading.
                if (mCaches.size() == 0) {
                    view = new PhotoView(LookBigImgActivity.this);
                } else {
                    view = mCaches.removeFirst();

                }

                // ------------ 启用图片缩放功能 ------------
                view.enable();
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAdjustViewBounds(true);

                // The image host is prefixed by default; when bendi is 1 or the stored path
                // already starts with http, the path is loaded unchanged.
                String URL = "https://img.example/" + imgPathsBeanList.get(position).getImg_url();
                if (imgPathsBeanList.get(position).bendi == 1 || imgPathsBeanList.get(position).getImg_url().startsWith("http")) {
                    URL = imgPathsBeanList.get(position).getImg_url();
                }

                Glide.with(LookBigImgActivity.this).load(URL).crossFade().into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the page view itself as the key
                // object.
                return view == object;
            }

            @Override
            public int getCount() {
                return imgPathsBeanList.size();
            }
        });
        // currentImageItem and currentPosition were already set from the intent, so saving works
        // on the opening page before any swipe.
        vpView.setCurrentItem(currentPosition);
        // Queues message 1 for two seconds later, so hideLoading follows showLoading whether or
        // not the images have finished loading.
        handler.sendEmptyMessageDelayed(1, 2 * 1000);
        showLoading();
    }

    public void startDown(FileInfo fileInfo) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void setDialog() {

    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All teardown shares one catch-all try, so the first exception silently skips the later
        // steps; if dismiss threw, the presenter would stay attached.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            mPresenter.detachView();
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.group_back, R.id.tv_action})
    public void onClick(View view) {
        if (view.getId() == R.id.group_back) {
            finish();
        } else if (view.getId() == R.id.tv_action) {
            // Uses the page last reported by onPageSelected, passed both as a number and as a
            // string (page 2 gives 2 and "2"); unlike the pager, it uses the raw stored path
            // without the host prefix.
            String fileName = FileUtil.getFileName(currentPosition + "", currentImageItem.getImg_url());
            FileInfo mfileInfo = new FileInfo(currentPosition, currentImageItem.getImg_url(), fileName, currentPosition + "", 0, 0);
            startDown(mfileInfo);
            ToastUtils.showShortToastSafe("下载开始");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentImageItem = imgPathsBeanList.get(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
