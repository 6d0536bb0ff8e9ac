/*
 * Displays read-only account details from the cached login data: name, username, masked ID number,
 * level name, masked bank number and introducer. initViews fills every text view from
 * PreferenceStore once in onCreate and shows a prompt string where the bank number or introducer
 * is empty. The rate row opens RateActivity.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.User_profile;

import unnamed.AppUtils;
import unnamed.PreferenceStore;

/**
 * 账户信息
 */
public class AccountMessageActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleView, nameText, phoneText, idCardText, bankText, inviteText, typeText;
    private User_profile profile;
    private LoginDataBase loginData;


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
        setContentView(R.layout.activity_account_message);
        context = this;
        initViews();
    }

    private void initViews() {
        PreferenceStore store = PreferenceStore.getInstance(context);
        LoginData data = store.getLoginData();
        loginData = data.getBase();
        profile = loginData.getProfiles();
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.account_message));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        idCardText = (TextView) findViewById(R.id.tv_idcard);
        bankText = (TextView) findViewById(R.id.tixian_bank);
        inviteText = (TextView) findViewById(R.id.invite_person);
        typeText = (TextView) findViewById(R.id.tv_type);
        findViewById(R.id.rate_ll).setOnClickListener(this);
        nameText.setText(profile.getName());
        phoneText.setText(loginData.getUsername());
        idCardText.setText(maskNumber(profile.getIdcard()));
        typeText.setText(loginData.getLevel_name());
        bankText.setText(profile.getBank_no());
        inviteText.setText(loginData.getIntroducer());
        // An empty introducer replaces the raw value set just above with the prompt string.
        if (!"".equals(loginData.getIntroducer())) {
            inviteText.setText(loginData.getIntroducer());
        } else {
            inviteText.setText(getResources().getString(R.string.account_invite_message));
        }
        // The bank number is masked only when it is non-empty; an empty one shows the same prompt
        // as the inviter field.
        if (!"".equals(profile.getBank_no())) {
            bankText.setText(maskNumber(profile.getBank_no()));
        } else {
            bankText.setText(getResources().getString(R.string.account_invite_message));
        }
        View head_top = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(this, head_top, R.color.head_translucent);
    }

    /**
     * Keeps the first six and last four characters around eight asterisks; str must be non-null
     * because length() is called on it. For "6222021234567890123" (19 characters) the result is
     * "622202********0123". For 7 to 9 characters the two ends overlap: "ABCDEFG" gives
     * "ABCDEF********DEFG". Six or fewer characters give just "********". Any input longer than
     * six produces an 18-character result.
     */
    public String maskNumber(String str) {
        String maskedNumber = "";
        String header = "";
        String footer = "";
        int length = str.length();
        if (length > 6) {
            header = str.substring(0, 6);
            footer = str.substring(length - 4, length);
        }
        maskedNumber = header + "********" + footer;
        return maskedNumber;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.rate_ll:
                openActivity(context, RateActivity.class);

                break;
        }
    }

}
