/*
 * Shows the user's oil depot: the oil amount and a fuel-level picture fetched from the server, a
 * link to the detail list, and an invite button that shares a link. loadViewLayout caches the
 * share text, logo, base URL and the user's recommend code from the stored login user.
 * processLogic posts the user's token and fills the views from the reply. The click handler opens
 * the detail list or shares using the cached fields.
 */
package com.dorromex.kuangji.ui.mine.myoildepot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.ui.mine.login.LoginBean;
import com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.MyOilDepotListActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.ShareUtils;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOilDepotActivity extends BaseActivity {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_oil)
    ImageView imgOil;
    @BindView(R.id.tv_yl)
    TextView tvYl;
    @BindView(R.id.btn_invate)
    Button btnInvate;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_oil_depot);
        ButterKnife.bind(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("油库详情");
        tvTitle.setText("我的油库");
        // The stored user is dereferenced directly; its four share fields are read only later by
        // the invite button.
        LoginBean user = AccountUtils.getUser(getApplicationContext());
        share = user.getShare();
        share_logo = user.getShare_logo();
        share_url = user.getShare_url();
        code = user.getUser_self_recommend_code();
    }

    /**
     * Filled in loadViewLayout and read only by the btn_invate click.
     */
    String share, share_logo, share_url, code;

    @Override
    protected void processLogic() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",AccountUtils.getUserToken(getApplicationContext()));
        OkGoRequest.post("https://app.example//index.php/Api/Digger/myOilDepot", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A status of 1 means success. Any other status shows the server's "info" text
                    // as a toast.
                    if (jsonObject.optInt("status") == 1) {
                        // optString returns the "data" member as text, which is parsed again as an
                        // object. If parsing fails, the JSONException is only printed and the
                        // views keep their layout values.
                        JSONObject dataObj = new JSONObject(jsonObject.optString("data"));
                        tvYl.setText(dataObj.optString("oil"));
                        int level = dataObj.optInt("level");
                        // Levels 0 to 3 each pick one fuel image. Any other level leaves the image
                        // as laid out.
                        if (level == 0) {
                            imgOil.setImageResource(R.drawable.img_fuel_0);
                        } else if (level == 1) {
                            imgOil.setImageResource(R.drawable.img_fuel_30);
                        } else if (level == 2) {
                            imgOil.setImageResource(R.drawable.img_fuel_50);
                        } else if (level == 3) {
                            imgOil.setImageResource(R.drawable.img_fuel_100);
                        }
                    } else {
                        ToastUtils.showLongToastSafe(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the base callback runs on error, so the amount and image stay unchanged.
                super.onError(call, response, e);
            }
        });
    }

    @OnClick({R.id.btnLeft, R.id.tv_right, R.id.btn_invate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right: {
                Intent intent = new Intent(getApplicationContext(), MyOilDepotListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_invate: {
                // The shared link is the base URL, a slash and the recommend code; for example,
                // base "s" and code "AB12" give "s/AB12". The app name is used as the share title.
                ShareUtils.showShare(getApplicationContext(), getResources().getString(R.string.app_name), share, share_url + "/" + code, share_logo);

            }
            break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity's views; loadViewLayout also binds after setting its layout.
        ButterKnife.bind(this);//绑定当前类
    }
}
