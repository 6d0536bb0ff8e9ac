/*
 * Shows the logged-in user's username as a QR code built with the app logo bitmap, and saves the
 * framed code as a picture. The code is drawn in onWindowFocusChanged, not onCreate, because its
 * size comes from the image view's measured width and height, which are 0 before layout. It is
 * rebuilt on every focus change. Saving captures the drawing cache of the frame around the code.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.google.zxing.encoding.CodeCreator;

import unnamed.PreferenceStore;
import unnamed.ImageFileCache;
import unnamed.ThemeManager;

public class PersonalMoneyActivity extends BarterBaseActivity implements View.OnClickListener {

    private ImageView qrCodeIv;
    private ImageView logoIv;
    private FrameLayout qrCodeLayout;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_money_activity);
        context = this;
        ThemeManager.getInstance().apply(getWindow().getDecorView());
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        qrCodeIv = (ImageView) findViewById(R.id.qr_code_iv);
        logoIv = (ImageView) findViewById(R.id.logo_iv);
        qrCodeLayout = (FrameLayout) findViewById(R.id.code_rl);
        findViewById(R.id.save_tv).setOnClickListener(this);
    }

    private Bitmap createQrCodeBitmap() {
        //生成二维码
        LoginData data = PreferenceStore.getInstance(context).getLoginData();
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // The measured size sets the code's pixel size, for example a 600 by 600 view asks for a
        // 600 by 600 code.
        Bitmap bitmap = CodeCreator.createQRCode(data.getBase().getUsername(), qrCodeIv.getMeasuredWidth(), qrCodeIv.getMeasuredHeight(), mBitmap);
        return bitmap;
    }

    private void saveQrCodeImage() {
        // The drawing cache is turned on only for this capture and turned off again after the
        // save.
        qrCodeLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = qrCodeLayout.getDrawingCache();
        ImageFileCache.getInstance().saveWatermarkedImage(bitmap, "个人收钱二维码", getViewContext(), 1, true);
        qrCodeLayout.setDrawingCacheEnabled(false);
        Toast.makeText(getViewContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyTransparentStatusBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        qrCodeIv.setImageBitmap(createQrCodeBitmap());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.save_tv:
                saveQrCodeImage();
                break;
        }
    }
}
