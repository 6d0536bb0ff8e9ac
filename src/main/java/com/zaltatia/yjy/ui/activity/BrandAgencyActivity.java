/*
 * Builds a brand agency screen with a header block and a paged goods grid. onCreate binds views
 * and adapters, then starts requestMainData. That request fills the banner gallery, the combo end
 * time, the ad image, the company list and the recommended strip, and resets the tab to the daily
 * list before calling loadGoodsPage. The grid's page state lives in pageNumber, hasMorePages,
 * goodsRequestSerial, isDayUpdate and isAgentNum. Tab clicks, scrolling to the end and returns
 * from the combo screens all change that state before asking for goods again. ComDetailEvent
 * messages from EventBus mark goods as chosen in both the grid list and the recommended strip.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAgencyGoodsBean;
import com.zaltatia.yjy.ui.entity.BrandAgencyMainData;
import com.zaltatia.yjy.ui.entity.BrandAgencyMainInfo;
import com.zaltatia.yjy.ui.entity.BrandAgencyMainPageInfo;
import com.zaltatia.yjy.ui.entity.BrandCompanyBean;
import com.zaltatia.yjy.ui.entity.ComDetailEvent;
import com.zaltatia.yjy.ui.entity.GetUrlList;
import com.zaltatia.yjy.ui.widget.GridViewWithHeaderAndFooter;
import com.zaltatia.yjy.ui.widget.MyAdGallery;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BrandAgencyCompanyAdapter;
import unnamed.BrandAgencyGoodsAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;

/**
 * The tab row appears twice: once inside headViewTwo, which scrolls with the grid, and once as
 * stickyFilterLayout outside the grid. Both rows are kept in the same state, and either row can
 * switch the list.
 */
public class BrandAgencyActivity extends BaseActivity implements View.OnClickListener {
    private RequestQueue requestQueue;
    private Context context;
    //header
    private View headViewOne;
    private View headViewTwo;
    private View jxrtLayout;
    private ImageView rightHeadImage;
    //menu
    private View leftHeadButton;
    private AutoLinearLayout stickyFilterLayout;
    private AutoLinearLayout filterLayout2;
    private View dailyUpdateLayout1;
    private View weeklyRankLayout1;
    private View dailyUpdateLayout2;
    private View weeklyRankLayout2;
    private TextView dailyUpdateText1;
    private TextView weeklyRankText1;
    private TextView dailyUpdateText2;
    private TextView weeklyRankText2;
    private View dailyUpdateLine1;
    private View weeklyRankLine1;
    private View dailyUpdateLine2;
    private View weeklyRankLine2;
    /**
     * Values accepted by selectTab; other values leave the tab styling unchanged.
     */
    private final int dailyTabType = 0x01;
    private final int weeklyTabType = 0x02;
    //不同榜单
    private String isDayUpdate;
    private String isAgentNum;
    //GridView
    private GridViewWithHeaderAndFooter goodsGridView;
    private View footerView;//添加gradView底部的view
    private BrandAgencyGoodsAdapter goodsAdapter;//商品的列表
    private ArrayList<BrandAgencyGoodsBean> goodsList;
    /**
     * Gates scroll-triggered loading. It is cleared when a load starts and set again only when a
     * non-empty page arrives.
     */
    private boolean hasMorePages = true;
    /**
     * Next page to request, 1-based. It advances only after a non-empty page, so a failed or empty
     * page is requested again next time.
     */
    private int pageNumber = 1;
    /**
     * Incremented once per loadGoodsPage call, so a response can tell whether a newer goods
     * request has been made since it was sent.
     */
    private int goodsRequestSerial;
    //ListView
    private MyListView companyListView;
    private BrandAgencyCompanyAdapter companyAdapter;
    private ArrayList<BrandCompanyBean> companyList = new ArrayList<>();
    //Gallery
    private AutoLinearLayout linearAd;
    private MyAdGallery adGallery;
    private ArrayList<GetUrlList> slideList = new ArrayList<>();
    //我的代理时间
    private TextView endTimeText;
    private String packageGopenid;
    private TextView titleText;
    private CommonDialog loadingDialog;
    private ImageView adImage;//代理广告位图片

    //精选热推（展示近期热门品牌）
    private final int initialTabType = 1;
    private ArrayList<BrandAgencyGoodsBean> recommendGoodsList = new ArrayList<>(); //   精选热推列表
    private AutoLinearLayout horizontalScrollLayout; //精选热推外衣
    private String ptopenid;//精选热推的ID
    private View myComboView;//我的代销套餐点击跳转
    private View agencyComboView;
    private ImageView defaultTopImage;//顶部默认图片

    public BrandAgencyActivity() {
        super();
    }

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
        setContentView(R.layout.activity_brand_agency);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        EventBus.getDefault().register(this);
        bindViews();
        setupAdapters();
        // setupAdapters already starts the header request, which is asynchronous, so the listeners
        // bound here are in place before any response can arrive.
        bindListeners();
    }

    private void bindViews() {
        rightHeadImage = (ImageView) findViewById(R.id.head_img_right);
        titleText = (TextView) findViewById(R.id.head_text_title);
        leftHeadButton = findViewById(R.id.head_img_left);
        stickyFilterLayout = (AutoLinearLayout) findViewById(R.id.fenlei1);
        goodsGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
        // The two header views are inflated without a parent because the grid owns them once they
        // are added as headers.
        headViewOne = View.inflate(context, R.layout.brandagency_headview, null);
        headViewTwo = View.inflate(context, R.layout.brandagency_headview2, null);
        footerView = View.inflate(context, R.layout.xlistview_footer, null);
        adGallery = (MyAdGallery) headViewOne.findViewById(R.id.gallery_ad);
        defaultTopImage = (ImageView) headViewOne.findViewById(R.id.img_top_default);
        linearAd = (AutoLinearLayout) headViewOne.findViewById(R.id.linear_ad);
        horizontalScrollLayout = (AutoLinearLayout) headViewOne.findViewById(R.id.horizontal_scroll_view);
        companyListView = (MyListView) headViewOne.findViewById(R.id.listview);
        endTimeText = (TextView) headViewOne.findViewById(R.id.tv_end_time);
        myComboView = headViewOne.findViewById(R.id.arl_my_combo);
        agencyComboView = headViewOne.findViewById(R.id.arl_daili_combo);
        adImage = (ImageView) headViewOne.findViewById(R.id.hor_top);
        filterLayout2 = (AutoLinearLayout) headViewTwo.findViewById(R.id.fenlei2);
        jxrtLayout = headViewOne.findViewById(R.id.all_jxrt);
        dailyUpdateLayout1 = findViewById(R.id.all_meirigengxin1);
        weeklyRankLayout1 = findViewById(R.id.all_zhoubangrexiao1);
        dailyUpdateText1 = (TextView) findViewById(R.id.tv_meirigengxin1);
        weeklyRankText1 = (TextView) findViewById(R.id.tv_zhoubangrexiao1);
        dailyUpdateLine1 = findViewById(R.id.mrgx_line1);
        weeklyRankLine1 = findViewById(R.id.zbrx_line1);
        dailyUpdateLayout2 = headViewTwo.findViewById(R.id.all_meirigengxin2);
        weeklyRankLayout2 = headViewTwo.findViewById(R.id.all_zhoubangrexiao2);
        dailyUpdateText2 = (TextView) headViewTwo.findViewById(R.id.tv_meirigengxin2);
        weeklyRankText2 = (TextView) headViewTwo.findViewById(R.id.tv_zhoubangrexiao2);
        dailyUpdateLine2 = headViewTwo.findViewById(R.id.mrgx_line2);
        weeklyRankLine2 = headViewTwo.findViewById(R.id.zbrx_line2);
        // Header order matters: headViewOne comes first and headViewTwo second. The sticky-tab
        // check in onScroll and the position offset in the grid click listener both assume this
        // layout.
        goodsGridView.addHeaderView(headViewOne);
        goodsGridView.addHeaderView(headViewTwo);
        goodsGridView.setFocusable(false);//禁止gridView获取焦点
    }

    private void setupAdapters() {
        titleText.setText(getResources().getString(R.string.Agency_title));
        rightHeadImage.setVisibility(View.VISIBLE);
        rightHeadImage.setImageResource(R.mipmap.qypp_ss);
        // A fresh list is created before the adapter is built. From here on the adapter holds this
        // same instance, so later refreshes must clear and refill it rather than replace it.
        companyList = new ArrayList<>();
        companyAdapter = new BrandAgencyCompanyAdapter(context, companyList);
        companyListView.setAdapter(companyAdapter);

        adGallery.setIndicatorsEnabled(true);

        goodsList = new ArrayList<>();
        goodsAdapter = new BrandAgencyGoodsAdapter(context, goodsList);

        // footerView goes through addFooterView, then setAdapter, then removeFooterView, in this order.
        // Later, the scroll listener adds it again and the page response removes it.
        goodsGridView.addFooterView(footerView);
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView.removeFooterView(footerView);

        loadingDialog = new CommonDialog(context);
        // The dialog stays up until the first header or goods response (or error) dismisses it.
        loadingDialog.show();
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        requestMainData();
        adGallery.setMyOnItemClickListener(new MyAdGallery.ItemClickListener() {
            // Routing depends on the banner URL. Any URL containing "gopenid" opens goods detail
            // with the segment AppUtils extracts. "###" or an empty URL does nothing. Any other
            // URL opens in the web activity.
            @Override
            public void onItemPicked(int pos) {
                //点击代理广告位滑动banner跳转商品详情页面
                String adUrl = slideList.get(pos).getUrl();
                if (adUrl.contains("gopenid")){
                    //商品详情页跳转
                    String gopenid = AppUtils.getGopenidSegment(adUrl);
                    Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", adUrl);
                    bundle.putString("gid", gopenid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if (!adUrl.equals("###") && !adUrl.equals("")) {
                    //非商品详情跳转
                    Intent intent2 = new Intent(context, WebActivity2.class);
                    intent2.putExtra("url", adUrl);
                    startActivity(intent2);
                }
            }
        });
    }

    /*请求头部数据*/
    private void requestMainData() {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        GsonRequest<BrandAgencyMainInfo> request = new GsonRequest<BrandAgencyMainInfo>(ApiUrls.brandAgentIndexUrl, BrandAgencyMainInfo.class, new ResponseCallbacks.SuccessListener<BrandAgencyMainInfo>() {
            @Override
            public void onResponse(BrandAgencyMainInfo brandAgencyMainInfo) {
                // The dialog is dismissed before the result code is checked, so it closes on both
                // success and server-side failure.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only a result code of 10000 leads to repopulating the header. Any other code
                // shows the server message and leaves the existing header content in place.
                if (brandAgencyMainInfo.getResult().getCode() == 10000) {
                    BrandAgencyMainData data = brandAgencyMainInfo.getData();
                    //先清空
                    slideList.clear();
                    // companyList is cleared in place because companyAdapter holds this exact list
                    // instance. slideList and recommendGoodsList are replaced by the response's
                    // lists just below.
                    companyList.clear();
                    recommendGoodsList.clear();
                    // fillRecommendViews only appends tiles, so the old ones must be removed first
                    // or each refresh would duplicate the strip.
                    horizontalScrollLayout.removeAllViews();
                    slideList = data.getSlide_list();
                    adGallery.setup(context, slideList, 3000, linearAd, R.mipmap.sy_dian_h, R.mipmap.sy_dian, 1);
                    String endTime = data.getEnd_time();
                    // The end time is shown only when is_buy_package is anything other than the
                    // string "0". Otherwise a fixed "not bought" text is used.
                    if ("0".equals(data.getIs_buy_package())) {//没有购买套餐
                        endTimeText.setText(getResources().getString(R.string.agency_no_buy_combo));
                    } else {//购买套餐
                        endTimeText.setText(endTime);
                    }
                    packageGopenid = data.getPackage_gopenid();
                    //代理广告位图片，没有时隐藏
                    String ad_img = data.getAd_img();
                    // A null or empty image URL hides the ad slot entirely instead of leaving an
                    // empty image view.
                    if (ad_img == null || ad_img.length() == 0) {
                        adImage.setVisibility(View.GONE);
                    } else {
                        adImage.setVisibility(View.VISIBLE);
                        GlideUtils.displayPlain(context, ad_img, adImage);
                    }
                    //精选企业
                    ArrayList<BrandCompanyBean> company_list = data.getCompany_list();
                    companyList.addAll(company_list);
                    companyAdapter.notifyDataSetChanged();
                    //精选热推
                    recommendGoodsList = data.getGoods_recommend_list();
                    ptopenid = data.getPtopenid();
                    fillRecommendViews();
                    //默认请求数据加载标签下的数据
                    isDayUpdate = "1";
                    isAgentNum = null;
                    selectTab(dailyTabType);
                    loadGoodsPage();
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    showToast(context, brandAgencyMainInfo.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.agency_request_defeated));
            }
        }, map, context);
        requestQueue.add(request);
    }
    private String currentPtopenid;

    /**
     * Appends one tile per recommended goods item, plus a trailing "see more" tile. For example, 3
     * items give 4 tiles: indices 0 to 2 open goods detail and index 3 opens the company goods
     * list. An empty or null list hides the whole section and adds nothing. Callers must clear
     * horizontalScrollLayout first.
     */
    private void fillRecommendViews() {//精选热推数据填充
        if ((recommendGoodsList == null) || (recommendGoodsList.size() <= 0)) {
            jxrtLayout.setVisibility(View.GONE);
        } else {
            jxrtLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < recommendGoodsList.size() + 1; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_brandagency_horiscrollview, null);
                ImageView view1 = (ImageView) view.findViewById(R.id.iv_img);
                if (i == (recommendGoodsList.size())) {
                    // The "see more" click reads the field currentPtopenid when it runs, so it
                    // always uses the ptopenid from the latest fill.
                    currentPtopenid = ptopenid;
                    view1.setImageResource(R.mipmap.ckgd_mrt);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//查看更多 点击事件
                            Bundle bundle = new Bundle();
                            bundle.putString("ptopenid", currentPtopenid);
                            openActivityWithBundle(context, ComGoodsListActivity.class, bundle);
                        }
                    });
                } else {
                    //加载图片
                    GlideUtils.displayWithPlaceholder(context, R.mipmap.default_img, recommendGoodsList.get(i).getImg(), view1);
                    // The URL and id are copied into final locals so each tile's click opens the
                    // item it was built for.
                    final BrandAgencyGoodsBean bean1 = recommendGoodsList.get(i);
                    final String goods_url = bean1.getGoods_url();
                    final String gopenid = bean1.getGopenid();
                    bean1.getIs_choose();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//添加到视图中并设置点击商品详情事件
                            Bundle bundle = new Bundle();
                            bundle.putString("url", goods_url);
                            bundle.putString("gid", gopenid);
                            openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
                        }
                    });
                }
                horizontalScrollLayout.addView(view);
            }
        }
    }

    /**
     * Requests pageNumber for the current tab, sending exactly one of is_day_update or
     * is_agent_num along with the page parameter p.
     */
    public void loadGoodsPage() {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        if (isDayUpdate != null) map.put("is_day_update", isDayUpdate);
        if (isAgentNum != null) map.put("is_agent_num", isAgentNum);
        map.put("p", "" + pageNumber);
        // The page and serial are captured at send time and compared against the fields when the
        // response arrives.
        final int requestedPage = pageNumber;
        final int serial = ++goodsRequestSerial;
        GsonRequest<BrandAgencyMainPageInfo> request = new GsonRequest<BrandAgencyMainPageInfo>(ApiUrls.brandAgentListsUrl, BrandAgencyMainPageInfo.class, new ResponseCallbacks.SuccessListener<BrandAgencyMainPageInfo>() {
            @Override
            public void onResponse(BrandAgencyMainPageInfo brandAgencyMainPageInfo) {
                // A stale response is dropped. For example, a scroll sends serial 4 for page 3,
                // then a tab click resets pageNumber to 1 and sends serial 5. When serial 4 comes
                // back it no longer matches goodsRequestSerial, so it neither appends to nor
                // clears the new tab's list.
                if (serial != goodsRequestSerial || requestedPage != pageNumber) return;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The footer is present only while a scroll-triggered load is pending. Checking
                // the footer count avoids removing a footer that was never added.
                if (goodsGridView.getFooterViewCount() > 0) {
                    goodsGridView.removeFooterView(footerView);
                }

                if (brandAgencyMainPageInfo.getResult().getCode() == 10000) {
                    ArrayList<BrandAgencyGoodsBean> goods_list = brandAgencyMainPageInfo.getData().getGoods_list();
                    if (goods_list == null || goods_list.size() == 0) {
                        showToast(context, getString(R.string.xrecycler_no_more));
                        // An empty first page still clears the grid, so a tab with no goods does
                        // not keep showing the previous tab's items. An empty later page leaves
                        // the list as it is.
                        if (pageNumber == 1) {
                            goodsList.clear();
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The list is cleared only when a first page arrives, so the old
                        // items stay visible while a tab switch or refresh is loading.
                        if (pageNumber == 1) goodsList.clear();
                        // Re-enables scroll loading. After an empty page or an error this stays
                        // false, so reaching the bottom no longer loads anything until a later
                        // non-empty page arrives.
                        hasMorePages = true;
                        pageNumber++;
                        goodsList.addAll(goods_list);
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(context, brandAgencyMainPageInfo.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (goodsGridView.getFooterViewCount() > 0) {
                    goodsGridView.removeFooterView(footerView);
                }
                showToast(context, error.getMessage());
            }
        }, map, context);
        requestQueue.add(request);
    }

    private void bindListeners() {
        leftHeadButton.setOnClickListener(this);
        dailyUpdateLayout1.setOnClickListener(this);
        dailyUpdateLayout2.setOnClickListener(this);
        weeklyRankLayout1.setOnClickListener(this);
        weeklyRankLayout2.setOnClickListener(this);
        rightHeadImage.setOnClickListener(this);
        myComboView.setOnClickListener(this);
        agencyComboView.setOnClickListener(this);
        // One listener does two jobs. It toggles the sticky tab row, and it starts the next page
        // when the end of the grid comes into view.
        goodsGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                //滑动事件，用于切换悬浮标签和加载更多
                if (firstVisibleItem > 0)
                    stickyFilterLayout.setVisibility(View.VISIBLE);
                else
                    stickyFilterLayout.setVisibility(View.GONE);

                // This triggers when the last adapter position is on screen. For example, first 6,
                // visible 4, total 10 gives 6 + 4 = 10. A total of 0 is excluded so an empty grid
                // does not load.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    if (hasMorePages) {
                        goodsGridView.addFooterView(footerView);
                        // Clearing the flag before the load stops repeated onScroll calls from
                        // adding the footer again or queueing duplicate requests while this page
                        // is pending.
                        hasMorePages = false;
                        // A zero delay still posts the load to run after the current onScroll call
                        // returns, not inside the grid's scroll dispatch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadGoodsPage();
                            }
                        }, 0);
                    }
                }
            }
        });
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//精选代理商 列表点击事件
                // The list's positions map straight to companyList indices, because the company
                // list view is built without headers.
                String companyId = companyList.get(position).getUmopenid();//得到企业id
                Bundle bundle = new Bundle();
                bundle.putString("umopenid", companyId);
                openActivityWithBundle(context, ComGoodsListActivity.class, bundle);
            }
        });

        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //分销列表的点击事件
                position = position - 4;
                String goods_url = goodsList.get(position).getGoods_url();
                String gopenid = goodsList.get(position).getGopenid();
                goodsList.get(position).getIs_choose();
                Bundle bundle = new Bundle();
                bundle.putString("url", goods_url);
                bundle.putString("gid", gopenid);
                openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_meirigengxin1:
                // Every tab click restarts from page 1 and shows the loading dialog. The old items
                // stay until the new first page replaces them.
                pageNumber = 1;
                loadingDialog.show();
                selectTab(dailyTabType);
                isDayUpdate = "1";
                isAgentNum = null;
                loadGoodsPage();
                // Only the floating tab row scrolls the grid. It jumps to position 2 so the list
                // starts just below the headers. The in-header tabs are already at that spot.
                goodsGridView.setSelection(2);
                break;
            case R.id.all_zhoubangrexiao1:
                pageNumber = 1;
                loadingDialog.show();
                selectTab(weeklyTabType);
                isDayUpdate = null;
                isAgentNum = "1";
                loadGoodsPage();
                goodsGridView.setSelection(2);
                break;
            case R.id.all_meirigengxin2:
                pageNumber = 1;
                loadingDialog.show();
                selectTab(dailyTabType);
                isDayUpdate = "1";
                isAgentNum = null;
                loadGoodsPage();
                break;
            case R.id.all_zhoubangrexiao2:
                pageNumber = 1;
                loadingDialog.show();
                selectTab(weeklyTabType);
                isDayUpdate = null;
                isAgentNum = "1";
                loadGoodsPage();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_img_right:
                Intent intent = new Intent(context, BrandAgencySearchActivity.class);
                intent.putExtra("from", "agency");
                intent.putExtra("type", "edittext");
                startActivity(intent);
                break;
            case R.id.arl_my_combo:
                //从套餐页面返回时刷新主页面数据
                startActivityForResult(new Intent(context, RepresentedProductActivity.class), 1);
                break;
            case R.id.arl_daili_combo:
                startActivityForResult(new Intent(context, PackageDetailActivity.class), 1);
                break;
        }
    }

    /**
     * Both tab rows are restyled together: the selected tab gets the highlight color and its
     * underline, and the other tab is dimmed with its underline hidden.
     */
    public void selectTab(int index) {
        if (index == dailyTabType) {
            dailyUpdateText1.setTextColor(getResources().getColor(R.color.buy_now));
            dailyUpdateText2.setTextColor(getResources().getColor(R.color.buy_now));
            weeklyRankText1.setTextColor(getResources().getColor(R.color.integral_send));
            weeklyRankText2.setTextColor(getResources().getColor(R.color.integral_send));
            dailyUpdateLine1.setVisibility(View.VISIBLE);
            dailyUpdateLine2.setVisibility(View.VISIBLE);
            weeklyRankLine1.setVisibility(View.GONE);
            weeklyRankLine2.setVisibility(View.GONE);
        } else if (index == weeklyTabType) {
            dailyUpdateText1.setTextColor(getResources().getColor(R.color.integral_send));
            dailyUpdateText2.setTextColor(getResources().getColor(R.color.integral_send));
            weeklyRankText1.setTextColor(getResources().getColor(R.color.buy_now));
            weeklyRankText2.setTextColor(getResources().getColor(R.color.buy_now));
            dailyUpdateLine1.setVisibility(View.GONE);
            dailyUpdateLine2.setVisibility(View.GONE);
            weeklyRankLine1.setVisibility(View.VISIBLE);
            weeklyRankLine2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, or a different request code, leaves the page as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // requestMainData reloads the goods grid from the current pageNumber, so it is reset
            // here to start the list from page 1.
            pageNumber = 1;
            requestMainData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This handler receives events only between the EventBus.getDefault().register(this) call in onCreate and the
     * EventBus.getDefault().unregister(this) call in onDestroy, and those two calls must stay paired.
     */
    @Subscribe
    public void onEvent(ComDetailEvent CD) {
        // The event's gopenid must be non-null, since it is the receiver of equals below.
        String gid = CD.getgopenid();
        // Every matching grid item is updated, including duplicates. Its agent_num is parsed as an
        // int and stored back as text, for example "12" becomes "13". A non-numeric agent_num
        // makes Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < goodsList.size(); i++) {
            if (gid.equals(goodsList.get(i).getGopenid())) {
                goodsList.get(i).setIs_choose(1);
                int agentNum = Integer.parseInt(goodsList.get(i).getAgent_num());
                int newAgentNum = agentNum + 1;
                goodsList.get(i).setAgent_num(newAgentNum + "");
                goodsAdapter.notifyDataSetChanged();
            }
        }


        // Recommended items change only their chosen flag, not agent_num. The strip is cleared and
        // rebuilt once per match so its tiles reflect the updated beans.
        for (int i = 0; recommendGoodsList != null && i < recommendGoodsList.size(); i++) {
            if (gid.equals(recommendGoodsList.get(i).getGopenid())) {
                recommendGoodsList.get(i).setIs_choose(1);
                horizontalScrollLayout.removeAllViews();
                fillRecommendViews();
            }
        }


    }


    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so the destroyed activity
        // stops receiving ComDetailEvent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
