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

import unnamed.FundFlowFragmentFactory;
import unnamed.ThemeManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Shows the two entries of titles as tabs over a pager of fund-flow fragments.
 */
public class FreezingActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, FreezingActivity.class);
        return intent;
    }

    /**
     * The order here sets the page count and the positions 0 and 1 passed to
     * FundFlowFragmentFactory.
     */
    private String[] titles = {"支出", "收入"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freezing_activity);
        // Applied after setContentView so the inflated views are already in the decor view.
        ThemeManager.getInstance().apply(getWindow().getDecorView());
        context = this;
        initView();
    }

    private void initView() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText("冻结中");
        tabLayout = (TabLayout) findViewById(R.id.top_tl);
        viewPager = (ViewPager) findViewById(R.id.content_vp);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FundFlowFragmentFactory.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index in range. Since getCount equals titles.length, the
                // position is already below it.
                return titles[position % titles.length];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager to the same position.
        tabLayout.a(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
