/*
 * Shows a static about screen whose header title comes from a string resource and whose rows each
 * open another screen. onCreate inflates the layout and then calls initViews, which makes this
 * activity the click listener for every tappable view. onClick routes by view id to finishing the
 * screen, opening the feedback screen, or opening one of two rule description pages.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import unnamed.AppUtils;

/**
 * 关于页面
 */
public class AboutYJYActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleView;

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
        setContentView(R.layout.activity_about_yjy);
        context = this;
        initViews();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout; the status bar tint is applied to the header view.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.mine_about));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.ly_about_feedback).setOnClickListener(this);
        findViewById(R.id.ly_about_jsxy).setOnClickListener(this);
        findViewById(R.id.ly_about_zcsyq).setOnClickListener(this);
        View view = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(this, view, R.color.head_translucent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.ly_about_feedback:
                openActivity(context, FeedbackActivity.class);
                break;
            // Both agreement rows use the inherited openRuleDescription and differ only in the
            // fixed id and title string they pass.
            case R.id.ly_about_jsxy:
                openRuleDescription(context, "7", "禁售协议");
                break;
            case R.id.ly_about_zcsyq:
                openRuleDescription(context, "6", "注册使用权");
                break;
        }
    }
}
