/*
 * Shows the logged-in user's invitation QR code and lets them save it as an image. onCreate sets
 * the layout and calls initView. initView reads the stored login data once, fills the header,
 * shows the user's name only for one profile state, and draws the share link as a QR bitmap. The
 * header's right-hand text saves the code. On Android 6.0 and later it first asks for permission
 * to write to external storage and saves only if that permission is granted.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.User_profile;

import unnamed.AppUtils;
import unnamed.ImageFileCache;
import unnamed.PermissionCallback;
import unnamed.PreferenceStore;
import unnamed.QrCodeGenerator;

public class MyQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleText;
    private ImageView qrImage;
    private FrameLayout qrImageLayout;
    private User_profile userProfile;
    private LoginDataBase loginData;
    private TextView nameText;
    private TextView rightText;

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
        setContentView(R.layout.activity_myqrcode);
        context = this;
        initView();
    }

    private void initView() {
        // The login base and its profile are read once and kept in fields. If the stored login
        // data changes later, this screen does not see it until the activity is created again.
        loginData = PreferenceStore.getInstance(context).getLoginData().getBase();
        userProfile = loginData.getProfiles();
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.yaoqing_jingying));
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.baocun_erweima));
        rightText.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        qrImage = (ImageView) findViewById(R.id.qr_iv);
        qrImageLayout = (FrameLayout) findViewById(R.id.qrimage_fl);
        // The name line appears only when the profile state is exactly the string "1". Any other
        // value, including null, hides it.
        if ("1".equals(userProfile.getState())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(getResources().getString(R.string.woshi) + userProfile.getName());
        } else {
            nameText.setVisibility(View.GONE);
        }
        QrCodeGenerator qrGenerator = new QrCodeGenerator();
        // The QR code encodes the account's share link exactly as the stored login data returns
        // it.
        Bitmap image = qrGenerator.createQrCode(loginData.getSharelink());
        qrImage.setImageBitmap(image);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    private void saveQrCode() {
        // The bitmap comes from the frame's drawing cache, so it holds the whole FrameLayout.
        // Anything drawn over the QR image inside that frame is saved as well.
        qrImageLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = qrImageLayout.getDrawingCache();
        ImageFileCache.getInstance().saveWatermarkedImage(bitmap, getResources().getString(R.string.yaoqing_erweima), context, 1, true);
        // Turning the cache off lets the view drop the captured bitmap, so the save call must
        // finish using it before this line.
        qrImageLayout.setDrawingCacheEnabled(false);
        Toast.makeText(context, getResources().getString(R.string.baocun_xiangji_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                // Runtime permissions start at API 23. On older versions the storage permission is
                // granted at install time, so the save runs straight away.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                saveQrCode();
                            } else {
                                showPermissionDenied("读写");
                            }
                        }
                    });
                } else {
                    saveQrCode();
                }
                break;
        }

    }
}
