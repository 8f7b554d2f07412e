/*
 * Shows the settings screen: title, current cache size and app version are filled in once in
 * loadViewLayout, and processLogic wires the version row to an update check. The update check
 * registers with PgyUpdateManager and, when a newer build is reported, asks in a dialog before
 * starting the download. The other rows go through onViewClicked, which closes the screen, opens
 * the about page, black list or feedback screens, or confirms and clears cached data.
 */
package com.dorromex.kuangji.ui.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.mine.feedback.FeedBackActivity;
import com.dorromex.kuangji.ui.mine.setting.black.BlackActivity;
import com.dorromex.kuangji.util.DataCleanManage;
import com.dorromex.kuangji.util.currency.AppUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.WebViewActivity;
import com.mylhyl.circledialog.CircleDialog;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.lin_clean)
    LinearLayout linClean;
    /**
     * Cache size text shown in tvClean; an empty string when measuring the cache throws.
     */
    String cache;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvTitle.setText("系统设置");
        // A failure to measure the cache is caught so the screen still opens, with the size label
        // left blank.
        try {
            cache = DataCleanManage.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            cache = "";
        }
        tvClean.setText(cache);
        String version = AppUtils.getAppVersionName(this.getApplicationContext());
        tvVersion.setText(version);
    }

    @Override
    protected void processLogic() {
        // This row is wired here instead of through onViewClicked, and each tap registers a new
        // update check.
        llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PgyUpdateManager.register(SettingActivity.this, "kuangji", new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(final String s) {
                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(s);
                        // Neither a touch outside nor back dismisses this dialog, so the user must
                        // pick cancel, which only closes it, or update, which downloads from the
                        // address carried in appBean.
                        new CircleDialog.Builder(SettingActivity.this)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setText("有新的版本可以更新啦")
                                .setNegative("取消", null)
                                .setPositive("更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startDownloadTask(
                                                SettingActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        ToastUtils.showLongToastSafe("最新版本,无需更新");
                    }
                });
            }
        });
    }

    /**
     * ButterKnife binds this to the five listed views; the version row is not among them because
     * processLogic gives it its own listener.
     */
    @OnClick({R.id.btnLeft, R.id.tv_black, R.id.tv_about, R.id.lin_clean, R.id.tv_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_about:
                //关于我们
                Intent aboutIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                aboutIntent.putExtra("title", "关于我们");
                // WebViewActivity receives its heading and page address through the title and url
                // extras, the same pair the register screen uses for the agreement.
                aboutIntent.putExtra("url", "https://app.example/index.php/Home/Index/aboutWaPai");
                startActivity(aboutIntent);
                break;
            case R.id.lin_clean:
                //缓存清理
                new CircleDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定清除缓存?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Success and failure look the same to the user: the label is set
                                // to 0B and the cleared toast is shown either way, with the
                                // exception only printed.
                                try {
                                    DataCleanManage.cleanApplicationData(ctx);
                                    tvClean.setText("0B");
                                    ToastUtils.showShortToastSafe("已清除缓存");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tvClean.setText("0B");
                                    ToastUtils.showShortToastSafe("已清除缓存");
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_black:
                //黑名单
                Intent intent = new Intent(getApplicationContext(), BlackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_feedback:
                // The feedback screen opens with no extras.
                Intent feedbackIntent = new Intent(getApplicationContext(), FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
        }
    }
}
