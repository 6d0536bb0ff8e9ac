/*
 * Base activity that gives every screen a shared loading dialog, toast and error messages, and two
 * status bar styles, through the BaseView methods. The dialog is built in onCreate and closed in
 * onDestroy, so showLoading and hideLoading work only between those two calls. getViewContext
 * returns the activity itself, and all toasts use it.
 */
package com.weltelio.basetool.library.function;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import unnamed.BaseView;
import unnamed.LoadingDialog;
import unnamed.ResourceIds;
import unnamed.StatusBarUtil;

public class BaseToolActivity extends AppCompatActivity implements BaseView {

    /**
     * Null until onCreate runs; after that one dialog is reused by every show and hide on this
     * activity.
     */
    private LoadingDialog loadingDialog;

    /**
     * Colours the view with id head_top white and switches to dark status icons so they stay
     * visible on the light bar.
     */
    public void applyWhiteStatusBar(){
        StatusBarUtil.setStatusBar(this, findViewById(ResourceIds.Id.head_top), android.R.color.white, StatusBarUtil.StatusBarMode.COLOR);
        StatusBarUtil.setDarkStatusIcons(this);
    }


    public void applyTransparentStatusBar(){
        //设置页面沉浸效果	||	填充布局
        StatusBarUtil.setStatusBar(this, findViewById(ResourceIds.Id.head_top), android.R.color.transparent, StatusBarUtil.StatusBarMode.IMAGE);
        // Light icons pair with the transparent, image-backed bar.
        StatusBarUtil.setLightStatusIcons(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void showLoading() {
        // The isShowing check makes repeated calls harmless: a second showLoading does not show
        // the dialog again.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }

    }

    @Override
    public void hideLoading() {
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showToast(String s) {
        // Toast.makeText throws on a thread with no Looper. The fallback shows the toast from the
        // main thread, so the calling thread goes on.
        try {
            Toast.makeText(getViewContext(), s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            //在非UI线程中运行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getViewContext(), s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void showError(String s) {
        // A null or empty message falls back to a fixed generic error text.
        if (s != null && !s.isEmpty()) {
            Toast.makeText(getViewContext(), s, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getViewContext(), "发生错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {

        // Closes the dialog before the activity is torn down, whichever caller left it open.
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
