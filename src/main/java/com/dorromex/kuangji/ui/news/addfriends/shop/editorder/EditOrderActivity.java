/*
 * Order confirmation screen driven by a chain of requests. On start it adds the chosen good to the
 * cart and fills the goods block from the reply; only then does it fetch the address list. A found
 * address in turn triggers the shipping quote. The cart id, address id and goods amount stored
 * along the way are what the submit button later posts, with the note, to create the order. A
 * successful submit opens the payment screen with the new order number and closes this one.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.editorder;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.news.addfriends.shop.submitorder.PayActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order form for "goods_num" of the good "goods_id" in the spec "goods_spec": puts it in the
 * cart, shows the default address and the shipping price, takes a note, and places the order,
 * which then goes to PayActivity.
 */
public class EditOrderActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.img_goods)
    ImageView imgGoods;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_express_amount)
    TextView tvExpressAmount;
    @BindView(R.id.edt_note)
    EditText edtNote;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Set by the add-to-cart reply and sent both to the shipping quote and to order submission.
     */
    String cart_id;
    /**
     * Stays null until an address is loaded. Submission checks for null and refuses to post
     * without an address.
     */
    String address_id;
    /**
     * The goods subtotal as an exact decimal, so adding shipping later avoids binary rounding. It
     * is null until the cart reply arrives.
     */
    BigDecimal goods_amount;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_order);
        ButterKnife.bind(this);
        tvTitle.setText("确认订单");
    }

    @Override
    protected void processLogic() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("goods_id", getIntent().getStringExtra("goods_id"));
        httpParams.put("goods_num", getIntent().getStringExtra("goods_num"));
        httpParams.put("goods_spec", getIntent().getStringExtra("goods_spec"));
        // Adding to the cart has to come first, because its cart id is needed by both the shipping
        // quote and the submit call.
        OkGoRequest.post(UrlUtils.addCart, this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any status other than 1 leaves no cart to confirm, so the message is shown
                    // and the screen closes.
                    if (jsonObject.optInt("status") != 1) {
                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                        finish();
                        return;
                    }
                    JSONObject cart = jsonObject.getJSONObject("data");
                    cart_id = cart.optString("cart_id");
                    goods_amount = new BigDecimal(cart.optString("goods_amount"));
                    XImage.loadGoods(imgGoods, "https://shop.example/" + cart.optString("original_img"));
                    tvGoodsName.setText(cart.optString("goods_name"));
                    tvSpec.setText(cart.optString("goods_spec"));
                    tvGoodsPrice.setText("¥" + cart.optString("goods_price"));
                    tvGoodsNum.setText("x" + cart.optString("goods_num"));
                    // The total starts as the subtotal alone. It is replaced once a shipping quote
                    // succeeds.
                    tvPrice.setText("¥" + goods_amount);
                    // Called only after cart_id and goods_amount are set, because the later
                    // shipping quote reads both.
                    getAddressList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Shows the default address (the list gives it first) and prices the shipping to it. */
    private void getAddressList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        OkGoRequest.post(UrlUtils.getAddressList, this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONArray addresses = new JSONObject(s).optJSONArray("data");
                    // With no address, address_id stays null and no shipping quote is requested.
                    // The total stays at the subtotal, and submitting is blocked by the null
                    // check.
                    if (addresses == null || addresses.length() == 0) {
                        tvAddress.setText("请添加收货地址");
                        return;
                    }
                    // Only the first entry is used. Its province, city, district and street are
                    // joined with no separators.
                    JSONObject address = addresses.getJSONObject(0);
                    address_id = address.optString("address_id");
                    tvConsignee.setText(address.optString("consignee"));
                    tvPhone.setText(address.optString("mobile"));
                    tvAddress.setText(address.optString("province") + address.optString("city")
                            + address.optString("district") + address.optString("address"));
                    // Requested only here, when both cart_id and address_id are known.
                    getShippingPrice();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the quote for this cart to the chosen address and shows it. The total becomes
     * subtotal plus shipping: for example, 99.00 plus 10.00 shows as ¥109.00.
     */
    private void getShippingPrice() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("cart_id", cart_id);
        httpParams.put("address_id", address_id);
        OkGoRequest.post(UrlUtils.get_shipping_price, this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 1) {
                        // Here the data field is a plain number string, not an object. It is shown
                        // as is and also parsed for the sum.
                        String shipping = jsonObject.optString("data");
                        tvExpressAmount.setText("运费¥" + shipping);
                        tvPrice.setText("¥" + goods_amount.add(new BigDecimal(shipping)));
                    } else {
                        // On failure the shipping line keeps its previous text and the total stays
                        // at the subtotal.
                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.btnLeft, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        // Covers both an empty address list and an address reply that has not arrived yet.
        if (address_id == null) {
            ToastUtils.showLongToastSafe("请先添加收货地址");
            return;
        }
        // Dismissed in both the success and the error callback.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("cart_id", cart_id);
        httpParams.put("address_id", address_id);
        httpParams.put("user_note", edtNote.getText().toString().trim());
        OkGoRequest.post(UrlUtils.cart3, this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 1) {
                        Intent intent = new Intent(getApplicationContext(), PayActivity.class);
                        // The payment screen receives only the order number from the reply's data
                        // object.
                        intent.putExtra("order_sn", jsonObject.getJSONObject("data").optString("order_sn"));
                        startActivity(intent);
                        // Because this screen finishes here, going back from payment does not
                        // return to this form.
                        finish();
                    } else {
                        // The form stays open so the user can submit again.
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
}
