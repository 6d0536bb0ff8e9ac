/*
 * Lets the user give selected super-value packages to another account, identified by an 11-digit
 * mobile number, through one endpoint whose action is chosen by requestType. On creation it asks
 * that endpoint for the maximum package count (type 3). Whenever an edit leaves the mobile field
 * at 11 characters, it looks up the recipient (type 1), which sets userFound and shows the name.
 * After packages are picked in GiftCenterActivity and an SMS code is requested, confirming sends
 * the donation (type 2). The click handler, the request callbacks and the countdown share
 * userFound, codeSending, selectedPackages and maxNum, and these gate each step: selecting needs a
 * found recipient, and the code and the donation also need at least one package.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ExploDonationData;
import com.zaltatia.yjy.ui.entity.ExploDonationInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.SuPacDonationList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ActivityHelper;
import unnamed.InputValidator;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.DonationListAdapter;

/**
 * 超值包转赠界面
 */
public class SuperPackageDonationActivity extends BaseActivity implements View.OnClickListener {
    //界面控件引用初始化
    private TextView titleView, nameView, unselectedDescView, packageNumView, selectView, lineView, getCodeView;
    private LinearLayout selectedDescLayout;
    private EditText mobileEdit, codeEdit;
    private ListView listView;

    /**
     * Set true only by a successful lookup reply that carries data. It is cleared by every mobile
     * edit, by a failed lookup and by resetForm, and the select, get-code and confirm clicks all
     * refuse to go on while it is false.
     */
    private boolean userFound;
    /**
     * lookupMessage holds the server message from the last rejected lookup and is shown as a toast
     * when a click is blocked by userFound; it is null until a lookup is rejected. recipientName
     * is only written.
     */
    private String lookupMessage, recipientName;
    /**
     * requestType picks what sendRecipientRequest sends: 1 is the recipient lookup, 2 the donation
     * and 3 the maximum count query, so it must be set before each call. maxNum comes from the
     * type 3 reply and stays 0 if that reply fails, in which case onActivityResult clears any
     * selection.
     */
    private int requestType, maxNum;
    //超值包适配器
    private DonationListAdapter packageAdapter;
    //超值包数据
    private ArrayList<SuPacDonationList> selectedPackages = new ArrayList<>();
    //确认转赠、转赠结果、提示和加载对话框
    private CommonDialog confirmDialog, resultDialog, alertDialog, loadingDialog;
    //请求队列
    private RequestQueue requestQueue;
    //限制验证码发送间距计时器
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Counted down once per second by countdownCallback and set back to 120 only when it reaches
     * 0, so after a failed SMS request the next countdown continues from the value it stopped at.
     */
    private int countdownSeconds = 120;
    /**
     * True from a get-code click until the countdown ends, the SMS request fails or the form is
     * reset; while it is true, get-code clicks do nothing, so only one timer is started per code
     * request.
     */
    private boolean codeSending;
    private Context context;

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
        // The timer is cancelled first so it schedules no more ticks, and then ticks already
        // queued on the handler are dropped so they are not delivered after destruction.
        stopCountdown();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superpackage_donation);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initView();
    }

    private void initView() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.super_package_donation));
        mobileEdit = (EditText) findViewById(R.id.mobile_et);
        nameView = (TextView) findViewById(R.id.name_tv);
        unselectedDescView = (TextView) findViewById(R.id.unselest_desc);
        selectedDescLayout = (LinearLayout) findViewById(R.id.selected_desc);
        packageNumView = (TextView) findViewById(R.id.super_package_num);
        lineView = (TextView) findViewById(R.id.line_tv);
        selectView = (TextView) findViewById(R.id.select_tv);
        codeEdit = (EditText) findViewById(R.id.code_et);
        getCodeView = (TextView) findViewById(R.id.get_code_tv);
        findViewById(R.id.confirm_donation).setOnClickListener(this);
        selectView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        getCodeView.setFocusable(false);
        listView = (ListView) findViewById(R.id.list_lv);
        packageAdapter = new DonationListAdapter(context, selectedPackages);
        listView.setAdapter(packageAdapter);
        setListeners();
        loadingDialog = new CommonDialog(context);
        // Type 3 fetches maxNum at startup. A selection returned before this reply arrives is
        // checked against maxNum 0 and cleared.
        requestType = 3;
        sendRecipientRequest();
    }

    //设置监听器
    private void setListeners() {
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit invalidates the previous lookup, so the steps gated on userFound stay
                // blocked until a lookup for the current number succeeds.
                userFound = false;
                // The thread only posts message 0 to lookupHandler, which was created on the main
                // thread, so the request is built and its reply touches the views on the main
                // thread.
                if (mobileEdit.getText().length() == 11) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            lookupHandler.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    // Hiding and emptying the name matters because showConfirmDialog and
                    // showDonationResult test nameView's text to decide whether to add the
                    // bracketed name.
                    nameView.setText("");
                    nameView.setVisibility(View.GONE);
                }
            }
        });

        // Clicking the code field makes it focusable again after a touch on the package list took
        // its focusability away.
        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list itself, so the list still scrolls
                // while the code field loses focusability.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    codeEdit.setFocusable(false);
                }
                return false;
            }
        });
    }

    //查看收件人信息
    private Handler.Callback lookupCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Setting the type here is what makes sendRecipientRequest send a lookup with the
            // current mobile. Returning false lets the plain Handler's own handleMessage run as
            // well, which does nothing.
            requestType = 1;
            sendRecipientRequest();
            return false;
        }
    };
    Handler lookupHandler = new Handler(lookupCallback);

    //开始或停止倒计时计时器
    private void startCountdown() {
        // A new Timer is built on each call, and its task fires at once and then every 1000 ms.
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so each tick is passed to
                // countdownHandler, which updates the label on the main thread.
                countdownHandler.sendEmptyMessage(0);
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void stopCountdown() {
        // Does nothing when no timer is running, so resetForm and the SMS failure callbacks can
        // call it unconditionally.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        }
    }

    private Handler.Callback countdownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Because the first tick fires at once, the label shows 119s right after the click.
            // After 120 ticks the count reaches 0, the label returns to the request text, the
            // count goes back to 120 and requesting is allowed again.
            countdownSeconds--;
            getCodeView.setText(getResources().getString(R.string.verification_code) + "(" + countdownSeconds + "s)");
            if (countdownSeconds == 0) {
                stopCountdown();
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                countdownSeconds = 120;
                codeSending = false;
            }
            return false;
        }
    };

    private Handler countdownHandler = new Handler(countdownCallback);

    //发送数据请求(查询收件人信息、查询最大限制数和转赠)
    private void sendRecipientRequest() {
        // Common parameters are built first and type selects the server action. Type 3 adds
        // nothing more, type 1 adds the mobile, and type 2 adds the mobile, package ids and SMS
        // code.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", requestType + "");
        if (requestType == 1) {
            params.put("mobile", mobileEdit.getText().toString());
        } else if (requestType == 2) {
            params.put("mobile", mobileEdit.getText().toString());
            // Ids are comma-joined; for example, ids a, b and c become a,b,c.
            String ids = joinPackageIds();
            params.put("id", ids);
            LogUtils.debug("id:" + ids);
            params.put("code", codeEdit.getText().toString());
        }
        final int sentType = requestType;
        GsonRequest<ExploDonationInfo> infoRequest = new GsonRequest<ExploDonationInfo>(ApiUrls.giveValuePackUrl, ExploDonationInfo.class, new ResponseCallbacks.SuccessListener<ExploDonationInfo>() {
            @Override
            public void onResponse(ExploDonationInfo response) {
                // Only the donation path shows loadingDialog, but every reply and error dismisses
                // it if it is showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Code 10000 is the only result treated as success. Both branches use the type
                // captured when the request was sent, so a request started in between does not
                // change how this reply is handled.
                if (response.getResult().getCode() == 10000) {
                    if (sentType == 1) {
                        ExploDonationData data = response.getData();
                        if (data != null) {
                            // A success reply without data leaves userFound false, so the user
                            // stays blocked and lookupMessage keeps whatever an earlier rejected
                            // lookup stored.
                            recipientName = data.getName();
                            nameView.setVisibility(View.VISIBLE);
                            nameView.setText(recipientName);
                            userFound = true;
                        }
                    } else if (sentType == 3) {
                        ExploDonationData data = response.getData();
                        if (data != null) {
                            // Without data, maxNum keeps its previous value.
                            maxNum = data.getMax_num();
                        }
                    } else if (sentType == 2) {
                        // RESULT_OK tells the launching activity that a donation happened. The
                        // form itself is cleared only when the user confirms the result dialog.
                        showDonationResult("转赠成功", "");
                        setResult(RESULT_OK);
                    }
                } else {
                    if (sentType == 1) {
                        userFound = false;
                        // Stored so that later select, get-code or confirm clicks repeat the
                        // server's reason as a toast.
                        lookupMessage = response.getResult().getMsg();
                        showMessageDialog(response.getResult().getMsg());
                    } else if (sentType == 2) {
                        showDonationResult("转赠失败", response.getResult().getMsg());
                    } else if (sentType == 3) {
                        showToast(context, response.getResult().getMsg());
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Errors get the same generic toast whatever the type, and they leave userFound
                // and maxNum unchanged.
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(infoRequest);
    }

    //发送验证码请求
    private void sendVerifyCode() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // This type value belongs to the SMS endpoint and is unrelated to requestType; the request
        // carries only the common parameters and this type.
        params.put("type", "3");
        GsonRequest<ResultInfo> codeRequest = new GsonRequest<ResultInfo>(ApiUrls.msgSmsUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.debug("code" + response.getResult().getMsg());
                    // A rejected request stops the countdown and clears codeSending so the user
                    // can ask again at once; the label is restored but countdownSeconds keeps its
                    // partly counted value.
                    stopCountdown();
                    getCodeView.setText(getResources().getString(R.string.get_msg_code));
                    codeSending = false;
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                stopCountdown();
                codeSending = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(codeRequest);
        // The countdown starts as soon as the request is queued, before any reply, so the button
        // is locked while waiting; the two failure callbacks undo this.
        startCountdown();
    }

    //拼接超值包Id成字符串
    private String joinPackageIds() {
        // An empty selection yields an empty string; the confirm click checks that the list is
        // non-empty before a donation can be sent.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < selectedPackages.size(); i++) {
            if (i != 0) {
                buffer.append(",");
            }
            buffer.append(selectedPackages.get(i).getId());
        }
        return buffer.toString();
    }

    //显示信息提示框
    private void showMessageDialog(String msg) {
        // A new dialog is built on each call and stored in alertDialog so that its confirm
        // listener can dismiss that same instance.
        alertDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        alertDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        alertDialog.addContentView(textView);
        alertDialog.show();
    }

    //显示确认转赠对话框
    private void showConfirmDialog() {
        confirmDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                //发送转赠数据
                if (loadingDialog != null) {
                    // Shows the loading dialog, which the reply dismisses, then sends the donation
                    // as type 2 with the mobile, ids and code as they are at this moment.
                    loadingDialog.show();
                } else {
                    loadingDialog = new CommonDialog(context);
                }
                requestType = 2;
                sendRecipientRequest();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        // When the name text is empty, meaning no successful lookup is shown, the message leaves
        // out the bracketed name.
        if (nameView.getText().toString().isEmpty() || nameView.getText().toString().equals("")) {
            textView.setText(getResources().getString(R.string.ni_jiang_xiang) + mobileEdit.getText().toString() + getResources().getString(R.string.donction) +
                    selectedPackages.size() + getResources().getString(R.string.package_confirm_donation));
        } else {
            textView.setText(getResources().getString(R.string.ni_jiang_xiang) + mobileEdit.getText().toString() + "（" +
                    nameView.getText().toString() + "）" + getResources().getString(R.string.donction) + selectedPackages.size() + getResources().getString(R.string.package_confirm_donation));
        }
        confirmDialog.addContentView(textView);
        confirmDialog.show();
    }

    //显示转赠结果对话框
    private void showDonationResult(final String title, String msg) {
        resultDialog = new CommonDialog(context, title, 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The title doubles as the outcome flag: only the success title resets the form
                // when its dialog is confirmed.
                if (title.equals("转赠成功")) {
                    resultDialog.dismiss();
                    resetForm();
                } else if (title.equals("转赠失败")) {
                    resultDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        TextView textView = new TextView(context);
        // The success text reads the current list size and mobile, which still hold the donated
        // values because resetForm runs only after this dialog is confirmed.
        if (title.equals("转赠成功")) {
            if (nameView.getText().toString().isEmpty() || nameView.getText().toString().equals("")) {
                textView.setText(getResources().getString(R.string.success_donction) + selectedPackages.size() + getResources().getString(R.string.super_package_to) +
                        mobileEdit.getText().toString() + getResources().getString(R.string.account));
            } else {
                textView.setText(getResources().getString(R.string.success_donction) + selectedPackages.size() + getResources().getString(R.string.super_package_to) +
                        mobileEdit.getText().toString() + "（" + nameView.getText().toString() + "）" + getResources().getString(R.string.account));
            }
        } else if (title.equals("转赠失败")) {
            textView.setText(msg);
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        resultDialog.addContentView(textView);
        resultDialog.show();
    }

    //重置界面数据
    private void resetForm() {
        // Returns the screen to its starting state after a donation. maxNum is kept, and the
        // label, timer and codeSending are reset so a new code can be requested.
        nameView.setVisibility(View.GONE);
        // Clearing the mobile fires the text watcher, which also sets userFound false and hides
        // the name.
        mobileEdit.setText("");
        codeEdit.setText("");
        stopCountdown();
        getCodeView.setText(getResources().getString(R.string.get_msg_code));
        codeSending = false;
        userFound = false;
        lineView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        unselectedDescView.setVisibility(View.VISIBLE);
        selectedDescLayout.setVisibility(View.GONE);
        selectedPackages.clear();
        packageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the GiftCenterActivity launch in onClick. data is read without a
        // null check, so that screen must return an intent carrying a list extra.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<SuPacDonationList> listData = (ArrayList<SuPacDonationList>) data.getSerializableExtra("list");
            selectedPackages.clear();
            for (int i = 0; i < listData.size(); i++) {
                // Only each returned item's id is copied, into a new SuPacDonationList.
                selectedPackages.add(new SuPacDonationList(listData.get(i).getId()));
                packageAdapter.notifyDataSetChanged();
            }

            // The selected panel is shown only for 1 to maxNum items; any other count clears the
            // selection. For example, with maxNum 5, six returned items leave the panel
            // hidden.
            if (selectedPackages != null && selectedPackages.size() > 0 && selectedPackages.size() <= maxNum) {
                unselectedDescView.setVisibility(View.GONE);
                selectedDescLayout.setVisibility(View.VISIBLE);
                packageNumView.setText(selectedPackages.size() + "");
                lineView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            } else {
                selectedPackages.clear();
                packageAdapter.notifyDataSetChanged();
                unselectedDescView.setVisibility(View.VISIBLE);
                selectedDescLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    //判断手机号输入是否合法
    private boolean isPhoneValid() {
        // Apart from the validator's emptiness check, the only rule is a length of exactly 11
        // characters, which matches the lookup trigger in the text watcher. The toast is shown
        // here, so callers just return.
        if (InputValidator.getInstance().isEmpty(mobileEdit.getText().toString()) || mobileEdit.getText().toString().length() != 11) {
            showToast(context, getResources().getString(R.string.please_input_correct_phone));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.select_tv:
                // The chooser receives the current selection's ids and maxNum, and its result
                // comes back through onActivityResult under request code 1.
                if (isPhoneValid()) {
                    if (userFound) {
                        //跳转到选择界面
                        intent = new Intent(context, GiftCenterActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("max_num", maxNum);
                        ArrayList<String> ids = new ArrayList<>();
                        for (int i = 0; i < selectedPackages.size(); i++) {
                            ids.add(selectedPackages.get(i).getId());
                        }
                        intent.putExtra("package_id", ids);
                        startActivityForResult(intent, 1);
                    } else {
                        showToast(context, lookupMessage);
                    }
                }
                break;
            case R.id.get_code_tv:
                // Checks run in order: phone, recipient, selection, then codeSending. A click
                // while a countdown runs is ignored without any message.
                if (isPhoneValid()) {
                    if (userFound) {
                        if (selectedPackages != null && selectedPackages.size() > 0) {
                            if (!codeSending) {
                                codeSending = true;
                                sendVerifyCode();
                            }
                        } else {
                            showToast(context, getResources().getString(R.string.please_select_donation_package));
                        }
                    } else {
                        showToast(context, lookupMessage);
                    }
                }
                break;
            case R.id.confirm_donation:
                if (isPhoneValid()) {
                    // Only the emptiness of the code is checked, before the recipient and
                    // selection checks.
                    if (InputValidator.getInstance().isEmpty(codeEdit.getText().toString())) {
                        showToast(context, getResources().getString(R.string.please_enter_code));
                    } else {
                        if (userFound) {
                            if (selectedPackages != null && selectedPackages.size() > 0) {
                                showConfirmDialog();
                            } else {
                                showToast(context, getResources().getString(R.string.please_select_donation_package));
                            }
                        } else {
                            showToast(context, lookupMessage);
                        }
                    }
                }
                break;

        }
    }
}
