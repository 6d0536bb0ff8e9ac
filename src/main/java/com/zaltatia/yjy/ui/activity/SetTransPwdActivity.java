/*
 * Lets the user set a transaction password. checkInput validates the two fields on the device,
 * then submitPassword sends the password and, on success, marks trans_pwd as "1" in the stored
 * login data before finishing. The "type" extra from the launching intent decides the result code
 * the caller receives.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class SetTransPwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private EditText passwordEt;
    private EditText repeatPasswordEt;

    /**
     * Read from the intent extras and null when there are none. A value of "1" makes a successful
     * save finish with RESULT_OK.
     */
    private String type;

    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_transpwd);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.finish_tv).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText(getResources().getString(R.string.set_transpwd));
        passwordEt = (EditText) findViewById(R.id.password_et);
        repeatPasswordEt = (EditText) findViewById(R.id.repead_password_et);
    }

    private void submitPassword() {
        // A new dialog is created on each submit, but this method never calls show on it, so the
        // isShowing checks in the callbacks govern whether dismiss runs.
        loadingDialog = new CommonDialog(context);
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Only the first field is sent, because checkInput has already ensured that both fields
        // match.
        params.put("password", passwordEt.getText().toString());

        GsonRequest request = new GsonRequest<ResultInfo>(
                ApiUrls.gethSetPwdUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    // setResult(1) comes first. When type is "1" it is replaced by RESULT_OK (-1);
                    // otherwise the caller receives result code 1.
                    setResult(1);
                    Toast.makeText(context, getResources().getString(R.string.set_transpwd_sucess), Toast.LENGTH_SHORT).show();
                    // Updates the cached login data so that later reads see trans_pwd as "1". When
                    // no login data is stored, this step is skipped.
                    LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                    if (loginData != null) {
                        loginData.setTrans_pwd("1");
                        PreferenceStore.getInstance(context).saveLoginData(loginData);
                    }

                    if ("1".equals(type)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.set_transpwd_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * The checks run in this order: empty password, shorter than 6 characters, empty repeat,
     * mismatch. The first failure shows a toast and returns false; for example, "12345" fails the
     * length check even when the repeat matches.
     */
    private boolean checkInput() {
        String password = passwordEt.getText().toString();
        String repeatPassword = repeatPasswordEt.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_transpwd), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password.length() < 6) {
            Toast.makeText(context, getResources().getString(R.string.please_input_six), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (repeatPassword.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_repeat_transpwd), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(repeatPassword)) {
            Toast.makeText(context, getResources().getString(R.string.pasword_different), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            case R.id.finish_tv:
                if (checkInput()) {
                    submitPassword();
                }
                break;
        }
    }
}
