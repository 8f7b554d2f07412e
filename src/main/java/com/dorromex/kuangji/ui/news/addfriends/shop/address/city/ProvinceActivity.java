/*
 * Runs a three-level region picker on one screen. Each load asks the region endpoint for the
 * children of a parent id, replaces the shown names, and sets the title for the current level. A
 * row click stores that region's name under the level's key in a shared result intent. It then
 * either loads that region's children or, at the last level, returns the intent as an OK result.
 * The level counter, the region list and the name list are shared by the click handler and the
 * load callback.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.address.city;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Picks a province, then one of its cities, then a county, and hands the three names back as
 * "provice", "city" and "county".
 */
public class ProvinceActivity extends BaseActivity {
    /**
     * Indexed by level: level 0 fills the first key, 1 the second and 2 the third. TITLES must
     * keep the same length and order.
     */
    private static final String[] KEYS = {"provice", "city", "county"};
    private static final String[] TITLES = {"选择省份", "选择城市", "选择区县"};

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Parallel to names: the name shown at row i belongs to regions.get(i), which the click
     * handler looks up by position.
     */
    final List<RegionBean> regions = new ArrayList<>();
    final List<String> names = new ArrayList<>();
    /**
     * Gains one key per level as the user goes deeper, so at the final pick it holds all three
     * names.
     */
    final Intent result = new Intent();
    ArrayAdapter<String> adapter;
    int level;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_province);
        ButterKnife.bind(this);
        // The adapter wraps the names list itself. The load callback refreshes the rows by editing
        // that list and notifying, without creating a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listview.setAdapter(adapter);
    }

    @Override
    protected void processLogic() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RegionBean region = regions.get(position);
                result.putExtra(KEYS[level], region.getRegion_name());
                // KEYS.length - 1 is 2, so the third pick ends the screen, while picks at levels 0
                // and 1 go one level deeper.
                if (level == KEYS.length - 1) {
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    // Raised before load, so the title and the next stored key match the new
                    // level. For example, after a province pick the level becomes 1 and the title
                    // shows the city prompt.
                    level++;
                    load(region.getRegion_id());
                }
            }
        });
        // The first load uses parent id "0" to fetch the level-0 list.
        load("0");
    }

    private void load(String parentId) {
        // The title changes at once, but the old rows stay on screen until the reply arrives.
        tvTitle.setText(TITLES[level]);
        HttpParams params = new HttpParams();
        params.put("parent_id", parentId);
        OkGoRequest.post(UrlUtils.getRegionList, this, params, new JsonCallback<LazyResponse<List<RegionBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<RegionBean>> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                // Both lists are cleared and refilled together so that row positions keep matching
                // regions.
                regions.clear();
                regions.addAll(res.getData());
                names.clear();
                for (RegionBean region : regions) {
                    names.add(region.getRegion_name());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        finish();
    }
}
