/*
 * Shows a points-exchange screen with two grids of goods, alliance items and direct-sale items,
 * both filled from one server request. onCreate calls initViews, which gives each grid an adapter
 * built on a list field, wires the clicks, sets the status-bar layout and calls loadData last. The
 * success callback adds to those same lists and then notifies both adapters, so the grids only
 * fill once data arrives. Item clicks read the lists back by grid position to pass the item's
 * values to a detail screen.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.IntegralExchangeData;
import com.zaltatia.yjy.ui.entity.IntegralExchangeGem;
import com.zaltatia.yjy.ui.entity.IntegralExchangeInfo;
import com.zaltatia.yjy.ui.entity.IntegralExchangeUnion;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.IntegralExchangeGemAdapter;
import unnamed.IntegralExchangeUnionAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/*
 * 积分兑换界面
 */
public class IntegralExchangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous listeners and the adapters can use it as their Context.
     */
    private Context context;
    /**
     * Queue taken from the application object; the one request of this screen is added to it.
     */
    private RequestQueue requestQueue;

    private ImageView backImageView;
    /**
     * Shows the header image whose URL comes back in the response.
     */
    private ImageView topImageView;

    private MeGridView allianceGridView;
    private MeGridView directSaleGridView;

    /**
     * Given to the alliance adapter at construction and added to in loadData before the adapter is
     * notified; alliance clicks index into it by position.
     */
    private ArrayList<IntegralExchangeUnion> allianceList = new ArrayList<>();
    /**
     * Given to the direct-sale adapter and added to in loadData; direct-sale clicks index into it
     * by position.
     */
    private ArrayList<IntegralExchangeGem> directSaleList = new ArrayList<>();

    private IntegralExchangeUnionAdapter allianceAdapter;
    private IntegralExchangeGemAdapter directSaleAdapter;

    /**
     * Loading dialog; both response callbacks dismiss it only if it is showing.
     */
    private CommonDialog progressDialog;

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
        setContentView(R.layout.activity_integral_exchange);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // initViews also starts the request, so the layout must be set before it.
        initViews();
    }

    /**
     * The order matters: backImageView must be found before initStatusBar replaces its layout
     * params, and the adapters and dialog must exist before loadData is called.
     */
    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.back_iv);
        backImageView.setOnClickListener(this);
        topImageView = (ImageView) findViewById(R.id.integral_bj);
        findViewById(R.id.alliance_rl).setOnClickListener(this);
        findViewById(R.id.directsale_rl).setOnClickListener(this);
        allianceGridView = (MeGridView) findViewById(R.id.alliance_gv);
        allianceAdapter = new IntegralExchangeUnionAdapter(context, allianceList);
        allianceGridView.setAdapter(allianceAdapter);
        directSaleGridView = (MeGridView) findViewById(R.id.directsale_gv);
        directSaleAdapter = new IntegralExchangeGemAdapter(context, directSaleList);
        directSaleGridView.setAdapter(directSaleAdapter);
        setItemClickListeners();
        initStatusBar();
        // Must exist before loadData, because both callbacks call isShowing on it.
        progressDialog = new CommonDialog(context);
        loadData();
    }

    /**
     * On API 21 and above, lets the layout extend under a transparent status bar and moves the
     * back button down with fixed margins. Older versions keep the window as it is.
     */
    private void initStatusBar() {
        // 5.0及以上   修改状态栏颜色为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // These new params replace the back button's params from the layout, so only the 30
            // left and 80 top margins apply.
            AutoFrameLayout.LayoutParams layoutParams = new AutoFrameLayout.LayoutParams(
                    AutoFrameLayout.LayoutParams.WRAP_CONTENT, AutoFrameLayout.LayoutParams.WRAP_CONTENT);
            //left, top, right, bottom。
            layoutParams.setMargins(30, 80, 0, 0);
            backImageView.setLayoutParams(layoutParams);
        }
    }

    // 设置点击事件监听器
    private void setItemClickListeners() {
        allianceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Alliance items pass both gid and url; direct-sale items below pass only url.
                bundle.putString("gid", allianceList.get(position).getGopenid());
                bundle.putString("url", allianceList.get(position).getGoods_url());
                openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });
        directSaleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("url", directSaleList.get(position).getGoods_url());
                openActivityWithBundle(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    // 加载数据
    private void loadData() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<IntegralExchangeInfo> integralExchangeInfoRequest = new GsonRequest<>(ApiUrls.newPlusIntegralListUrl,
                IntegralExchangeInfo.class,
                new ResponseCallbacks.SuccessListener<IntegralExchangeInfo>() {
                    @Override
                    public void onResponse(IntegralExchangeInfo integralExchangeInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A code of 10000 is taken as success; any other code shows the message
                        // from the result.
                        if (integralExchangeInfo.getResult().getCode() == 10000) {
                            IntegralExchangeData integralExchangeData = integralExchangeInfo.getData();
                            if (integralExchangeData != null) {
                                GlideUtils.displayWithDefault(context, integralExchangeData.getTopImg(), topImageView);

                                ArrayList<IntegralExchangeUnion> unions = integralExchangeData.getUnion();
                                // A null or empty section is skipped and that grid stays as it
                                // was. Items are appended, so another call to loadData would add
                                // to the entries already present.
                                if (unions != null && unions.size() > 0) {
                                    allianceList.addAll(unions);
                                }
                                ArrayList<IntegralExchangeGem> gems = integralExchangeData.getGem();
                                if (gems != null && gems.size() > 0) {
                                    directSaleList.addAll(gems);
                                }
                            } else {
                                showToast(context, getResources().getString(R.string.no_data_s));
                            }
                        } else {
                            Toast.makeText(context, integralExchangeInfo.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every success path, including error codes and missing data, so
                        // both grids redraw from whatever the lists now hold.
                        allianceAdapter.notifyDataSetChanged();
                        directSaleAdapter.notifyDataSetChanged();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(integralExchangeInfoRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alliance_rl:
                openActivity(context, BrandAllianceActivity.class);
                break;
            case R.id.directsale_rl:
                openActivity(context, BrandSupplyMainActivity.class);
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
