/*
 * Builds a shopping home screen from one ListView. Two header views hold a banner, a strip of
 * promotion positions with a goods grid, a brand-shop strip, cross-border, Chinese and barter
 * grids, and a tab bar, and the list items are a paged goods list. onViewCreated binds the views,
 * then initData creates the headers, the footer and every adapter over empty lists before
 * loadMainData fetches the index payload and refills those lists in place. The goods list is paged
 * by loadGoodsList, which runs on scrolling to the end or on either copy of the two tabs;
 * goodsType and pageNumber are shared state. Taps go to other screens through one onClick switch
 * and per-grid item listeners, and an EventBus subscription keeps the unread-message dot in step
 * with stored flags.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.activity.BarterActivity;
import com.zaltatia.yjy.ui.activity.BaseActivity;
import com.zaltatia.yjy.ui.activity.BrandAgencySearchActivity;
import com.zaltatia.yjy.ui.activity.BrandAllianceShopActivity;
import com.zaltatia.yjy.ui.activity.BrandShopActivity;
import com.zaltatia.yjy.ui.activity.BrandSupplyMainActivity;
import com.zaltatia.yjy.ui.activity.ConsumerActivity;
import com.zaltatia.yjy.ui.activity.CrossBorderActivity;
import com.zaltatia.yjy.ui.activity.GroupShoppingActivity;
import com.zaltatia.yjy.ui.activity.GuohuoActivity;
import com.zaltatia.yjy.ui.activity.IntegralActivity;
import com.zaltatia.yjy.ui.activity.MainSearchHisActivity;
import com.zaltatia.yjy.ui.activity.MessageActivity;
import com.zaltatia.yjy.ui.activity.MyMicroShopActivity;
import com.zaltatia.yjy.ui.activity.OverflowCloudActivityOne;
import com.zaltatia.yjy.ui.activity.WebActivity2;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.GetUrlList;
import com.zaltatia.yjy.ui.entity.Invite;
import com.zaltatia.yjy.ui.entity.NewMainBarterGoods;
import com.zaltatia.yjy.ui.entity.NewMainData;
import com.zaltatia.yjy.ui.entity.NewMainDistrict;
import com.zaltatia.yjy.ui.entity.NewMainGoodsListBean;
import com.zaltatia.yjy.ui.entity.NewMainGoodsListInfo;
import com.zaltatia.yjy.ui.entity.NewMainInfo;
import com.zaltatia.yjy.ui.entity.NewMainPreferentialGoods;
import com.zaltatia.yjy.ui.entity.NewMainPreferentialPosition;
import com.zaltatia.yjy.ui.entity.ShopBean;
import com.zaltatia.yjy.ui.widget.HorizontalListView;
import com.zaltatia.yjy.ui.widget.MeBannerView;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.XListView;
import com.squareup.picasso.Picasso;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnClickListener so that every view registered with this in bindViews and
 * bindHeaderViews is dispatched through the single onClick switch, keyed by view id.
 */
public class MainFragment extends Fragment implements OnClickListener {
    /**
     * topClassifyView is the floating copy of the tab bar, which the scroll listener shows only
     * after the first list row has scrolled off. footerView is the loading row that is added while
     * a goods page request is out. topLine and bottomLine are the tab underlines that
     * updateTabStyle swaps.
     */
    private View topLine, bottomLine, topClassifyView, footerView, unreadMessageView, bannerHeaderView,
            topJpdlView, topRmdhView, bottomJpdlView, bottomRmdhView;
    private ListView listView;
    private ImageView returnTopView, lunboImageView, brandFlagshipImage, crossBorderImage, chineseImage;
    private CardView barterCardView;
    private TextView jpdlTopText, rmdhTopText, jpdlBottomText, rmdhBottomText;
    private MeBannerView bannerView;
    private Context mContext;
    /**
     * Banner entries from the index response. The banner click listener and the single-image
     * fallback both index into this list by position, so it is cleared and refilled only when an
     * index load succeeds.
     */
    private ArrayList<GetUrlList> bannerUrls = new ArrayList<>();
    /**
     * Backs mainAdapter. A list position maps to an index here minus two, because two header views
     * come first. The list is replaced when page 1 arrives and appended to for later pages.
     */
    private ArrayList<NewMainGoodsListBean> mainGoods = new ArrayList<>();
    private MainGoodsAdapter mainAdapter;

    private RequestQueue requestQueue;
    /**
     * Invite share image from the index response. It is attached to banner links that open in
     * WebActivity2 and is saved in the Invite.
     */
    private String shareImageUrl;

    /**
     * One list shared by topPositionAdapter and topGridAdapter: the horizontal strip shows one
     * entry per position, and the grid shows the goods of the position chosen through setPosition.
     */
    private ArrayList<NewMainPreferentialPosition> topPositions;
    private PositionAdapter topPositionAdapter;
    private HorizontalListView topPositionList;
    /**
     * topPositionIndex is the highlighted strip entry, and topGridPositionIndex mirrors it for the
     * grid click handler; a strip tap sets both together. pageNumber is the goods page that is
     * requested next and starts at 1.
     */
    private int topPositionIndex = 0, topGridPositionIndex = 0, pageNumber = 1;
    private GridView topGrid;
    private GroupBuyAdapter topGridAdapter;
    /**
     * Gate for scroll-triggered paging. It is cleared when a scroll load starts or when a page
     * comes back empty. It is set again after a non-empty page, a non-success result code or a
     * request error.
     */
    private boolean canLoadMore = true;
    /**
     * loadingDialog is created in loadMainData and reused by the tab handlers. remindDialog is
     * replaced on each showRemindDialog call.
     */
    private CommonDialog loadingDialog, remindDialog;

    private ArrayList<ShopBean> brandShops;
    private MeGridView crossBorderGrid;
    private HorizontalListView brandShopList;
    private CrossBorderAdapter2 crossBorderAdapter;
    private ArrayList<NewMainPreferentialGoods> crossBorderGoods;
    private MeGridView chineseGrid;
    private ArrayList<NewMainPreferentialGoods> chineseGoods;
    private ChineseGoodsAdapter chineseAdapter;
    private BrandFlagshipAdapter brandShopAdapter;
    /**
     * These two values are sent as the goodsType request parameter and compared in updateTabStyle.
     * goodsType holds the selected tab, and the delayed paging handler reads it again when it
     * fires.
     */
    private final String TAB_GOODS_TYPE_JPDL = "1";
    private final String TAB_GOODS_TYPE_RMDH = "2";
    private String goodsType = TAB_GOODS_TYPE_JPDL;
    /**
     * Kept from the index response so that onClick can pass its ptopenid. It stays null until that
     * response arrives, which onClick checks.
     */
    private NewMainDistrict theChineseDistrict;
    /**
     * Fixed local images for the barter grid, not loaded from the server.
     */
    private ArrayList<NewMainBarterGoods> barterGoods = new ArrayList<NewMainBarterGoods>();
    private MeGridView barterGrid;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main2, null);
        return view;
    }

    /**
     * Runs when the paging thread's empty message is delivered. It requests the page then held in
     * pageNumber for the tab then held in goodsType. Returning false lets the Handler fall through
     * to its own handleMessage, which is not overridden here.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadGoodsList(goodsType);
            return false;
        }
    };
    /**
     * Built with the constructor that binds the looper of the thread constructing the fragment, so
     * handlerCallback runs on that thread and not on the sleeping worker thread.
     */
    Handler uiHandler = new Handler(handlerCallback);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mContext is the hosting activity. It is used for every intent, dialog, adapter and
        // request in this class.
        mContext = getActivity();
        requestQueue = CurrentApplication.getInstance()
                .getRequestQueue();
        // The order matters. bindViews must come first so that listView exists when
        // initHeaderAndFooter adds the headers. initData must come before setListeners, because
        // bannerView, topGrid and the other header widgets are found only while the banner header
        // is inflated.
        bindViews(view);
        initData();
        setListeners();
        // The isRegistered check avoids a second registration when the view is created again for
        // the same fragment instance. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_bottom);
        topJpdlView = view.findViewById(R.id.rl_top_jpdl);
        unreadMessageView = view.findViewById(R.id.tv_unreadmes);
        topRmdhView = view.findViewById(R.id.rl_top_rmdh);
        topClassifyView = view.findViewById(R.id.top_classfiy);
        jpdlTopText = (TextView) view.findViewById(R.id.tv_top_jpdl);
        rmdhTopText = (TextView) view.findViewById(R.id.tv_top_rmdh);
        topLine = view.findViewById(R.id.line_top);
        view.findViewById(R.id.classification_iv).setOnClickListener(this);
        view.findViewById(R.id.search_rl).setOnClickListener(this);
        view.findViewById(R.id.iv_message_).setOnClickListener(this);
        returnTopView = (ImageView) view.findViewById(R.id.id_return_top);
        returnTopView.setOnClickListener(this);
        topJpdlView.setOnClickListener(this);
        topRmdhView.setOnClickListener(this);

        // The initial state of the unread dot comes from the two stored flags, read through the
        // application context.
        boolean isNewAnus = PreferenceStore.getInstance(mContext.getApplicationContext()).isNewAnus();
        boolean isNewNotice = PreferenceStore.getInstance(mContext.getApplicationContext()).isNewNotice();

        if (isNewAnus || isNewNotice) {
            unreadMessageView.setVisibility(View.VISIBLE);
        } else {
            unreadMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Header inflation comes first because it binds every header widget that the grid initialisers
     * set adapters on. loadMainData runs last, after all adapters wrap the empty lists that its
     * response fills in place.
     */
    private void initData() {
        initHeaderAndFooter();
        initTopGrids();
        initShopGrid();
        initCrossBorderGrid();
        initChineseGrid();
        initBarterGrid();
        loadMainData();
    }

    /**
     * The barter grid is static: six local images, and any tapped item opens BarterActivity.
     * Clearing first keeps the count at six when the view is built again.
     */
    private void initBarterGrid() {
        barterGoods.clear();
        barterGoods.add(new NewMainBarterGoods(R.mipmap.ddyw_cpy));
        barterGoods.add(new NewMainBarterGoods(R.mipmap.ddyw_cpe));
        barterGoods.add(new NewMainBarterGoods(R.mipmap.ddyw_cps));
        barterGoods.add(new NewMainBarterGoods(R.mipmap.ddyw_cpsi));
        barterGoods.add(new NewMainBarterGoods(R.mipmap.ddyw_cpw));
        barterGoods.add(new NewMainBarterGoods(R.mipmap.ddyw_cpl));
        BarterGoodsAdapter barterAdapter = new BarterGoodsAdapter(getContext(), barterGoods);
        barterGrid.setAdapter(barterAdapter);
        barterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BarterActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The list given to the adapter is the same object that loadMainData clears and refills. It
     * must be kept rather than reassigned, or the adapter would keep showing the old list.
     */
    private void initChineseGrid() {
        chineseGoods = new ArrayList<>();
        chineseAdapter = new ChineseGoodsAdapter(mContext, chineseGoods);
        chineseGrid.setAdapter(chineseAdapter);
    }

    /**
     * Same pattern as the Chinese grid: an empty list owned here and filled in place by
     * loadMainData.
     */
    private void initCrossBorderGrid() {
        crossBorderGoods = new ArrayList<>();
        crossBorderAdapter = new CrossBorderAdapter2(mContext, crossBorderGoods);
        crossBorderGrid.setAdapter(crossBorderAdapter);

    }

    /**
     * The brand-shop strip adapter wraps brandShops, which loadMainData fills from the brand
     * flagship district.
     */
    private void initShopGrid() {
        brandShops = new ArrayList<>();
        brandShopAdapter = new BrandFlagshipAdapter(mContext, brandShops);
        brandShopList.setAdapter(brandShopAdapter);
    }

    /**
     * Both adapters get the same topPositions list. The strip lists the positions, and the grid
     * shows the goods of whichever position setPosition selects.
     */
    private void initTopGrids() {
        topPositions = new ArrayList<>();
        topPositionAdapter = new PositionAdapter(mContext, topPositions);
        topPositionList.setAdapter(topPositionAdapter);
        topGridAdapter = new GroupBuyAdapter(mContext, topPositions);
        topGrid.setAdapter(topGridAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Index 0 is the banner header. Scrolling past it shows the floating tab bar and
                // the return-to-top button; coming back to it hides both.
                if (firstVisibleItem > 0) {
                    topClassifyView.setVisibility(View.VISIBLE);
                    returnTopView.setVisibility(View.VISIBLE);
                } else {
                    topClassifyView.setVisibility(View.GONE);
                    returnTopView.setVisibility(View.GONE);
                }

                // totalItemCount counts the headers too. Example: 2 headers and 10 goods give 12;
                // with firstVisibleItem 7 and 5 rows visible, 7 + 5 == 12 fires. canLoadMore is
                // cleared at once so that further scroll callbacks don't start another load before
                // this one answers, and the footer shows the loading row in the meantime.
                if (firstVisibleItem + visibleItemCount == totalItemCount && canLoadMore && totalItemCount > 1) {
                    canLoadMore = false;
                    listView.addFooterView(footerView);
                    pageNumber++;
                    // pageNumber is incremented here on the UI thread; the thread waits one second
                    // and then posts to uiHandler. The handler's callback requests page pageNumber
                    // with whatever goodsType is current at that moment.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                // Going through uiHandler brings the request and the adapter
                                // updates back onto the looper thread, since they touch views.
                                uiHandler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            }

            @Override
            public void onXScroll(View view) {

            }

        });


        // Links containing "gopenid" open the goods detail with an id cut out of the URL. Links
        // equal to "###" or empty do nothing. Any other link opens in WebActivity2 with the share
        // image, URL and banner name. The single-image path in loadMainData repeats these rules
        // for entry 0.
        bannerView.setBannerPageClickListener(new MeBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                String url = bannerUrls.get(position).getUrl();
                if (url.contains("gopenid")) {
                    String gid = AppUtils.getGopenidSegment(url);
                    Intent intent = new Intent(mContext, AllianceGoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("gid", gid);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (!url.equals("###") && !url.equals("")) {
                    Intent intent = new Intent(mContext, WebActivity2.class);
                    intent.putExtra("tabid", 1);
                    intent.putExtra("share_img", shareImageUrl);
                    intent.putExtra("share_url", url);
                    intent.putExtra("share_desc", bannerUrls.get(position).getName());
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });


        topPositionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only positions whose is_open is "1" can be selected; any other shows the
                // reminder dialog. The old entry is unchecked before the new one is checked, so at
                // most one entry is highlighted.
                if (topPositions.get(position).getIs_open()
                        .equals("1")) {
                    topGridAdapter.setType(topPositions.get(position)
                            .getIs_open());
                    topPositions.get(topPositionIndex).setChecked(false);
                    topPositions.get(position).setChecked(true);

                    // The strip index and the grid index move together here. setPosition switches
                    // the grid to the goods of this position.
                    topPositionIndex = position;
                    topGridAdapter.setPosition(topPositionIndex);
                    topGridPositionIndex = position;
                    topPositionAdapter.notifyDataSetChanged();
                } else {
                    showRemindDialog("功能即将上线，敬请期待");
                }
            }
        });


        // Horizontal drags on the strip stop the outer listView from intercepting, so the strip
        // scrolls sideways; mostly vertical drags hand the gesture back. Example: a drag from
        // (100,50) to (160,70) gives 60 > 20, so interception is blocked. Returning false leaves
        // the event to the strip's own handling.
        topPositionList.setOnTouchListener(new View.OnTouchListener() {
            private float startY, currentY, startX, currentX;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentX = motionEvent.getX();
                        currentY = motionEvent.getY();
                        if (Math.abs(currentX - startX) > Math.abs(currentY - startY)) {
                            listView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            listView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });

        // Same split between sideways and vertical drags as for the position strip, here for the
        // brand-shop strip.
        brandShopList.setOnTouchListener(new View.OnTouchListener() {
            private float startY, currentY, startX, currentX;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentX = motionEvent.getX();
                        currentY = motionEvent.getY();
                        if (Math.abs(currentX - startX) > Math.abs(currentY - startY)) {
                            listView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            listView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });


        topGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the remembered topGridPositionIndex because the grid shows only that
                // position's goods. The tapped grid position then indexes that position's goods
                // list.
                String isOpen = topPositions.get(topGridPositionIndex).getIs_open();
                String positionId = topPositions.get(topGridPositionIndex).getId();
                if (isOpen.equals("1")) {
                    NewMainPreferentialGoods goods = topPositions.get(topGridPositionIndex).getGoods().get(position);
                    // Position id "20" opens the detail through a Bundle with is_team "1". Other
                    // positions open it with only the goods id and URL.
                    if (positionId.equals("20")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gid", goods.getGopenid());
                        bundle.putString("url", goods.getGoods_url());
                        bundle.putString("is_team", "1");
                        BaseActivity.openActivityWithBundle(mContext, AllianceGoodsDetailActivity.class, bundle);
                    } else {
                        Intent intent = new Intent(mContext, AllianceGoodsDetailActivity.class);
                        intent.putExtra("gid", goods.getGopenid());
                        intent.putExtra("url", goods.getGoods_url());
                        startActivity(intent);
                    }
                } else {
                    showRemindDialog(getResources().getString(R.string.agency_sorry_strive_exploiting));
                }
            }
        });

        brandShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String isOpen = topPositions.get(topPositionIndex).getIs_open();
                // The strip has no headers, so the tapped position indexes brandShops directly.
                // The shop screen gets the name, host image and umopenid.
                ShopBean bean = brandShops.get(position);

                Intent intent = new Intent(mContext, BrandAllianceShopActivity.class);
                intent.putExtra("shopname", bean.getName());
                intent.putExtra("shopimg", bean.getHostimg());
                intent.putExtra("umopenid", bean.getUmopenid());
                mContext.startActivity(intent);

            }
        });


        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // two header views precede the goods items; ignore header and footer taps
                if (position < 2 || position - 2 >= mainGoods.size()) {
                    return;
                }
                // Example: a tap at list position 5 maps to mainGoods index 3 and passes that
                // item's gopenid and goods URL.
                Intent intent = new Intent(mContext, AllianceGoodsDetailActivity.class);
                intent.putExtra("gid", mainGoods.get(position - 2).getGopenid());
                intent.putExtra("url",
                        mainGoods.get(position - 2).getGoods_url());
                startActivity(intent);
            }
        });

        crossBorderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index crossBorderGoods directly. The detail screen gets the goods
                // id and URL in a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("gid", crossBorderGoods.get(position).getGopenid());
                bundle.putString("url", crossBorderGoods.get(position).getGoods_url());
                BaseActivity.openActivityWithBundle(mContext, AllianceGoodsDetailActivity.class, bundle);
            }
        });

        chineseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the cross-border grid, but indexing chineseGoods.
                Bundle bundle = new Bundle();
                bundle.putString("gid", chineseGoods.get(position).getGopenid());
                bundle.putString("url", chineseGoods.get(position).getGoods_url());
                BaseActivity.openActivityWithBundle(mContext, AllianceGoodsDetailActivity.class, bundle);
            }
        });

    }

    /**
     * Gives bannerUrls to the banner with a creator that makes one BannerImageHolder per page,
     * then starts playback. This is called only when the index returned more than one banner.
     */
    private void startBanner() {
        bannerView.setPages(bannerUrls, new MeBannerView.HolderCreator() {
            @Override
            public MeBannerView.BannerViewHolder createViewHolder() {
                return new BannerImageHolder();
            }
        });
        bannerView.start();
    }

    /**
     * Inflates the tab header and the loading footer and wires the in-list tab buttons. It then
     * adds the banner header and the tab header in that order, so they sit at list positions 0 and
     * 1 ahead of the goods.
     */
    private void initHeaderAndFooter() {
        mainAdapter = new MainGoodsAdapter(mContext, mainGoods);
        View bottom = View.inflate(mContext, R.layout.mainframent_bottom, null);
        bottomJpdlView = bottom.findViewById(R.id.rl_bottom_jpdl);
        jpdlBottomText = (TextView) bottom.findViewById(R.id.tv_bottom_jpdl);
        bottomRmdhView = bottom.findViewById(R.id.rl_bottom_rmdh);
        rmdhBottomText = (TextView) bottom.findViewById(R.id.tv_bottom_rmdh);
        bottomLine = bottom.findViewById(R.id.line_bottom);
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        // pageNumber goes back to 1 so the response replaces the list.
        bottomJpdlView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // loadingDialog exists by the time a tap can arrive, because loadMainData creates
                // it later in the same initData run. The response handlers of loadGoodsList
                // dismiss it.
                loadingDialog.show();
                pageNumber = 1;
                goodsType = TAB_GOODS_TYPE_JPDL;
                // updateTabStyle recolours the floating top bar as well as this in-list copy, so
                // both show the same selected tab.
                updateTabStyle(goodsType);
                loadGoodsList(goodsType);
            }
        });
        bottomRmdhView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingDialog.show();
                goodsType = TAB_GOODS_TYPE_RMDH;
                pageNumber = 1;
                updateTabStyle(goodsType);
                loadGoodsList(goodsType);
            }
        });

        bannerHeaderView = View.inflate(mContext, R.layout.main_content_header, null);
        bindHeaderViews(bannerHeaderView);
        listView.addHeaderView(bannerHeaderView);
        listView.addHeaderView(bottom);
        // A footer added before setAdapter makes the ListView wrap its adapter in one that
        // supports adding and removing footers. Removing it right away keeps that wrapper but
        // hides the loading row until paging adds it back.
        listView.addFooterView(footerView);
        listView.setAdapter(mainAdapter);
        listView.removeFooterView(footerView);
    }

    /**
     * Finds the widgets in the banner header, which lives outside the fragment layout, and routes
     * their taps to onClick.
     */
    private void bindHeaderViews(View view) {
        bannerView = (MeBannerView) view.findViewById(R.id.viewpager_top);
        topPositionList = (HorizontalListView) view.findViewById(R.id.horizontal_listview);
        topGrid = (GridView) view.findViewById(R.id.top_gridview);
        lunboImageView = (ImageView) view.findViewById(R.id.iv_lunbo);

        brandFlagshipImage = (ImageView) view.findViewById(R.id.iv_brand_flag_ship);
        brandShopList = (HorizontalListView) view.findViewById(R.id.brand_horizontal_listview);
        crossBorderImage = (ImageView) view.findViewById(R.id.iv_cross_broder);
        chineseImage = (ImageView) view.findViewById(R.id.iv_the_chinese);

        barterCardView = (CardView) view.findViewById(R.id.card_view);
        crossBorderGrid = (MeGridView) view.findViewById(R.id.gv_cross_border);
        chineseGrid = (MeGridView) view.findViewById(R.id.gv_the_chinese);

        LinearLayout homeBarter = (LinearLayout) view.findViewById(R.id.ll_home_barter);
        barterGrid = (MeGridView) view.findViewById(R.id.gv_the_barter);

        homeBarter.setOnClickListener(this);
        view.findViewById(R.id.svg_iv).setOnClickListener(this);
        view.findViewById(R.id.my_shop_rl).setOnClickListener(this);
        view.findViewById(R.id.integral_rl).setOnClickListener(this);
        view.findViewById(R.id.consumers_rl).setOnClickListener(this);

        view.findViewById(R.id.tv_go_gourp_buy).setOnClickListener(this);

        view.findViewById(R.id.arl_cross_border).setOnClickListener(this);
        view.findViewById(R.id.arl_the_chinese).setOnClickListener(this);
        view.findViewById(R.id.arl_brand_flag_ship).setOnClickListener(this);

        view.findViewById(R.id.arl_the_barter).setOnClickListener(this);

        brandFlagshipImage.setOnClickListener(this);
        chineseImage.setOnClickListener(this);
        crossBorderImage.setOnClickListener(this);
    }

    private void showRemindDialog(String content) {
        // Each call builds a new one-button dialog and overwrites remindDialog. The confirm
        // callback dismisses remindDialog, and the body is a centred TextView holding content.
        remindDialog = new CommonDialog(mContext,
                getResources().getString(R.string.remind), 1,
                new CommonDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        remindDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        remindDialog.setConfirmText(getResources().getString(R.string.confirm_imgcode));
        TextView tv = new TextView(mContext);
        tv.setText(content);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setGravity(Gravity.CENTER);
        remindDialog.addContentView(tv);
    }

    /**
     * Creates loadingDialog, then queues one request for the index payload. On result code 10000
     * it clears every section list and refills it from the response, so a repeated load replaces
     * the data rather than appending to it. Any other code shows a failure toast and leaves the
     * lists as they were.
     */
    private void loadMainData() {

        // Created here because the tab handlers and every response handler in this class call it,
        // and this runs before any of them can fire.
        loadingDialog = new CommonDialog(mContext);
        HashMap<String, String> map = CommonParams.buildCommonParams(mContext);
        GsonRequest<NewMainInfo> gsonRequest = new GsonRequest<>(ApiUrls.newPlusIndexUrl,
                NewMainInfo.class,
                new ResponseCallbacks.SuccessListener<NewMainInfo>() {
                    @Override
                    public void onResponse(NewMainInfo mnFlaStartInfo) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        if (mnFlaStartInfo.getResult().getCode() == 10000) {
                            bannerUrls.clear();
                            mainGoods.clear();
                            topPositions.clear();
                            brandShops.clear();
                            crossBorderGoods.clear();
                            chineseGoods.clear();

                            NewMainData mainData = mnFlaStartInfo.getData();
                            shareImageUrl = mainData.getInvite_share_img();
                            ArrayList<GetUrlList> bannerList = mainData.getSilder();
                            bannerUrls.addAll(bannerList);
                            // More than one banner starts the swiping banner and hides the static
                            // image and the barter card. Zero or one banner shows those two
                            // instead. Example: 3 entries show the banner; 1 entry shows entry 0's
                            // image with a click listener; 0 entries show the image view with
                            // nothing loaded and no listener.
                            if (bannerList.size() > 1) {
                                barterCardView.setVisibility(View.GONE);
                                lunboImageView.setVisibility(View.GONE);
                                bannerView.setVisibility(View.VISIBLE);
                                startBanner();
                            } else {
                                barterCardView.setVisibility(View.VISIBLE);
                                lunboImageView.setVisibility(View.VISIBLE);
                                bannerView.setVisibility(View.GONE);

                                if (!bannerUrls.isEmpty()) {
                                    GlideUtils.displayWithDefault(mContext,
                                            bannerUrls.get(0).getImg(),
                                            lunboImageView);

                                    lunboImageView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String url = bannerUrls.get(0).getUrl();
                                            if (url.contains("gopenid")) {
                                                String gid = AppUtils
                                                        .getGopenidSegment(url);
                                                Intent intent = new Intent(mContext, AllianceGoodsDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", url);
                                                bundle.putString("gid", gid);
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (!url.equals("###")
                                                    && !url.equals("")) {
                                                Intent intent = new Intent(mContext, WebActivity2.class);
                                                intent.putExtra("tabid", 1);
                                                intent.putExtra("share_img", shareImageUrl);
                                                intent.putExtra("share_url", url);
                                                intent.putExtra("share_desc", bannerUrls.get(0).getName());
                                                intent.putExtra("url", url);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                            // The first goods page comes with the index payload. That is why the
                            // first scroll-triggered load raises pageNumber from 1 and asks for
                            // page 2.
                            ArrayList<NewMainGoodsListBean> result = mainData.getGoodAgent();
                            mainGoods.addAll(result);
                            mainAdapter.setType(goodsType);
                            mainAdapter.notifyDataSetChanged();
                            ArrayList<NewMainPreferentialPosition> list = mainData.getPreferential();
                            topPositions.addAll(list);
                            // Checks the remembered selection again so that the strip highlight
                            // survives the list being rebuilt.
                            topPositions.get(topPositionIndex).setChecked(true);
                            topPositionAdapter.notifyDataSetChanged();
                            topGridAdapter.notifyDataSetChanged();

                            NewMainDistrict brandFlagship = mainData.getBrandFlagship();
                            // Picasso decodes each district image at 720 by 250 pixels and shows a
                            // local placeholder while it loads.
                            Picasso.with(mContext).load(brandFlagship.getImg()).placeholder(R.mipmap.morentu).resize(720, 250).into(brandFlagshipImage);
                            ArrayList<ShopBean> shops = brandFlagship.getShop();
                            brandShops.addAll(shops);
                            brandShopAdapter.notifyDataSetChanged();

                            NewMainDistrict crossBoder = mainData.getCrossBorder();
                            ArrayList<NewMainPreferentialGoods> cbGoods = crossBoder.getGoods();
                            crossBorderGoods.addAll(cbGoods);
                            crossBorderAdapter.notifyDataSetChanged();
                            Picasso.with(mContext).load(crossBoder.getImg()).placeholder(R.mipmap.morentu).resize(720, 250).into(crossBorderImage);

                            // Kept in a field, unlike the other districts, because onClick needs
                            // its ptopenid later.
                            theChineseDistrict = mainData.getTheChinese();
                            ArrayList<NewMainPreferentialGoods> chGoods = theChineseDistrict.getGoods();
                            chineseGoods.addAll(chGoods);
                            chineseAdapter.notifyDataSetChanged();
                            Picasso.with(mContext).load(theChineseDistrict.getImg()).placeholder(R.mipmap.morentu).resize(720, 250).into(chineseImage);

                            // Saves the invite URL, share URL, title, share image and description
                            // to PreferenceStore as one Invite.
                            Invite invite = new Invite(mainData.getInvite_url(),
                                    mainData.getInvite_share_url(),
                                    mainData.getInvite_share_title(),
                                    shareImageUrl, mainData.getInvite_share_desc());
                            PreferenceStore.getInstance(mContext).saveInvite(invite);

                        } else {
                            BaseActivity.showToast(mContext, getResources().getString(R.string.get_info_fail));
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // A network or parse failure only dismisses the dialog and shows the error
                        // message. The section lists keep their previous contents.
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        BaseActivity.showToast(mContext, error.getMessage());
                    }
                }, map, mContext);

        requestQueue.add(gsonRequest);
    }


    /**
     * Requests one page of goods for type, taking p from pageNumber at call time. The value is
     * also captured in page so the response can tell a first page (replace) from a later one
     * (append), even if pageNumber changes while the request is out.
     */
    private void loadGoodsList(final String type) {
        HashMap<String, String> map = CommonParams.buildCommonParams(mContext);
        map.put("goodsType", type);
        final int page = pageNumber;
        map.put("p", "" + pageNumber);
        GsonRequest<NewMainGoodsListInfo> gsonRequest = new GsonRequest<>(ApiUrls.newPlusGoodsListUrl,
                NewMainGoodsListInfo.class,
                new ResponseCallbacks.SuccessListener<NewMainGoodsListInfo>() {
                    @Override
                    public void onResponse(NewMainGoodsListInfo mnGoodsList) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        // The footer is removed on every outcome so that the loading row never
                        // outlives its request.
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        if (mnGoodsList.getResult().getCode() == 10000) {
                            if (page == 1) {
                                mainGoods.clear();
                            }
                            ArrayList<NewMainGoodsListBean> result = mnGoodsList.getData().getList();
                            // An empty or missing page shows the "no more" toast and leaves
                            // canLoadMore false, so scrolling stops paging until a later load
                            // returns goods. On page 1 mainGoods has just been cleared, so the tab
                            // then shows no goods.
                            if (result == null || result.size() <= 0) {
                                BaseActivity.showToast(mContext, getResources().getString(R.string.xrecycler_no_more));
                                mainAdapter.notifyDataSetChanged();
                                canLoadMore = false;
                            } else {
                                mainGoods.addAll(result);
                                mainAdapter.setType(type);
                                mainAdapter.notifyDataSetChanged();
                                canLoadMore = true;
                            }
                        } else {
                            // A non-success code leaves mainGoods unchanged, page 1 included,
                            // shows the server message and allows paging again.
                            BaseActivity.showToast(mContext, mnGoodsList.getResult().getMsg());
                            canLoadMore = true;
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        // After an error the page number is restored and paging is enabled again,
                        // so the next scroll to the end requests the same page again.
                        if (page > 1 && pageNumber == page) {
                            pageNumber--;
                        }
                        canLoadMore = true;
                    }
                }, map, mContext);
        requestQueue.add(gsonRequest);
    }

    /**
     * Colours the floating top bar and the in-list header bar the same way so they always agree.
     * Any code other than the two tab values changes nothing.
     */
    private void updateTabStyle(String code) {
        if (code.equals(TAB_GOODS_TYPE_JPDL)) {
            bottomLine.setBackgroundResource(R.mipmap.jpdl_xz);
            topLine.setBackgroundResource(R.mipmap.jpdl_xz);
            jpdlTopText.setTextColor(getResources().getColor(R.color.daili_color));
            jpdlBottomText.setTextColor(getResources().getColor(R.color.daili_color));
            rmdhTopText.setTextColor(getResources().getColor(R.color.main_text_color));
            rmdhBottomText.setTextColor(getResources().getColor(R.color.main_text_color));
        } else if (code.equals(TAB_GOODS_TYPE_RMDH)) {
            bottomLine.setBackgroundResource(R.mipmap.jpdl_xy);
            topLine.setBackgroundResource(R.mipmap.jpdl_xy);
            jpdlTopText.setTextColor(getResources().getColor(R.color.main_text_color));
            jpdlBottomText.setTextColor(getResources().getColor(R.color.main_text_color));
            rmdhTopText.setTextColor(getResources().getColor(R.color.daili_color));
            rmdhBottomText.setTextColor(getResources().getColor(R.color.daili_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_barter:
                Intent intent = new Intent(mContext, BarterActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.svg_iv:
                startActivity(new Intent(mContext, OverflowCloudActivityOne.class));
                break;
            case R.id.my_shop_rl:
                intent = new Intent(mContext, MyMicroShopActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.integral_rl:
                intent = new Intent(mContext, IntegralActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.consumers_rl:
                startActivity(new Intent(mContext, ConsumerActivity.class));
                break;
            case R.id.tv_go_gourp_buy:
                // This guards against taps before the index response fills topPositions. Position
                // id "20" opens group shopping; other open positions open the goods screen with
                // the position's name and ptopenid.
                if (topPositions.isEmpty()) {
                    break;
                }
                String positionId = topPositions.get(topPositionIndex).getId();
                if (topPositions.get(topPositionIndex).getIs_open().equals("1")) {
                    if (positionId.equals("20")) {
                        BaseActivity.openActivity(mContext, GroupShoppingActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        String gtopenid = topPositions.get(topPositionIndex).getPtopenid();
                        bundle.putString("title", topPositions.get(topPositionIndex).getName());
                        bundle.putString("gtopenid", gtopenid);
                        BaseActivity.openActivityWithBundle(mContext, GuohuoActivity.class, bundle);
                    }
                } else {
                    showRemindDialog(getResources().getString(R.string.agency_sorry_strive_exploiting));
                }
                break;
            case R.id.rl_top_jpdl:
                loadingDialog.show();
                pageNumber = 1;
                goodsType = TAB_GOODS_TYPE_JPDL;
                updateTabStyle(goodsType);
                loadGoodsList(goodsType);
                // setSelection(1) puts the in-list tab header (list position 1) at the top while
                // the new page loads.
                listView.setSelection(1);
                break;
            case R.id.rl_top_rmdh:
                loadingDialog.show();
                goodsType = TAB_GOODS_TYPE_RMDH;
                pageNumber = 1;
                updateTabStyle(goodsType);
                loadGoodsList(goodsType);
                listView.setSelection(1);
                break;
            case R.id.search_rl:
                Intent intent1 = new Intent(mContext, MainSearchHisActivity.class);
                intent1.putExtra("from", "main");
                intent1.putExtra("type", "edittext");
                startActivity(intent1);
                break;
            case R.id.id_return_top:
                // The smooth scroll is followed at once by setSelection(0), which places the
                // banner header at the top without waiting for the animation.
                listView.smoothScrollToPositionFromTop(0, 0);
                listView.setSelection(0);
                break;
            case R.id.iv_message_:
                intent = new Intent(mContext, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.classification_iv:
                Intent intent2 = new Intent(mContext, BrandAgencySearchActivity.class);
                intent2.putExtra("from", "alliance");
                startActivity(intent2);
                break;
            case R.id.iv_brand_flag_ship:
                startActivity(new Intent(mContext, BrandSupplyMainActivity.class));
                break;
            case R.id.arl_brand_flag_ship:
                startActivity(new Intent(mContext, BrandShopActivity.class));
                break;
            case R.id.iv_the_chinese:
            case R.id.arl_the_chinese:
                // theChineseDistrict stays null until the index loads, so a tap before then does
                // nothing.
                if (theChineseDistrict == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                Intent intent3 = new Intent(mContext, GuohuoActivity.class);
                bundle.putString("title", mContext.getResources().getString(R.string.shop_list));
                bundle.putString("gtopenid", theChineseDistrict.getPtopenid());
                intent3.putExtras(bundle);
                mContext.startActivity(intent3);
                break;
            case R.id.iv_cross_broder:
            case R.id.arl_cross_border:
                Intent intent4 = new Intent(mContext, CrossBorderActivity.class);
                mContext.startActivity(intent4);
                break;
            case R.id.arl_the_barter:
                Intent intent5 = new Intent(mContext, BarterActivity.class);
                mContext.startActivity(intent5);
                break;
        }
    }


    @Subscribe
    public void onEvent(StringPair stringPair) {
        // Event "0" reports the notice flag and "1" the anus flag; either one rechecks both flags,
        // as bindViews shows the dot if either flag is set.
        switch (stringPair.getFirst()) {
            case "0":
            case "1":
                // The flags are read fresh from the store rather than from the event, so the dot
                // reflects whatever was saved last.
                if (PreferenceStore.getInstance(mContext.getApplicationContext()).isNewNotice()
                        || PreferenceStore.getInstance(mContext.getApplicationContext()).isNewAnus()) {
                    unreadMessageView.setVisibility(View.VISIBLE);
                } else {
                    unreadMessageView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * One holder per banner page. createView inflates the page and keeps its ImageView and
     * context, and onBind later loads the entry's image into them, so createView must run before
     * onBind.
     */
    public static class BannerImageHolder implements MeBannerView.BannerViewHolder<GetUrlList> {

        private ImageView image;
        private Context context;

        @Override
        public View createView(Context context) {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.item_lunbo_img, null);
            image = (ImageView) view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void onBind(Context context, int position,
                         GetUrlList data) {
            GlideUtils.displayWithDefault(this.context, data.getImg(), image);
        }

    }

    /**
     * Pauses the banner; onResume() starts it again.
     */
    @Override
    public void onPause() {
        bannerView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Starts the banner playback that onPause stopped.
        bannerView.start();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than when the view goes keeps the registration for the whole
        // life of the fragment. The isRegistered check in onViewCreated prevents a duplicate
        // registration when the view is rebuilt.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
