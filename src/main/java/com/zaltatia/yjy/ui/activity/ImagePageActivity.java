/*
 * Full-screen image pager. The URLs, the start position and a load method come from the extras of
 * the launching intent, and a counter shows the position as n/total and follows each page change.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.HackyViewPager;

import java.util.ArrayList;

import unnamed.UrlPagerAdapter;

/**
 * 作为一个大页面显示图片使用
 */
public class ImagePageActivity extends BaseActivity {
    private HackyViewPager pager;
    private UrlPagerAdapter adapter;

    private TextView counterView;

    private ArrayList<String> urls = new ArrayList<String>();
    private int position;
    /**
     * Default when the load_method extra is missing; it is passed unchanged to the adapter.
     */
    private int loadMethod = 79;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_page_acitivty);
        context = this;
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position", 0);
            ArrayList<String> temp = extras.getStringArrayList("urls");
            // A missing or empty list leaves urls empty, and the counter then reads 1/0 for
            // position 0.
            if (temp != null && temp.size() > 0) {
                urls.addAll(temp);
            }
            loadMethod = extras.getInt("load_method", 79);
        }
        pager = (HackyViewPager) findViewById(R.id.hackyViewPager1);
        counterView = (TextView) findViewById(R.id.curson_tv);
        // The counter is one-based: position 2 of 5 URLs shows 3/5.
        counterView.setText((position + 1) + "/" + urls.size());

        adapter = new UrlPagerAdapter(getSupportFragmentManager(), urls, loadMethod);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                counterView.setText((arg0 + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });
        // Called after the adapter is set, so the pager can move to that page; position is not
        // checked against the list size here.
        pager.setCurrentItem(position);

    }

}
