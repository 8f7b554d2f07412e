/*
 * Hosts two lottery list fragments in a ViewPager linked to a TabLayout, under a header whose
 * buttons close the screen or open the lottery record screen. processLogic fills the tab titles
 * and the fragments in matching order, so the title at index i labels fragment i, and then binds
 * both lists to a pager adapter attached to the tabs. onCreate sets the header texts after the
 * base setup.
 */
package com.dorromex.kuangji.ui.found.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.OrderViewPagerAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.ui.found.lottery.lotteryrecord.LotteryRecordActivity;
import com.dorromex.kuangji.util.currency.Utils;

import java.util.ArrayList;
import java.util.List;

public class LotteryActivity extends BaseActivity {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;



    private List<Fragment> fragmentList;
    /**
     * Tab labels, kept in the same order as fragmentList.
     */
    private List<String> titeList;              //tab名的列表

    private OrderViewPagerAdapter adapter;

    private LotteryOneFragment lotteryOneFragment;
    private LotteryTwoFragment lotteryTwoFragment;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);

    }

    @Override
    protected void processLogic() {

        Utils.showTabTextAdapteIndicator(tabLayout);


        titeList = new ArrayList<>();
        fragmentList = new ArrayList<>();


        adapter = new OrderViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);//綁定

        titeList.add("挖派幸运星");
        titeList.add("行运一条龙");

        lotteryOneFragment = new LotteryOneFragment();
        lotteryTwoFragment = new LotteryTwoFragment();

        fragmentList.add(lotteryOneFragment);
        fragmentList.add(lotteryTwoFragment);


        adapter = new OrderViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // Hands both lists to the pager adapter; adding a tab needs an entry in each list at the
        // same index.
        adapter.bind(fragmentList, titeList);



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle and tvRight must be bound before this method sets them.
        ButterKnife.bind(this);
        tvTitle.setText("抽奖列表");
        tvRight.setVisibility(View.VISIBLE);
        // The right-hand header text is made visible here because it is the button that opens the
        // record screen.
        tvRight.setText("抽奖记录");
    }

    @OnClick({R.id.btnLeft, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right:
                // Opens the record screen using the application context.
                Intent intent = new Intent(getApplicationContext(), LotteryRecordActivity.class);
                startActivity(intent);
                break;
        }
    }
}
