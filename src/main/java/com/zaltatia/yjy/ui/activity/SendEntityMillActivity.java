/*
 * Transfers one or more selected physical mining machines to another user, who is identified by an
 * 11-digit mobile number. A single method, requestTransfer, calls one endpoint, and the
 * requestType field chooses the operation: 3 runs once on creation to fetch maxNum, 1 looks up the
 * recipient's name whenever the number reaches 11 characters, and 2 submits the transfer with the
 * chosen ids and the SMS code. ChooseEntityDiggerActivity returns the chosen machines through
 * onActivityResult into diggerList, which the adapter shows. The phoneVerified and codeSending
 * flags, together with a 120-second countdown, decide which of the select, get-code and confirm
 * buttons may proceed.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.DiggerList;
import com.zaltatia.yjy.ui.entity.ExploDonationData;
import com.zaltatia.yjy.ui.entity.ExploDonationInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.ChooseDiggerAdapter;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.KeyboardListener;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 实体矿机转赠
 */
public class SendEntityMillActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private TextView tagTv;
    private TextView unselectedDescTv;
    private LinearLayout selectedDescLayout;
    private TextView selectTv;
    private EditText mobileEt;
    private TextView nameTv;
    private EditText codeEt;
    private TextView getCodeTv;
    private ListView diggerListView;
    private TextView lineTv;
    private TextView taiTv;
    private TextView exploitationNumTv;
    private View confirmDonationView;
    private ScrollView scrollView;

    /**
     * Machines returned by the chooser. The adapter holds this same list instance, so it is only
     * changed in place (clear, addAll) and then followed by notifyDataSetChanged, never replaced.
     */
    private ArrayList<DiggerList> diggerList;
    private ChooseDiggerAdapter diggerAdapter;
    /**
     * Filled from the data of a successful type-3 response and forwarded to the chooser as the
     * max_num extra. It stays 0 if that response failed or has not arrived yet.
     */
    private int maxNum;

    /**
     * Selects what the next requestTransfer call does: 1 looks up the name, 2 submits the
     * transfer, 3 fetches maxNum. Callers must set it before each call, because requestTransfer
     * reads it.
     */
    private int requestType;
    private CommonDialog loadingDialog;

    private CommonDialog confirmDialog;
    private RequestQueue requestQueue;

    private String userName;
    private Context context;
    /**
     * True only after a type-1 lookup succeeded with data. It is reset on every edit of the mobile
     * field, on a failed lookup and in resetForm, and the select, get-code and confirm actions all
     * require it.
     */
    private boolean phoneVerified;
    /**
     * Blocks a second SMS request while one is pending or a countdown is running. It is cleared
     * when the countdown reaches 0, when sending fails and in resetForm.
     */
    private boolean codeSending;
    private CommonDialog resultDialog;
    private CommonDialog messageDialog;
    /**
     * The message from the most recent failed lookup. It is shown as a toast when a button is
     * pressed before the number is verified.
     */
    private String lastMessage;

    /**
     * Seconds left before another code may be requested. Each timer tick lowers it by one, and
     * stopCountdown restores it to 120.
     */
    private int countdownSeconds = 120;
    private Timer countdownTimer;
    private TimerTask countdownTask;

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
        // Cancels the countdown so the timer thread stops posting ticks after the views are gone.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explodonation);

        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        context = this;
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        titleTv = (TextView) findViewById(R.id.head_text_title);
        tagTv = (TextView) findViewById(R.id.tv_top_biaoqian);
        unselectedDescTv = (TextView) findViewById(R.id.unselest_desc);
        selectedDescLayout = (LinearLayout) findViewById(R.id.selected_desc);
        selectTv = (TextView) findViewById(R.id.select_tv);
        mobileEt = (EditText) findViewById(R.id.mobile_et);
        nameTv = (TextView) findViewById(R.id.name_tv);
        codeEt = (EditText) findViewById(R.id.code_et);
        getCodeTv = (TextView) findViewById(R.id.get_code_tv);
        diggerListView = (ListView) findViewById(R.id.list_lv);
        lineTv = (TextView) findViewById(R.id.line_tv);
        taiTv = (TextView) findViewById(R.id.tv_tai);
        exploitationNumTv = (TextView) findViewById(R.id.exploitation_num);
        confirmDonationView = findViewById(R.id.confirm_donation);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
    }

    private void initData() {
        titleTv.setText("实体矿机转赠");
        tagTv.setText("接受实体矿机的用户");
        unselectedDescTv.setText("请选择要转赠的实体矿机 （可多选）");
        selectTv.setText("选择实体矿机");
        taiTv.setText(" 台");

        addPhoneWatcher();

        diggerList = new ArrayList<>();
        diggerAdapter = new ChooseDiggerAdapter(context, diggerList);
        diggerListView.setAdapter(diggerAdapter);

        loadingDialog = new CommonDialog(context);
        // A type-3 request is sent as soon as the screen opens, before any number is typed, so
        // that maxNum is usually ready before the chooser is opened.
        requestType = 3;
        requestTransfer();
    }

    private void initListeners() {
        getCodeTv.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        selectTv.setOnClickListener(this);
        confirmDonationView.setOnClickListener(this);

        // Hides the confirm button while the soft keyboard is up and shows it again when the
        // keyboard closes.
        KeyboardListener.register(this, new KeyboardListener.Callback() {
            @Override
            public void onKeyboardShow(int i) {
                confirmDonationView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide(int i) {
                confirmDonationView.setVisibility(View.VISIBLE);
            }
        });

        // Together with the list's touch listener: a touch on the list makes the code field
        // unfocusable, and a tap on the field makes it focusable again.
        codeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEt.setFocusable(true);
                codeEt.setFocusableInTouchMode(true);
            }
        });

        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks normally.
        diggerListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    codeEt.setFocusable(false);
                }
                return false;
            }
        });
    }

    private void requestTransfer() {
        // The type is copied into a final local so that each callback branches on the type this
        // request was sent with, even if the field changes before the response arrives (for
        // example, an edit starts a lookup while a submit is still pending).
        final int requestType = this.requestType;
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", "" + requestType);
        // Type 1 adds only the mobile number. Type 2 adds the mobile number, the comma-joined
        // machine ids and the typed code. Type 3 sends just the common params plus the type.
        if (requestType == 1) {
            params.put("mobile", mobileEt.getText().toString());
        } else if (requestType == 2) {
            params.put("mobile", mobileEt.getText().toString());
            params.put("id", joinDiggerIds());
            LogUtils.log("id:" + joinDiggerIds());
            params.put("code", codeEt.getText().toString());
        }

        GsonRequest request = new GsonRequest<ExploDonationInfo>(
                ApiUrls.giveEntityDiggerUrl, ExploDonationInfo.class, new ResponseCallbacks.SuccessListener<ExploDonationInfo>() {
            @Override
            public void onResponse(ExploDonationInfo exploDonationInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only result code 10000 takes the success branch. Any other code goes to the
                // failure branch, which is keyed by the same captured type.
                if (exploDonationInfo.getResult().getCode() == 10000) {
                    if (requestType == 1) {
                        ExploDonationData data = exploDonationInfo.getData();
                        // A successful lookup without data leaves phoneVerified false, so the
                        // buttons keep showing lastMessage.
                        if (data != null) {
                            userName = data.getName();
                            nameTv.setVisibility(View.VISIBLE);
                            nameTv.setText(userName);
                            phoneVerified = true;
                        }
                    } else if (requestType == 3) {
                        ExploDonationData data = exploDonationInfo.getData();
                        if (data != null) {
                            maxNum = data.getMax_num();
                        }
                    } else if (requestType == 2) {
                        showResultDialog("转赠成功", "");
                        // RESULT_OK tells the launching screen that a transfer happened. The form
                        // itself is cleared only when the user confirms the success dialog.
                        setResult(RESULT_OK);
                    }
                } else {
                    if (requestType == 1) {
                        phoneVerified = false;
                        lastMessage = exploDonationInfo.getResult().getMsg();
                        showMessageDialog(exploDonationInfo.getResult().getMsg());
                    } else if (requestType == 2) {
                        showResultDialog("转赠失败", exploDonationInfo.getResult().getMsg());
                    } else if (requestType == 3) {
                        showToast(context, exploDonationInfo.getResult().getMsg());
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A network failure during a lookup clears verification and stores the generic
                // message so later button presses show it. For the other types the only effect is
                // the toast.
                if (requestType == 1) {
                    phoneVerified = false;
                    lastMessage = getResources().getString(R.string.get_info_fail);
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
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

            case R.id.select_tv:
                // Opening the chooser requires a well-formed and verified number. It passes
                // from=3, max_num and the ids already chosen as ex_id, and the reply arrives in
                // onActivityResult with request code 0.
                if (checkPhoneNumber()) {
                    if (phoneVerified) {
                        Intent intent = new Intent(context, ChooseEntityDiggerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 3);
                        bundle.putInt("max_num", maxNum);

                        ArrayList<String> exIds = new ArrayList<>();
                        for (int i = 0; i < diggerList.size(); i++) {
                            exIds.add(diggerList.get(i).getId());
                        }
                        bundle.putStringArrayList("ex_id", exIds);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    } else {
                        showToast(context, lastMessage);
                    }
                }
                break;

            case R.id.get_code_tv:
                if (checkPhoneNumber()) {
                    if (phoneVerified) {
                        if (diggerList != null && diggerList.size() > 0) {
                            // Taps while a code request or countdown is active do nothing, because
                            // codeSending is still true.
                            if (!codeSending) {
                                codeSending = true;
                                requestSendCode();
                            }
                        } else {
                            showToast(context, "请选择要转赠的实体矿机");
                        }
                    } else {
                        showToast(context, lastMessage);
                    }
                }
                break;

            case R.id.confirm_donation:
                if (checkPhoneNumber()) {
                    // The checks run in this order: phone format, then non-empty code, then
                    // verification, then at least one machine. Only when all pass does the
                    // confirmation dialog appear, and the actual submit happens in its confirm
                    // callback.
                    if (InputValidator.getInstance().isEmpty(codeEt.getText().toString())) {
                        showToast(context, getResources().getString(R.string.please_enter_code));
                    } else {
                        if (phoneVerified) {
                            if (diggerList != null && diggerList.size() > 0) {
                                showConfirmDialog();
                            } else {
                                showToast(context, "请选择要转赠的实体矿机");
                            }
                        } else {
                            showToast(context, lastMessage);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The returned list replaces the whole selection rather than adding to it. The
                    // count label shows its size; for example, 3 returned machines display "3",
                    // followed by the " 台" suffix set in initData.
                    ArrayList<DiggerList> list = (ArrayList<DiggerList>) data.getSerializableExtra("list");
                    diggerList.clear();
                    diggerList.addAll(list);
                    diggerAdapter.notifyDataSetChanged();
                    diggerListView.setVisibility(View.VISIBLE);
                    unselectedDescTv.setVisibility(View.GONE);
                    selectedDescLayout.setVisibility(View.VISIBLE);
                    lineTv.setVisibility(View.VISIBLE);
                    exploitationNumTv.setText("" + list.size());
                    break;
            }
        }
    }

    private void showConfirmDialog() {
        confirmDialog = new CommonDialog(context, "提示", 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // loadingDialog is created in initData, so the show branch is the one normally
                // taken.
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    loadingDialog = new CommonDialog(context);
                }
                // requestType is set to 2 before requestTransfer is called, because that method
                // reads the field to build the submit parameters.
                requestType = 2;
                requestTransfer();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });

        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        // The recipient's name is added in full-width parentheses only when a lookup has filled
        // nameTv. The count is the current diggerList size.
        if (nameTv.getText().toString().isEmpty() || nameTv.getText().toString().equals("")) {
            textView.setText("你将向" + mobileEt.getText().toString() + "转赠" + diggerList.size() + "台实体矿机，是否转赠？");
        } else {
            textView.setText("你将向" + mobileEt.getText().toString() +
                    "（" + nameTv.getText().toString() + "）" + "转赠" + diggerList.size() + "台实体矿机，是否转赠？");
        }
        confirmDialog.addContentView(textView);
        confirmDialog.show();
    }

    /**
     * The SMS request carries only the common params and type 1. The countdown starts right after
     * the request is queued, without waiting for the response, and both failure paths stop it,
     * restore the label and clear codeSending.
     */
    private void requestSendCode() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", "1");

        GsonRequest request = new GsonRequest<ResultInfo>(
                ApiUrls.msgSmsUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.log("code" + response.getResult().getMsg());
                    stopCountdown();
                    getCodeTv.setText(getResources().getString(R.string.get_msg_code));
                    codeSending = false;
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                getCodeTv.setText(getResources().getString(R.string.get_msg_code));
                stopCountdown();
                codeSending = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);

        startCountdown();
    }

    /**
     * Checks only that the text is non-empty and exactly 11 characters long. On failure it shows a
     * toast and returns false.
     */
    private boolean checkPhoneNumber() {
        if (InputValidator.getInstance().isEmpty(mobileEt.getText().toString()) ||
                (mobileEt.getText().toString().length() != 11)) {
            showToast(context, getResources().getString(R.string.please_input_correct_phone));
            return false;
        } else {
            return true;
        }
    }

    private void addPhoneWatcher() {
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit invalidates the earlier verification. At exactly 11 characters, a
                // thread posts message 0 to handler, which runs the lookup on the main thread; at
                // any other length the name is cleared and hidden.
                phoneVerified = false;
                if (mobileEt.getText().length() == 11) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    nameTv.setText("");
                    nameTv.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * This Handler is created during field initialisation on the UI thread, so its callback runs
     * there. It switches to type 1 and starts the lookup; returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            requestType = 1;
            requestTransfer();
            return false;
        }
    });

    /**
     * The Timer fires immediately and then every 1000 ms. Each tick only posts to
     * countdownHandler, because the timer thread must not touch views. Trace: the first tick turns
     * 120 into 119 and shows "(119s)", and the 120th tick, about 119 seconds later, reaches 0.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * The cancelled timer and task are set to null so the next startCountdown builds new ones,
     * because a cancelled Timer cannot be scheduled again. The seconds are always restored to 120,
     * even when no timer was running.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        }
        countdownSeconds = 120;
    }

    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            countdownSeconds--;
            getCodeTv.setText(getResources().getString(R.string.verification_code) + "(" +
                    countdownSeconds + "s)");
            // When the count reaches 0, the timer stops, the label returns to its get-code text
            // and another code may be requested.
            if (countdownSeconds == 0) {
                stopCountdown();
                getCodeTv.setText(getResources().getString(R.string.get_msg_code));
                countdownSeconds = 120;
                codeSending = false;
            }
            return false;
        }
    });

    private void showResultDialog(final String title, String msg) {
        resultDialog = new CommonDialog(context, title, 1, new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                // The branches compare the title text, so callers must pass exactly one of these
                // two titles. Only the success dialog clears the form after it is dismissed.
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
        if (title.equals("转赠成功")) {
            // For success, the message names the machine count and the mobile number, adding the
            // looked-up name in parentheses when nameTv has text. For failure, it shows the server
            // message passed in as msg.
            if (nameTv.getText().toString().isEmpty() || nameTv.getText().toString().equals("")) {
                textView.setText("成功转赠" + diggerList.size() + "台实体矿机到" + mobileEt.getText().toString() + "账户");
            } else {
                textView.setText("成功转赠" + diggerList.size() + "台实体矿机到" +
                        mobileEt.getText().toString() + "（" + nameTv.getText().toString() + "）账户");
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

    /**
     * A one-button dialog that shows a server message, used when a name lookup fails. Its confirm
     * callback only dismisses it.
     */
    private void showMessageDialog(String msg) {
        messageDialog = new CommonDialog(context, "提示", 1, new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });

        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        messageDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        messageDialog.addContentView(textView);
        messageDialog.show();
    }

    /**
     * Joins the machine ids in list order with commas. For example, ids a, b and c give "a,b,c",
     * and an empty list gives "".
     */
    private String joinDiggerIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < diggerList.size(); i++) {
            if (i != 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(diggerList.get(i).getId());
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the screen to its starting state after a successful transfer. Clearing the mobile
     * field also fires the text watcher, which hides the name; maxNum is kept, so no new type-3
     * request is needed.
     */
    private void resetForm() {
        nameTv.setVisibility(View.GONE);
        mobileEt.setText("");
        codeEt.setText("");

        stopCountdown();
        getCodeTv.setText(getResources().getString(R.string.get_msg_code));
        codeSending = false;

        phoneVerified = false;
        lineTv.setVisibility(View.GONE);
        diggerListView.setVisibility(View.GONE);
        unselectedDescTv.setVisibility(View.VISIBLE);
        selectedDescLayout.setVisibility(View.GONE);

        diggerList.clear();
        diggerAdapter.notifyDataSetChanged();
    }

}
