/*
 * Shows one shop item's detail page: it reads the item id from the launching intent, asks
 * GoodsInfoPresenter to fetch the item, and fills the banner, price, stock, postage, collection
 * and comment views when showData receives the bean. The fetched bean is kept in goods and
 * store_count and read later by the click handlers, which open the spec picker, comment list, web
 * detail page or order screen. Collecting goes through collectGoods, which posts directly and
 * flips goods' is_collect flag and the heart icon on success. isCollectSucreed applies the same
 * update when the presenter reports a collect result.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.dorromex.kuangji.adapter.AddGoodsAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.news.addfriends.shop.editorder.EditOrderActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.commentlist.CommentListActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.TranslucentScrollView;
import com.dorromex.kuangji.widget.WebViewActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the presenter's view and as the click listener for the popup quantity controls
 * handled in onClick.
 */
public class GoodsInfoActivity extends BaseActivity implements GoodsInfoContract.View, View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_beak)
    ImageView imgBeak;
    @BindView(R.id.img_beak_to)
    ImageView imgBeakTo;
    @BindView(R.id.img_goods_car)
    ImageView imgGoodsCar;
    @BindView(R.id.img_goods_car_to)
    ImageView imgGoodsCarTo;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_menu_to)
    ImageView imgMenuTo;
    @BindView(R.id.mCb)
    ConvenientBanner mCb;
    GoodsInfoPresenter mPresenter;
    @BindView(R.id.mScrollView)
    TranslucentScrollView mScrollView;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;
    @BindView(R.id.rl_bar_to)
    RelativeLayout rlBarTo;
    private View rootview;
    /**
     * Full banner image URLs built in showData from the gallery paths; cleared on each call so a
     * reload does not duplicate pages.
     */
    private List<String> imgurllist = new ArrayList<>();
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_1)
    TextView tvPrice1;
    @BindView(R.id.tv_looking)
    TextView tvLooking;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_add_cart)
    TextView tvAddCart;
    @BindView(R.id.tv_goods_info)
    TextView tvGoodsInfo;
    @BindView(R.id.view_info)
    TextView viewInfo;
    private PopupWindow mPopWindow;
    private TextView tv_pop_count;
    /**
     * Item id from the intent extra goods_id, 0 if absent; sent with every request and used in the
     * links built here.
     */
    int goods_id;
    /**
     * Stock count as text from the last showData; null until data arrives, so the buy button does
     * nothing before then.
     */
    String store_count;
    /**
     * Last bean passed to showData; null until then, which the collect and spec handlers check
     * before using it.
     */
    GoodsInfoBean goods;
    private AddGoodsAdapter adapter;
    /**
     * Replaced by the bean's own list in showData, not appended to.
     */
    private List<GoodsInfoBean.GoodsCommentBean> commentlists;//评论
    private CommentListAdapter2 commentListAdapter;


    @Override
    protected void loadViewLayout() {
        rootview = View.inflate(this, R.layout.activity_goods_info, null);
        setContentView(R.layout.activity_goods_info);
        ButterKnife.bind(this);
        // A missing extra yields id 0, which is still sent to the server as is.
        goods_id=getIntent().getIntExtra("goods_id",0);
        // The presenter must be attached before processLogic calls lists, otherwise its callbacks
        // drop results because mView is null.
        mPresenter = new GoodsInfoPresenter(this);
        adapter = new AddGoodsAdapter(this);
        mPresenter.attachView(this);
        commentlists=new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
    }

    @Override
    protected void processLogic() {
        // The result arrives later in showData through the presenter callback.
        mPresenter.lists(goods_id);
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), CommentListActivity.class);
                // The comment list receives the id as a String extra named id, not as an int.
                intent.putExtra("id",""+goods_id);
                startActivity(intent);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title","商品详情");
                // The detail page link embeds goods_id only, so it works even before the item data
                // has loaded.
                intent.putExtra("url","https://shop.example/Home/Goods/goodsDetail/id/"+goods_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Dispatches ButterKnife-bound clicks; both back arrows finish the screen.
     */
    @OnClick({R.id.img_beak, R.id.ll_comment, R.id.img_menu, R.id.img_menu_to, R.id.tv_collect,R.id.ll_collect, R.id.tv_class, R.id.img_beak_to,R.id.tv_add_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_beak:
            case R.id.img_beak_to:
                finish();
                break;
            case R.id.tv_add_cart:
                // Buying only proceeds with stock known and non-zero; e.g. store_count "0", or
                // null before showData, leaves the click with no effect, matching the sold-out
                // label set in showData.
                if (!TextUtils.isEmpty(store_count)&&!store_count.equals("0")){
                Intent intent=new Intent(getApplicationContext(),PickSpecActivity.class);
                // The bean travels as an extra, so GoodsInfoBean must be Serializable or
                // Parcelable for this putExtra overload.
                intent.putExtra("info",goods);
                startActivity(intent);
            }
                break;
            case R.id.ll_collect:
                if (goods == null) {
                    break;
                }
                // is_collect "1" means already collected, so type "2" asks the server to remove it
                // and "1" to add it; the UI only changes once the request succeeds.
                if (goods.getIs_collect().equals("1")){
                    collectGoods("2");
                }else {
                    collectGoods("1");
                }

                break;
            case R.id.tv_class:
                if (goods == null) {
                    break;
                }
                // Unlike the buy button, this opens the spec picker regardless of stock.
                Intent intent=new Intent(getApplicationContext(),PickSpecActivity.class);
                intent.putExtra("info",goods);
                startActivity(intent);
                break;

        }
    }
    /**
     * Posts the token, requested type and goods_id, keeping the progress dialog up until a
     * response or error arrives. On status 1 it mirrors the new state into goods.is_collect, the
     * heart icon and the label; any other status only shows the server's info message. A reply
     * that is not JSON is only logged, with the dialog already dismissed.
     */
    private void collectGoods(final String type) {
        progressDialog.show();
        HttpParams httpParams=new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("type",type);
        httpParams.put("goods_id",goods_id);
        OkGoRequest.post("https://shop.example/index.php/Api/Goods/collectGoods", getApplicationContext(), httpParams,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            if (jsonObject.optInt("status")==1){
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                // Type "2" is a removal, so the flag becomes "0"; any other type
                                // marks the item collected as "1".
                                if (type.equals("2")) {
                                    tvCollect.setText("收藏");
                                    goods.setIs_collect("0");
                                    imgCollect.setBackgroundResource(R.drawable.icon_heart_n);
                                }else{
                                    tvCollect.setText("已收藏");
                                    goods.setIs_collect("1");
                                    imgCollect.setBackgroundResource(R.drawable.icon_heart_s);
                                }
                            }else {
                                ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void showData(GoodsInfoBean bean) {
        // Null beans are ignored, leaving the screen as it was.
        if (bean!=null){
            goods=bean;
            // Items taken off sale close the screen after a toast, skipping all view setup.
            if (goods.getIs_on_sale().equals("0")){
                ToastUtils.showLongToastSafe("该商品已下架");
                finish();
            }else {
                imgurllist.clear();
                // The list is rebuilt from goods_gallery and handed to the banner below, which
                // flips pages every 3000 ms and loops.
                for (int i = 0; i < goods.getGoods_gallery().size(); i++) {
                    // Gallery entries are relative paths; each is prefixed with the shop host to
                    // form the URL that ImageViewHolder loads.
                    imgurllist.add("https://shop.example/" + goods.getGoods_gallery().get(i));
                }
                //初始化轮播
                mCb.setPages(
                        new CBViewHolderCreator<ImageViewHolder>() {
                            @Override
                            public ImageViewHolder createHolder() {
                                // Each banner page gets a fresh holder, which creates its own
                                // ImageView.
                                return new ImageViewHolder();
                            }
                        }, imgurllist)
                        //设置指示器
                        .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select})
                        //设置指示器位置（左、中、右）
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(3000)
                        .setOnItemClickListener(new OnItemClickListener() {
                            // Taps on banner pages do nothing.
                            @Override
                            public void onItemClick(int position) {

                            }
                        })
                        .setCanLoop(true);
                String info=bean.getGoods_content();
                // Empty goods_content hides both the details entry and its divider view.
                if (TextUtils.isEmpty(info)) {
                    tvGoodsInfo.setVisibility(View.GONE);
                    viewInfo.setVisibility(View.GONE);
                }else {
                    tvGoodsInfo.setVisibility(View.VISIBLE);
                    viewInfo.setVisibility(View.VISIBLE);
                }

                //如果商品库存量为0,去除立即购物按钮 显示 商品售罄
                store_count=bean.getStore_count();
                // Null or "0" stock greys the button and shows the sold-out text; onViewClicked
                // applies the same test, so the label and the buy action stay in step.
                if (TextUtils.isEmpty(store_count)||store_count.equals("0")){
                    tvAddCart.setBackgroundColor(Color.parseColor("#999999"));
                    tvAddCart.setText("商品售罄");
                }else {
                    tvAddCart.setBackgroundColor(Color.parseColor("#ffbb02"));
                    tvAddCart.setText("立即购买");
                }
                tvGoodsName.setText(goods.getGoods_name());
                tvPrice.setText("¥"+goods.getShop_price());
                tvPrice1.setText("¥"+goods.getMarket_price());
                // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
                // strike-through.
                tvPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                tvLooking.setText(goods.getClick_count()+"次浏览");
                tvSell.setText("已售出"+goods.getSales_sum()+"件");
                // Without postage the label keeps only its prefix.
                if (TextUtils.isEmpty(bean.getPostage())){
                    tvUpdate.setText("快递：");
                }else {
                    tvUpdate.setText("快递："+goods.getPostage());
                }

                tvGood.setText(goods.getFavorable_rate());
                tvComment.setText(bean.getComment_count()+"条评论");
                // is_collect "1" shows the filled heart; any other value, including "0", shows the
                // empty one.
                if (goods.getIs_collect().equals("1")){
                    tvCollect.setText("已收藏");
                    imgCollect.setBackgroundResource(R.drawable.icon_heart_s);
                }else {
                    tvCollect.setText("收藏");
                    imgCollect.setBackgroundResource(R.drawable.icon_heart_n);
                }

                //填充评论数据
                commentlists= goods.getGoods_comment();
                Log.e( "commentlists", ""+commentlists.size());
                // The adapter is bound to rv each time data arrives, replacing any earlier one;
                // the single-comment views below are hidden while the list shows the comments.
                commentListAdapter = new CommentListAdapter2(commentlists, this);
                commentListAdapter.bindToRecyclerView(rv);
                ll_comment.setVisibility(View.GONE);
                tvContext.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Applies the same state change as collectGoods' success branch when the presenter's isCollece
     * reports success; type "2" clears the flag and any other type sets it. goods must already be
     * loaded.
     */
    @Override
    public void isCollectSucreed(String type) {
        if (type.equals("2")) {
            tvCollect.setText("收藏");
            goods.setIs_collect("0");
            imgCollect.setBackgroundResource(R.drawable.icon_heart_n);
        }else{
            tvCollect.setText("已收藏");
            goods.setIs_collect("1");
            imgCollect.setBackgroundResource(R.drawable.icon_heart_s);
        }
    }

    /**
     * Handles the quantity popup controls; the count lives only as text in tv_pop_count and is
     * parsed again on each press.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                int count = Integer.parseInt(tv_pop_count.getText().toString());
                // With a stock value, the count rises only while below it; e.g. count 3 and stock
                // 3 shows the over-stock toast instead of 4. An empty stock leaves the count
                // unchanged.
                if (!TextUtils.isEmpty(goods.getStore_count())) {
                    if (count < Integer.parseInt(goods.getStore_count())) {
                        count++;
                        tv_pop_count.setText(count + "");
                    } else {
                        ToastUtils.showLongToast("超过商品库存");
                    }
                }

                break;
            case R.id.tv_sub:
                int count1 = Integer.parseInt(tv_pop_count.getText().toString());
                // The count never drops below 1.
                if (count1 > 1) {
                    count1--;
                    tv_pop_count.setText(count1 + "");
                }
                break;
            case R.id.btn_attri_ok:
                // The order screen gets the id and quantity as Strings and an empty spec.
                Intent intent = new Intent(getApplicationContext(), EditOrderActivity.class);
                intent.putExtra("goods_id", goods_id + "");
                intent.putExtra("goods_num", tv_pop_count.getText().toString());
                intent.putExtra("goods_spec", "");
                startActivity(intent);
                break;
            case R.id.ll_blank:
                // Both the blank area and the close icon dismiss the popup when one exists.
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.iv_colse:
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                break;
        }

    }

    /**
     * Renders one banner page; createView makes the ImageView that UpdateUI later fills, so
     * UpdateUI must follow createView on the same holder.
     */
    public class ImageViewHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide is tied to this activity and shows a grey placeholder until the URL loads.
            Glide.with(GoodsInfoActivity.this).load(data).placeholder(new ColorDrawable(Color.parseColor("#cccccc"))).into(imageView);
        }
    }

    /**
     * Binds the annotated views after the base class's onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
