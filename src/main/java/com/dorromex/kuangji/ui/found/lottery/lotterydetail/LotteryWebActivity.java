/*
 * Shows a draw's web page from the "url" extra in a WebView, above a line built from the
 * "draw_info" and "share_number" extras. Tapping the join button forwards the "id" extra to
 * LotteryDetailActivity. Every value comes from the starting intent, and nothing besides the page
 * is loaded here.
 */
package com.dorromex.kuangji.ui.found.lottery.lotterydetail;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * A draw's page ("url") with its draw information and share count; "参与" leads to the draw's
 * detail, where it is joined.
 */
public class LotteryWebActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lottery_web);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("抽奖");
        // A missing extra prints as the word null, since string concatenation turns a null
        // reference into that text.
        tvInfo.setText(getIntent().getStringExtra("draw_info") + "  已分享" + getIntent().getStringExtra("share_number") + "次");
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick({R.id.btnLeft, R.id.tv_join})
    public void onViewClicked(View view) {
        // Only btnLeft and tv_join are bound to this handler, so any other id here is tv_join.
        if (view.getId() == R.id.btnLeft) {
            finish();
        } else {
            startActivity(new Intent(this, LotteryDetailActivity.class).putExtra("id", getIntent().getStringExtra("id")));
        }
    }
}
