/*
 * Shows a user's orders as five swipeable tabs, each an OrderListFragment given its own status
 * code, and picks the starting tab from the launching Intent. initViews reads the "from" and
 * "type" extras and builds the header, the title and the five tab titles. setupPages then creates
 * one fragment per tab, links the ViewPager to the TabLayout and applies any requested tab. The
 * search icon opens OrderSearchActivity and the back icon finishes.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import java.util.ArrayList;

import unnamed.ActivityRegistry;
import unnamed.AppUtils;
import unnamed.FragmentTabAdapter2;
import unnamed.OrderListFragment;

public class OrderManagerActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds the last fragment created in setupPages, because each loop pass overwrites it.
     */
    OrderListFragment orderFragment;
    private FragmentTabAdapter2 pagerAdapter;
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<String> tabTitles;
    /**
     * The "from" extra; only the value "ConfirmQuickActivity" changes the starting tab.
     */
    private String sourceFrom;
    private ImageView searchIcon;
    private TextView titleText, rightText;
    /**
     * Built in initViews from the same five strings as tabTitles; its length sets how many pages
     * are created.
     */
    private String[] statusNames;
    /**
     * Status sent to each page, matched by index to the tab titles: tab 0 gets "0", tab 1 "7", tab
     * 2 "1", tab 3 "3" and tab 4 "4".
     */
    private String[] statusCodes = new String[]{"0", "7", "1", "3", "4"};
    /**
     * The "type" extra: "0" to "4" selects the tab with that index.
     */
    private String orderType;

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
        setContentView(R.layout.fragmentactivity_order);
        context = OrderManagerActivity.this;
        initViews();
        ActivityRegistry.register(OrderManagerActivity.this, "OrderManagerActivity");
    }

    private void initViews() {
        sourceFrom = getIntent().getStringExtra("from");
        orderType = getIntent().getStringExtra("type");
        // Must hold no more entries than statusCodes, since setupPages reads statusCodes up to
        // this array's length.
        statusNames = new String[]{getResources().getString(R.string.mine_dfk), getResources().getString(R.string.mine_dfh),
                getResources().getString(R.string.mine_dsh), getResources().getString(R.string.mine_ywc), getResources().getString(R.string.mine_sh)};
        findViewById(R.id.head_img_left).setOnClickListener(this);
        searchIcon = (ImageView) findViewById(R.id.head_img_right);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.mipmap.qypp_ss);
        searchIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(context.getResources().getString(R.string.dingdan_manager));

        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setVisibility(View.GONE);
        rightText.setText(getResources().getString(R.string.alliance_return_goods));
        rightText.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.top_tab);
        tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(R.string.mine_dfk));
        tabTitles.add(getResources().getString(R.string.mine_dfh));
        tabTitles.add(getResources().getString(R.string.mine_dsh));
        tabTitles.add(getResources().getString(R.string.mine_ywc));
        tabTitles.add(getResources().getString(R.string.mine_sh));
        // setupWithViewPager later rebuilds the tabs from the adapter's page titles, replacing the
        // ones added here.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(3)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(4)));
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        setupPages();
    }

    private void setupPages() {
        // Five, from statusNames; the loop reads statusCodes at the same indexes.
        int count = statusNames.length;

        ArrayList<OrderListFragment> fragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            orderFragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            // Passes the status code to the fragment as the "status" argument.
            bundle.putString("status", statusCodes[i]);
            orderFragment.setArguments(bundle);
            fragments.add(orderFragment);
        }
        pagerAdapter = new FragmentTabAdapter2(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        // Checked before the type extra, so a valid type value in the same Intent overrides this
        // choice.
        if ("ConfirmQuickActivity".equals(sourceFrom)) {
            viewPager.setCurrentItem(1);
            tabLayout.getTabAt(1).select();
        }
        // Any type outside "0" to "4" leaves the current tab unchanged. Example: type "1" selects
        // the second tab, whose fragment was given status "7".
        if (orderType != null) {
            if (orderType.equals("0")) {
                viewPager.setCurrentItem(0);
                tabLayout.getTabAt(0).select();
            } else if (orderType.equals("1")) {
                viewPager.setCurrentItem(1);
                tabLayout.getTabAt(1).select();
            } else if (orderType.equals("2")) {
                viewPager.setCurrentItem(2);
                tabLayout.getTabAt(2).select();
            } else if (orderType.equals("3")) {
                viewPager.setCurrentItem(3);
                tabLayout.getTabAt(3).select();
            } else if (orderType.equals("4")) {
                viewPager.setCurrentItem(4);
                tabLayout.getTabAt(4).select();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_img_right://查询搜索

                // Opens search on top; this activity stays in the back stack.
                startActivity(new Intent(context, OrderSearchActivity.class));
                break;
            default:
                break;
        }
    }

}
