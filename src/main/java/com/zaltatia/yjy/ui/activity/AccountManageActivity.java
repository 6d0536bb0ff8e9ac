/*
 * Shows account management rows and sends each tap to a sub-screen, gated by the cached
 * verification state and the transaction-password flag. initViews reads LoginData from
 * PreferenceStore, fills the transaction-password label and the inviter row, and sets the inviter
 * text's right margin from the screen width. Taps that can change stored data start child screens
 * for a result, and onActivityResult re-reads PreferenceStore to refresh the affected label. A
 * static instance field gives other code access to the live activity.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.User_profile;

import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import unnamed.PreferenceStore;

/**
 * 账户管理
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleView, phoneText, transPassText;
    private LinearLayout inviteLayout;
    private ImageView inviterIcon;
    private String introducer;
    private User_profile profile;
    private String state;
    private LinearLayout.LayoutParams phoneLayoutParams;
    private int arrowWidth;
    private int screenWidth;
    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static AccountManageActivity instance;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points at the instance being destroyed, so destroying an older
        // instance does not wipe a newer instance's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        instance = this;
        context = this;
        initViews();
    }

    //初始化控件和事件
    private void initViews() {
        PreferenceStore store = PreferenceStore.getInstance(context);
        LoginData data = store.getLoginData();
        profile = data.getBase().getProfiles();
        state = profile.getState();
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.AccountManageActivity_title));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.mine_accounte_phone);
        findViewById(R.id.ly_account_message).setOnClickListener(this);
        findViewById(R.id.ly_account_bank).setOnClickListener(this);
        findViewById(R.id.ly_account_pass).setOnClickListener(this);
        findViewById(R.id.ly_trans_pass).setOnClickListener(this);
        transPassText = (TextView) findViewById(R.id.mine_trans_pass);
        inviteLayout = (LinearLayout) findViewById(R.id.ly_account_invite);
        inviteLayout.setOnClickListener(this);
        inviterIcon = (ImageView) findViewById(R.id.iv_inviter);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        // The label follows the stored flag: "1" shows the existing-password text, "0" shows the
        // set-password prompt, and any other value leaves the text unchanged.
        if ("1".equals(data.getTrans_pwd())) {
            transPassText.setText(getResources().getString(R.string.trans_pass));
        } else if ("0".equals(data.getTrans_pwd())) {
            transPassText.setText(getResources().getString(R.string.transpwd_set));
        }
        phoneLayoutParams = (LinearLayout.LayoutParams) phoneText.getLayoutParams();
        String imageUrl = "wd_rjt";
        // The arrow image is looked up by name among the mipmap resources and decoded only to read
        // its pixel width into arrowWidth.
        int w = getResources().getIdentifier(imageUrl, "mipmap", getApplication().getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), w);
        arrowWidth = bmp.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        introducer = PreferenceStore.getInstance(this).getLoginData().getBase().getIntroducer();
        // When an introducer is set, the arrow icon is hidden and the right margin becomes 0.133
        // of the screen width divided by two; on a 1080-pixel screen that is (int)(0.133 * 1080 /
        // 2) = 71 pixels. Without an introducer, the prompt text appears with the arrow and no
        // margin.
        if (!"".equals(introducer)) {
            inviterIcon.setVisibility(View.GONE);
            phoneText.setText(introducer);
            phoneLayoutParams.rightMargin = (int) (0.133 * screenWidth / 2);
        } else {
            phoneText.setText(R.string.account_invite_message);
            inviterIcon.setVisibility(View.VISIBLE);
            phoneLayoutParams.rightMargin = 0;
        }
        phoneText.setLayoutParams(phoneLayoutParams);
        View head_top = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(this, head_top, R.color.head_translucent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.ly_account_message:
                // Account details open only for state "1"; other states get the certification tip.
                if ("1".equals(state)) {
                    openActivity(context, AccountMessageActivity.class);
                } else {
                    showStateDialog();
                }
                break;
            case R.id.ly_trans_pass:
                PreferenceStore ps = PreferenceStore.getInstance(context);
                LoginData data = ps.getLoginData();
                // The flag is re-read from PreferenceStore at tap time rather than taken from
                // initViews, so a value changed by a child screen is used. Both branches use
                // request code 1, which onActivityResult handles.
                if ("1".equals(data.getTrans_pwd())) {
                    startActivityForResult(new Intent(context, ModifyTransPwdActivity.class), 1);
                } else if ("0".equals(data.getTrans_pwd())) {
                    startActivityForResult(new Intent(context, SetTransPwdActivity.class), 1);
                }
                break;
            case R.id.ly_account_bank:
                // The bank screen accepts state "5" as well as "1", unlike the account-details
                // row.
                if ("1".equals(state) || "5".equals(state)) {
                    openActivity(context, WithDrawBankActivity.class);
                } else {
                    showStateDialog();
                }
                break;
            case R.id.ly_account_pass:
                Intent intent = new Intent(context, ForgetPasswordActivity.class);
                intent.putExtra("title", getResources().getString(R.string.AccountManageActivity_change_password));
                startActivity(intent);
                break;
            case R.id.ly_account_invite:
                // The inviter can be set only while none is recorded; once introducer is
                // non-empty, the row ignores taps.
                if ("".equals(introducer)) {
                    Intent i1 = new Intent(context, MineInviterActivity.class);
                    i1.putExtra("title",
                            getResources().getString(R.string.AccountManageActivity_my_inviter));
                    startActivityForResult(i1, 1001);
                }
                break;
        }
    }

    //实名认证完成提示
    private void showStateDialog() {
        CertificateDialogHelper.getInstance().
                showCertificationTip(context, profile.getState());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1001. The new introducer is read back
        // from PreferenceStore, and the same margin as in initViews is applied.
        if (requestCode == 1001 && resultCode == 1001) {
            Toast.makeText(context,
                    getResources().getString(R.string.AccountManageActivity_inviter_toast), Toast.LENGTH_SHORT).show();
            introducer = PreferenceStore.getInstance(this).getLoginData().getBase().getIntroducer();
            inviterIcon.setVisibility(View.GONE);
            phoneLayoutParams.rightMargin = (int) (0.133 * screenWidth / 2);
            phoneText.setLayoutParams(phoneLayoutParams);
            phoneText.setText(introducer);
        } else if (requestCode == 1) {
            PreferenceStore ps = PreferenceStore.getInstance(context);
            LoginData ldata = ps.getLoginData();
            if ("1".equals(ldata.getTrans_pwd())) {
                transPassText.setText(getResources().getString(R.string.trans_pass));
            } else if ("0".equals(ldata.getTrans_pwd())) {
                transPassText.setText(getResources().getString(R.string.transpwd_set));
            }
        }
    }
}
