/*
 * Shows the details of one shop order, fetched from the server by an id passed in the launching
 * intent and fetched again on every resume. The JSON reply fills the text views and the goods
 * list, and per-order flags from the server decide which action buttons are visible. The action
 * buttons either post a request with the user's token (cancel, delete, remind, confirm receipt) or
 * open another screen with order and goods data. The orderBean and lists fields are written by the
 * load reply and read by the click handlers, so those handlers rely on a load having finished
 * first.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.news.addfriends.shop.comment.CommentActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.express.ExpressActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.GoodsInfoActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.submitorder.PayActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.dorromex.kuangji.widget.MyListView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one order, driven by the base class's loadViewLayout and processLogic hooks plus the
 * standard activity lifecycle, with ButterKnife supplying the bound views below.
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.good_listview)
    MyListView goodListview;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_express_amount)
    TextView tvExpressAmount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_user_note)
    TextView tvUserNote;
    @BindView(R.id.pay_btn)
    TextView payBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.receive_btn)
    TextView receiveBtn;
    @BindView(R.id.comment_btn)
    TextView commentBtn;
    @BindView(R.id.shipping_btn)
    TextView shippingBtn;
    @BindView(R.id.remind_btn)
    TextView remindBtn;
    @BindView(R.id.delete_btn)
    TextView deleteBtn;
    @BindView(R.id.again_btn)
    TextView againBtn;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Order id taken from the intent extra "id" and sent as the "id" request parameter; it stays
     * null when the extra is absent.
     */
    String id;
    /**
     * Latest order detail from the server; the click handlers read its order_id and order_sn, so
     * it holds nothing useful until the first load succeeds.
     */
    OrderDetailBean orderBean;
    OrderItemAdapter2 adapter;

    /**
     * Goods rows of the current order: empty at first, then replaced by the server's goods list on
     * each load; item clicks and the first-item extras for express, buy-again and comment all read
     * from it.
     */
    private List<OrderDetailBean.GoodsListBean> lists;

    /**
     * Sets the layout and binds the views before anything touches them, then reads the order id
     * and prepares the adapter and list that the load reply fills.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Fixed header text meaning "Order details".
        tvTitle.setText("订单详情");
        // The id is read once here, so every later reload in this activity uses the same order.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        // One adapter instance is reused; each load hands it the new goods list and sets it on the
        // list view again.
        adapter = new OrderItemAdapter2(this);
        lists = new ArrayList<>();
    }
    /**
     * Loading here rather than at creation means the order is fetched again whenever the user
     * comes back from a screen opened from here, such as payment or review, so its state and
     * buttons reflect any change made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderDetail();
    }
    @Override
    protected void processLogic() {
        // Copies the shown order number; the check runs on the displayed text, so before a load
        // has filled tvSn the user gets the "nothing to copy" toast instead.
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tvSn.getText().toString())){
                    // Uses the android.text clipboard service, whose setText stores the order
                    // number as plain text.
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setText(tvSn.getText());
                    ToastUtils.showLongToastSafe("复制成功");
                }else{
                    ToastUtils.showLongToastSafe("复制内容为空");
                }
            }
        });
        // Tapping a goods row opens that product's page.
        goodListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), GoodsInfoActivity.class);
                // The row position indexes lists directly, which matches the adapter because both
                // come from the same goods list; goods_id arrives as a String and is sent on as an
                // int.
                intent.putExtra("goods_id", Integer.parseInt(lists.get(position).getGoods_id()));
                startActivity(intent);
            }
        });
    }
    /**
     * Shows the inherited progress dialog, posts the token and order id, and on reply refreshes
     * every field and button; the dialog is dismissed on both success and error.
     */
    private void getOrderDetail() {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        // The token is read from account storage on each call, so a fresh login is picked up
        // without restarting this screen.
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        httpParams.put("id", id);
        // JsonCallback parses the reply into LazyResponse<OrderDetailBean>, and the data part
        // becomes orderBean.
        OkGoRequest.post("https://shop.example//index.php?m=Api&c=User&a=getOrderDetail", getApplicationContext(),
                httpParams, new JsonCallback<LazyResponse<OrderDetailBean>>() {
                    @Override
                    public void onSuccess(LazyResponse<OrderDetailBean> bean, Call call, Response response) {
                        super.onSuccess(bean, call, response);
                        progressDialog.dismiss();
                        // A null reply only dismisses the dialog and leaves the previous content
                        // on screen.
                        if (bean != null) {
                            orderBean = bean.getData();
                            // Status codes map to labels: "1" awaiting payment, "2" awaiting
                            // shipment, "3" awaiting receipt, "4" awaiting review, "5" completed,
                            // "6" cancelled; any other value leaves the label as it was.
                            String order_status = orderBean.getOrder_status();
                            if (order_status.equals("1")) {
                                tvState.setText("待付款");
                            } else if (order_status.equals("2")) {
                                tvState.setText("待发货");
                            } else if (order_status.equals("3")) {
                                tvState.setText("待收货");
                            } else if (order_status.equals("4")) {
                                tvState.setText("待评价");
                            } else if (order_status.equals("5")) {
                                tvState.setText("已完成");
                            } else if (order_status.equals("6")) {
                                tvState.setText("已取消");
                            }
                            tvSn.setText(orderBean.getOrder_sn());
                            tvTime.setText(orderBean.getAdd_time());
                            tvConsignee.setText(orderBean.getConsignee());
                            tvUserNote.setText(orderBean.getUser_note());
                            tvAddress.setText(orderBean.getAddress());
                            // lists takes the server's list before the null check, so the
                            // row-click and first-item handlers see exactly what the server sent.
                            lists = orderBean.getGoods_list();
                            if (lists != null) {
                                adapter.setData(lists);
                                goodListview.setAdapter(adapter);
                            }
                            // Builds "共 N 件" with the count in red; for goods_num 3 the view shows
                            // "共 3 件" with the 3 coloured #ff0000.
                            Spanned spanned = Html.fromHtml("共 <font color='#ff0000'>" + orderBean.getGoods_num() + "</font> 件");
                            tvNum.setText(spanned);
                            // Shipping cost is shown as a note beside the total, e.g.
                            // shipping_price "10" gives "(含运费¥10)".
                            tvExpressAmount.setText("(含运费¥" + orderBean.getShipping_price() + ")");
                            // The total is shown as sent by the server, e.g. "58.00" gives "¥
                            // 58.00", with no number formatting here.
                            tvPrice.setText("¥ " + orderBean.getTotal_amount());
                            tvPhone.setText(orderBean.getMobile());
                            // Each button flag is a string; a button is shown only when its flag
                            // is exactly "1", and any other value such as "0" or "" sets it to
                            // GONE so it takes no space.
                            String pay_btn = orderBean.getPay_btn();
                            String cancel_btn = orderBean.getCancel_btn();
                            String receive_btn = orderBean.getReceive_btn();
                            String comment_btn = orderBean.getComment_btn();
                            String shipping_btn = orderBean.getShipping_btn();
                            String remind_btn = orderBean.getRemind_btn();
                            String delete_btn = orderBean.getDelete_btn();
                            String again_btn = orderBean.getAgain_btn();
                            if (pay_btn.equals("1")) {
                                payBtn.setVisibility(View.VISIBLE);
                            } else {
                                payBtn.setVisibility(View.GONE);
                            }
                            if (cancel_btn.equals("1")) {
                                cancelBtn.setVisibility(View.VISIBLE);
                            } else {
                                cancelBtn.setVisibility(View.GONE);
                            }
                            if (receive_btn.equals("1")) {
                                receiveBtn.setVisibility(View.VISIBLE);
                            } else {
                                receiveBtn.setVisibility(View.GONE);
                            }
                            if (comment_btn.equals("1")) {
                                commentBtn.setVisibility(View.VISIBLE);
                            } else {
                                commentBtn.setVisibility(View.GONE);
                            }
                            if (shipping_btn.equals("1")) {
                                shippingBtn.setVisibility(View.VISIBLE);
                            } else {
                                shippingBtn.setVisibility(View.GONE);
                            }
                            if (remind_btn.equals("1")) {
                                remindBtn.setVisibility(View.VISIBLE);
                            } else {
                                remindBtn.setVisibility(View.GONE);
                            }
                            if (delete_btn.equals("1")) {
                                deleteBtn.setVisibility(View.VISIBLE);
                            } else {
                                deleteBtn.setVisibility(View.GONE);
                            }
                            if (again_btn.equals("1")) {
                                againBtn.setVisibility(View.VISIBLE);
                            } else {
                                againBtn.setVisibility(View.GONE);
                            }
                        }
                    }

                    // On failure only the dialog is closed; the views keep whatever the last
                    // successful load put there.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Binds the annotated fields to this activity once the base class's creation has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all listed views; tv_title has no case in the switch, so its click does
     * nothing.
     */
    @OnClick({R.id.img_back, R.id.tv_title, R.id.pay_btn, R.id.cancel_btn, R.id.receive_btn, R.id.comment_btn, R.id.shipping_btn,
            R.id.remind_btn, R.id.delete_btn, R.id.again_btn})
    public void onViewClicked(View view) {
        Intent in;
        switch (view.getId()) {
            // Back arrow simply closes this screen.
            case R.id.img_back:
                finish();
                break;
            case R.id.cancel_btn:
                // Cancelling asks first; the dialog cannot be dismissed by the back key or an
                // outside tap, so only "取消" (no action) or "确定" closes it.
                new CircleDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要取消该订单吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(OrderDetailActivity.this));
                                // Cancel identifies the order by order_id, while delete below uses
                                // order_sn.
                                httpParams.put("order_id", orderBean.getOrder_id());
                                OkGoRequest.post("https://shop.example//index.php?m=Api&c=User&a=cancelOrder", OrderDetailActivity.this,
                                        httpParams, new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    // A status of 1 means success: the server's info
                                                    // text is shown and the screen closes; any other
                                                    // status shows the info text and keeps the screen
                                                    // open. A reply that is not JSON only prints a stack
                                                    // trace, and the progress dialog is already closed
                                                    // by then.
                                                    if (jsonObject.optInt("status") == 1) {
                                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                        finish();
                                                    } else {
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
                        }).show();
                break;
            // Deleting follows the same confirm, post and finish pattern as cancelling.
            case R.id.delete_btn:
                new CircleDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要删除该订单吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(OrderDetailActivity.this));
                                // The delete call is keyed by the order number rather than the
                                // order id.
                                httpParams.put("order_sn", orderBean.getOrder_sn());
                                OkGoRequest.post("https://shop.example//index.php?m=Api&c=User&a=delOrder", OrderDetailActivity.this,
                                        httpParams, new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    // On success the screen closes, since the deleted
                                                    // order has nothing left to show.
                                                    if (jsonObject.optInt("status") == 1) {
                                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                        finish();
                                                    } else {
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
                        }).show();
                break;
            // Opens the shipment tracking screen with the order id and the first item's image for
            // its header.
            case R.id.shipping_btn:
                in = new Intent(getApplicationContext(), ExpressActivity.class);
                in.putExtra("order_id", orderBean.getOrder_id());
                // Only the first goods row is used, whatever the number of items in the order.
                in.putExtra("goods_img", lists.get(0).getGoods_img());
                startActivity(in);
                break;
            // Buy again opens the product page of the first goods row.
            case R.id.again_btn:
                Intent buy = new Intent(getApplicationContext(), GoodsInfoActivity.class);
                // parseInt is guarded here: a non-numeric id such as "12a", or any other exception
                // while reading the first row, falls back to goods_id 0.
                try {
                    buy.putExtra("goods_id", Integer.parseInt(lists.get(0).getGoods_id()));
                } catch (Exception e) {
                    buy.putExtra("goods_id", 0);
                }
                startActivity(buy);
                break;
            // Payment is handed to PayActivity with the order number; when the user returns,
            // onResume fetches the order again.
            case R.id.pay_btn:
                Intent pay = new Intent(getApplicationContext(), PayActivity.class);
                pay.putExtra("order_sn", orderBean.getOrder_sn());
                startActivity(pay);
                break;
            // Reminding the seller to ship posts straight away without a confirmation dialog and
            // never closes the screen.
            case R.id.remind_btn:
                progressDialog.show();
                HttpParams httpParams = new HttpParams();
                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                httpParams.put("order_id", orderBean.getOrder_id());
                OkGoRequest.post("https://shop.example//index.php?m=Api&c=User&a=remind_delivery", getApplicationContext(),
                        httpParams, new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Both branches show the server's info text, so success and
                                    // failure look the same to the user apart from that message.
                                    if (jsonObject.optInt("status") == 1) {
                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                    } else {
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
                break;
            // Confirming receipt uses the same non-dismissable confirmation dialog as cancel and
            // delete.
            case R.id.receive_btn:
                new CircleDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText("确定要确认收货吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.show();
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
                                httpParams.put("order_id", orderBean.getOrder_id());
                                OkGoRequest.post("https://shop.example//index.php?m=Api&c=User&a=orderConfirm", OrderDetailActivity.this,
                                        httpParams, new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    // On success the order stays open and is fetched
                                                    // again rather than closed.
                                                    if (jsonObject.optInt("status") == 1) {
                                                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                                                        // Reloading updates the status label and the button
                                                        // flags, which the server can change once receipt is
                                                        // confirmed.
                                                        getOrderDetail();
                                                    } else {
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
                        }).show();
                break;
            // Opens the review screen for the first goods row of this order.
            case R.id.comment_btn:
                Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
                intent.putExtra("order_id", orderBean.getOrder_id());
                // goods_id is passed here as the raw String from the server, unlike the int sent
                // to the product page.
                intent.putExtra("goods_id", lists.get(0).getGoods_id());
                intent.putExtra("goods_img", lists.get(0).getGoods_img());
                startActivity(intent);
                break;
        }
    }
}
