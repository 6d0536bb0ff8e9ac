/*
 * Shows a photo inside a fixed frame and lets the user pan it with one finger and pinch-zoom it
 * with two. It then saves exactly what the frame shows as a new image. One Matrix holds the
 * photo's placement: onCreate sets it so the photo covers the frame, and the touch handler and
 * scale detector post changes to it. cutPhoto draws the photo through that same matrix into a
 * frame-sized bitmap. A subclass changes only the frame's shape, by overriding getFrameRatio,
 * which onCreate reads once.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import unnamed.AppUtils;
import unnamed.BitmapCache;

/**
 * 图片裁剪：拖动、双指缩放照片，取景框内的部分存为图片。"takephoto" 传入照片路径，裁剪后的路径以
 * "photocutpath" 带回（RESULT_OK）。取景框为屏幕宽的正方形
 */
public class PhotoCutActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private ImageView photoView;
    private Bitmap photo;
    /**
     * The single record of where the photo sits. Each change is followed by setImageMatrix so the
     * view shows it, and cutPhoto reads the matrix as it is.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private int frameWidth, frameHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_cut);
        context = this;
        findViewById(R.id.head_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_text_title)).setText(getResources().getString(R.string.scr_photo_cut));
        TextView finishText = (TextView) findViewById(R.id.right_tv);
        finishText.setText(getResources().getString(R.string.finish));
        finishText.setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // The photo view is the frame: what it shows is what is kept.
        int[] ratio = getFrameRatio();
        frameWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer maths, multiplied before dividing: a screen 1080 pixels wide gives a height of
        // 1080 for 1:1, 360 for 3:1 and 648 for 5:3.
        frameHeight = frameWidth * ratio[1] / ratio[0];
        photoView = (ImageView) findViewById(R.id.photo_cut_iv);
        photoView.getLayoutParams().width = frameWidth;
        photoView.getLayoutParams().height = frameHeight;

        // Decoded with a sample size that keeps it near the frame's size, so a large camera photo
        // fits in memory.
        String path = getIntent().getStringExtra("takephoto");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the image size. The sample size is chosen from that size, and
        // the second pass decodes the pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapCache.getInstance().calculateSampleSize(options, frameWidth, frameHeight);
        options.inJustDecodeBounds = false;
        photo = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file closes the screen with a toast and no result, before any
        // touch handling is set up.
        if (photo == null) {
            showToast(context, getResources().getString(R.string.scr_photo_unreadable));
            finish();
            return;
        }
        photoView.setImageBitmap(photo);

        // The photo starts centred and just covering the frame.
        float scale = Math.max((float) frameWidth / photo.getWidth(), (float) frameHeight / photo.getHeight());
        // The larger of the two scales makes the photo cover the frame with no gap. For a 1000x750
        // photo in a 1080 frame: max(1.08, 1.44) = 1.44, giving 1440x1080. The photo is then
        // shifted by (1080-1440)/2 = -180 on x and by 0 on y.
        matrix.setScale(scale, scale);
        matrix.postTranslate((frameWidth - photo.getWidth() * scale) / 2, (frameHeight - photo.getHeight() * scale) / 2);
        photoView.setImageMatrix(matrix);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch's focus point, so the spot between the fingers stays in
                // place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                photoView.setImageMatrix(matrix);
                return true;
            }
        });
        photoView.setOnTouchListener(this);
    }

    /**
     * The frame's width and height ratio, { width, height }.
     */
    protected int[] getFrameRatio() {
        return new int[]{1, 1};
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the scale detector first so it can track a pinch. Returning true
        // keeps this view receiving the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // If the lifted pointer is at index 0, the finger still down is at 1; otherwise it
                // is at 0. Taking its position stops the next one-finger move from jumping by the
                // distance between the fingers.
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger drags the photo; two fingers scale it through scaleDetector.
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    photoView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    /**
     * Draws the photo as the frame shows it and saves that. Each cut gets its own file name, so a
     * caller that keeps several cut paths keeps several pictures.
     */
    private void cutPhoto() {
        // A bitmap the size of the frame; any part the photo does not cover stays transparent.
        Bitmap cut = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        new Canvas(cut).drawBitmap(photo, matrix, null);
        String cutPath = BitmapCache.getInstance().saveBitmap(cut, "photocut" + System.currentTimeMillis());
        // A null path means saving failed; the screen stays open so the user can try again.
        if (cutPath == null) {
            showToast(context, getResources().getString(R.string.scr_photo_cut_fail));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("photocutpath", cutPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                cutPhoto();
                break;
        }
    }
}
