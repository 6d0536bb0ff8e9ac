/*
 * Shows the logged-in user's share link as a QR code, together with their avatar and a caption,
 * and lets them save that framed card as an image. onCreate inflates the layout and calls
 * initViews, which reads the stored login data, fills the header, encodes the share link into a
 * bitmap and loads the avatar. Clicks on the back icon close the screen, and clicks on the
 * header's right text run saveQrCode, which snapshots the card layout.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.User_profile;
import com.zaltatia.yjy.ui.widget.RoundImageView;
import com.zhy.autolayout.AutoRelativeLayout;

import unnamed.PreferenceStore;
import unnamed.GlideUtils;
import unnamed.ImageFileCache;
import unnamed.QrCodeGenerator;
import unnamed.AppUtils;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout qrImageLayout;
    private RoundImageView avatarImage;
    private TextView nameText;
    private ImageView qrImage;
    private TextView titleText;
    private TextView rightText;
    private TextView scanText;

    private LoginDataBase loginDataBase;
    private User_profile profile;
    private Context context;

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
        setContentView(R.layout.activity_qrcode);
        context = this;
        initViews();
    }


    private void initViews() {


        // This runs on every creation and expects stored login data with a base and a profile,
        // because neither getBase() nor getProfiles() is checked before use.
        loginDataBase = PreferenceStore.getInstance(context).getLoginData().getBase();
        profile = loginDataBase.getProfiles();

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("二维码");
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存二维码");
        rightText.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        avatarImage = (RoundImageView) findViewById(R.id.img_customer);
        nameText = (TextView) findViewById(R.id.tv_name);
        scanText = (TextView) findViewById(R.id.tv_scan);
        qrImage = (ImageView) findViewById(R.id.qr_iv);
        qrImageLayout = (AutoRelativeLayout) findViewById(R.id.qrimage_ll);
        // Only a state of exactly "1" gets the caption containing the profile name. Any other
        // value, null included, gets the fixed caption, since "1".equals(null) is false.
        if ("1".equals(profile.getState())) {
            nameText.setText("我叫" + profile.getName() + "，我为1+1代言");
        } else {
            nameText.setText("壹加壹生态电商");
        }

        QrCodeGenerator qrEncoder = new QrCodeGenerator();
        // The QR content comes from the login base's share link, not from the profile.
        Bitmap qrBitmap = qrEncoder.createQrCode(loginDataBase.getSharelink());
        qrImage.setImageBitmap(qrBitmap);

        // The avatar is requested only when headpic is not the empty string. Otherwise the view
        // keeps whatever image the layout gives it.
        if (!"".equals(profile.getHeadpic())){
            GlideUtils.displayNoCache(context, avatarImage, profile.getHeadpic());
        }

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

    }

    private void saveQrCode() {
        // The hint text is shown only while the layout is captured into the saved image
        scanText.setText("长按二维码，扫一扫快加入");
        // The cache is enabled before getDrawingCache so the snapshot includes the hint text just
        // set.
        qrImageLayout.setDrawingCacheEnabled(true);
        Bitmap drawingBitmap = qrImageLayout.getDrawingCache();
        ImageFileCache.getInstance().saveWatermarkedImage(drawingBitmap, "邀请二维码", context, 1, true);
        // Disabling happens only after saveWatermarkedImage returns, because the bitmap passed to
        // it belongs to this cache.
        qrImageLayout.setDrawingCacheEnabled(false);
        // The toast is shown whenever the save call returns, without checking its outcome.
        Toast.makeText(context, "保存相册成功", Toast.LENGTH_SHORT).show();
        scanText.setText("");
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the right header text register this listener; any other id falls
        // through to default.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            case R.id.right_tv:
                saveQrCode();
                break;

            default:
                break;
        }
    }
}
