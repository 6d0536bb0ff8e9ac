package com.zaltatia.yjy.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import unnamed.PreferenceStore;

/**
 * 启动页：第一次打开应用时进入引导页，之后已登录进入主页，已退出进入登录页
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The start page stays up for two seconds. The guide clears the first-enter flag when it
        // is left, so it is shown until it has been gone through once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginData login = PreferenceStore.getInstance(WelcomeActivity.this).getLoginData();
                if (PreferenceStore.getInstance(WelcomeActivity.this).isFirstEnterApp()) {
                    openActivity(WelcomeActivity.this, GuideActivity.class);
                } else if (login == null || !login.isLogin()) {
                    // logged out: the login screen, as the guide's last page opens it
                    Bundle b = new Bundle();
                    b.putInt("flag", 200);
                    openActivityWithBundle(WelcomeActivity.this, LoginActivity.class, b);
                } else {
                    openActivity(WelcomeActivity.this, MainActivity.class);
                }
                finish();
            }
        }, 2000);
    }
}
