/*
 * Shows a ranking screen: on creation it binds the header and list views, gives an adapter a list
 * this class owns, then queues one request. The success callback stores the response data, refills
 * that list in place and calls updateViews. updateViews draws the logged-in user's head picture
 * from stored login data, a styled rank line and a description, then refreshes the rows. Errors
 * dismiss the loading dialog and show a toast, and the header's back button finishes the activity.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.RewardPoolBean;
import com.zaltatia.yjy.ui.entity.RewardPoolData;
import com.zaltatia.yjy.ui.entity.RewardPoolInfo;
import com.zaltatia.yjy.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ImageDisplayHelper;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RewardRankAdapter;
import unnamed.SpannableBuilder;

public class RewardPoolPreviousRankListActivity extends BaseActivity implements View.OnClickListener {


    private ListView rankListView;
    private TextView userRankView;
    private RoundImageView userPicView;
    private TextView descView;
    private RewardRankAdapter rankListAdapter;
    private RewardPoolData rewardPoolData;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned, or the rows would keep showing the old list.
     */
    private List<RewardPoolBean> rewardPoolList = new ArrayList<>();

    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardpool_previousranklist);

        // The queue and context are set before initViews and loadData, which both use them.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        context = this;
        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top), R.color.white);
        AppUtils.setLightStatusBar(this);

        // initViews must run before loadData, because the response callbacks use loadingDialog and
        // the bound views.
        initViews();
        loadData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.head_text_title)).setText(getString(R.string.reward_pool_previous_rank_list2));
        findViewById(R.id.head_img_left).setOnClickListener(this);

        rankListView = (ListView) findViewById(R.id.lv_rankList);
        userRankView = (TextView) findViewById(R.id.tv_userRank);
        userPicView = (RoundImageView) findViewById(R.id.iv_userPic);
        descView = (TextView) findViewById(R.id.tv_desc);

        rankListAdapter = new RewardRankAdapter(rewardPoolList);
        rankListView.setAdapter(rankListAdapter);

        loadingDialog = new CommonDialog(context);
    }

    private void loadData() {
        HashMap requestParams = CommonParams.buildCommonParams(context);

        GsonRequest<RewardPoolInfo> gsonRequest = new GsonRequest<RewardPoolInfo>(ApiUrls.sviCertificatePoolListUrl, RewardPoolInfo.class, new ResponseCallbacks.SuccessListener<RewardPoolInfo>() {
            @Override
            public void onResponse(RewardPoolInfo rewardPoolInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A response missing its data or list is dropped without a message, leaving the
                // earlier state and views as they were.
                if (rewardPoolInfo != null && rewardPoolInfo.getData() != null && rewardPoolInfo.getData().getList() != null) {
                    rewardPoolData = rewardPoolInfo.getData();
                    // Clearing and then adding to the existing list keeps the adapter's reference
                    // valid.
                    rewardPoolList.clear();
                    rewardPoolList.addAll(rewardPoolInfo.getData().getList());
                    updateViews();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, requestError.getMessage());
            }
        }, requestParams, context);

        requestQueue.add(gsonRequest);
    }

    private void updateViews() {
        // The call chain expects stored login data with base and profiles present; an empty
        // headpic leaves the view's current image.
        String headpic = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getHeadpic();
        if (!TextUtils.isEmpty(headpic)) {
            ImageDisplayHelper.getInstance().displayImage(headpic, userPicView, R.mipmap.jlc_mr_bai);
        }

        if (rewardPoolData != null) {
            // The inner cast truncates before scaling and the outer one after, so a 41.5px size
            // gives 41 * 0.6 = 24.6 and then 24.
            int smallTextSize = (int) (((int)  userRankView.getTextSize()) * 0.6);

            // Character 0 is white and the rest uses the rank colour; marker positions come from
            // each marker's first occurrence, so a first marker at index 3 shrinks index 3 and
            // italicises index 4.
            String rankingDesc = rewardPoolData.getRankingDesc();
            // Colour the rank text, shrink the marker characters and restyle the character after the first marker
            SpannableString spannableString = SpannableBuilder.create(rankingDesc)
                    .setForegroundColor(getResources().getColor(R.color.white), 0, 1)
                    .setForegroundColor(getResources().getColor(R.color.reward_pool_myRank_color), 1, rankingDesc.length())
                    .setTextSize(smallTextSize, rankingDesc.indexOf(getString(R.string.reward_pool_di)), rankingDesc.indexOf(getString(R.string.reward_pool_di)) + 1)
                    .setTextStyle(Typeface.ITALIC, rankingDesc.indexOf(getString(R.string.reward_pool_di)) + 1, rankingDesc.indexOf(getString(R.string.reward_pool_di)) + 2)
                    .setTextSize(smallTextSize, rankingDesc.indexOf(getString(R.string.reward_pool_ming)), rankingDesc.indexOf(getString(R.string.reward_pool_ming)) + 1)
                    .build();
            userRankView.setText(spannableString);

            descView.setText(rewardPoolData.getDesc2());
        }


        // The rows are refreshed only when the list holds at least one entry.
        if (rewardPoolList.size() > 0) {
            rankListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's back button is handled; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
