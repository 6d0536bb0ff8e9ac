/*
 * Shows the details of one asset transfer record, identified by the "addtime" extra the calling
 * screen passes in. initViews reads that extra, binds the header and text views, and immediately
 * calls loadDetails, which posts the common parameters plus addtime to the server. The response
 * fills in the time shown in the header, the total, the miner count and the miners' share; a
 * failed request or non-success code only shows a toast.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AssetsDetailsData;
import com.zaltatia.yjy.ui.entity.AssetsDetailsInfo;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class AssetsDetailsActivity extends BaseActivity implements View.OnClickListener
{
    private Context      context;
    private RequestQueue requestQueue;

    private TextView titleText;//标题
    private TextView addTimeText;//交易时间
    private TextView nameText;//名称
    private TextView allSviText;//转账总额
    private TextView minerNumText;//矿工数量
    private TextView minerGetSviText;//矿工获得数量

    private CommonDialog loadingDialog;

    /**
     * Key for the record to show: an empty string when the extras lack "addtime", and null when
     * the intent carries no extras at all.
     */
    private String addTime;

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_details);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        //初始化布局
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews()
    {
        //获取传入的参数
        Bundle bundle = getIntent().getExtras();
        // The extra must be read before loadDetails runs, since that request sends addTime as its
        // only record parameter.
        if (bundle != null)
        {
            addTime = bundle.getString("addtime", "");
        }
        //设置沉浸状态，颜色
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.detail));
        // The header's right-hand text view is reused to show the record's time once the response
        // arrives.
        addTimeText = (TextView) findViewById(R.id.right_tv);
        addTimeText.setVisibility(View.VISIBLE);
        nameText = (TextView) findViewById(R.id.name_tv);
        allSviText = (TextView) findViewById(R.id.all_svi_tv);
        minerNumText = (TextView) findViewById(R.id.miner_num);
        minerGetSviText = (TextView) findViewById(R.id.miner_get_svi);
        // The dialog is created before the request is sent so the callbacks can check isShowing
        // without a null check.
        loadingDialog = new CommonDialog(context);
        loadDetails();
    }

    /**
     * 加载资产详情
     */
    private void loadDetails()
    {
        //获取公共参数集合
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("addtime", addTime);
        //发送获取详情数据请求
        GsonRequest<AssetsDetailsInfo> assetsDetailsInfoGsonRequest = new GsonRequest<AssetsDetailsInfo>(ApiUrls
                .sviWaterInfoUrl, AssetsDetailsInfo.class, new ResponseCallbacks.SuccessListener<AssetsDetailsInfo>()
        {
            @Override
            public void onResponse(AssetsDetailsInfo response)
            {
                //判断返回结果码
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // Only code 10000 fills the views; a success code with no data shows the no-data
                // toast, and any other code shows the server's message.
                if (response.getResult().getCode() == 10000)
                {
                    AssetsDetailsData assetsDetailsData = response.getData();
                    if (assetsDetailsData != null)
                    {
                        addTimeText.setText(assetsDetailsData.getAddtime());
                        // Totals are shown as the server's strings with a "+" prefix and an "SVI"
                        // suffix, without any reformatting.
                        allSviText.setText("+" + assetsDetailsData.getTotal() + "SVI");
                        minerNumText.setText(assetsDetailsData.getNum() + getResources().getString(R.string.ge));
                        minerGetSviText.setText("+" + assetsDetailsData.getSvi() + "SVI");
                    }
                    else
                    {
                        showToast(context, getResources().getString(R.string.no_data_s));
                    }
                }
                else
                {
                    showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener()
        {
            @Override
            public void onErrorResponse(RequestError error)
            {
                //获取结果失败
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // On a network or parse error the views keep their layout defaults, and only a
                // toast is shown.
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        //加入请求队列
        requestQueue.add(assetsDetailsInfoGsonRequest);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }
}
