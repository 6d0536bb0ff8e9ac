/*
 * Lists a supplier's goods in a grid with three sort tabs, loading further pages when the scroll
 * view reaches its end. initViews reads the intent extras, sizes the header image, builds the
 * adapter and sends the first request. requestGoods builds the query from umopenid, gcopenid,
 * keyword, the sort fields, is_team and page. The shared fields page, hasMore, sortType and
 * sortOrder tie these parts together: tab clicks reset page to 1 and reload, and the touch
 * listener fetches the next page while hasMore is set. The response callbacks then advance page,
 * replace or extend goodsList, and set hasMore again.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAllianceShopInfo;
import com.zaltatia.yjy.ui.entity.ComGoods;
import com.zaltatia.yjy.ui.widget.MeGridView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BrandAllianceShopListAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.ScreenUtils;

/**
 * 供应商旗下所有商品
 */
public class BrandAllianceShopActivity extends BaseActivity implements View.OnClickListener {
    private CommonDialog loadingDialog;
    /**
     * The next page to request, starting at 1. It advances only after a page returns goods, and a
     * value of 1 tells the success callback to clear goodsList before adding to it.
     */
    private int page = 1;
    /**
     * The sort key sent as "type" is "new", "sales_num" or "price". sortOrder is "asc", "desc" or
     * empty, and when it is empty "order" is left out of the request.
     */
    private String sortType = "new";
    private String sortOrder = "";
    /**
     * Sets the direction the next price-tab click will use. It flips after each price click and
     * goes back to true when another tab is chosen.
     */
    private boolean priceAscending = true;
    private int screenWidth;
    private Context context;
    private RequestQueue requestQueue;
    private String umopenid;
    private String gcopenid, keyword, kindName;
    private String shopName;
    private String shopImg;
    private String kindTag;
    private TextView titleText;
    private NestedScrollView scrollView;
    private MeGridView goodsGridView;
    private BrandAllianceShopListAdapter goodsAdapter;
    private ArrayList<ComGoods> goodsList;
    /**
     * Gates the scroll loader. It stays false until a page returns goods and is cleared as soon as
     * a load starts. It is set again after a non-empty page, or after a later page fails or
     * returns an error code.
     */
    private boolean hasMore;
    private View footerView;
    private View topView1, topView2;
    private ImageView companyImg;
    private String from;
    private TextView agentNumText, comprehensiveText, priceText, newLine, agentNumLine, priceLine;
    private ImageView priceUpIcon, priceDownIcon;
    private View noDataView;
    private String isTeam;
    public BrandAllianceShopActivity() {
        goodsList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comgoods);
        screenWidth = ScreenUtils.getScreenWidth(this);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
            umopenid = bundle.getString("umopenid");//供应商openid
            gcopenid = bundle.getString("gcopenid");
            keyword = bundle.getString("keyword");//关键字

            kindName = bundle.getString("kindname");
            shopName = bundle.getString("shopname");
            shopImg = bundle.getString("shopimg");
            isTeam=bundle.getString("is_team","");
        }
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.ctl_head);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(shopName);
        topView1 = findViewById(R.id.top_view1);
        topView2 = findViewById(R.id.top_view2);
        companyImg = (ImageView) findViewById(R.id.company_img);
        // The height keeps a 76:125 ratio to the screen width. With integer math, a 1080 px screen
        // gives 1080 * 76 / 125 = 656.
        companyImg.getLayoutParams().height = screenWidth * 76 / 125;
        // Only an empty string selects the bundled placeholder. Any other value, including a
        // missing extra, goes to GlideUtils.displayWithDefault.
        if ("".equals(shopImg)) {
            companyImg.setImageResource(R.mipmap.qymr);
        } else {
            GlideUtils.displayWithDefault(context, shopImg, companyImg);
        }
        findViewById(R.id.comprehensive_ll).setOnClickListener(this);
        findViewById(R.id.price_ll).setOnClickListener(this);
        findViewById(R.id.agentnum_ll).setOnClickListener(this);

        agentNumText= (TextView) findViewById(R.id.agentnum_tv);
        agentNumText.setText(getResources().getString(R.string.agency_sales_volume));
        comprehensiveText = (TextView) findViewById(R.id.comprehensive_tv);
        priceText = (TextView) findViewById(R.id.price_tv);
        priceUpIcon = (ImageView) findViewById(R.id.up_iv);
        priceDownIcon = (ImageView) findViewById(R.id.down_iv);
        newLine = (TextView) findViewById(R.id.new_line);
        agentNumLine = (TextView) findViewById(R.id.agentnum_line);
        priceLine = (TextView) findViewById(R.id.price_line);
        noDataView = findViewById(R.id.no_data_ll);
        // This runs after the extras are read because it chooses the header layout from umopenid,
        // gcopenid and keyword.
        updateHeaderVisibility();
        scrollView = (NestedScrollView) findViewById(R.id.comgoods_scroll);
        goodsGridView = (MeGridView) findViewById(R.id.list_gv);

        footerView = findViewById(R.id.footerView);

        goodsAdapter = new BrandAllianceShopListAdapter(context, goodsList, new BrandAllianceShopListAdapter.OnShopItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen for the tapped cell, passing its goods URL and gopenid.
                // It also passes is_team "1" when this screen was opened with that flag.
                Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", goodsList.get(position).getGoods_url());
                bundle.putString("gid", goodsList.get(position).getGopenid());
                if ("1".equals(isTeam)) {
                    bundle.putString("is_team", "1");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        goodsGridView.setAdapter(goodsAdapter);
        setScrollListener();
        AppUtils.setTranslucentStatusBar(this,findViewById(R.id.head_top),R.color.head_translucent);
        // On this first pass the dialog is only constructed, and show is called only in the else
        // branch. So the first request runs without a visible dialog, and the callbacks' isShowing
        // checks skip the dismiss.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        requestGoods();
    }

    private void requestGoods() {
        // Asks the shared queue to cancel requests tagged "getgoods" before the new one is built.
        requestQueue.cancelAll("getgoods");
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (umopenid != null) {
            params.put("umopenid", umopenid);
        }
        if (gcopenid != null) {
            params.put("gcopenid", gcopenid);
        }
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        params.put("type", "" + sortType);
        if (!sortOrder.equals("")) {
            params.put("order", sortOrder);
        }
        if ("1".equals(isTeam)) {
            params.put("is_team", isTeam);
        }
        // For example, the second page sorted by falling price sends type=price, order=desc and
        // p=2, plus whichever of umopenid, gcopenid and keyword are non-null.
        params.put("p", "" + page);
        GsonRequest gsonRequest = new GsonRequest(ApiUrls.supplySearchUrl, BrandAllianceShopInfo.class, new ResponseCallbacks.SuccessListener<BrandAllianceShopInfo>() {
            @Override
            public void onResponse(BrandAllianceShopInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A first-page reply clears the old goods before the code is checked. So a tab
                // change empties the grid even when the new result is empty or carries an error
                // code.
                if (page == 1) {
                    goodsList.clear();
                    goodsAdapter.notifyDataSetChanged();
                }
                footerView.setVisibility(View.GONE);
                if (response.getResult().getCode() == 10000) {
                    ArrayList<ComGoods> list = response.getData().getList();
                    // A non-empty page shows the goods, re-arms scrolling and moves page on. For
                    // example, a page 2 with 20 items leaves page at 3 and hasMore true.
                    if (list != null && list.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        goodsList.addAll(list);
                        goodsAdapter.notifyDataSetChanged();
                        hasMore = true;
                        page++;
                    } else {
                        // An empty later page ends paging with a no-more toast, while an empty
                        // first page shows the no-data view.
                        if (page != 1) {
                            hasMore = false;
                            BaseActivity.showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (page != 1) {
                    // An error code on a later page re-arms hasMore without advancing page, so the
                    // next scroll retries the same page. On page 1 nothing further happens.
                    hasMore = true;
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // page is left as it was, and a failed scroll load sets hasMore again, so the
                // next scroll to the end retries the same page.
                footerView.setVisibility(View.GONE);
                if (page != 1) {
                    hasMore = true;
                }
                // Unlike an error code, a network failure shows the failure toast on any page.
                BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                goodsAdapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    private void updateHeaderVisibility() {
        // A supplier id shows only the company image. Without one, the two top views show and the
        // image is hidden, whichever of gcopenid, keyword or kindTag is set.
        if (umopenid != null) {
            companyImg.setVisibility(View.VISIBLE);
            topView1.setVisibility(View.GONE);
            topView2.setVisibility(View.GONE);
        } else if (gcopenid != null || keyword != null||kindTag!=null) {
            topView1.setVisibility(View.VISIBLE);
            topView2.setVisibility(View.VISIBLE);
            companyImg.setVisibility(View.GONE);
        } else {
            topView1.setVisibility(View.VISIBLE);
            topView2.setVisibility(View.VISIBLE);
            companyImg.setVisibility(View.GONE);
        }
    }


    private void setScrollListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The check below treats the view as being at its end when scrollY equals the
                // child height minus the view height; for example, 3000 - 1800 = 1200 at scrollY
                // 1200.
                scrollView.getScaleY();
                //此时的距离和高度相等,认为滑动到底部
                if (scrollView.getChildAt(0).getHeight() - scrollView.getHeight() == scrollView.getScrollY()) {
                    //Prevent a second update from occurring when scrolling towards the end.
                    if (hasMore) {
                        hasMore = false;
                        footerView.setVisibility(View.VISIBLE);
                        // The footer stays visible until a callback hides it. The fetch runs one
                        // second later through a Handler bound to the thread that handled the
                        // touch.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                requestGoods();

                            }
                        }, 1000);
                    }
                }
                // Returning false leaves the touch to the scroll view, so scrolling itself still
                // happens.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            // Each sort tab recolors the labels, moves the indicator line and resets the price
            // arrows. It then shows the dialog, resets page to 1, reloads and scrolls back to the
            // top.
            case R.id.comprehensive_ll:
                highlightTab(comprehensiveText);
                showTabIndicator(newLine);
                priceUpIcon.setImageResource(R.mipmap.jtsh);
                priceDownIcon.setImageResource(R.mipmap.jtx);
                loadingDialog.show();
                priceAscending = true;
                sortType = "new";
                sortOrder = "";
                page = 1;
                requestGoods();
                scrollView.smoothScrollTo(0, 0);

                break;
            case R.id.agentnum_ll:
                highlightTab(agentNumText);
                showTabIndicator(agentNumLine);
                priceUpIcon.setImageResource(R.mipmap.jtsh);
                priceDownIcon.setImageResource(R.mipmap.jtx);
                loadingDialog.show();
                priceAscending = true;
                sortType = "sales_num";
                sortOrder = "";
                page = 1;
                requestGoods();
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.price_ll:
                highlightTab(priceText);
                showTabIndicator(priceLine);
                // Repeated price-tab clicks go asc, then desc, then asc again, because
                // priceAscending flips after each request.
                if (priceAscending) {
                    priceUpIcon.setImageResource(R.mipmap.jts);
                    priceDownIcon.setImageResource(R.mipmap.jtx);
                    loadingDialog.show();
                    sortType = "price";
                    sortOrder = "asc";
                    page = 1;
                    requestGoods();
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    priceUpIcon.setImageResource(R.mipmap.jtsh);
                    priceDownIcon.setImageResource(R.mipmap.jtxl);
                    loadingDialog.show();
                    sortType = "price";
                    sortOrder = "desc";
                    page = 1;
                    requestGoods();
                    scrollView.smoothScrollTo(0, 0);
                }
                priceAscending = !priceAscending;
                break;
            default:
                break;
        }
    }

    /**
     * Sets all three labels to the normal color, then marks only the one passed. A view that is
     * none of the three leaves all of them unmarked.
     */
    private void highlightTab(TextView highlightTv) {
        comprehensiveText.setTextColor(getResources().getColor(R.color.main_text_color));
        priceText.setTextColor(getResources().getColor(R.color.main_text_color));
        agentNumText.setTextColor(getResources().getColor(R.color.main_text_color));
        if (highlightTv == comprehensiveText) {
            comprehensiveText.setTextColor(getResources().getColor(R.color.mark_red_text));
        } else if (highlightTv == priceText) {
            priceText.setTextColor(getResources().getColor(R.color.mark_red_text));
        } else if (highlightTv == agentNumText) {
            agentNumText.setTextColor(getResources().getColor(R.color.mark_red_text));
        }
    }

    /**
     * Follows the same pattern for the underline views: all are hidden, then only the matching one
     * is shown.
     */
    private void showTabIndicator(TextView indicator) {
        newLine.setVisibility(View.GONE);
        agentNumLine.setVisibility(View.GONE);
        priceLine.setVisibility(View.GONE);
        if (indicator == newLine) {
            newLine.setVisibility(View.VISIBLE);
        } else if (indicator == agentNumLine) {
            agentNumLine.setVisibility(View.VISIBLE);
        } else if (indicator == priceLine) {
            priceLine.setVisibility(View.VISIBLE);
        }
    }
}
