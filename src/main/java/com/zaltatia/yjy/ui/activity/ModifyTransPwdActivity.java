/*
 * Changes the transaction password: the user enters the old password and the new one twice. On the
 * finish button, checkInput validates the fields, and only after that does submitPassword post the
 * old and new passwords to the reset address through the application's request queue. On success
 * the screen returns RESULT_OK and closes. A refusal shows the server's message and a network
 * failure shows a generic text; in both cases the fields stay as typed so the user can correct
 * them.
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
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 修改交易密码：原密码与新密码（输入两次）
 */
public class ModifyTransPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPasswordEt;
    private EditText passwordEt;
    private EditText repeatPasswordEt;

    /**
     * Created anew for each submit and dismissed by whichever callback answers.
     */
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_transpwd);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.finish_tv).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_text_title)).setText(getResources().getString(R.string.trans_pass));
        oldPasswordEt = (EditText) findViewById(R.id.old_password_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        repeatPasswordEt = (EditText) findViewById(R.id.repead_password_et);
    }

    /**
     * Sends the old password and the first new one; checkInput has already confirmed that the
     * repeat matches it.
     */
    private void submitPassword() {
        loadingDialog = new CommonDialog(context);
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Sent exactly as typed, with no trimming: the same raw text that checkInput looked at.
        params.put("old_password", oldPasswordEt.getText().toString());
        params.put("password", passwordEt.getText().toString());

        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(
                ApiUrls.gethResetPwdUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                loadingDialog.dismiss();
                // Only code 10000 is treated as success. RESULT_OK then tells the screen that
                // opened this one that the change went through.
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.amend_password_success), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                loadingDialog.dismiss();
                // A network or parsing failure leaves the screen open with the fields intact.
                Toast.makeText(context, getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * The same checks as SetTransPwdActivity, after the old password: the new one must have at
     * least 6 characters and be repeated exactly.
     */
    private boolean checkInput() {
        // The checks run in a fixed order and stop at the first failure, so only one toast shows:
        // old password present, new password present, its length, repeat present, then equality.
        String password = passwordEt.getText().toString();
        String repeatPassword = repeatPasswordEt.getText().toString();
        // Only emptiness is checked for the old password. Whether it is right is left to the
        // server, whose message is shown if it refuses.
        if (oldPasswordEt.getText().toString().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.scr_input_old_transpwd), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_transpwd), Toast.LENGTH_SHORT).show();
            return false;
        }
        // This counts characters and does not check what kind they are: "12345" fails here, while
        // "abcdef" passes.
        if (password.length() < 6) {
            Toast.makeText(context, getResources().getString(R.string.please_input_six), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (repeatPassword.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_repeat_transpwd), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Exact, case-sensitive comparison, so "123456" against "123457" gets the mismatch toast.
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
                // A failed check has already shown its toast, so nothing else happens here.
                if (checkInput()) {
                    submitPassword();
                }
                break;
        }
    }
}
