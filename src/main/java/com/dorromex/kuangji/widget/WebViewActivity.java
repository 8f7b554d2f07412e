/*
 * Activity that binds its views with ButterKnife in loadViewLayout. processLogic then sets the
 * title from the "title" extra, turns on JavaScript and loads the "url" extra into the WebView.
 * The back button finishes the activity. processLogic uses the bound fields, so loadViewLayout
 * must run before it.
 */
package com.dorromex.kuangji.widget;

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
 * Shows the page at the extra "url" under the extra "title".
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked(View view) {
        finish();
    }
}
