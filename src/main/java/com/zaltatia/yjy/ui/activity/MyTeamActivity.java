/*
 * Shows the "my team" menu, with one entry for agents and one for merchants. Both entries open the
 * same merchant list screen, each with a different level_type extra. onCreate calls initViews,
 * initData and bindListeners in that order, because views must be found before initData sets the
 * title and visibility. The agent entry is shown only for accounts whose stored level id is 3 or
 * higher.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LoginDataBase;

import unnamed.AppUtils;
import unnamed.PreferenceStore;
import unnamed.RequestQueue;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    private View headView, backButton;
    private TextView titleText;
    private Context context;
    private View agentEntry, merchantEntry;
    private RequestQueue requestQueue;
    private LoginDataBase loginData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        headView = findViewById(R.id.head_top);
        backButton = findViewById(R.id.head_img_left);
        titleText = (TextView) findViewById(R.id.head_text_title);
        agentEntry = findViewById(R.id.arl_dls);
        merchantEntry = findViewById(R.id.arl_sh);
        AppUtils.setTranslucentStatusBar(this, headView, R.color.head_translucent);
    }

    private void initData() {
        titleText.setText(getResources().getString(R.string.mine_team));
        loginData = PreferenceStore.getInstance(context).getLoginData().getBase();
        // level_id is stored as text and parsed here. For example, "3" or "4" shows the agent
        // entry and "2" hides it.
        if (Integer.parseInt(loginData.getLevel_id()) >= 3) {
            agentEntry.setVisibility(View.VISIBLE);
        } else {
            agentEntry.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        agentEntry.setOnClickListener(this);
        merchantEntry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.arl_dls:
                // The agent entry asks the merchant list screen for level_type "2".
                intent = new Intent(context, MyMerchantsActivity.class);
                intent.putExtra("level_type", "2");
                startActivity(intent);
                break;
            case R.id.arl_sh:
                // The merchant entry opens the same screen with level_type "1".
                intent = new Intent(context, MyMerchantsActivity.class);
                intent.putExtra("level_type", "1");
                startActivity(intent);
                break;
        }
    }

}
