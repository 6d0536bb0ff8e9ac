/*
 * Shows bills in four tabs: a TabLayout tied to a ViewPager whose FragmentTabAdapter pages
 * BillAllFragment, BillIncomeFragment, BillProcessFragment and BillCashFragment, with tab titles
 * from string resources. All setup happens once in onCreate through initViews. The header back
 * button finishes the screen, and the right-hand text opens BillTypeActivity for a result with
 * request code 0.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BillAllFragment;
import unnamed.BillCashFragment;
import unnamed.BillIncomeFragment;
import unnamed.BillProcessFragment;
import unnamed.FragmentTabAdapter;

public class BillActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private List<String> titles;
    private TabLayout tabLayout;
    private TextView backgroundText;
    private TextView titleText, rightText;
    private final int tabAll = 0, tabBalance = 1, tabUnderway = 2, tabClosed = 3;
    /**
     * Holds this activity so onClick can build intents from it.
     */
    private Context context;

    private int selectedTab = 0;
    private int pendingTab = 0;

    /**
     * These overrides only delegate, so BaseActivity still forwards resume and pause to
     * StatService.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the placeholder layout set by BaseActivity.onCreate.
        setContentView(R.layout.activity_bill);
        context = this;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.bill));

        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setText(getResources().getString(R.string.screen));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.top_tab);
        // tabLayout的tab标题集合
        titles = new ArrayList<>();
        // The order here sets the tab order; title i pairs with the tab added for titles.get(i)
        // and with the fragment added at index i below.
        titles.add(getResources().getString(R.string.all));
        titles.add(getResources().getString(R.string.accountBalanceActivity_tab1));
        titles.add(getResources().getString(R.string.underway));
        titles.add(getResources().getString(R.string.close_an_account));

        // These tabs carry labels before the pager is attached; setupWithViewPager later rebuilds
        // the tabs from the adapter's page titles.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(3)));

        viewPager = (ViewPager) findViewById(R.id.mypager);

        // Fragment集合
        ArrayList<Fragment> fragments = new ArrayList<>();
        BillAllFragment billAllFragment = new BillAllFragment();
        BillIncomeFragment billIncomeFragment = new BillIncomeFragment();
        BillProcessFragment billProcessFragment = new BillProcessFragment();
        BillCashFragment billCashFragment = new BillCashFragment();
        // Explicit indices keep the fragment order aligned with the four titles passed to the
        // adapter alongside them, so reordering one list means reordering the other.
        fragments.add(0, billAllFragment);
        fragments.add(1, billIncomeFragment);
        fragments.add(2, billProcessFragment);
        fragments.add(3, billCashFragment);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);

        //缓存页面
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        // Attaching after setAdapter lets the TabLayout fill from the pager at once and keeps tab
        // selection and page swipes in sync in both directions.
        tabLayout.setupWithViewPager(viewPager);

        backgroundText = (TextView) findViewById(R.id.background_tv);
        // Passes the header view and the translucent head color to AppUtils for the status bar
        // styling.
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
                R.color.head_translucent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left: // 返回
                finish();
                break;
            case R.id.right_tv: // 跳转到账单类型
                Intent intent = new Intent(context, BillTypeActivity.class);
                // Request code 0 identifies the reply from BillTypeActivity.
                startActivityForResult(intent, 0);
                break;
            default:
                break;

        }
    }

}
