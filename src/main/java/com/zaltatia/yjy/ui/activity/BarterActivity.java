/*
 * Shows the barter screen: a header with back and order buttons, a row of entry tiles, a
 * single-image auto-playing banner and a DDA price label. onCreate inflates the layout, applies
 * the theme to the decor view, builds a BarterPresenter bound to this view, wires the widgets, and
 * then asks the presenter for the price. The presenter answers through the DdaPriceView callbacks,
 * which either fill the price label or open AssetTransformationActivity. Most tiles only show a
 * notice dialog, while the asset entry passes the logged-in username to the presenter.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.DdaPriceBean;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.weltelio.basetool.library.function.banner.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerData;
import unnamed.BannerImageLoader;
import unnamed.BannerItem;
import unnamed.BarterPresenter;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.DdaPriceView;
import unnamed.PreferenceStore;
import unnamed.ThemeManager;

/**
 * 以货易货
 */
public class BarterActivity extends BarterBaseActivity implements DdaPriceView, View.OnClickListener, BannerImageLoader {
    private TextView titleText, searchText, ddaPriceText;
    private ImageView leftImage, addGoodsImage;
    private LinearLayout orderLayout;
    private LinearLayout jpLayout;
    private LinearLayout tgLayout;
    private LinearLayout bkqdLayout;
    private BannerLayout bannerLayout;
    /**
     * Created in onCreate before initViews attaches any listener, because the asset entry in
     * onClick calls it.
     */
    private BarterPresenter presenter;
    private CommonDialog messageDialog;
    /**
     * Backing list handed to the banner by setData; initBanner fills it before that call, so the
     * banner starts with one local image.
     */
    private List<BannerData> bannerItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barter);
        // Runs after setContentView so the theme manager can find the inflated views under the
        // decor view.
        ThemeManager.getInstance().apply((ViewGroup) getWindow().getDecorView());
        presenter = new BarterPresenter(this);
        initViews();
        // Comes last because showDdaPrice writes to ddaPriceText, which initViews assigns only at
        // its very end; the label must be looked up before the presenter can fill it.
        presenter.loadDdaPrice();

    }

    /**
     * 初始化 视图控件
     */
    private void initViews() {
        leftImage = (ImageView) findViewById(R.id.head_img_left);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.barter));
        FrameLayout rightButton = (FrameLayout) findViewById(R.id.right_fl);
        ImageView orderImage = (ImageView) findViewById(R.id.right_iv);
        TextView countText = (TextView) findViewById(R.id.number_tv);
        orderImage.setImageResource(R.mipmap.czyw_gwc);
        // The shared header's right slot is shown with its count badge hidden, leaving a plain
        // order icon; the click listener goes on the inner image, not on the frame.
        rightButton.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
        orderLayout = (LinearLayout) findViewById(R.id.ll_barter_order);
        jpLayout = (LinearLayout) findViewById(R.id.ll_barter_jp);
        tgLayout = (LinearLayout) findViewById(R.id.ll_barter_tg);
        bkqdLayout = (LinearLayout) findViewById(R.id.ll_barter_bkqd);
        addGoodsImage = (ImageView) findViewById(R.id.img_add_goods);
        searchText = (TextView) findViewById(R.id.search_et);
        addGoodsImage.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        orderImage.setOnClickListener(this);
        jpLayout.setOnClickListener(this);
        tgLayout.setOnClickListener(this);
        bkqdLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        findViewById(R.id.asset_ll).setOnClickListener(this);
        //获取banner管理器对象
        bannerLayout = (BannerLayout) findViewById(R.id.banner_bl);
        // Must run before setData so the banner receives a list that already holds its item.
        initBanner();
        //绑定数据加载器
        bannerLayout.setData(bannerItems, this);
        //设置指示点颜色
        bannerLayout.setPointColors(Color.WHITE, ContextCompat.getColor(this, R.color.point_barter));
        //设置指示器显示位置
        bannerLayout.setPointPotision(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        //设置启动轮播
        bannerLayout.startAutoPlay(2000L, 3000L);
        // Looked up last; showDdaPrice depends on this field being set.
        ddaPriceText = (TextView) findViewById(R.id.dda_price_tv);
    }

    /**
     * Adds one item that points at a bundled drawable resource rather than a URL.
     */
    private void initBanner() {
        BannerItem item = new BannerItem();
        item.setImgResid(R.mipmap.czyw_ggy);
        bannerItems.add(item);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.img_add_goods://添加商品
            case R.id.right_iv:
            case R.id.ll_barter_order:
            case R.id.ll_barter_jp:
            case R.id.ll_barter_tg:
            case R.id.ll_barter_bkqd:
            case R.id.search_et://搜索
                // Every entry listed above, including search and add goods, gets the same notice
                // dialog instead of opening a screen.
                showMessage(getResources().getString(R.string.agency_sorry_strive_exploiting));
                break;
            case R.id.asset_ll://DDA交换
                //获取当前登录账户
                LoginDataBase accountDetail = PreferenceStore.getInstance(getViewContext()).getLoginData().getBase();
                // Reads the logged-in account from PreferenceStore and passes only its username;
                // the presenter's outcome returns through this view's callbacks.
                presenter.checkAssetAccount(accountDetail.getUsername());
                break;
            default:
                break;
        }
    }

    /**
     * 弹出信息
     *
     * @param message
     */
    private void showMessage(String message) {
        // Builds a fresh dialog on each call and keeps it in messageDialog so the confirm listener
        // can dismiss that same instance; cancel does nothing.
        messageDialog = new CommonDialog(this, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        messageDialog.setConfirmText(getResources().getString(R.string.confirm_imgcode));

        // The message goes into a centered TextView in the main text color, added as the dialog's
        // content.
        TextView tv = new TextView(this);
        tv.setText(message);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setGravity(Gravity.CENTER);
        messageDialog.addContentView(tv);
    }

    @Override
    public void showDdaPrice(DdaPriceBean bean) {
        // Shows the price string from the bean as it arrives, with no formatting.
        ddaPriceText.setText(bean.getDda_price());
    }

    @Override
    public void showPriceError() {
        // When the presenter reports a price error, this opens AssetTransformationActivity instead
        // of showing a message.
        startActivity(new Intent(this, AssetTransformationActivity.class));
    }
}
