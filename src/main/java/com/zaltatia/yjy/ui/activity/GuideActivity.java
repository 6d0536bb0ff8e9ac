package com.zaltatia.yjy.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zaltatia.yjy.ui.R;

import unnamed.GuidePagerAdapter;

/**
 * 引导页：两页，点击第二页进入登录
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager guidePager = (ViewPager) findViewById(R.id.guide_vp);
        // The adapter reads only the length of this array, one entry per guide page.
        guidePager.setAdapter(new GuidePagerAdapter(this, new int[]{R.layout.guide_item, R.layout.guide_item2}));
    }
}
