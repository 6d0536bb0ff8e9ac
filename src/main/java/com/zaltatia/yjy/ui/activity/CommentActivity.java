/*
 * Lets the user review every good in one order. initView reads the order number from the intent
 * and calls loadOrder, which fetches the order's goods, attaches CommentAdapter and fills the
 * comments list with one CommentBean per good. Tapping the finish button serializes that list to
 * JSON and posts it with the order number; on success the activity returns RESULT_OK and finishes.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CommentBean;
import com.zaltatia.yjy.ui.entity.OrderShopData;
import com.zaltatia.yjy.ui.entity.OrderShopInfo;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ActivityHelper;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.CommentAdapter;

/**
 * Description:评论
 */

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private MyListView listView;
    private Context context;
    private RequestQueue requestQueue;
    private TextView titleText;
    private OrderShopData orderShopData;
    private String orderSn;
    private String shopName;
    private String umOpenId;
    private String shopImg;
    private CommonDialog loadingDialog;
    /**
     * Holds one CommentBean per good, in the same order as the order's goods list; this whole list
     * is what serializeComments sends.
     */
    private ArrayList<CommentBean> comments;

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
        setContentView(R.layout.comment_activity);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initView();

    }

    private void initView() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The order number defaults to an empty string when the bundle lacks "sn", but it
            // stays null when there is no bundle at all.
            orderSn = bundle.getString("sn", "");
            shopName = bundle.getString("shop_name");
            shopImg = bundle.getString("shop_img");
            umOpenId = bundle.getString("umopenid");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.remain_to_be_evaluated));
        listView = (MyListView) findViewById(R.id.goods_lv);
        // Created before loadOrder so the adapter and the submit path both get a non-null list,
        // even if the order request fails.
        comments = new ArrayList<>();
        findViewById(R.id.finish_tv).setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        loadOrder();
    }

    /**
     * Requests the goods of orderSn; only a 10000 result with non-null data builds the list, and
     * any other outcome just shows a toast.
     */
    private void loadOrder() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        GsonRequest<OrderShopInfo> request = new GsonRequest<OrderShopInfo>(ApiUrls.orderGoodsInfoUrl, OrderShopInfo.class,
                new ResponseCallbacks.SuccessListener<OrderShopInfo>() {
                    @Override
                    public void onResponse(OrderShopInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int errreCode = response.getResult().getCode();
                        if (errreCode == 10000) {

                            orderShopData = response.getData();
                            if (orderShopData != null) {
                                // The adapter receives the comments list before it is filled
                                // below; both are built from the same response.
                                CommentAdapter adpter = new CommentAdapter(context, orderShopData.getGoods(),comments);
                                listView.setAdapter(adpter);

                                // Adds one empty bean for each good, so the comments list has the
                                // same size as the goods list, e.g. three goods give three beans.
                                for (int i = 0; i < orderShopData.getGoods().size(); i++) {
                                    CommentBean comment = new CommentBean();
                                    comments.add(comment);
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.get_order_message_lose), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_order_message_lose), Toast.LENGTH_SHORT).show();

            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Sends the comments as they are at the time of the tap; only a 10000 result closes the
     * screen, and other outcomes show a toast and leave it open for another try.
     */
    private void submitComment() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        // The content parameter is the JSON array built by serializeComments, one element per
        // good.
        params.put("content", serializeComments());
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(ApiUrls.orderGoodsReviewUrl, RcodeInfo.class,
                new ResponseCallbacks.SuccessListener<RcodeInfo>() {
                    @Override
                    public void onResponse(RcodeInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int errreCode = response.getResult().getCode();
                        if (errreCode == 10000) {
                            Toast.makeText(context, getResources().getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the calling screen that the review was accepted
                            // before this activity closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.commit_comment_lose), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Uses a TypeToken so Gson serializes the list with its full generic type
     * ArrayList<CommentBean>; a new Gson instance is created on each call.
     */
    private String serializeComments() {
        Gson gson = new Gson();
        Type jsonType = new TypeToken<ArrayList<CommentBean>>() {
        }.getType();
        String json = gson.toJson(comments, jsonType);
        return json;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.finish_tv:
                // Every tap sends a new review request and does not wait for an earlier one to
                // finish.
                submitComment();
                Log.e("5666", "onClick: "+serializeComments() );
                break;
        }
    }


}
