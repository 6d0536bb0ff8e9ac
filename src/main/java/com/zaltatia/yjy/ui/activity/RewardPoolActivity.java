/*
 * Shows the reward pool page. Its header holds the pool total, the start time, the user's avatar,
 * styled rank text and a description, and below it is a ranking list. One request,
 * loadRewardPoolIndex, supplies both parts; it runs on create and on every pull-to-refresh. Its
 * response fills the header through showIndexData and replaces the ranking rows through
 * showRankList. The ranking list is a single list instance shared with the adapter. Back closes
 * the screen, and a link opens the previous rankings.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.RewardPoolBean;
import com.zaltatia.yjy.ui.entity.RewardPoolIndexData;
import com.zaltatia.yjy.ui.entity.RewardPoolIndexInfo;
import com.zaltatia.yjy.ui.widget.FixedSwipeRefreshListView;
import com.zaltatia.yjy.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ImageDisplayHelper;
import unnamed.PreferenceStore;
import unnamed.RewardRankAdapter;
import unnamed.SpannableBuilder;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

/**
 * 奖池
 */
public class RewardPoolActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FixedSwipeRefreshListView rankListView;
    private TextView totalTv;
    private TextView startTimeTv;
    private RoundImageView userPicView;
    private TextView userRankTv;
    private TextView descTv;

    private RequestQueue requestQueue;
    private CommonDialog progressDialog;
    /**
     * Same instance handed to rankAdapter; showRankList refills it in place instead of creating a
     * new list.
     */
    private List<RewardPoolBean> rewardPoolList = new ArrayList<>();

    private RewardRankAdapter rankAdapter;
    /**
     * Latest index data; written and read only within showIndexData.
     */
    private RewardPoolIndexData indexData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardpool);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        context = RewardPoolActivity.this;
        initStatusBar();
        initViews();
        loadRewardPoolIndex();
    }

    private void initViews() {
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.tv_previousRankList).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rankListView = (FixedSwipeRefreshListView) findViewById(R.id.lv_rankList);
        totalTv = (TextView) findViewById(R.id.tv_total);
        startTimeTv = (TextView) findViewById(R.id.tv_startTime);
        userPicView = (RoundImageView) findViewById(R.id.iv_userPic);
        userRankTv = (TextView) findViewById(R.id.tv_userRank);
        descTv = (TextView) findViewById(R.id.tv_desc);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, so a refresh shows no progress while its request
                // runs.
                swipeRefreshLayout.setRefreshing(false);
                loadRewardPoolIndex();
            }
        });
        rankListView.setRefreshLayout(swipeRefreshLayout);
        rankAdapter = new RewardRankAdapter(rewardPoolList);
        rankListView.setAdapter(rankAdapter);
        progressDialog = new CommonDialog(context);
    }

    /**
     * Sends only the common parameters. The header is updated whenever data is present, but
     * ranking rows are replaced only when the list is non-empty, so an empty list leaves the
     * previous rows on screen.
     */
    private void loadRewardPoolIndex() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<RewardPoolIndexInfo> request = new GsonRequest<RewardPoolIndexInfo>(
                ApiUrls.sviCertificatePoolIndexUrl, RewardPoolIndexInfo.class,
                new ResponseCallbacks.SuccessListener<RewardPoolIndexInfo>() {
                    @Override
                    public void onResponse(RewardPoolIndexInfo response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.getData() != null) {
                            showIndexData(response.getData());
                        }
                        if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            showRankList(response.getData().getList());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The toast shows the request error's own message.
                showToast(context, error.getMessage());
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Fills the header from data and keeps it in indexData. The avatar comes from the stored login
     * profile, not from the response; when it is empty no image is loaded and the view keeps what
     * the layout gives it.
     */
    private void showIndexData(RewardPoolIndexData data) {
        indexData = data;
        String headPic = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getHeadpic();
        if (!TextUtils.isEmpty(headPic)) {
            ImageDisplayHelper.getInstance().displayImage(headPic, userPicView, R.mipmap.jlc_mr_bai);
        }
        totalTv.setText(indexData.getTotal());
        startTimeTv.setText(indexData.getSatartime());

        // “第”“名”两字使用较小字号
        double textSize = (int) userRankTv.getTextSize();
        int smallTextSize = (int) (textSize * 0.6);
        String myRankDesc = indexData.getRankingDesc();
        // Spans on the rank text: the first character is white and the rest use the rank colour.
        // The character matching reward_pool_di is smaller and the one after it is italic, and the
        // character matching reward_pool_ming is smaller too.
        SpannableString myRankSpannableString = SpannableBuilder.create(myRankDesc)
                .setForegroundColor(getResources().getColor(R.color.white), 0, 1)
                .setForegroundColor(getResources().getColor(R.color.reward_pool_myRank_color), 1, myRankDesc.length())
                .setTextSize(smallTextSize, myRankDesc.indexOf(getString(R.string.reward_pool_di)), myRankDesc.indexOf(getString(R.string.reward_pool_di)) + 1)
                .setTextStyle(Typeface.ITALIC, myRankDesc.indexOf(getString(R.string.reward_pool_di)) + 1, myRankDesc.indexOf(getString(R.string.reward_pool_di)) + 2)
                .setTextSize(smallTextSize, myRankDesc.indexOf(getString(R.string.reward_pool_ming)), myRankDesc.indexOf(getString(R.string.reward_pool_ming)) + 1)
                .build();
        userRankTv.setText(myRankSpannableString);
        descTv.setText(indexData.getDesc());
    }

    /**
     * Replaces the rows in place because the adapter holds this same list, so notifyDataSetChanged
     * is enough to redraw.
     */
    private void showRankList(List<RewardPoolBean> rankList) {
        rewardPoolList.clear();
        rewardPoolList.addAll(rankList);
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * From Android 5.0 the content is laid out under a transparent status bar. The header then
     * gets new layout parameters with a fixed 50-pixel top margin so it sits below the bar; on
     * older versions the layout is left unchanged.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));// 设置状态栏颜色
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 50, 0, 0);
            findViewById(R.id.head_rl).setLayoutParams(params);
        }
    }

    /**
     * Back finishes this screen. The previous-rankings link starts its own activity on top and
     * leaves this one in the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_previousRankList:
                startActivity(new Intent(context, RewardPoolPreviousRankListActivity.class));
                break;
        }
    }
}
