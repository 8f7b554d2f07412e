/*
 * Shows one lottery draw, chosen by the "id" extra. A single detail request in processLogic fills
 * the texts, progress bar and image banner, and sets the pay button's label and background from
 * status. The top-right "participants" button opens JoinActivity with the same id. While status is
 * "0", the pay button opens LotteryPayActivity for a result. Any result that carries data is
 * passed back to this screen's caller, and this screen closes.
 */
package com.dorromex.kuangji.ui.found.lottery.lotterydetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.found.lottery.LotteryPayActivity;
import com.dorromex.kuangji.ui.found.lottery.join.JoinActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LotteryDetailActivity extends BaseActivity {
    /**
     * Banner image paths; replaced by the list from the detail response.
     */
    private List<String> imgurllist = new ArrayList<String>();
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.mCb)
    ConvenientBanner mCb;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_part_money)
    TextView tvPartMoney;
    @BindView(R.id.tv_price_worth)
    TextView tvPriceWorth;
    @BindView(R.id.myTextView)
    TextView myTextView;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Draw id from the intent; sent with the detail request and passed to JoinActivity and
     * LotteryPayActivity.
     */
    private String id;
    /**
     * Starts as "0" and is replaced by the server's status. Only "0" lets the pay button open the
     * payment screen.
     */
    private String status="0";
    /**
     * Filled from the detail response and forwarded to the payment screen as the "pay_money"
     * extra.
     */
    private String pay_money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lottery_detail);
        ButterKnife.bind(this);
        tvTitle.setText("抽奖详情");
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        tvRight.setText("参与人员");
        tvRight.setVisibility(View.VISIBLE);
        // Opens the participant list for this draw by passing the same id.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), JoinActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not checked. Any returned Intent is passed back with
        // RESULT_OK and the screen closes, while a result with no data leaves it open.
        if (data!=null){
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void processLogic() {
        imgurllist.clear();
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless the draw's status is "0".
                if (status.equals("0")){
                    Intent  intent=new Intent(getApplicationContext(),LotteryPayActivity.class);
                    intent.putExtra("pay_money",pay_money);
                    intent.putExtra("id",id);
                    // Request code 1000 starts the payment screen; its result arrives in
                    // onActivityResult above.
                    startActivityForResult(intent,1000);
                }
            }
        });
        // The dialog is dismissed in both onSuccess and onError, so it closes whichever way the
        // request ends.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("id", id);
        OkGoRequest.post("https://app.service-host.example//Api/Prize/detail", getApplicationContext(), httpParams, new JsonCallback<LazyResponse<LotteryDetailBean>>() {
            @Override
            public void onSuccess(LazyResponse<LotteryDetailBean> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                progressDialog.dismiss();
                // All fields below come from the response's data object; prices get a currency
                // prefix or a 元 suffix.
                if (been != null) {
                    tvName.setText(been.getData().getPrize_name());
                    tvPrice.setText("￥" + been.getData().getPrice_worth());
                    tvNum.setText(been.getData().getPart_number());
                    tvPartMoney.setText(been.getData().getPart_money() + "元");
                    tvPriceWorth.setText(been.getData().getPrice_worth() + "元");
                    myTextView.setText(been.getData().getDraw_info());
                    // Selecting the view lets a marquee-ellipsized TextView scroll its text.
                    myTextView.setSelected(true);
                    imgurllist = been.getData().getImgurl();
                    // Stored so the pay click handler uses the server's status from now on.
                    status= been.getData().getStatus();
                    pay_money= been.getData().getPay_money();
                    // Status "0" shows the "join now" label and the active background; any other
                    // value shows "ended" with the second background.
                    if (status.equals("0")){
                        tvPay.setText("立即参与");
                        tvPay.setBackgroundResource(R.drawable.ffbb02_bg2);
                    }else {
                        tvPay.setText("已结束");
                        tvPay.setBackgroundResource(R.drawable.ffbb02_bg22);
                    }
                    // With no images the banner is hidden, but setPages below still receives the
                    // list.
                    if (imgurllist == null || imgurllist.size() == 0) {
                        mCb.setVisibility(View.GONE);
                    } else {
                        mCb.setVisibility(View.VISIBLE);
                    }
                    // The percent string is parsed as a whole number; for example, "45" sets the
                    // progress to 45.
                    progressBar.setProgress(Integer.parseInt(been.getData().getPercent()));
                    // Each page gets its own ImageViewHolder. The indicator dots are centred, and
                    // the pages turn every 3000 ms in a loop. The click listener is empty, so
                    // tapping an image does nothing.
                    mCb.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                        @Override
                        public ImageViewHolder createHolder() {
                            return new ImageViewHolder();
                        }
                    }, imgurllist)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .startTurning(3000)
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                }
                            })
                            .setCanLoop(true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure only the dialog closes; the views keep their layout defaults.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * One holder per banner page. createView builds the ImageView, and UpdateUI then loads that
     * page's path into it.
     */
    public class ImageViewHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // CENTER_INSIDE scales an image down to fit the page without cropping.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {


            // The "http" prefix check also matches https URLs, so both load unchanged. The
            // placeholder shows while loading and stays if loading fails.
            if (data.startsWith("http")) {
                Glide.with(LotteryDetailActivity.this).load(data)
                        .error(R.drawable.em_empty_photo)
                        .placeholder(R.drawable.em_empty_photo)
                        .into(imageView);
            } else {
                // relative paths are served from the app host
                Glide.with(LotteryDetailActivity.this).load("https://app.service-host.example/" + data)
                        .error(R.drawable.em_empty_photo)
                        .placeholder(R.drawable.em_empty_photo)
                        .into(imageView);
            }
        }
    }


    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
