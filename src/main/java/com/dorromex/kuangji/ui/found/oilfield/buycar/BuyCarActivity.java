/*
 * Fetches four purchasable entries from the server with the user's token and lets the user pick
 * one before paying. When exactly four entries arrive, card four shows entry 0 and cards one to
 * three show entries 1 to 3. Tapping a card stores that entry's index plus one in flag and
 * highlights only that card. The buy button subtracts one from flag to find the entry and opens
 * PayCarActivity for a result. Any intent that comes back is passed to this screen's own caller,
 * and this screen then closes.
 */
package com.dorromex.kuangji.ui.found.oilfield.buycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BuyCarActivity extends Activity {

    @BindView(R.id.tv_one_price)
    TextView tvOnePrice;
    @BindView(R.id.tv_one_oil)
    TextView tvOneOil;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.tv_two_price)
    TextView tvTwoPrice;
    @BindView(R.id.tv_two_oil)
    TextView tvTwoOil;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.tv_three_price)
    TextView tvThreePrice;
    @BindView(R.id.tv_three_oil)
    TextView tvThreeOil;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_one)
    ImageView imgOne;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.tv_four_price)
    TextView tvFourPrice;
    @BindView(R.id.tv_four_oil)
    TextView tvFourOil;
    @BindView(R.id.ll_four)
    LinearLayout llFour;
    @BindView(R.id.img_four)
    ImageView imgFour;

    /**
     * Starts empty and is replaced by the server's data, which may be null or of any length; only
     * a four-entry list fills the cards.
     */
    List<BuyCarBean> lists;
    /**
     * 0 means no card chosen yet; 1 to 4 is the chosen entry's list index plus one, so it doubles
     * as the lookup key for the buy button.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_car);
        // Binding runs before the card listeners below are set, so those later listeners replace
        // the ones it attached to the card layouts.
        ButterKnife.bind(this);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lists = new ArrayList<>();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(getApplicationContext()));
        OkGoRequest.post("https://api.example//index.php/Api/Digger/diggerList", getApplicationContext(), httpParams, new JsonCallback<LazyResponse<List<BuyCarBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<BuyCarBean>> buy, Call call, Response response) {
                super.onSuccess(buy, call, response);
                lists = buy.getData();

                // Any other size, or null, leaves every card with its layout text.
                if(lists!=null && lists.size()==4){
                    // The display is offset to match the flag values the card listeners set: for
                    // example, tapping card four sets flag 1, and flag minus one selects entry 0,
                    // which is the entry shown here.
                    tvOneOil.setText(lists.get(1).getOil_wear());
                    tvTwoOil.setText(lists.get(2).getOil_wear());
                    tvThreeOil.setText(lists.get(3).getOil_wear());
                    tvFourOil.setText(lists.get(0).getOil_wear());

                    tvOnePrice.setText(lists.get(1).getDigger_price() + "/辆");
                    tvTwoPrice.setText(lists.get(2).getDigger_price() + "/辆");
                    tvThreePrice.setText(lists.get(3).getDigger_price() + "/辆");
                    tvFourPrice.setText(lists.get(0).getDigger_price() + "/辆");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Nothing is added beyond the base callback, so a failed request leaves the cards
                // unchanged.
                super.onError(call, response, e);
            }
        });



        // Each card listener sets flag, gives its own card the selected background and check
        // image, and resets the other three, so only one card appears selected at a time.
        llFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                llFour.setBackgroundResource(R.drawable.cof_bg4);
                imgFour.setVisibility(View.VISIBLE);
                imgOne.setVisibility(View.GONE);
                imgTwo.setVisibility(View.GONE);
                imgThree.setVisibility(View.GONE);
                llOne.setBackgroundResource(R.drawable.cof_bg3);
                llTwo.setBackgroundResource(R.drawable.cof_bg3);
                llThree.setBackgroundResource(R.drawable.cof_bg3);

            }
        });

        llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                llOne.setBackgroundResource(R.drawable.cof_bg4);
                imgOne.setVisibility(View.VISIBLE);
                imgTwo.setVisibility(View.GONE);
                imgThree.setVisibility(View.GONE);
                imgFour.setVisibility(View.GONE);
                llTwo.setBackgroundResource(R.drawable.cof_bg3);
                llThree.setBackgroundResource(R.drawable.cof_bg3);
                llFour.setBackgroundResource(R.drawable.cof_bg3);

            }
        });

        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                llTwo.setBackgroundResource(R.drawable.cof_bg4);
                imgOne.setVisibility(View.GONE);
                imgTwo.setVisibility(View.VISIBLE);
                imgThree.setVisibility(View.GONE);
                llOne.setBackgroundResource(R.drawable.cof_bg3);
                llThree.setBackgroundResource(R.drawable.cof_bg3);
                llFour.setBackgroundResource(R.drawable.cof_bg3);
                imgFour.setVisibility(View.GONE);
            }
        });

        llThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 4;
                llThree.setBackgroundResource(R.drawable.cof_bg4);
                imgOne.setVisibility(View.GONE);
                imgTwo.setVisibility(View.GONE);
                imgThree.setVisibility(View.VISIBLE);
                llTwo.setBackgroundResource(R.drawable.cof_bg3);
                llOne.setBackgroundResource(R.drawable.cof_bg3);
                llFour.setBackgroundResource(R.drawable.cof_bg3);
                imgFour.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Any non-null result from the payment screen is handed back with RESULT_OK, whatever its
     * request or result code, and this screen closes. A null intent keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Only the buy button acts here; card ids fall to the default case, and card taps are handled
     * by the listeners set in onCreate.
     */
    @OnClick({R.id.btn_buy, R.id.ll_one, R.id.ll_two, R.id.ll_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                // flag stays 0 until a card is tapped, so the user is told to choose one first.
                if (flag == 0) {
                    ToastUtils.showLongToastSafe("请选择要购买的矿机");
                } else {
                    if (lists != null) {
                        // A lookup past the end of the list, for example flag 4 when fewer entries
                        // came back, throws and is caught here, so no payment screen opens.
                        try {
                            Intent intent = new Intent(getApplicationContext(), PayCarActivity.class);
                            intent.putExtra("id", lists.get(flag - 1).getId());
                            intent.putExtra("money", lists.get(flag - 1).getDigger_price());
                            intent.putExtra("money_rmb", lists.get(flag - 1).getDigger_rmb());
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                        }
                    }

                }
                break;
            default:
                break;
        }
    }
}
