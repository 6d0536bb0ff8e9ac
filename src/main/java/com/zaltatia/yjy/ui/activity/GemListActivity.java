/*
 * Shows a paged, sortable list of goods from the server, with a category filter in a drop-down
 * popup. `onCreate` binds the views and hands off to `initViews`. `initViews` reads the intent
 * extras, sets up the pull-to-refresh list, the listeners and the popup, and then requests page 1.
 * Every fetch goes through `loadGoods`. It reads shared fields (`sortType`, the direction flags,
 * `pageIndex`, `hasMore` and the open ids) and appends rows to `goodsList`, which the adapter
 * displays. Tab clicks and popup picks reset paging and call `loadGoods` with init. Refresh and
 * load-more reuse the current `sortType` after a one-second delay.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.GetUrlList;
import com.zaltatia.yjy.ui.entity.JewelryClassifyInfo;
import com.zaltatia.yjy.ui.entity.SupplyGoodsInfo;
import com.zaltatia.yjy.ui.entity.SupplyGoodsList;
import com.zaltatia.yjy.ui.widget.FastScrollLinearLayoutManager;
import com.zaltatia.yjy.ui.widget.MyAdGallery;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ScreenUtils;
import unnamed.ActivityHelper;
import unnamed.FilterPopupWindow;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.GoodsListAdapter;
import unnamed.ScreenAdapter;

public class GemListActivity extends BaseActivity {
  private Context context;
  private Bundle extras;
  private String fromType;
  /**
   * Which ids are set depends on "fromtype": "tab" sets `gtOpenId` and `activeOpenId`, while
   * "classify" or a popup pick sets `gcOpenId`. `loadGoods` sends each id only when it is
   * non-null.
   */
  private String gtOpenId, gcOpenId, activeOpenId;
  private RequestQueue requestQueue;
  private ArrayList<SupplyGoodsList> goodsList;
  private XRecyclerView listView;
  @BindView(R.id.header)
  AutoLinearLayout header;
  private LinearLayoutManager layoutManager;
  private View headLayout;
  private GoodsListAdapter goodsAdapter;
  private TextView titleText;
  @BindView(R.id.tv_default)
  TextView tvDefault;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.down)
  ImageView priceDown;
  @BindView(R.id.up)
  ImageView priceUp;
  @BindView(R.id.height_down)
  ImageView heightDown;
  @BindView(R.id.height_up)
  ImageView heightUp;
  @BindView(R.id.tv_height)
  TextView tvHeight;
  @BindView(R.id.iv_top)
  ImageView ivTop;
  @BindView(R.id.iv_shaixuan)
  ImageView ivShaixuan;
  /**
   * Refreshed on every scroll state change with the first completely visible position. This is -1
   * when no row is fully visible.
   */
  private int firstVisibleItem;
  /**
   * These values serve both as `sortType` and as the type passed to `loadGoods`. The filter tab
   * stores 3 in `sortType`, which has no constant here.
   */
  private final int SORT_ID = 0;
  private final int SORT_PRICE = 1;
  private final int SORT_HEIGHT = 2;
  private final int TYPE_DEFAULT = 0;
  private final int TYPE_ALTERNATE = 1;
  private final boolean SHOW_HEAD = true;
  private final boolean HIDE_HEAD = false;
  private String fromTitle;
  /**
   * Direction flag for the next price request: false sends "asc" and true sends "desc". It flips
   * before each price load, so starting from true the first tap requests ascending and a second
   * tap requests descending.
   */
  private boolean priceDesc = true;
  private boolean heightDesc = true;
  private int sortType = SORT_ID;
  private int filterMode = TYPE_DEFAULT;
  /**
   * One-based page number, sent to the server as "p".
   */
  private int pageIndex = 1;
  private boolean hasLoadedData = false;
  @BindView(R.id.linear_ad)
  LinearLayout linearAd;
  @BindView(R.id.gallery_ad)
  MyAdGallery galleryAd;
  @BindView(R.id.img_top_default)
  ImageView imgTopDefault;
  @BindView(R.id.margin_top)
  View marginTop;
  @BindView(R.id.line1)
  TextView line1;
  @BindView(R.id.line2)
  TextView line2;
  @BindView(R.id.line3)
  TextView line3;
  @BindView(R.id.line4)
  TextView line4;
  @BindView(R.id.tv_screen)
  TextView tvScreen;
  @BindView(R.id.fl_top_img)
  FrameLayout flTopImg;
  @BindView(R.id.tv_line)
  TextView tvLine;
  private FilterPopupWindow popupWindow;
  private View popupView;
  private ScreenAdapter classifyAdapter;
  private List<JewelryClassifyInfo.DataBean.ListBean> classifyList;
  private RecyclerView popupList;
  private RecyclerView popupRecycler;
  private int screenWidth;
  private int screenHeight;
  /**
   * Built lazily: the first clearing load only constructs it, and later clearing loads call
   * `show()` on it.
   */
  private CommonDialog loadingDialog;
  /**
   * Cleared when a page after the first comes back empty. While it is false, load-more asks for
   * the same page again instead of advancing.
   */
  private boolean hasMore = true;
  /**
   * Incremented by each clearing load. A response whose captured value no longer matches this one
   * is dropped.
   */
  private int goodsRequestSeq = 0;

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
    setContentView(R.layout.activity_gemlist);
    // Binding must happen before `initViews`, which uses the bound fields such as `galleryAd` and
    // `ivShaixuan`.
    ButterKnife.bind(this);
    context = this;
    // The screen width sizes the banner in `initViews`.
    screenWidth = ScreenUtils.getScreenWidth(context);
    screenHeight = ScreenUtils.getScreenHeight(context);
    requestQueue = CurrentApplication.getInstance().getRequestQueue();
    ActivityHelper.addActivity(this);
    initViews();
  }

  private void initViews() {
    // When there are no extras, `fromTitle` and `fromType` stay null and neither header branch
    // runs. The branches below can only read `extras` when it is non-null.
    extras = getIntent().getExtras();
    if (extras != null) {
      fromTitle = extras.getString("from");
      fromType = extras.getString("fromtype");
    }
    headLayout = findViewById(R.id.ctl_head);
    // A "classify" screen shows the header and filters by category id. A "tab" screen hides the
    // header and sends the tab and activity ids.
    if ("classify".equals(fromType)) {
      headLayout.setVisibility(View.VISIBLE);
      gcOpenId = extras.getString("gcopenid");
    } else if ("tab".equals(fromType)) {
      headLayout.setVisibility(View.GONE);
      gtOpenId = extras.getString("gtopenid");
      activeOpenId = extras.getString("openid");
    }
    titleText = (TextView) findViewById(R.id.head_text_title);
    titleText.setText(fromTitle);
    goodsList = new ArrayList<>();
    goodsAdapter = new GoodsListAdapter(context, goodsList);
    listView = (XRecyclerView) findViewById(R.id.list_lv);
    layoutManager = new FastScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    listView.setLayoutManager(layoutManager);
    listView.setRefreshProgressStyle(22);
    listView.setLoadingMoreProgressStyle(25);
    listView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // After a one-second delay this restarts at page 1 with a clearing load in the current
        // order. `refreshComplete` runs as soon as the request is queued, not when it answers.
        new Handler().postDelayed(new Runnable() {
          public void run() {
            pageIndex = 1;
            hasMore = true;
            // sortType 3 is set by the filter tab. While that tab is current, the list is loaded
            // in the default order, as a category picked there loads it.
            if (sortType == SORT_ID || sortType == 3) {
              loadGoods(SORT_ID, pageIndex, true);
            } else if (sortType == SORT_PRICE) {
              loadGoods(SORT_PRICE, pageIndex, true);
            } else if (sortType == SORT_HEIGHT) {
              loadGoods(SORT_HEIGHT, pageIndex, true);
            }
            listView.refreshComplete();
          }
        }, 1000);
      }

      @Override
      public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
          public void run() {
            // The page advances only while more data is expected. Loads here pass init as false,
            // so the rows are appended.
            if (hasMore) {
              pageIndex++;
            }
            if (sortType == SORT_ID || sortType == 3) {
              loadGoods(SORT_ID, pageIndex, false);
            } else if (sortType == SORT_PRICE) {
              loadGoods(SORT_PRICE, pageIndex, false);
            } else if (sortType == SORT_HEIGHT) {
              loadGoods(SORT_HEIGHT, pageIndex, false);
            }
            // Runs right after queueing, before the response arrives.
            listView.loadMoreComplete();
          }
        }, 1000);
      }
    });
    galleryAd.setIndicatorsEnabled(true);
    // Sets both the banner and its placeholder to one third of the screen width. The
    // multiplication comes first in integer math, so a width of 1080 gives 27000 / 75 = 360.
    imgTopDefault.getLayoutParams().height = screenWidth * 25 / 75;
    galleryAd.getLayoutParams().height = screenWidth * 25 / 75;
    listView.setAdapter(goodsAdapter);
    AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    initListeners();
    initPopup();
    // The first load is always a clearing load. This guarantees `loadingDialog` exists before any
    // response handler reads it.
    loadGoods(SORT_ID, pageIndex, true);
  }

  private void initListeners() {
    listView.addOnScrollListener(new ScrollListener());
    goodsAdapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Indexes `goodsList` directly with the adapter position and copies the row's fields into
        // the detail screen's bundle.
        SupplyGoodsList info = goodsList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("url", info.getUrl());
        bundle.putString("img", info.getImg());
        bundle.putString("name", info.getTitle());
        bundle.putString("price", info.getPrice());
        bundle.putString("integral", info.getIntegral());
        openActivityWithBundle(context, GoodsDetailActivity.class, bundle);
      }
    });
  }

  /**
   * Shows the back-to-top button only when scrolling stops, the list holds at least 6 rows, and
   * the first fully visible row is past position 0. Dragging or flinging hides it. With fewer than
   * 6 rows the idle state leaves it as it was, which after a drag is hidden.
   */
  class ScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        if (goodsList.size() >= 6) {
          //如果当前显示的第一个item在第一位，隐藏到顶部按钮
          if (firstVisibleItem <= 0) {
            ivTop.setVisibility(View.GONE);
          } else {
            ivTop.setVisibility(View.VISIBLE);
          }
        }
      } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        ivTop.setVisibility(View.GONE);
      } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
        ivTop.setVisibility(View.GONE);
      }
    }

  }

  /**
   * Builds the goods request for one sort type and page. With init, the list is cleared and the
   * loading dialog is used. Rows are appended only from responses to requests made since the last
   * clear; responses to earlier requests are dropped.
   */
  private void loadGoods(final int type, int page, boolean init) {
    // Clearing loads show the loading dialog; appending loads show none.
    if (init) {
      if (loadingDialog == null) {
        loadingDialog = new CommonDialog(context);
      } else {
        loadingDialog.show();
      }
    }
    // Beyond the common params, each non-null open id is added. A "tab" screen therefore sends
    // gcopenid too once a popup category has been picked.
    HashMap<String, String> params = CommonParams.buildCommonParams(context);
    if (gtOpenId != null) {
      params.put("gtopenid", gtOpenId);
    }
    if (gcOpenId != null) {
      params.put("gcopenid", gcOpenId);
    }
    if (activeOpenId != null) {
      params.put("active_openid", activeOpenId);
    }
    // `SORT_ID` maps to "id" with no direction. `SORT_PRICE` maps to "price" and `SORT_HEIGHT`
    // maps to "weight", each with "asc" when its flag is false and "desc" otherwise.
    if (type == SORT_ID) {
      params.put("goods_type", "id");
    } else if (type == SORT_PRICE) {
      params.put("goods_type", "price");
      if (!priceDesc) {
        params.put("goods_sort", "asc");
      } else {
        params.put("goods_sort", "desc");
      }
    } else if (type == SORT_HEIGHT) {
      params.put("goods_type", "weight");
      if (!heightDesc) {
        params.put("goods_sort", "asc");
      } else {
        params.put("goods_sort", "desc");
      }
    }
    params.put("p", page + "");
    // The list is cleared and the counter bumped before `seq` is captured, so this request belongs
    // to the new generation. For example, with the counter at 2 a price tap raises it to 3, and a
    // late page-2 reply carrying 2 returns early.
    if (init) {
      goodsList.clear();
      goodsAdapter.notifyDataSetChanged();
      goodsRequestSeq++;
    }
    final int seq = goodsRequestSeq;
    @SuppressWarnings("unchecked") GsonRequest request = new GsonRequest(ApiUrls.goodsIntegralListsUrl, SupplyGoodsInfo.class, new ResponseCallbacks.SuccessListener<SupplyGoodsInfo>() {
      @Override
      public void onResponse(SupplyGoodsInfo info) {
        if (seq != goodsRequestSeq) {
          return;
        }
        // Only a current-generation reply reaches this point.
        if (loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        // Rows are read only when the result code is 10000. Any other code just shows the server's
        // message.
        if (info.getResult().getCode() == 10000) {
          ArrayList<GetUrlList> imgUrls = info.getData().getImgs();
          // A non-"classify" screen always hides the banner header and shows the spacer. A
          // "classify" screen decides only while the `pageIndex` field is 1, showing the banner
          // when images came back.
          if (!"classify".equals(fromType)) {
            marginTop.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
          } else {
            if (pageIndex == 1) {
              if (imgUrls != null && imgUrls.size() != 0) {
                marginTop.setVisibility(View.GONE);
                headLayout.setVisibility(View.VISIBLE);
                galleryAd.setup(context, imgUrls, 3000, linearAd, R.mipmap.sy_yd_h, R.mipmap.sy_yd, 2);
                imgTopDefault.setVisibility(View.GONE);
              } else {
                marginTop.setVisibility(View.VISIBLE);
                headLayout.setVisibility(View.GONE);
              }
            }
          }

          // A non-empty page is appended. An empty page after the first shows "no more" and clears
          // `hasMore`. An empty first page leaves the list empty without a message.
          ArrayList<SupplyGoodsList> list = info.getData().getList();
          if (list != null && list.size() != 0) {
            goodsList.addAll(info.getData().getList());
            goodsAdapter.notifyDataSetChanged();
            hasLoadedData = true;
          } else if (list == null || list.size() == 0) {
            if (pageIndex != 1) {
              showToast(context, getResources().getString(R.string.xrecycler_no_more));
              hasMore = false;
            }
          }
        } else {
          showToast(context, info.getResult().getMsg());
        }
      }
    }, new ResponseCallbacks.ErrorListener() {
      @Override
      public void onErrorResponse(RequestError volleyError) {
        // A stale reply must not close a dialog that a newer clearing load opened.
        if (seq == goodsRequestSeq && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        // Rolls back a failed append of the current page so the next load-more retries it. For
        // example, load-more raises `pageIndex` to 3, the request fails and it returns to 2, then
        // the next load-more asks for 3 again.
        if (seq == goodsRequestSeq && !init && hasMore && page == pageIndex) {
          pageIndex--;
        }
        // The error text is shown even for stale requests.
        showToast(context, volleyError.getMessage());
      }
    }, params, context);

    requestQueue.add(request);
  }


  private void initPopup() {
    classifyList = new ArrayList<>();
    popupView = LayoutInflater.from(context).inflate(R.layout.screen_pop, null);
    LinearLayout shadow = (LinearLayout) popupView.findViewById(R.id.shadow);
    popupList = (RecyclerView) popupView.findViewById(R.id.list_lv);
    // Both fields point to the same `RecyclerView` in the popup.
    popupRecycler = popupList;
    classifyAdapter = new ScreenAdapter(context, classifyList);
    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    popupRecycler.setLayoutManager(layoutManager);
    popupRecycler.setAdapter(classifyAdapter);

    // Fills `classifyList` asynchronously. Until the reply arrives the popup is empty.
    loadClassifyList();
    // Picking a category keeps exactly one entry selected and filters by its id. It renames the
    // title: a "classify" screen shows the category name, and a "tab" screen shows "tab
    // title-category". It then returns to the default order, reloads page 1 with a clearing load,
    // resets both direction flags and arrows, and closes the popup.
    classifyAdapter.setOnItemClickListener(new ScreenAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        sortType = SORT_ID;
        for (int i = 0; i < classifyList.size(); i++) {
          if (i == position) {
            classifyList.get(i).setSelect(true);
          } else {
            classifyList.get(i).setSelect(false);
          }
        }
        classifyAdapter.notifyDataSetChanged();
        hasMore = true;
        gcOpenId = classifyList.get(position).getGcopenid();
        String classifyName = classifyList.get(position).getName();
        if ("classify".equals(fromType)) {
          titleText.setText(classifyName);
        } else if ("tab".equals(fromType)) {
          titleText.setText(fromTitle + "-" + classifyName);
        }
        ivShaixuan.setImageResource(R.mipmap.sx);
        showLine(line1);
        highlightTab(tvDefault);
        filterMode = TYPE_ALTERNATE;
        pageIndex = 1;
        // Loading before the flags are reset is harmless, because the default order sends no
        // direction.
        loadGoods(SORT_ID, pageIndex, true);
        priceDesc = true;
        heightDesc = true;
        priceUp.setImageResource(R.mipmap.jtsh);
        priceDown.setImageResource(R.mipmap.jtx);

        heightUp.setImageResource(R.mipmap.jtsh);
        heightDown.setImageResource(R.mipmap.jtx);
        popupWindow.dismiss();
      }
    });
    // Tapping the shaded area outside the list closes the popup.
    shadow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    popupWindow = new FilterPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
      }
    });
    // The background drawable goes with outside-touchable, which `PopupWindow` needs on older
    // Android versions for outside taps to close it.
    popupWindow.setFocusable(true);
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setContentView(popupView);
  }

  private void loadClassifyList() {
    HashMap<String, String> params = CommonParams.buildCommonParams(context);
    params.put("type", "2");
    @SuppressWarnings("unchecked")
    GsonRequest request = new GsonRequest(ApiUrls.goodsIntegralClassListUrl, JewelryClassifyInfo.class, new ResponseCallbacks.SuccessListener<JewelryClassifyInfo>() {
      @Override
      public void onResponse(JewelryClassifyInfo info) {
        if (info.getResult().getCode() == 10000) {
          final List<JewelryClassifyInfo.DataBean.ListBean> lists = info.getData().getList();
          // Rebuilds the list with a leading "all" entry, then the server's categories. Neither
          // case changes the list when the request fails.
          classifyList.clear();
          JewelryClassifyInfo.DataBean.ListBean bean = new JewelryClassifyInfo.DataBean.ListBean();
          bean.setName(getResources().getString(R.string.all));
          classifyList.add(bean);
          if (lists != null) {
            classifyList.addAll(lists);
          }
          // Preselects the entry whose name equals the title the screen was opened with. Every
          // other entry is deselected.
          for (int i = 0; i < classifyList.size(); i++) {
            if (classifyList.get(i).getName().equals(fromTitle)) {
              classifyList.get(i).setSelect(true);
            } else {
              classifyList.get(i).setSelect(false);
            }

          }
          // Each row is one thirteenth of the screen height, with at most 4 rows visible, minus 5
          // px. Division happens before multiplication. On a 1920 px screen a row is 147, so 3 or
          // more categories give 147 * 4 - 5 = 583, and 1 category gives (1 + 1) * 147 - 5 = 289.
          if (lists != null && lists.size() >= 3) {
            popupRecycler.getLayoutParams().height = ScreenUtils.getScreenHeight(context) / 13 * 4 - 5;
          } else {
            int count = lists == null ? 0 : lists.size();
            popupRecycler.getLayoutParams().height = (count + 1) * (ScreenUtils.getScreenHeight(context) / 13) - 5;
          }

          classifyAdapter.notifyDataSetChanged();

        } else {
          showToast(context, info.getResult().getMsg());
        }
      }
    }, new ResponseCallbacks.ErrorListener() {
      @Override
      public void onErrorResponse(RequestError volleyError) {
        showToast(context, volleyError.getMessage());
      }
    }, params, context);
    requestQueue.add(request);
  }

  /**
   * Each sort tab follows the same pattern. It resets paging and `hasMore`, resets the other tab's
   * direction flag and arrows, highlights itself, and reloads page 1 with a clearing load.
   */
  @OnClick({R.id.head_img_left, R.id.iv_top, R.id.screen_ll, R.id.ll_default_list, R.id.ll_price_list, R.id.ll_height_list})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.head_img_left:
        finish();
        break;
      case R.id.iv_top:
        // Jumps to the first row and hides the button after 200 ms.
        listView.scrollToPosition(0);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            ivTop.setVisibility(View.GONE);
          }
        }, 200);
        break;
      case R.id.ll_default_list:
        hasMore = true;
        pageIndex = 1;
        sortType = SORT_ID;
        showLine(line1);
        highlightTab(tvDefault);
        heightDesc = true;
        priceDesc = true;
        ivShaixuan.setImageResource(R.mipmap.sx);
        priceUp.setImageResource(R.mipmap.jtsh);
        priceDown.setImageResource(R.mipmap.jtx);
        heightUp.setImageResource(R.mipmap.jtsh);
        heightDown.setImageResource(R.mipmap.jtx);
        loadGoods(SORT_ID, pageIndex, true);
        break;
      case R.id.ll_price_list:
        hasMore = true;
        pageIndex = 1;
        showLine(line2);
        highlightTab(tvPrice);
        heightDesc = true;
        sortType = SORT_PRICE;
        ivShaixuan.setImageResource(R.mipmap.sx);
        heightUp.setImageResource(R.mipmap.jtsh);
        heightDown.setImageResource(R.mipmap.jtx);
        // The arrow icons are chosen from the flag before it flips, so they match the direction
        // about to be requested.
        if (priceDesc) {
          priceUp.setImageResource(R.mipmap.jts);
          priceDown.setImageResource(R.mipmap.jtx);
        } else {
          priceUp.setImageResource(R.mipmap.jtsh);
          priceDown.setImageResource(R.mipmap.jtxl);
        }
        priceDesc = !priceDesc;
        loadGoods(SORT_PRICE, pageIndex, true);
        break;
      case R.id.ll_height_list:
        hasMore = true;
        pageIndex = 1;
        showLine(line3);
        highlightTab(tvHeight);
        priceDesc = true;
        sortType = SORT_HEIGHT;
        ivShaixuan.setImageResource(R.mipmap.sx);
        priceUp.setImageResource(R.mipmap.jtsh);
        priceDown.setImageResource(R.mipmap.jtx);
        if (heightDesc) {
          heightUp.setImageResource(R.mipmap.jts);
          heightDown.setImageResource(R.mipmap.jtx);
        } else {
          heightUp.setImageResource(R.mipmap.jtsh);
          heightDown.setImageResource(R.mipmap.jtxl);
        }
        heightDesc = !heightDesc;
        loadGoods(SORT_HEIGHT, pageIndex, true);
        break;
      // The filter tab only opens the popup below `tvLine`, without loading. The list keeps its
      // current rows until a category is picked, and refresh or load-more meanwhile use the
      // default order.
      case R.id.screen_ll:
        sortType = 3;
        highlightTab(tvScreen);
        showLine(line4);
        priceDesc = true;
        heightDesc = true;
        popupWindow.showAsDropDown(tvLine);
        ivShaixuan.setImageResource(R.mipmap.sx_l);
        break;
    }
  }

  /**
   * Resets all four tab labels to the normal color and then colors the given one. A view that is
   * none of the four leaves all of them plain.
   */
  public void highlightTab(TextView textView) {
    tvDefault.setTextColor(getResources().getColor(R.color.main_text_color));
    tvPrice.setTextColor(getResources().getColor(R.color.main_text_color));
    tvHeight.setTextColor(getResources().getColor(R.color.main_text_color));
    tvScreen.setTextColor(getResources().getColor(R.color.main_text_color));
    if (textView == tvDefault) {
      tvDefault.setTextColor(getResources().getColor(R.color.buy_now));
    } else if (textView == tvPrice) {
      tvPrice.setTextColor(getResources().getColor(R.color.buy_now));
    } else if (textView == tvHeight) {
      tvHeight.setTextColor(getResources().getColor(R.color.buy_now));
    } else if (textView == tvScreen) {
      tvScreen.setTextColor(getResources().getColor(R.color.buy_now));
    }
  }

  /**
   * Hides all four underlines and then shows the one passed in, so at most one is visible at a
   * time.
   */
  public void showLine(TextView textView) {
    line1.setVisibility(View.GONE);
    line2.setVisibility(View.GONE);
    line3.setVisibility(View.GONE);
    line4.setVisibility(View.GONE);
    if (textView == line1) {
      line1.setVisibility(View.VISIBLE);
    } else if (textView == line2) {
      line2.setVisibility(View.VISIBLE);
    } else if (textView == line3) {
      line3.setVisibility(View.VISIBLE);
    } else if (textView == line4) {
      line4.setVisibility(View.VISIBLE);
    }
  }
}
