/*
 * Review form for a bought good. It shows the good's image from the launching intent, lets a tap
 * on one of five star views set the rank, and posts the token, order id, good id, trimmed text and
 * rank to the comment endpoint. A progress dialog covers the request and is dismissed in both the
 * success and the error callback. The reply's info text is toasted, and the screen closes only
 * when the status is 1.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.comment;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments on the good "goods_id" (image "goods_img") of the received order "order_id", with one
 * to five stars.
 */
public class CommentActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_goods)
    ImageView imgGoods;
    /**
     * Kept in star order, so a star's index in this list is its rank minus one.
     */
    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    List<TextView> stars;
    @BindView(R.id.edt_content)
    EditText edtContent;
    /**
     * Five is sent if the user never taps a star.
     */
    int goods_rank = 5;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        tvTitle.setText("评价");
    }

    @Override
    protected void processLogic() {
        // The image path from the intent is appended to a fixed shop host.
        XImage.loadGoods(imgGoods, "https://shop.example/" + getIntent().getStringExtra("goods_img"));
    }

    @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    public void onStarClicked(View view) {
        // indexOf finds the tapped view in the bound list. Tapping the third star, at index 2,
        // gives rank 3.
        goods_rank = stars.indexOf(view) + 1;
        for (int i = 0; i < stars.size(); i++) {
            // Stars below the rank turn the highlight color and the rest turn grey, so rank 3
            // lights the first three stars and greys the last two.
            stars.get(i).setTextColor(Color.parseColor(i < goods_rank ? "#ffbb02" : "#cccccc"));
        }
    }

    @OnClick({R.id.btnLeft, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        // Shown before the request and dismissed first thing in each callback.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("order_id", getIntent().getStringExtra("order_id"));
        httpParams.put("goods_id", getIntent().getStringExtra("goods_id"));
        httpParams.put("content", edtContent.getText().toString().trim());
        // Sent as an int between 1 and 5.
        httpParams.put("goods_rank", goods_rank);
        OkGoRequest.post(UrlUtils.add_comment, this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                    // Only status 1 closes the screen. With any other status the toast is the only
                    // feedback, and the form stays open for another try.
                    if (jsonObject.optInt("status") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON leaves the screen open with no message. The dialog
                    // has already been dismissed by then.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Dismissed after the base error handling, so a failed request does not leave the
                // dialog up.
                progressDialog.dismiss();
            }
        });
    }
}
