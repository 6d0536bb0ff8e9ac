/*
 * Builds the brand-alliance landing screen from a single network response and routes taps from it
 * to other screens. onCreate runs initViews, then bindListeners, then loadData. initViews creates
 * the lists, the adapters and a loading dialog, and shows the dialog. loadData's callbacks dismiss
 * that dialog and fill the views. The slider lists and the three category beans are fields written
 * by the response and read later by the gallery and click handlers, so they hold nothing until a
 * successful response arrives. Taps open goods-detail, web, goods-list, search or brand-street
 * screens, passing extras such as "type", "from", "url" and "gid".
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAllianceData;
import com.zaltatia.yjy.ui.entity.BrandAllianceInfo;
import com.zaltatia.yjy.ui.entity.BrandAllianceSupplyListBean;
import com.zaltatia.yjy.ui.entity.BrandAllianceTypeBean;
import com.zaltatia.yjy.ui.entity.GetUrlList;
import com.zaltatia.yjy.ui.entity.MyLoveBean;
import com.zaltatia.yjy.ui.widget.MyAdGallery;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.BrandStreetShopAdapter;
import unnamed.GuessLikeAdapter;

public class BrandAllianceActivity extends BaseActivity implements View.OnClickListener {

    private AutoLinearLayout guessLikeLayout;
    private EditText searchEdit;
    private ImageView litimeImage;
    private MyListView brandStreetList;
    private ScrollView scrollView;

    private ImageView newsImage;
    private TextView newsTitle;
    private TextView newsMessage;
    private ImageView hotImage;
    private TextView hotTitle;
    private TextView hotMessage;
    private ImageView fashionImage;
    private TextView fashionTitle;
    private TextView fashionMessage;
    /**
     * Null until loadData gets a successful response. onClick skips the matching tile while its
     * bean is still null, so an early tap does nothing.
     */
    private BrandAllianceTypeBean newsType;
    private BrandAllianceTypeBean hotType;
    private BrandAllianceTypeBean fashionType;

    private CommonDialog loadingDialog;
    private MyAdGallery adGallery;
    private AutoLinearLayout adLinear;
    private Context context;
    private RequestQueue requestQueue;
    private MyListView guessYouLikeList;
    private BrandStreetShopAdapter shopAdapter;
    /**
     * The same list instances are handed to shopAdapter and guessAdapter in initViews. loadData
     * changes them in place and then calls notifyDataSetChanged, so these fields must keep
     * pointing at those instances.
     */
    private ArrayList<BrandAllianceSupplyListBean> shopList;
    private ArrayList<MyLoveBean> loveGoodsList;
    private GuessLikeAdapter guessAdapter;

    /**
     * Replaced by each successful response and indexed by position in the gallery click handlers,
     * so a tap is only meaningful after the matching setup call.
     */
    private ArrayList<GetUrlList> adSliderList;
    private AutoLinearLayout activeLayout;
    private MyAdGallery adGallery2;
    private AutoLinearLayout adLinear2;
    private ArrayList<GetUrlList> activeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_alliance);
        // context is set before initViews because the loading dialog and the adapters are built
        // from it. initViews must run before loadData because loadData's callbacks use
        // loadingDialog, the lists and the adapters.
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Posts one request with only the common parameters to the brand index endpoint. Both
     * callbacks dismiss the loading dialog. Only a result code of 10000 fills the page; any other
     * code leaves the views as initViews left them.
     */
    private void loadData() {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        GsonRequest<BrandAllianceInfo> request = new GsonRequest<BrandAllianceInfo>(ApiUrls.supplyBrandIndexUrl, BrandAllianceInfo.class, new ResponseCallbacks.SuccessListener<BrandAllianceInfo>() {
            @Override
            public void onResponse(BrandAllianceInfo info) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (info.getResult().getCode() == 10000) {

                    BrandAllianceData data = info.getData();
                    // Only the guess-like list is cleared here; shopList is appended to further
                    // down without a clear.
                    loveGoodsList.clear();

                    adSliderList = data.getSlider_list();
                    adGallery.setup(context, adSliderList, 3000, adLinear, R.mipmap.sy_yd_h,
                            R.mipmap.sy_yd, 2);

                    ArrayList<MyLoveBean> love_goods = data.getLove_goods();
                    // An empty or missing list hides the section, and nothing in this class shows
                    // it again. The active section below, by contrast, is shown or hidden on every
                    // response.
                    if (love_goods == null || love_goods.size() == 0) {
                        guessLikeLayout.setVisibility(View.GONE);
                    }
                    if (love_goods != null) {
                        loveGoodsList.addAll(love_goods);
                    }
                    guessAdapter.notifyDataSetChanged();

                    activeList = data.getActive();
                    if (activeList == null || activeList.size() == 0) {
                        activeLayout.setVisibility(View.GONE);
                    }else {
                        activeLayout.setVisibility(View.VISIBLE);
                        adGallery2.setup(context, activeList, 3000, adLinear2, R.mipmap.sy_yd_h,
                                R.mipmap.sy_yd, 2);
                    }

                    // Unlike the three category images below, this image URL goes to GlideUtils
                    // without a null or empty check.
                    BrandAllianceTypeBean goods_litime_list = data.getGoods_litime_list();
                    GlideUtils.displayPlain(context,goods_litime_list.getImg(),litimeImage);

                    // Kept in a field rather than a local because onClick later reads its id and
                    // name to open the goods-list screen.
                    newsType = data.getGoods_new_list();
                    String img = newsType.getImg();
                    // An image is loaded only for a non-null, non-empty URL, so a blank value
                    // leaves whatever the ImageView already shows. The title and description are
                    // set either way.
                    if (img != null && !img.equals("")) {
                        GlideUtils.displayWithDefault(context, img, newsImage);
                    }
                    newsTitle.setText(newsType.getName());
                    newsMessage.setText(newsType.getDescribe());

                    hotType = data.getGoods_hot_list();
                    String img1 = hotType.getImg();
                    if (img1 != null && !img1.equals("")) {
                        GlideUtils.displayWithDefault(context, img1, hotImage);
                    }
                    hotTitle.setText(hotType.getName());
                    hotMessage.setText(hotType.getDescribe());

                    fashionType = data.getGoods_fashion_list();
                    String img2 = fashionType.getImg();
                    if (img2 != null && !img2.equals("")) {
                        GlideUtils.displayWithDefault(context, img2, fashionImage);
                    }
                    fashionTitle.setText(fashionType.getName());
                    fashionMessage.setText(fashionType.getDescribe());

                    ArrayList<BrandAllianceSupplyListBean> shop_list = data.getShop_list();
                    shopList.addAll(shop_list);
                    shopAdapter.notifyDataSetChanged();

                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError arg0) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }, map, context);

        requestQueue.add(request);
    }

    /**
     * Wires the header, promotion, category, more and brand-street views to onClick. The search
     * box gets both the click route to search and a touch handler. Each gallery gets an item
     * listener that turns an entry's URL into a screen.
     */
    private void bindListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.ll_promotion_miaosha).setOnClickListener(this);
        findViewById(R.id.arl_news).setOnClickListener(this);
        findViewById(R.id.arl_hot).setOnClickListener(this);
        findViewById(R.id.arl_fashion).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        // Let the touch move the cursor without bringing up the soft keyboard
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The original input type is saved and restored around the forwarded event, so
                // only this one touch runs with TYPE_NULL. Returning true stops the EditText's
                // default touch handling from running a second time on the same event.
                int inputType = searchEdit.getInputType();
                searchEdit.setInputType(InputType.TYPE_NULL);
                searchEdit.onTouchEvent(event);
                searchEdit.setInputType(inputType);
                // Puts the cursor after the last character once the touch has been handled.
                searchEdit.setSelection(searchEdit.getText().length());
                return true;
            }
        });

        adGallery.setMyOnItemClickListener(new MyAdGallery.ItemClickListener() {
            @Override
            public void onItemPicked(int position) {
                // The "gopenid" check comes first: such URLs open goods detail with the full URL
                // as "url" and the extracted segment as "gid". Otherwise "###" and empty URLs are
                // ignored, and anything else opens in WebActivity2. For example,
                // "shop/gopenid/88.html" goes to detail with gid "88".
                String url = adSliderList.get(position).getUrl();
                if (url.contains("gopenid")) {
                    String gid = extractGopenid(url);
                    Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("gid", gid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (!url.equals("###") && !url.equals("")) {
                    Intent intent = new Intent(context, WebActivity2.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });
        adGallery2.setMyOnItemClickListener(new MyAdGallery.ItemClickListener() {
            @Override
            public void onItemPicked(int position) {
                // Same routing as the first gallery, but the position indexes activeList, which is
                // the list given to adGallery2.setup.
                String url = activeList.get(position).getUrl();
                if (url.contains("gopenid")) {
                    String gid = extractGopenid(url);
                    Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("gid", gid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (!url.equals("###") && !url.equals("")) {
                    Intent intent = new Intent(context, WebActivity2.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });
        findViewById(R.id.all_brandstreet).setOnClickListener(this);
    }

    // Returns the path segment that follows "gopenid" in the url
    private String extractGopenid(String url) {
        // String.split takes a regular expression, and element 0 is the text before the first
        // match of ".html". URLs with no dot skip this step.
        if (url.contains(".")) {
            url = url.split(".html")[0];
        }
        String[] split = url.split("/");
        int index = -2;
        // The loop does not stop at the first hit, so if "gopenid" occurs more than once, the
        // segment after the last occurrence is returned. Trace: "shop/gopenid/88.html" becomes
        // "shop/gopenid/88", then splits into [shop, gopenid, 88]; index becomes 1 and then 2, and
        // "88" is returned.
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals("gopenid")) {
                index = i;
            }
        }
        index = index + 1;
        return split[index];
    }


    /**
     * Finds every view used elsewhere and binds each list view to an adapter over an empty list
     * that loadData later fills.
     */
    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.head_et);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        activeLayout = (AutoLinearLayout) findViewById(R.id.all_active);

        litimeImage = (ImageView) findViewById(R.id.iv_litime_img);

        newsImage = (ImageView) findViewById(R.id.iv_news);
        newsTitle = (TextView) findViewById(R.id.tv_news_title);
        newsMessage = (TextView) findViewById(R.id.tv_news_message);

        hotImage = (ImageView) findViewById(R.id.iv_hot);
        hotTitle = (TextView) findViewById(R.id.tv_hot_title);
        hotMessage = (TextView) findViewById(R.id.tv_hot_message);

        fashionImage = (ImageView) findViewById(R.id.iv_fashtion);
        fashionTitle = (TextView) findViewById(R.id.tv_fashtion_title);
        fashionMessage = (TextView) findViewById(R.id.tv_fashtion_message);
        // Shown here, before loadData runs, so it is already visible when the request is posted
        // and either callback can dismiss it.
        loadingDialog = new CommonDialog(context);
        loadingDialog.show();

        adGallery = (MyAdGallery) findViewById(R.id.gallery_ad);
        adLinear = (AutoLinearLayout) findViewById(R.id.linear_ad);
        adGallery.setIndicatorsEnabled(true);

        adGallery2 = (MyAdGallery) findViewById(R.id.gallery_ad2);
        adLinear2 = (AutoLinearLayout) findViewById(R.id.linear_ad2);
        adGallery2.setIndicatorsEnabled(true);

        AppUtils.setTranslucentStatusBar(BrandAllianceActivity.this, findViewById(R.id.head_top), R.color.head_translucent);
        ((CountdownView) findViewById(R.id.countdownview)).start(0L);

        shopList = new ArrayList<BrandAllianceSupplyListBean>();
        brandStreetList = (MyListView) findViewById(R.id.lv_brand_street);
        shopAdapter = new BrandStreetShopAdapter(context, shopList);
        brandStreetList.setAdapter(shopAdapter);

        loveGoodsList = new ArrayList<MyLoveBean>();
        guessYouLikeList = (MyListView) findViewById(R.id.lv_guess_you_like);
        guessYouLikeList.setFocusable(false);
        guessAdapter = new GuessLikeAdapter(context, loveGoodsList);
        guessYouLikeList.setAdapter(guessAdapter);
        guessLikeLayout = (AutoLinearLayout) findViewById(R.id.all_guesslike);

    }

    /**
     * Builds a reminder dialog whose confirm and cancel callbacks are both empty and whose body is
     * a centred TextView with a fixed string. This is the only thing the promotion button does.
     */
    private void showPromotionDialog() {
        CommonDialog remindDialog = new CommonDialog(context,
                getResources().getString(R.string.remind), 1,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                    }

                });
        TextView textView = new TextView(context);
        textView.setText(getResources().getString(R.string.agency_sorry_strive_exploiting));
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setGravity(Gravity.CENTER);
        remindDialog.addContentView(textView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.ll_promotion_miaosha:
                showPromotionDialog();
                break;
            // Each category tile opens the goods-list screen with the bean's id as "type" and its
            // name as "from". Because "from" is not "search", that screen shows the name as its
            // title and requests the index-page endpoint.
            case R.id.arl_news:
                if (newsType == null)
                    break;
                Intent intent = new Intent(context, BrandAllianceGoodsListsActivity.class);
                intent.putExtra("type", newsType.getId());
                intent.putExtra("from", newsType.getName());
                startActivity(intent);
                break;
            case R.id.arl_hot:
                if (hotType == null)
                    break;
                Intent hintent = new Intent(context, BrandAllianceGoodsListsActivity.class);
                hintent.putExtra("type", hotType.getId());
                hintent.putExtra("from", hotType.getName());
                startActivity(hintent);
                break;
            case R.id.arl_fashion:
                if (fashionType == null)
                    break;
                Intent fintent = new Intent(context, BrandAllianceGoodsListsActivity.class);
                fintent.putExtra("type", fashionType.getId());
                fintent.putExtra("from", fashionType.getName());
                startActivity(fintent);
                break;
            // The more button and the search box both open the search screen with "from" set to
            // "alliance"; only the search box adds "type" set to "edittext".
            case R.id.iv_more:
                Intent sintent = new Intent(context, BrandAgencySearchActivity.class);
                sintent.putExtra("from", "alliance");
                startActivity(sintent);
                break;
            case R.id.head_et:
                Intent heIntent = new Intent(context, BrandAgencySearchActivity.class);
                heIntent.putExtra("from", "alliance");
                heIntent.putExtra("type", "edittext");
                startActivity(heIntent);
                break;
            case R.id.all_brandstreet:
                openActivity(context, BrandStreetActivity.class);
                break;
        }
    }
}
