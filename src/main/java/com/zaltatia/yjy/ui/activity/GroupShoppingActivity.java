/*
 * Builds a group-buying screen from one paged request: a banner gallery, a horizontal row of
 * category tags, a horizontal strip of featured goods and a vertical goods list. loadData sends
 * the current classId and page; a page-1 reply clears and refills all four lists, while a later
 * page only appends goods. The fields page, classId, canLoadMore and tagChecked carry state
 * between calls: a tag click resets page to 1 and picks a new class, and a touch at the bottom of
 * the scroll view requests the next page after a delay. The scroll listener is attached only once
 * the top image has been laid out, because onScrollChanged fades the title bar using that image's
 * height.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.GetUrlList;
import com.zaltatia.yjy.ui.entity.GroupGoodsList;
import com.zaltatia.yjy.ui.entity.GroupHorGoodsList;
import com.zaltatia.yjy.ui.entity.GroupShoppingData;
import com.zaltatia.yjy.ui.entity.GroupShoppingInfo;
import com.zaltatia.yjy.ui.entity.GroupTagList;
import com.zaltatia.yjy.ui.widget.MyAdGallery;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.ObservableScrollView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GroupGoodsAdapter;
import unnamed.GroupTagAdapter;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.ScreenUtils;

/**
 * 拼团购物
 */

public class GroupShoppingActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /**
     * Holds the activity itself and is used for adapters, dialogs, inflation and intents.
     */
    private Context context;
    /**
     * Created in initViews before the first loadData; the response handlers call isShowing on it
     * without a null check, so it must exist before any request returns.
     */
    private CommonDialog progressDialog;

    /**
     * Gallery clicks pass an index into this list, so it must match what the gallery was set up
     * with; it is cleared and refilled only by page-1 replies.
     */
    private ArrayList<GetUrlList> bannerList = new ArrayList<>();//广告返回的集合

    /**
     * The three lists below are only cleared and appended to, never reassigned, and the adapters
     * are notified after each reply.
     */
    private ArrayList<GroupGoodsList> goodsList = new ArrayList<>();
    private ArrayList<GroupHorGoodsList> horGoodsList = new ArrayList<>();
    private ArrayList<GroupTagList> tagList = new ArrayList<>();
    private GroupGoodsAdapter goodsAdapter;
    private GroupTagAdapter tagAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page number to request: starts at 1, goes up by one only when a reply contains goods,
     * and is set back to 1 by a tag click.
     */
    private int page = 1;
    /**
     * Sent as the "class" parameter; it stays empty until a tag is clicked.
     */
    private String classId = "";
    /**
     * Gates load-more on bottom touches; it is true only after a reply returned goods, or after a
     * later page failed.
     */
    private boolean canLoadMore = false;
    /**
     * Set to "1" on the first tag click and kept afterwards, so page-1 replies reselect the tag by
     * classId instead of defaulting to the first tag.
     */
    private String tagChecked = "";

    private ObservableScrollView scrollView;
    private AutoLinearLayout adLayout, topLayout, topView;
    private ImageView topImage;
    private CardView galleryCard;
    private MyAdGallery adGallery;
    private RecyclerView tagRecyclerView;
    private LinearLayout horGoodsContainer;
    private MyListView listView;
    private View footerView;
    /**
     * Stays 0 until the global layout callback reads the laid-out top image height.
     */
    private int topImageHeight;
    /**
     * Screen width in pixels; the layout sizes below are computed as fractions of it in 75ths.
     */
    private int screenWidth;

    private RequestQueue requestQueue;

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
        setContentView(R.layout.activity_group_shopping);

        context = this;
        // The request queue and screen width are read before initViews, because initViews sizes
        // views from screenWidth and ends by calling loadData.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        screenWidth = ScreenUtils.getScreenWidth(context);
        initViews();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.tab_text);

        findViewById(R.id.head_img_left).setOnClickListener(this);

        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        topLayout = (AutoLinearLayout) findViewById(R.id.top_ll);
        topView = (AutoLinearLayout) findViewById(R.id.top_view);
        findViewById(R.id.search_tv).setOnClickListener(this);
        topImage = (ImageView) findViewById(R.id.top_img);
        galleryCard = (CardView) findViewById(R.id.gallery_ll);

        topLayout.setOnClickListener(this);
        tagRecyclerView = (RecyclerView) findViewById(R.id.list_rv);
        tagAdapter = new GroupTagAdapter(context, tagList);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setAdapter(tagAdapter);

        // Adding the footer before setAdapter lets the ListView accept footers later, which older
        // Android versions require; removing it straight away hides it until a load-more starts.
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);
        listView = (MyListView) findViewById(R.id.list_lv);
        goodsAdapter = new GroupGoodsAdapter(context, goodsList);
        listView.addFooterView(footerView);
        listView.setAdapter(goodsAdapter);
        listView.removeFooterView(footerView);

        // Must run before initListeners, which attaches a click listener to adGallery.
        initAdGallery();
        initListeners();

        // The dialog is created but not shown for the first load; only tag clicks show it.
        progressDialog = new CommonDialog(context);
        loadData();
    }

    private void initListeners() {
        topImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //图片加载完成后高度确定，在得到图片高度后，设置该滑动监听
                topImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Saved for onScrollChanged; the scroll listener is set right after, so the fade
                // never works from a height of 0.
                topImageHeight = topImage.getHeight();
                scrollView.setScrollViewListener(GroupShoppingActivity.this);
            }
        });

        // On API 21 and above the top view gets a top margin of screenWidth/15, the gallery card
        // sits lower and the top image is taller. With screenWidth 750 this gives a 50 px margin,
        // a 270 px gallery top and a 610 px image, against 230 px and 580 px on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams topViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            topViewLp.setMargins(0, screenWidth / 15, 0, 0);
            topView.setLayoutParams(topViewLp);
            FrameLayout.LayoutParams galleryLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            galleryLp.setMargins(screenWidth * 2 / 75, screenWidth * 27 / 75, screenWidth * 2 / 75, 0);
            galleryCard.setLayoutParams(galleryLp);
            topImage.getLayoutParams().height = screenWidth * 61 / 75;
        } else {
            FrameLayout.LayoutParams galleryLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            galleryLp.setMargins(screenWidth * 2 / 75, screenWidth * 23 / 75, screenWidth * 2 / 75, 0);
            galleryCard.setLayoutParams(galleryLp);
            topImage.getLayoutParams().height = screenWidth * 58 / 75;
        }

        tagAdapter.setListener(new GroupTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Leaves exactly the clicked tag selected, so the adapter draws one highlighted
                // tag.
                for (int i = 0; i < tagList.size(); i++) {
                    if (i == position) {
                        tagList.get(i).setSelected(true);
                    } else {
                        tagList.get(i).setSelected(false);
                    }
                }
                tagAdapter.notifyDataSetChanged();

                // When the dialog is null it is only created here, so no dialog shows for this
                // load.
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new CommonDialog(context);
                }
                // Page 1 makes the reply clear and rebuild every list for the new class. Setting
                // tagChecked lets the rebuilt tag list reselect this tag by id.
                page = 1;
                classId = tagList.get(position).getId();
                tagChecked = "1";
                loadData();
            }
        });

        adGallery.setMyOnItemClickListener(new MyAdGallery.ItemClickListener() {
            @Override
            public void onItemPicked(int selectId) {
                // selectId indexes bannerList, which holds the banners passed to the gallery in
                // setup.
                String goUrl = bannerList.get(selectId).getUrl();
                // Links containing "gopenid" open the goods detail screen with the extracted
                // segment as "gid". Any other link opens in WebActivity2, unless it is "###" or
                // empty, in which case the click does nothing.
                if (goUrl.contains("gopenid")) {
                    String gid = AppUtils.getGopenidSegment(goUrl);
                    Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", goUrl);
                    bundle.putString("gid", gid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    if (!goUrl.equals("###") && !goUrl.equals("")) {
                        Intent intent = new Intent(context, WebActivity2.class);
                        intent.putExtra("tabid", 1);
                        intent.putExtra("url", goUrl);
                        startActivity(intent);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past goodsList.size() belong to the footer row, which has no
                // goods.
                if (position >= goodsList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("gid", goodsList.get(position).getGopenid());
                bundle.putString("url", goodsList.get(position).getGoods_url());
                bundle.putString("is_team", "1");
                openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                double dy = scrollView.getScaleY();

                View view = scrollView.getChildAt(0);
                // scrolled to the bottom: load the next page after a short delay
                if (view.getHeight() - scrollView.getHeight() == scrollView.getScrollY()) {
                    if (canLoadMore) {
                        // canLoadMore is cleared before the delayed load so repeated touch events
                        // at the bottom queue only one request. A response that returns goods, or
                        // a failed later page, sets it true again.
                        canLoadMore = false;
                        // The footer shows the loading row while the delayed request runs; each
                        // reply path removes it again.
                        listView.addFooterView(footerView);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        }, 1000);
                    }
                }
                // Returning false leaves the event to the scroll view, so scrolling still works.
                return false;
            }
        });
    }

    private void initAdGallery() {
        adLayout = (AutoLinearLayout) findViewById(R.id.linear_ad);
        adGallery = (MyAdGallery) findViewById(R.id.gallery_ad);

        adGallery.setIndicatorsEnabled(true);
        // The gallery height is 32/75 of the screen width, for example 320 px on a 750 px wide
        // screen.
        adGallery.getLayoutParams().height = screenWidth * 32 / 75;
    }


    private void loadData() {
        // Common parameters are extended with the selected class and the page number as a string,
        // for example "p" = "2".
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("class", classId);
        params.put("p", page + "");

        GsonRequest<GroupShoppingInfo> request = new GsonRequest<GroupShoppingInfo>(
                ApiUrls.teamAppUrl,
                GroupShoppingInfo.class,
                new ResponseCallbacks.SuccessListener<GroupShoppingInfo>() {
                    @Override
                    public void onResponse(GroupShoppingInfo response) {
                        // Only result code 10000 is handled as data; any other code just shows the
                        // server's message.
                        if (response.getResult().getCode() == 10000) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Removes the load-more footer if a bottom touch added it.
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }

                            // A page-1 reply replaces everything, both on first load and after a
                            // tag click.
                            if (page == 1) {
                                tagList.clear();
                                bannerList.clear();
                                goodsList.clear();
                                horGoodsList.clear();
                            }
                            GroupShoppingData data = response.getData();
                            if (data != null) {
                                if (page == 1) {
                                    ArrayList<GroupTagList> tagArr = data.getClassList();
                                    if (tagArr != null && tagArr.size() > 0) {
                                        tagList.addAll(tagArr);
                                        // The tag list was rebuilt from the reply, so the
                                        // selection is reapplied by matching classId. The featured
                                        // strip is emptied because fillHorGoods only appends
                                        // views.
                                        if ("1".equals(tagChecked)) {
                                            for (int i = 0; i < tagList.size(); i++) {
                                                if (classId.equals(tagList.get(i).getId())) {
                                                    tagList.get(i).setSelected(true);
                                                }
                                            }
                                            if (horGoodsContainer != null) {
                                                horGoodsContainer.removeAllViews();
                                            }
                                        } else {
                                            // On a load before any tag click, the first tag is
                                            // shown as selected.
                                            tagList.get(0).setSelected(true);
                                        }
                                    }

                                    ArrayList<GetUrlList> adArr = data.getBanner();
                                    if (adArr != null && adArr.size() > 0) {
                                        bannerList.addAll(adArr);
                                        adGallery.setup(context, bannerList, 3000, adLayout,
                                                R.mipmap.tgz_dian02, R.mipmap.tg_dian01, 3);
                                    }

                                    ArrayList<GroupHorGoodsList> horGoods = data.getScroll();
                                    if (horGoods != null && horGoods.size() > 0) {
                                        horGoodsList.addAll(horGoods);
                                        fillHorGoods();
                                    }

                                    ArrayList<GroupGoodsList> goodsArr = data.getGoods();
                                    if (goodsArr != null && goodsArr.size() > 0) {
                                        // canLoadMore and page change only when goods arrive, so
                                        // an empty first page leaves load-more off.
                                        canLoadMore = true;
                                        page++;
                                        goodsList.addAll(goodsArr);
                                    }
                                } else {
                                    ArrayList<GroupGoodsList> goodsArr = data.getGoods();
                                    if (goodsArr != null && goodsArr.size() > 0) {
                                        canLoadMore = true;
                                        page++;
                                        goodsList.addAll(goodsArr);
                                    } else {
                                        // An empty later page stops further loads and tells the
                                        // user there is no more.
                                        canLoadMore = false;
                                        showToast(context, getResources().getString(R.string.xrecycler_no_more));
                                    }
                                }
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                            showToast(context, response.getResult().getMsg());
                        }
                        // Both adapters are refreshed for success and non-success codes alike,
                        // after the lists have been changed.
                        tagAdapter.notifyDataSetChanged();
                        goodsAdapter.notifyDataSetChanged();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }

                // After a network error, load-more is armed again only for a later page, so that
                // page can be retried.
                canLoadMore = page > 1;
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        // The request is sent asynchronously; the callbacks above run when it completes.
        requestQueue.add(request);
    }

    private void fillHorGoods() {
        // The container is looked up only here, so it stays null until the first featured goods
        // arrive; the tag-click path null-checks it.
        horGoodsContainer = (LinearLayout) findViewById(R.id.goods_horscrol);
        // Inflates one item per featured entry and appends it without clearing, so callers must
        // empty the container first.
        for (int i = 0; i < horGoodsList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.group_horgoods_item, null);
            horGoodsContainer.addView(view);

            ImageView image = (ImageView) view.findViewById(R.id.picture_iv);
            TextView price = (TextView) view.findViewById(R.id.price_tv);
            TextView num = (TextView) view.findViewById(R.id.num_tv);
            TextView groupNum = (TextView) view.findViewById(R.id.group_num_tv);
            GroupHorGoodsList singleGoods = horGoodsList.get(i);
            // Copied into final locals so each item's click listener opens its own goods.
            final String goodsUrl = singleGoods.getGoods_url();
            final String gopenid = singleGoods.getGopenid();
            GlideUtils.displayWithDefault(context, singleGoods.getImg(), image);
            price.setText("¥ " + singleGoods.getTeam_price());
            num.setText(getResources().getString(R.string.yiyou) + singleGoods.getSales_num() +
                    getResources().getString(R.string.had_join_groups));
            // Item text is built from the localized strings plus the sales count and team size.
            groupNum.setText(singleGoods.getTeam_num() + getResources().getString(R.string.peaple_groups));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", goodsUrl);
                    bundle.putString("gid", gopenid);
                    bundle.putString("is_team", "1");
                    openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen; the search box opens the search screen tagged as
        // coming from "groups".
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.search_tv:
                Intent intent = new Intent(context, BrandAgencySearchActivity.class);
                intent.putExtra("from", "groups");
                intent.putExtra("type", "edittext");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollV, int x, int y, int oldx, int oldy) {
        // fade in the title bar background over the first half of the top image
        int topHeight = topImageHeight / 2;
        // Alpha rises linearly over the first half of the top image. With topImageHeight 600,
        // topHeight is 300, so y = 150 gives scale 0.5 and alpha 127. At y = 300 or more the bar
        // is fully opaque.
        if (y <= 0) {
            topLayout.setBackgroundColor(Color.argb(0, 0xFF, 0x33, 0x5F));
        } else if (y > 0 && y <= topHeight) {
            float scale = (float) y / topHeight;
            float alpha = (255 * scale);
            topLayout.setBackgroundColor(Color.argb((int) alpha, 0xFF, 0x33, 0x5F));
        } else {
            topLayout.setBackgroundColor(Color.argb(255, 0xFF, 0x33, 0x5F));
        }
    }
}
