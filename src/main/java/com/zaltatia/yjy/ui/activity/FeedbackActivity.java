/*
 * Lets the user type feedback and posts it to the opinion-add address, along with the common
 * request parameters, on the application's shared request queue. The submit button trims the text
 * and sends it only when something is left. Both request callbacks dismiss the loading dialog
 * first. Then they show a success toast and close the screen, show the server's message, or show a
 * failure text.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;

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
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept for the request callbacks and toasts, which run after onCreate has returned.
     */
    private Context context;
    private EditText contentEdit;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_text_title)).setText(getResources().getString(R.string.scr_feedback));
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        contentEdit = (EditText) findViewById(R.id.feedback_et);
        findViewById(R.id.submit_tv).setOnClickListener(this);
    }

    /**
     * Each send creates a new loading dialog, and both callbacks dismiss it. Only result code
     * 10000 is treated as success: it toasts and closes the screen. Any other code shows the
     * message the server returned and leaves the typed text in place for another try.
     */
    private void submitFeedback(String content) {
        loadingDialog = new CommonDialog(context);
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("content", content);
        GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(ApiUrls.opinionAddUrl, BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo baseInfo) {
                        loadingDialog.dismiss();
                        if (baseInfo.getResult().getCode() == 10000) {
                            showToast(context, getResources().getString(R.string.scr_feedback_success));
                            finish();
                        } else {
                            showToast(context, baseInfo.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                loadingDialog.dismiss();
                showToast(context, getResources().getString(R.string.submit_fail));
            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.submit_tv:
                // The text is trimmed first, so text made only of spaces or line breaks counts as
                // empty and is not sent. The trimmed text is what goes out as "content".
                String content = contentEdit.getText().toString().trim();
                if (content.isEmpty()) {
                    showToast(context, getResources().getString(R.string.scr_feedback_empty));
                } else {
                    submitFeedback(content);
                }
                break;
        }
    }
}
