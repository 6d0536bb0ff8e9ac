/*
 * Shows a catalog screen built as one scrolling grid of goods topped by a large header. The header
 * holds two ad carousels, a row of tabs, three category items and two horizontal rows of featured
 * goods. onCreate sizes the images and wires the views, then loadBrandSupplyInfo fetches the
 * header data. Only a successful header response starts loadGoodsPage, which fetches one page of
 * goods filtered by isHot. Scrolling to the end of the grid requests the next page, and the
 * canLoadMore and page fields keep these requests in order. Two copies of the new/hot filter
 * toggle exist, one inside the grid header and one pinned above it, and each click repaints both
 * copies.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandSupplyAcGoods;
import com.zaltatia.yjy.ui.entity.BrandSupplyActive;
import com.zaltatia.yjy.ui.entity.BrandSupplyData;
import com.zaltatia.yjy.ui.entity.BrandSupplyInfo;
import com.zaltatia.yjy.ui.entity.BrandSupplyIntro;
import com.zaltatia.yjy.ui.entity.BrandSupplyTabs;
import com.zaltatia.yjy.ui.entity.GetUrlList;
import com.zaltatia.yjy.ui.entity.SupplyGoodsData;
import com.zaltatia.yjy.ui.entity.SupplyGoodsInfo;
import com.zaltatia.yjy.ui.entity.SupplyGoodsList;
import com.zaltatia.yjy.ui.widget.GridViewWithHeaderAndFooter;
import com.zaltatia.yjy.ui.widget.MyAdGallery;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BrandSupplyGoodsAdapter;
import unnamed.BrandSupplyTabAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.ScreenUtils;

/**
 * Handles clicks from the title bar, the header and both filter toggles in a single onClick that
 * switches on the view id.
 */
public class BrandSupplyMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and used by initAdGalleries to derive the heights of both carousels.
     */
    private int screenWidth;
    private ImageView topDefaultImg, activeTopImg;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Both sizes are set in onCreate and applied to the three category images in initViews. The
     * first image gets largeImageSize and the other two get smallImageSize.
     */
    private int smallImageSize;
    private int largeImageSize;
    /**
     * tabs and goodsList are handed to their adapters by reference, so clearing or filling them
     * and then calling notifyDataSetChanged refreshes the grids.
     */
    private ArrayList<BrandSupplyTabs> tabs = new ArrayList<>();
    /**
     * Each list keeps the order it was filled from the response, because click handlers index into
     * it by the picked position.
     */
    private ArrayList<GetUrlList> adUrls = new ArrayList<>();
    private ArrayList<GetUrlList> activeAdUrls = new ArrayList<>();
    private ArrayList<BrandSupplyIntro> intros = new ArrayList<>();
    private ArrayList<BrandSupplyActive> actives = new ArrayList<>();
    private ArrayList<SupplyGoodsList> goodsList = new ArrayList<>();
    /**
     * headerView and floatHeaderView are added to goodsGrid as its first and second headers.
     * footerView is attached only while a page is loading.
     */
    private View headerView, floatHeaderView, footerView;
    /**
     * neworhotLayout comes from the activity layout, not from the grid, so it stays pinned while
     * the grid scrolls.
     */
    private LinearLayout adLayout, activeAdLayout, classifyLayout, activeLayout, neworhotLayout, bareStonesLayout, highCustomLayout;
    private MyAdGallery adGallery, activeAdGallery;
    //首部
    private ImageView firstImg, secondImg, thirdImg, headRightImg;
    private TextView firstTitle, secondTitle, thirdTitle, newGoodsTv, newGoodsTv2, newGoodsLine, newGoodsLine2;
    private TextView firstDesc, secondDesc, thirdDesc, hotChangeTv, hotChangeTv2, hotChangeLine, hotChangeLine2, titleText;
    private GridView tabGrid;
    private RequestQueue requestQueue;
    /**
     * Number of the next goods page to request, sent as "p". A value of 1 replaces goodsList
     * instead of appending to it. It is incremented only after a non-empty page arrives.
     */
    private int page = 1;
    private GridViewWithHeaderAndFooter goodsGrid;
    private LinearLayoutManager layoutManager;
    private BrandSupplyTabAdapter tabAdapter;
    private BrandSupplyGoodsAdapter goodsAdapter;
    private CommonDialog loadingDialog;
    /**
     * An empty value sends no "is_hot" parameter. The hot filter sets it to "1".
     */
    private String isHot = "";
    /**
     * Becomes true after a non-empty page arrives. The scroll listener sets it to false as soon as
     * it schedules a load, so the many onScroll calls at the bottom start only one request.
     */
    private boolean canLoadMore;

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
        setContentView(R.layout.activity_brand_supply);
        context = this;
        screenWidth = ScreenUtils.getScreenWidth(context);
        inflater = LayoutInflater.from(context);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // This local shadows the field and holds the same width. With a width of 1080,
        // largeImageSize is (1080-30)/4 = 262 after integer division, and smallImageSize is
        // (1080-150)/5 = 186.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        largeImageSize = (screenWidth - 30) / 4;
        smallImageSize = (screenWidth - 150) / 5;
        // Must run after inflater and screenWidth are set, because it inflates the headers and
        // sizes the carousels.
        initViews();
    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.supply_title));
        headRightImg = (ImageView) findViewById(R.id.head_img_right);
        headRightImg.setVisibility(View.VISIBLE);
        headRightImg.setImageResource(R.mipmap.wdwd_ss);
        headRightImg.setOnClickListener(this);
        // Both headers are inflated without a parent because goodsGrid adopts them later through
        // addHeaderView.
        headerView = inflater.inflate(R.layout.supply_head, null);
        floatHeaderView = inflater.inflate(R.layout.supply_xuanfu_head, null);
        //广告栏
        initAdGalleries();
        tabGrid = (GridView) headerView.findViewById(R.id.gv_activetag);
        tabAdapter = new BrandSupplyTabAdapter(context, tabs);
        tabGrid.setAdapter(tabAdapter);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        //分类
        classifyLayout = (LinearLayout) headerView.findViewById(R.id.classi_ll);
        firstTitle = (TextView) headerView.findViewById(R.id.title_one);
        secondTitle = (TextView) headerView.findViewById(R.id.title_two);
        thirdTitle = (TextView) headerView.findViewById(R.id.title_three);
        firstDesc = (TextView) headerView.findViewById(R.id.desc_one);
        secondDesc = (TextView) headerView.findViewById(R.id.desc_two);
        thirdDesc = (TextView) headerView.findViewById(R.id.desc_three);
        firstImg = (ImageView) headerView.findViewById(R.id.img_one);
        secondImg = (ImageView) headerView.findViewById(R.id.img_two);
        thirdImg = (ImageView) headerView.findViewById(R.id.img_three);

        // Each image is resized through the LayoutParams the layout already gave it, so these
        // sizes replace the XML values before the first layout pass.
        firstImg.getLayoutParams().width = largeImageSize;
        firstImg.getLayoutParams().height = largeImageSize;

        secondImg.getLayoutParams().width = smallImageSize;
        secondImg.getLayoutParams().height = smallImageSize;

        thirdImg.getLayoutParams().width = smallImageSize;
        thirdImg.getLayoutParams().height = smallImageSize;
        headerView.findViewById(R.id.classi_item_one).setOnClickListener(this);
        headerView.findViewById(R.id.classi_item_two).setOnClickListener(this);
        headerView.findViewById(R.id.classi_item_three).setOnClickListener(this);

        //精选中心
        bareStonesLayout = (LinearLayout) headerView.findViewById(R.id.bare_stones_ll);
        highCustomLayout = (LinearLayout) headerView.findViewById(R.id.high_custom_ll);
        headerView.findViewById(R.id.bare_stones).setOnClickListener(this);
        headerView.findViewById(R.id.high_custom).setOnClickListener(this);
        headerView.findViewById(R.id.classi_img).setOnClickListener(this);
        //新品上架
        floatHeaderView.findViewById(R.id.new_goods_ll).setOnClickListener(this);
        floatHeaderView.findViewById(R.id.hot_change_ll).setOnClickListener(this);
        activeLayout = (LinearLayout) headerView.findViewById(R.id.active_ll);
        neworhotLayout = (LinearLayout) findViewById(R.id.neworhot_ll);
        findViewById(R.id.new_goods_ll2).setOnClickListener(this);
        findViewById(R.id.hot_change_ll2).setOnClickListener(this);
        newGoodsTv = (TextView) floatHeaderView.findViewById(R.id.new_goods_tv);
        newGoodsLine = (TextView) floatHeaderView.findViewById(R.id.new_goods_line);
        newGoodsTv2 = (TextView) findViewById(R.id.new_goods_tv2);
        newGoodsLine2 = (TextView) findViewById(R.id.new_goods_line2);

        hotChangeTv = (TextView) floatHeaderView.findViewById(R.id.hot_change_tv);
        hotChangeLine = (TextView) floatHeaderView.findViewById(R.id.hot_change_line);
        hotChangeTv2 = (TextView) findViewById(R.id.hot_change_tv2);
        hotChangeLine2 = (TextView) findViewById(R.id.hot_change_line2);

        //新品
        goodsGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.supply_grv);
        // Header order decides adapter positions. The goods click handler expects these headers to
        // fill positions 0 to 3.
        goodsGrid.addHeaderView(headerView);
        goodsGrid.addHeaderView(floatHeaderView);
        footerView = LayoutInflater.from(context).inflate(R.layout.gridview_footer, null);
        goodsAdapter = new BrandSupplyGoodsAdapter(goodsGrid, context, goodsList);
        // The footer is added before setAdapter and removed right after. This prepares the grid to
        // take the footer later, and it is then shown again only while a page is loading.
        goodsGrid.addFooterView(footerView);
        goodsGrid.setAdapter(goodsAdapter);
        goodsGrid.removeFooterView(footerView);

        goodsGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bottom is reached when the last visible item is the last item. For example,
                // firstVisibleItem 10 plus visibleItemCount 6 equals totalItemCount 16.
                // totalItemCount > 0 skips the empty state, and canLoadMore stops repeat triggers.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0 && canLoadMore) {
                    goodsGrid.addFooterView(footerView);
                    canLoadMore = false;
                    // The footer is visible during this one-second delay. The Handler is created
                    // on the UI thread, so loadGoodsPage also runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadGoodsPage();
                        }
                    }, 1000);
                }
                // Once the grid is scrolled past its first item, the header copy of the toggle is
                // out of view, so the pinned copy is shown in its place.
                if (firstVisibleItem >= 1) {
                    neworhotLayout.setVisibility(View.VISIBLE);
                } else {
                    neworhotLayout.setVisibility(View.GONE);
                }
            }
        });


        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // Runs after both grids have been created, since it sets listeners on tabGrid and
        // goodsGrid.
        setItemClickListeners();

        loadingDialog = new CommonDialog(context);
        // Only the header data is requested here. The first goods page is requested from this
        // call's success callback.
        loadBrandSupplyInfo();
    }

    private void initAdGalleries() {
        adLayout = (LinearLayout) headerView.findViewById(R.id.linear_ad);
        adGallery = (MyAdGallery) headerView.findViewById(R.id.gallery_ad);
        adGallery.setIndicatorsEnabled(true);
        topDefaultImg = (ImageView) headerView.findViewById(R.id.img_top_default);
        // The carousel and its placeholder are 3/5 of the screen width, for example 1080 * 3 / 5 =
        // 648.
        topDefaultImg.getLayoutParams().height = screenWidth * 3 / 5;
        adGallery.getLayoutParams().height = screenWidth * 3 / 5;
        adGallery.setMyOnItemClickListener(new MyAdGallery.ItemClickListener() {
            @Override
            public void onItemPicked(int index) {
                // adUrls is filled with the same list passed to adGallery.setup, so a picked index
                // refers to the same entry.
                GetUrlList url = adUrls.get(index);
                String uurl = url.getUrl().trim();
                String urlname = url.getName();
                // A URL equal to "###" opens nothing. Any other URL opens GoodsDetailActivity with
                // that URL and its name as the title.
                if (!"###".equals(uurl)) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", uurl);
                    bundle.putString("title", urlname);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        activeAdLayout = (LinearLayout) headerView.findViewById(R.id.active_linear_ad);
        activeAdGallery = (MyAdGallery) headerView.findViewById(R.id.active_gallery_ad);
        activeAdGallery.setIndicatorsEnabled(true);
        activeTopImg = (ImageView) headerView.findViewById(R.id.active_img_top);
        // Multiplying before dividing keeps precision. For example, 1080 * 292 = 315360, and
        // 315360 / 750 = 420 after integer division.
        activeTopImg.getLayoutParams().height = screenWidth * 292 / 750;
        activeAdGallery.getLayoutParams().height = screenWidth * 292 / 750;
        activeAdGallery.setMyOnItemClickListener(new MyAdGallery.ItemClickListener() {
            @Override
            public void onItemPicked(int index) {
                // The same index lookup as the upper carousel, but over activeAdUrls, which is
                // filled from the acimgs list.
                GetUrlList url = activeAdUrls.get(index);
                String uurl = url.getUrl().trim();
                String urlname = url.getName();
                if (!"###".equals(uurl)) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", uurl);
                    bundle.putString("title", urlname);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void setItemClickListeners() {
        tabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tab click opens GemListActivity with the tab's name, fromtype "tab" and its
                // gtopenid.
                Intent intent = new Intent(context, GemListActivity.class);
                intent.putExtra("from", tabs.get(position).getName());
                intent.putExtra("fromtype", "tab");
                intent.putExtra("gtopenid", tabs.get(position).getGtopenid());
                startActivity(intent);
            }
        });

        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0 to 3 belong to the headers, so goods start at position 4. For
                // example, position 4 maps to goodsList index 0. Positions past the last goods,
                // such as the footer, are ignored.
                if (position >= 4 && position < goodsList.size() + 4) {
                    SupplyGoodsList goods = goodsList.get(position - 4);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", goods.getUrl());
                    bundle.putString("img", goods.getImg());
                    bundle.putString("name", goods.getTitle());
                    bundle.putString("price", goods.getPrice());
                    bundle.putString("integral", goods.getIntegral());
                    BaseActivity.openActivityWithBundle(context, GoodsDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Requests the header content once, fills the header lists, shows or hides each header
     * section, and on success chains into loadGoodsPage.
     */
    private void loadBrandSupplyInfo() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<BrandSupplyInfo> request = new GsonRequest<>(ApiUrls.goodsIntegralSelIndexUrl, BrandSupplyInfo.class, new ResponseCallbacks.SuccessListener<BrandSupplyInfo>() {
            @Override
            public void onResponse(BrandSupplyInfo brandSupplyInfo) {
                // The header lists are cleared only while page is 1, so a reload from the first
                // page replaces their entries instead of duplicating them.
                if (page == 1) {
                    tabs.clear();
                    adUrls.clear();
                    activeAdUrls.clear();
                    intros.clear();
                    actives.clear();
                }
                // A result code of 10000 is treated as success. Any other code shows the server
                // message, and the goods are then not requested.
                if (brandSupplyInfo.getResult().getCode() == 10000) {
                    BrandSupplyData data = brandSupplyInfo.getData();
                    if (data != null) {
                        ArrayList<GetUrlList> imgs = data.getImgs();
                        if (imgs != null && imgs.size() > 0) {
                            adUrls.addAll(imgs);
                            // The carousel is set up only when images arrive. The placeholder
                            // image is hidden at the same moment, so it stays visible when the
                            // list is empty.
                            adGallery.setup(context, imgs, 3000, adLayout, R.mipmap.sy_yd_h, R.mipmap.sy_yd, 2);
                            topDefaultImg.setVisibility(View.GONE);
                        }
                        ArrayList<BrandSupplyTabs> tabsData = data.getTabs();
                        if (tabsData != null && tabsData.size() > 0) {
                            tabs.addAll(tabsData);
                        }
                        // Notified even when no tabs arrived, so a cleared list is also redrawn.
                        tabAdapter.notifyDataSetChanged();
                        ArrayList<BrandSupplyIntro> introsData = data.getIntroduce();
                        // The three category slots read entries 0, 1 and 2, so a non-empty list is
                        // expected to hold at least three.
                        if (introsData != null && introsData.size() > 0) {
                            intros.addAll(introsData);
                            classifyLayout.setVisibility(View.VISIBLE);
                            GlideUtils.loadBitmapInto(context, firstImg, introsData.get(0).getImg());
                            GlideUtils.loadBitmapInto(context, secondImg, introsData.get(1).getImg());
                            GlideUtils.loadBitmapInto(context, thirdImg, introsData.get(2).getImg());
                            firstTitle.setText(introsData.get(0).getName());
                            secondTitle.setText(introsData.get(1).getName());
                            thirdTitle.setText(introsData.get(2).getName());
                            firstDesc.setText(introsData.get(0).getDesc());
                            secondDesc.setText(introsData.get(1).getDesc());
                            thirdDesc.setText(introsData.get(2).getDesc());
                        } else {
                            classifyLayout.setVisibility(View.GONE);
                        }
                        ArrayList<BrandSupplyActive> activesData = data.getActive();
                        if (activesData != null && activesData.size() > 0) {
                            actives.addAll(activesData);
                        }
                        ArrayList<GetUrlList> acimgs = data.getAcimgs();
                        if (acimgs != null && acimgs.size() > 0) {
                            activeAdUrls.addAll(acimgs);
                            activeAdGallery.setup(context, acimgs, 3000, activeAdLayout, R.mipmap.sy_yd_h, R.mipmap.sy_yd, 2);
                            activeTopImg.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                    }
                    // The first goods page is requested after any success code, even when data was
                    // null.
                    loadGoodsPage();
                } else {
                    Toast.makeText(context, brandSupplyInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // This runs for success and failure codes alike. The column count equals the tab
                // count, so all tabs share one row; with 4 tabs the grid gets 4 columns.
                if (tabs == null || tabs.size() == 0) {
                    tabGrid.setVisibility(View.GONE);
                } else {
                    tabGrid.setVisibility(View.VISIBLE);
                    tabGrid.setNumColumns(tabs.size());
                }
                // Both fill methods read actives entries 0 and 1, and they run only when the list
                // is non-empty.
                if (actives == null || actives.size() == 0) {
                    bareStonesLayout.setVisibility(View.GONE);
                    highCustomLayout.setVisibility(View.GONE);
                } else {
                    bareStonesLayout.setVisibility(View.VISIBLE);
                    highCustomLayout.setVisibility(View.VISIBLE);
                    fillBareStonesItems();
                    fillHighCustomItems();
                }
                // The whole active section is shown only when the second carousel received images.
                if (activeAdUrls == null || activeAdUrls.size() == 0) {
                    activeLayout.setVisibility(View.GONE);
                } else {
                    activeLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network error dismisses any loading dialog and shows a generic failure toast.
                // No goods page is requested on this path.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Cancels any goods request still in flight under the same tag, so a filter switch replaces
     * the pending page. It then requests page p with the current filter.
     */
    private void loadGoodsPage() {
        requestQueue.cancelAll("getgoods");
        HashMap<String, String> params = CommonParams.buildCommonParams(context);

        // The hot filter is sent only when isHot is non-empty. "New" mode sends no is_hot key at
        // all.
        if (!isHot.equals("")) {
            params.put("is_hot", isHot);
        }
        // The page number goes out as a string, for example "2" after one page has loaded.
        params.put("p", "" + page);
        GsonRequest<SupplyGoodsInfo> request = new GsonRequest<>(ApiUrls.goodsIntegralListsUrl, SupplyGoodsInfo.class, new ResponseCallbacks.SuccessListener<SupplyGoodsInfo>() {
            @Override
            public void onResponse(SupplyGoodsInfo supplyGoodsInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Removes the footer that the scroll listener added, if it is attached.
                if (goodsGrid.getFooterViewCount() > 0) {
                    goodsGrid.removeFooterView(footerView);
                }
                // Page 1 replaces the list, for example after a filter switch, while later pages
                // are appended.
                if (page == 1) {
                    goodsList.clear();
                }
                if (supplyGoodsInfo.getResult().getCode() == 10000) {
                    SupplyGoodsData data = supplyGoodsInfo.getData();
                    if (data != null) {
                        ArrayList<SupplyGoodsList> sGoodsList = data.getList();
                        // A non-empty page is appended, reopens loading and advances page. An
                        // empty page only shows the no-more toast: canLoadMore is not set back to
                        // true and page stays the same.
                        if (sGoodsList != null && sGoodsList.size() > 0) {
                            goodsList.addAll(sGoodsList);
                            canLoadMore = true;
                            page++;
                        } else {
                            BaseActivity.showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, supplyGoodsInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Called on every outcome, so a list cleared for page 1 is redrawn even when
                // nothing new arrived.
                goodsAdapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (goodsGrid.getFooterViewCount() > 0) {
                    goodsGrid.removeFooterView(footerView);
                }
                // On failure of the first page the old list is still cleared, so the grid shows no
                // goods from the previous filter.
                if (page == 1) {
                    goodsList.clear();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                goodsAdapter.notifyDataSetChanged();
            }
        }, params, context);
        // This tag must match the one passed to cancelAll above for cancellation to reach this
        // request.
        request.setTag("getgoods");
        requestQueue.add(request);
    }

    /**
     * Appends one inflated item view to the first horizontal row for each goods of the first
     * active group, actives entry 0.
     */
    private void fillBareStonesItems() {
        LinearLayout acGoodsLayout = (LinearLayout) headerView.findViewById(R.id.bare_stones_horscrol);
        for (int i = 0; i < actives.get(0).getGoods().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_acgoods, null);
            acGoodsLayout.addView(view);
            ImageView selectedImg = (ImageView) view.findViewById(R.id.selected_img);
            TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
            TextView integralTv = (TextView) view.findViewById(R.id.integral_tv);
            BrandSupplyAcGoods goods = actives.get(0).getGoods().get(i);
            // The values are copied into final locals so that each item's click listener keeps its
            // own goods.
            final String url = goods.getUrl();
            final String imgThumb = goods.getImg_thumb();
            final String price = goods.getPrice();
            final String integral = goods.getIntegral();

            GlideUtils.displayWithDefault(context, goods.getImg_thumb(), selectedImg);
            // The price is shown after a yuan sign, and the integral is followed by a label from
            // the string resources.
            priceTv.setText("¥ " + goods.getPrice());
            integralTv.setText(goods.getIntegral() + getResources().getString(R.string.alliance_integral));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("img", imgThumb);
                    bundle.putString("price", price);
                    bundle.putString("integral", integral);
                    // Opens the detail screen with the url, image, price and integral extras.
                    // Unlike the main grid, no name is passed.
                    BaseActivity.openActivityWithBundle(context, GoodsDetailActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Same as fillBareStonesItems, but it reads actives entry 1 and fills the second horizontal
     * row.
     */
    private void fillHighCustomItems() {
        LinearLayout acGoodsLayout = (LinearLayout) headerView.findViewById(R.id.high_custom_horscrol);
        for (int i = 0; i < actives.get(1).getGoods().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_acgoods, null);
            acGoodsLayout.addView(view);
            ImageView selectedImg = (ImageView) view.findViewById(R.id.selected_img);
            TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
            TextView integralTv = (TextView) view.findViewById(R.id.integral_tv);
            BrandSupplyAcGoods goods = actives.get(1).getGoods().get(i);
            final String url = goods.getUrl();
            final String imgThumb = goods.getImg_thumb();
            final String price = goods.getPrice();
            final String integral = goods.getIntegral();

            GlideUtils.displayWithDefault(context, goods.getImg_thumb(), selectedImg);
            priceTv.setText("¥ " + goods.getPrice());
            integralTv.setText(goods.getIntegral() + getResources().getString(R.string.alliance_integral));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("img", imgThumb);
                    bundle.putString("price", price);
                    bundle.putString("integral", integral);
                    BaseActivity.openActivityWithBundle(context, GoodsDetailActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Each case acts on ids from the title bar, from headerView, from floatHeaderView, or from
        // the pinned toggle in the activity layout.
        switch (view.getId()) {
            case R.id.head_img_left://返回
                finish();
                break;
            case R.id.head_img_right://搜索
                BaseActivity.openActivity(context, SupplySearchActivity.class);
                break;

            case R.id.classi_img:
                BaseActivity.openActivity(context, SupplyKindActivity.class);
                break;
            // The three category items map to intros entries 0, 1 and 2. Each opens
            // GemListActivity with fromtype "classify", its name and its gcopenid.
            case R.id.classi_item_one:
                String oname = intros.get(0).getName();
                Intent intent1 = new Intent(context, GemListActivity.class);
                intent1.putExtra("fromtype", "classify");
                intent1.putExtra("from", oname);
                intent1.putExtra("gcopenid", intros.get(0).getGcopenid());
                startActivity(intent1);
                break;
            case R.id.classi_item_two:
                String tname = intros.get(1).getName();
                Intent intent2 = new Intent(context, GemListActivity.class);
                intent2.putExtra("fromtype", "classify");
                intent2.putExtra("from", tname);
                intent2.putExtra("gcopenid", intros.get(1).getGcopenid());
                startActivity(intent2);
                break;
            case R.id.classi_item_three:
                String thname = intros.get(2).getName();
                Intent intent3 = new Intent(context, GemListActivity.class);
                intent3.putExtra("fromtype", "classify");
                intent3.putExtra("from", thname);
                intent3.putExtra("gcopenid", intros.get(2).getGcopenid());
                startActivity(intent3);
                break;

            // Opens GemListActivity for the first active group's openid, with fromtype "tab" and a
            // title taken from a string resource.
            case R.id.bare_stones:
                Intent acintent1 = new Intent(context, GemListActivity.class);
                acintent1.putExtra("openid", actives.get(0).getOpenid());
                acintent1.putExtra("fromtype", "tab");
                acintent1.putExtra("from",getResources().getString(R.string.selected_center));
                startActivity(acintent1);

                break;
            // The second active group opens a different screen and passes only its openid.
            case R.id.high_custom:
                Intent acintent2 = new Intent(context, HightCustomizationActivity.class);
                acintent2.putExtra("openid", actives.get(1).getOpenid());
                startActivity(acintent2);
                break;
            // Highlights "new" in both toggle copies, dims "hot", and then clears the filter and
            // restarts from page 1. The reload cancels any page still pending.
            case R.id.new_goods_ll:
                showLoading();
                newGoodsTv.setTextColor(getResources().getColor(R.color.tab_text));
                newGoodsTv2.setTextColor(getResources().getColor(R.color.tab_text));
                newGoodsLine.setBackgroundResource(R.color.tab_text);
                newGoodsLine2.setBackgroundResource(R.color.tab_text);

                hotChangeTv.setTextColor(getResources().getColor(R.color.main_text_color));
                hotChangeTv2.setTextColor(getResources().getColor(R.color.main_text_color));
                hotChangeLine.setBackgroundResource(R.color.line_color);
                hotChangeLine2.setBackgroundResource(R.color.line_color);
                isHot = "";
                page = 1;
                loadGoodsPage();
                break;
            // Does the same as the in-grid toggle, then also moves the grid selection to position
            // 2, since this copy is clicked while the grid is scrolled down.
            case R.id.new_goods_ll2:
                showLoading();
                newGoodsTv.setTextColor(getResources().getColor(R.color.tab_text));
                newGoodsTv2.setTextColor(getResources().getColor(R.color.tab_text));
                newGoodsLine.setBackgroundResource(R.color.tab_text);
                newGoodsLine2.setBackgroundResource(R.color.tab_text);

                hotChangeTv.setTextColor(getResources().getColor(R.color.main_text_color));
                hotChangeTv2.setTextColor(getResources().getColor(R.color.main_text_color));
                hotChangeLine.setBackgroundResource(R.color.line_color);
                hotChangeLine2.setBackgroundResource(R.color.line_color);
                isHot = "";
                page = 1;
                loadGoodsPage();
                goodsGrid.setSelection(2);
                break;
            // Highlights "hot" in both copies and sets isHot to "1", so the reload from page 1
            // sends is_hot.
            case R.id.hot_change_ll:
                showLoading();
                newGoodsTv.setTextColor(getResources().getColor(R.color.main_text_color));
                newGoodsTv2.setTextColor(getResources().getColor(R.color.main_text_color));
                newGoodsLine.setBackgroundResource(R.color.line_color);
                newGoodsLine2.setBackgroundResource(R.color.line_color);

                hotChangeTv.setTextColor(getResources().getColor(R.color.tab_text));
                hotChangeTv2.setTextColor(getResources().getColor(R.color.tab_text));
                hotChangeLine.setBackgroundResource(R.color.tab_text);
                hotChangeLine2.setBackgroundResource(R.color.tab_text);
                isHot = "1";
                page = 1;
                loadGoodsPage();

                break;
            // The pinned counterpart of the hot toggle. After the reload it also moves the
            // selection to position 2.
            case R.id.hot_change_ll2:
                showLoading();
                newGoodsTv.setTextColor(getResources().getColor(R.color.main_text_color));
                newGoodsTv2.setTextColor(getResources().getColor(R.color.main_text_color));
                newGoodsLine.setBackgroundResource(R.color.line_color);
                newGoodsLine2.setBackgroundResource(R.color.line_color);

                hotChangeTv.setTextColor(getResources().getColor(R.color.tab_text));
                hotChangeTv2.setTextColor(getResources().getColor(R.color.tab_text));
                hotChangeLine.setBackgroundResource(R.color.tab_text);
                hotChangeLine2.setBackgroundResource(R.color.tab_text);
                isHot = "1";
                page = 1;
                loadGoodsPage();
                goodsGrid.setSelection(2);
                break;
        }
    }

    /**
     * Handles any message by resetting to page 1 and reloading the goods with the current filter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            page = 1;
            loadGoodsPage();
            super.handleMessage(msg);
        }
    };

    /**
     * When loadingDialog is null it is only created here, not shown. Otherwise it is shown unless
     * it is already visible, and each goods response dismisses it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
