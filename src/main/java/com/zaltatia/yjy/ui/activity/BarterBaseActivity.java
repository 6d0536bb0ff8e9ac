/*
 * Base for the barter screens, built on BaseToolActivity. onCreate registers each instance with
 * ActivityRegistry under a short class name, and onStart applies a white status bar unless a
 * subclass clears autoStatusBar first. Both status bar styles tint the layout's head_empty view.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zaltatia.yjy.ui.R;
import com.weltelio.basetool.library.function.BaseToolActivity;

import java.util.List;

import unnamed.ActivityRegistry;
import unnamed.StatusBarUtil;

/**
 * 以货易货基类
 */

public class BarterBaseActivity extends BaseToolActivity {
    /**
     * 标记状态栏类型
     */
    public boolean autoStatusBar = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is whatever class the system reports at the top of the current task at this
        // point, shortened by getTopActivityName.
        ActivityRegistry.register(this, getTopActivityName(this));//添加activity到注册列表
    }

    /**
     * 获取当前顶部activity的名字
     *
     * @param context
     * @return
     */
    public static String getTopActivityName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager
                .getRunningTasks(1);
        // Takes the top task's top activity and keeps the text after the last dot, e.g.
        // "com.a.b.BillActivity" becomes "BillActivity"; with no dot, lastIndexOf gives -1 and the
        // whole name is kept.
        String activityClassName = rti.get(0).topActivity.getClassName();
        int index = activityClassName.lastIndexOf(".");
        String className = activityClassName.substring(index + 1);
        return className;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the white bar is applied again each time the screen returns
        // to the foreground while the flag stays true.
        if (autoStatusBar) {
            applyWhiteStatusBar();
        }
    }

    /**
     * 设置白色的 状态栏
     */
    @Override
    public void applyWhiteStatusBar() {
        View view = findViewById(R.id.head_empty);
        // A white background in COLOR mode is paired with dark icons so they stay visible; the
        // transparent IMAGE variant below is paired with light icons.
        StatusBarUtil.setStatusBar(this, view, android.R.color.white, StatusBarUtil.StatusBarMode.COLOR);
        StatusBarUtil.setDarkStatusIcons(this);
    }

    /**
     * 设置透明的 状态栏
     */
    @Override
    public void applyTransparentStatusBar() {
        View view = findViewById(R.id.head_empty);
        StatusBarUtil.setStatusBar(this, view, android.R.color.transparent, StatusBarUtil.StatusBarMode.IMAGE);
        StatusBarUtil.setLightStatusIcons(this);
    }
}
