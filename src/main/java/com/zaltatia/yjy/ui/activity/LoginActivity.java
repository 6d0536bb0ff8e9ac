/*
 * Shows the phone-and-password login form, filled in from the account saved in PreferenceStore,
 * and sends the credentials to the customer login endpoint through the application's shared
 * request queue. On a response code of 10000 it stores the account and login data, records the
 * returned MAC as the watch address, registers a push alias and tags with JPush, opens
 * MainActivity and posts a ContributionData event. Any other result shows the server's message or
 * a failure message. The static loginFlag and autoLogin fields are shared with other code and,
 * together with the stored login state, decide whether the login button is clicked automatically
 * when the screen is built.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ContributionData;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginInfo;
import com.zaltatia.yjy.ui.entity.WatchMessageInfo;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import org.greenrobot.eventbus.EventBus;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.LoginHelper;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class LoginActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {
    private TextView titleView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private Context context;
    private boolean enabled = true;
    private HashMap<String, String> savedAccount;
    private PreferenceStore preferenceStore;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;
    private String[] statusTexts = {"资料未完善", "资料已生效", "注销", "冻结", "审核未通过",
            "待审核"};

    /**
     * Set from the launching intent's "flag" extra and reset to 0 on automatic login and on every
     * response or error; the value 200 asks for an automatic login.
     */
    public static int loginFlag = 0;
    /**
     * Because it is static, it keeps its value across instances until other code changes it, and
     * it must be true for the automatic login to run.
     */
    public static boolean autoLogin=true;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the activity each time it comes back from the stopped state, so the views are
        // inflated and initView runs again with the current resources and saved data.
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LoginHelper.init();
        context = this;
        requestQueue = CurrentApplication.getInstance()
                .getRequestQueue();
        ActivityHelper.addActivity(this);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        LoginData loginData = PreferenceStore.getInstance(context)
                .getLoginData();
        // onStart runs after onCreate, so this clears the password that initView filled in from
        // the saved account whenever the stored login data says the user is logged out; with no
        // stored data, the filled-in password is kept.
        if (loginData != null && loginData.isLogin() == false) {
            passwordEdit.setText("");
            passwordEdit.requestFocus();
        }
    }

    private void initView() {
        findViewById(R.id.head_img_left).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.login_text));
        Bundle extra = getIntent().getExtras();
        // The launching intent must carry an extras Bundle; a missing "flag" key gives 0, which
        // rules out automatic login.
        loginFlag = extra.getInt("flag", 0);

        preferenceStore = PreferenceStore.getInstance(context);
        // The saved account map is read below by the keys "username" and "password" to fill both
        // fields, with the cursor placed at the end of each.
        savedAccount = preferenceStore.getAccountInfo();
        phoneEdit = (EditText) findViewById(R.id.loging_text_tel);
        passwordEdit = (EditText) findViewById(R.id.loging_text_pwd);
        loginButton = (TextView) findViewById(R.id.login_btn_ok);
        phoneEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);

        phoneEdit.setText(savedAccount.get("username"));
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        passwordEdit.setText(savedAccount.get("password"));
        passwordEdit.setSelection(passwordEdit.getText().toString().length());

        findViewById(R.id.register_tv).setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Automatic login needs all four conditions: flag 200, autoLogin true, and stored login
        // data that is present and marked logged in. The flag is cleared before the synchronous
        // performClick, which runs onClick and then login with the filled-in fields.
        if (loginFlag == 200 && autoLogin==true && preferenceStore.getLoginData() != null
                && preferenceStore.getLoginData().isLogin() == true) {
            loginFlag = 0;
            loginButton.performClick();
        }

        findViewById(R.id.loging_text_forget).setOnClickListener(this);

        /** 设置透明状态栏 */
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
                R.color.head_translucent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_ok:
                // A new CommonDialog is created on each click, and the callbacks in login dismiss
                // it only if it is showing.
                loadingDialog = new CommonDialog(context);
                login(phoneEdit.getText().toString(), passwordEdit.getText()
                        .toString());
                break;
            case R.id.register_tv:
                Intent intent = new Intent(context, RegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.loging_text_forget:
                Intent password_intent = new Intent(context,
                        ForgetPasswordActivity.class);
                password_intent.putExtra("title", getResources().getString(
                        R.string.wangji_password));
                startActivity(password_intent);
                break;
        }

    }

    private void login(final String username, final String password) {
        // Empty fields stop here with a toast from validateInput, and no request is sent.
        boolean validate = validateInput(username, password);
        if (validate == true) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            params.put("password", password);
            // appid is the fixed application key from AppConfig, sent alongside the two
            // credentials.
            params.put("appid", AppConfig.appKey);
            GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(
                    ApiUrls.customerLoginUrl, LoginInfo.class,
                    new ResponseCallbacks.SuccessListener<LoginInfo>() {

                        @Override
                        public void onResponse(LoginInfo info) {
                            //登录状态为0
                            LoginActivity.loginFlag = 0;
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // Result code 10000 marks success; any other code shows the message
                            // the server returned.
                            if (info.getResult().getCode() == 10000) {
                                Toast.makeText(
                                        context,
                                        context.getResources().getString(
                                                R.string.login_sucess),
                                        Toast.LENGTH_SHORT).show();
                                LoginData loginData = info.getData();
                                // The flag is set before saving so the stored LoginData reads as
                                // logged in; both the automatic-login check in initView and the
                                // password clearing in onStart depend on that state.
                                loginData.setLogin(true);
                                preferenceStore.saveAccount(username, password);
                                preferenceStore.saveLoginData(loginData);

                                WatchMessageInfo messageInfo = PreferenceStore
                                        .getInstance(context).getWatchMessage();
                                // Both branches store the returned MAC in upper case, so "a4:c1"
                                // becomes "A4:C1". An existing watch message is kept and only its
                                // address replaced; a new one is created when none is stored.
                                if (messageInfo != null) {
                                    messageInfo.setWatchAddress(loginData
                                            .getMac().toUpperCase());
                                    preferenceStore.saveWatchMessage(messageInfo);
                                } else {
                                    messageInfo = new WatchMessageInfo();
                                    messageInfo.setWatchAddress(loginData
                                            .getMac().toUpperCase());
                                    preferenceStore.saveWatchMessage(messageInfo);
                                }

                                // 注册推送
                                {
                                    // A TreeSet keeps the tags unique and sorted. With level id 3
                                    // the set holds "levelid3" plus the fixed tag added next, and
                                    // the username becomes the push alias.
                                    final Set<String> aliasTags = new TreeSet<String>();
                                    aliasTags.add("levelid"
                                            + loginData.getBase().getLevel_id());
									aliasTags.add("iPhoneisandroid");
                                    JPushInterface
                                            .setAliasAndTags(
                                                    getApplicationContext(),
                                                    username,
                                                    aliasTags,
                                                    new TagAliasCallback() {

                                                        // JPush calls this with the registration result. It
                                                        // only logs the alias, the tags and the result code,
                                                        // so a failed registration does not change the login
                                                        // flow.
                                                        @Override
                                                        public void gotResult(
                                                                int code,
                                                                String alias,
                                                                Set<String> tags) {
                                                            LogUtils.log("username:"
                                                                    + username
                                                                    + ",set:"
                                                                    + aliasTags);
                                                            LogUtils.log("arg0:"
                                                                    + code
                                                                    + ",arg1:"
                                                                    + alias
                                                                    + "tag:"
                                                                    + tags.toString());
                                                        }
                                                    });
                                }

                                // MainActivity is opened first. Then CurrentApplication updates
                                // the push tags, and a new ContributionData is posted on the
                                // default EventBus so its subscribers refresh contribution values.
                                openActivity(context, MainActivity.class);
                                CurrentApplication.setJPushTags();
                                // 刷新贡献值
                                EventBus.getDefault().post(new ContributionData());
                            } else {
                                showToast(LoginActivity.this, info
                                        .getResult().getMsg());
                            }
                        }
                    }, new ResponseCallbacks.ErrorListener() {

                @Override
                public void onErrorResponse(RequestError error) {
                    // Network and request failures end here. The flag is reset as in the success
                    // path, and a generic login-failure toast is shown instead of a server
                    // message.
                    LogUtils.log("arg0=" + error.toString());
                    LoginActivity.loginFlag = 0;
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    showToast(
                            LoginActivity.this,
                            getResources().getString(R.string.login_fail));
                }
            }, params, context);
            // The request runs asynchronously on the shared queue, and one of the two listeners is
            // called back later.
            requestQueue.add(request);
        } else {
            loadingDialog.dismiss();
        }

    }

    private boolean validateInput(String name, String password) {
        InputValidator validator = InputValidator.getInstance();
        // The account is checked first, so when both fields are empty only the account-empty toast
        // appears.
        if (validator.isEmpty(name)) {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.account_null),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (validator.isEmpty(password)) {
            Toast.makeText(
                    this,
                    getResources()
                            .getString(R.string.password_null),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * All three TextWatcher callbacks are empty, so registering this activity on the phone field
     * has no effect on input.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
