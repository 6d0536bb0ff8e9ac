/*
 * Converts the user's SVC balance into alliance integral points. onCreate binds the views, then
 * loadSvcInfo fetches the balances, limits and rates into svcData, and setupInput turns each edit
 * of the amount into a preview built from integralRate. The two balance rows set currentType,
 * which picks the rate, the ceiling and the type sent with the exchange. Get-code runs checkInput,
 * requests an SMS and starts a countdown that a Timer posts to timerHandler each second. Confirm
 * runs checkInput, checks the code, asks via showConfirmDialog, then submitExchange and
 * showResultDialog; after a success resetForm clears the form and reloads the balance.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.SVCChangeData;
import com.zaltatia.yjy.ui.entity.SVCChangeInfo;
import com.zaltatia.yjy.ui.widget.RoundProgressBar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import android.support.v4.content.ContextCompat;
import unnamed.DecimalInputFilter;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class SVCChangeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    // 请求队列
    private RequestQueue requestQueue;
    // 标题
    private TextView titleText;
    /**
     * Its maximum is the total_svc extra; its progress is raised stepwise toward usableSvc by the
     * thread in setupInput.
     */
    private RoundProgressBar progressBar;
    private TextView svcNumText;
    private TextView svcNumDecimalText;
    private TextView svcNumUnitText;
    private TextView priceText;
    private EditText svcEdit;
    private ImageView rightImage;
    private TextView descText;
    private EditText codeEdit;
    private CommonDialog remindDialog;
    private TextView getCodeText;
    /**
     * True while an SMS code request or its countdown is running; the get-code click ignores taps
     * while it is set, and it is cleared by the countdown reaching zero, by a failed request or by
     * resetForm.
     */
    private boolean codeSending;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the code button; starts at 120 and is put back to 120 whenever the timer
     * stops.
     */
    private int countdown = 120;
    private String totalSvc;
    private SVCChangeData svcData;
    /**
     * Parsed by afterTextChanged from the last non-empty input, and reused by checkInput and both
     * dialogs.
     */
    private BigDecimal inputNumber;
    /**
     * Volatile because the progress animation thread reads it while the response callback assigns
     * it.
     */
    private volatile float usableSvc;
    private TextView useNumberText;
    // 可使用宝石单位
    private ImageView useableImage;
    // 待释放宝石单位
    private ImageView outputImage;
    // 待释放宝石数量
    private TextView outputNumberText;
    /**
     * Input amount times integralRate; the dialogs show it rounded, e.g. 12.5 at rate 10 gives
     * 125.
     */
    private float convertedValue;
    // 积分转换规则
    private float integralRate;

    /**
     * The two values currentType can take; currentType is also sent as the "type" field of the
     * exchange request.
     */
    private int usableType = 1;
    private int outputType = 2;
    private int currentType = usableType;
    private BigDecimal scaledValue;
    /**
     * Smallest amount checkInput accepts; taken from the server response and 0 until that arrives.
     */
    private int minNumber;
    private CommonDialog resultDialog;
    private CommonDialog loadingDialog;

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
        // Stopping the timer and dropping queued ticks keeps a pending countdown message from
        // touching views after the activity is gone.
        stopTimer();
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svc_change);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Kept as a string and parsed in setupInput as the progress bar maximum.
            totalSvc = bundle.getString("total_svc", "0");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.integral_change));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.jfzz_gth);
        rightImage.setOnClickListener(this);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        svcNumText = (TextView) findViewById(R.id.svc_num);
        svcNumDecimalText = (TextView) findViewById(R.id.svc_num2);
        svcNumUnitText = (TextView) findViewById(R.id.svc_num3);
        priceText = (TextView) findViewById(R.id.svc_price_tv);
        svcEdit = (EditText) findViewById(R.id.svc_et);
        descText = (TextView) findViewById(R.id.desc_tv);
        codeEdit = (EditText) findViewById(R.id.code_et);
        getCodeText = (TextView) findViewById(R.id.get_code_tv);
        getCodeText.setOnClickListener(this);
        findViewById(R.id.all_change_tv).setOnClickListener(this);
        findViewById(R.id.confirm_change).setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.use_ll).setOnClickListener(this);
        useNumberText = (TextView) findViewById(R.id.use_number_tv);
        useableImage = (ImageView) findViewById(R.id.useable_iv);
        findViewById(R.id.output).setOnClickListener(this);
        outputNumberText = (TextView) findViewById(R.id.output_number_tv);
        outputImage = (ImageView) findViewById(R.id.output_iv);
        // One shared loading dialog; showConfirmDialog shows it and every response handler
        // dismisses it if it is showing.
        loadingDialog = new CommonDialog(context);
        // The request is only queued here, so svcData stays null until its response arrives.
        loadSvcInfo();
        setupInput();
    }

    private void setupInput() {
        svcEdit.setFilters(new InputFilter[]{new DecimalInputFilter(3).setDecimalPlaces(4)});
        svcEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets the converted value to 0 and shows a zero preview; this
                // branch also runs when a type switch or resetForm clears the field.
                if (svcEdit.getText().toString().equals("")) {
                    convertedValue = 0;
                    descText.setText(getResources().getString(R.string.zhuan_huan) + "0"
                            + getResources().getString(R.string.SVI_success_dao_zhang) + "0" + getResources().getString(R.string.alliance_integral));
                } else {
                    inputNumber = new BigDecimal(svcEdit.getText().toString());
                    // The float product keeps full precision and is rounded only for display, e.g.
                    // input 3.5 at rate 2.4 gives 8.4, shown as 8.
                    convertedValue = inputNumber.floatValue() * integralRate;
                    descText.setText(getResources().getString(R.string.zhuan_huan) + inputNumber
                            + getResources().getString(R.string.SVI_success_dao_zhang) + Math.round(convertedValue) + getResources().getString(R.string.alliance_integral));
                }
            }
        });
        // 当前svc总量
        progressBar.setMax(Float.parseFloat(totalSvc));
        // Animates the progress bar in 21 steps of 50 ms (about one second), each setting
        // usableSvc * i / 20; with usableSvc 200, step 5 shows 50 and step 20 shows 200.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= 20; i++) {
                    try {
                        Thread.sleep(50);
                        // usableSvc is read on every step, so a balance arriving mid-animation is
                        // used by the remaining steps.
                        progressBar.setProgress(usableSvc * i / 20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private Handler.Callback timerCallback = new Handler.Callback() {
        // 验证码倒计时
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick lowers the count before showing it, so the first tick, sent at once by
            // startTimer, shows 119s.
            countdown--;
            // 实时更新UI
            getCodeText.setText(getResources().getString(R.string.verification_code) + "(" + countdown + "s)");
            // After 120 ticks the timer is stopped, the button text restored and codeSending
            // cleared so a new code can be requested.
            if (countdown == 0) {
                stopTimer();
                getCodeText.setText(getResources().getString(R.string.get_msg_code));
                countdown = 120;
                codeSending = false;
            }
            return false;
        }
    };
    /**
     * The handler is created with the activity, so its callback runs on the main thread and can
     * update getCodeText, unlike the Timer thread.
     */
    private Handler timerHandler = new Handler(timerCallback);

    /*** 定时器 */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(0);
            }
        };
        // No initial delay and a 1000 ms period: one countdown message per second, the first right
        // away.
        timer.schedule(timerTask, 0, 1000);
    }

    /*** 停止定时器 */
    private void stopTimer() {
        if (timer != null) {
            // Cancelling the Timer ends its thread and discards scheduled tasks; the task is
            // cancelled too and both references are cleared so startTimer can build new ones.
            timer.cancel();
            timer = null;

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
        countdown = 120;
    }

    /*** 请求服务器获取可用宝石数量 */
    private void loadSvcInfo() {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        GsonRequest<SVCChangeInfo> request = new GsonRequest<SVCChangeInfo>(
                ApiUrls.getUsableSvcUrl, SVCChangeInfo.class,
                new ResponseCallbacks.SuccessListener<SVCChangeInfo>() {
                    @Override
                    public void onResponse(SVCChangeInfo response) {
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // Only result code 10000 is handled as success; any other code just shows
                        // the server message.
                        if (response.getResult().getCode() == 10000) {
                            //获取到宝石的总量后，进行赋值
                            svcData = response.getData();
                            if (svcData != null) {// 更新svcNumText值为返回的总宝石量
                                // 剩余宝石数量
                                usableSvc = Float.parseFloat(svcData.getUsable_svc());
                                progressBar.setProgress(usableSvc);
                                outputNumberText.setText(svcData.getUsable_svc());
                                useNumberText.setText(svcData.getFree_svc());
                                minNumber = svcData.getMin_number();
                                int value = (int) usableSvc;
                                String wholeText = value + "";
                                // 大于1W时候处理
                                if (wholeText.length() > 4){
                                    scaledValue = new BigDecimal(Double.valueOf(usableSvc).doubleValue() / 10000);
                                    String scaledText = scaledValue.setScale(1, BigDecimal.ROUND_DOWN).toString();
                                    String[] split = scaledText.split("\\.");
                                    svcNumText.setText(split[0]);
                                    svcNumDecimalText.setText("."+split[1]);
                                    svcNumUnitText.setText(getResources().getString(R.string.wan));
                                    svcNumDecimalText.setVisibility(View.VISIBLE);
                                    svcNumUnitText.setVisibility(View.VISIBLE);
                                } else {
                                    // Below 10000 the server string is shown whole, with the
                                    // integer part and its point at 23sp and the next four
                                    // characters at 18sp, e.g. "1234.5678" gets [0,5) large and
                                    // [5,9) small.
                                    SpannableString ss = new SpannableString("" + svcData.getUsable_svc());
                                    ss.setSpan(new AbsoluteSizeSpan(23, true), 0, wholeText.length()+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    ss.setSpan(new AbsoluteSizeSpan(18, true), wholeText.length()+1, wholeText.length()+5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    svcNumText.setText(ss);
                                    svcNumDecimalText.setVisibility(View.GONE);
                                    svcNumUnitText.setVisibility(View.GONE);
                                }
                                // Refreshes the rate and price text for the current type from the
                                // new data.
                                updateRate();
                            }
                        } else {
                            showToast(context, response.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, map, context);
        requestQueue.add(request);
    }
    /*** 请求获取验证码 */
    private void requestVerifyCode() {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(ApiUrls.svcToIntegralSmsUrl,
                ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {

                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    LogUtils.log("code" + response.getResult().getMsg());
                    stopTimer();
                    getCodeText.setText(getResources().getString(R.string.get_msg_code));
                    codeSending = false;
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                getCodeText.setText(getResources().getString(R.string.get_msg_code));
                stopTimer();
                codeSending = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
        // The countdown starts as soon as the request is queued, not on success; the error paths
        // below stop it and re-enable the button.
        startTimer();
    }

    /*** 兑换请求*/
    private void submitExchange() {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        // The type, the raw amount text and the SMS code are added to the common parameters.
        map.put("type", currentType + "");
        map.put("number", svcEdit.getText().toString());
        map.put("code", codeEdit.getText().toString());
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(
                ApiUrls.svcToIntegralUrl, ResultInfo.class,
                new ResponseCallbacks.SuccessListener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            // The success title alone marks success, because showResultDialog
                            // tells the two cases apart by comparing titles.
                            showResultDialog(getResources().getString(R.string.integral_success), "");
                        } else {
                            showResultDialog(getResources().getString(R.string.integral_fauilte),
                                    response.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                // The loading dialog is closed on network errors as well, so it never stays open
                // after a failed submit.
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        }, map, context);
        requestQueue.add(request);
    }

    private void showConfirmDialog() {
        remindDialog = new CommonDialog(context,
                getResources().getString(R.string.remind),
                2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // loadingDialog is already made in initViews, so normally it is shown here before
                // the exchange is sent.
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    loadingDialog = new CommonDialog(context);
                }
                submitExchange();
                remindDialog.dismiss();
            }

            @Override
            public void onCancel() {
                remindDialog.dismiss();
            }
        });
        TextView text = new TextView(context);
        text.setTextColor(getResources().getColor(R.color.main_text_color));
        // Confirms the same amount and rounded point total that the live preview shows.
        text.setText(getResources().getString(R.string.ni_dangqian_zhuan_huan) + inputNumber
                + getResources().getString(R.string.SVI_success_dao_zhang) + Math.round(convertedValue) + getResources().getString(R.string.alliance_integral));
        remindDialog.addContentView(text);
        remindDialog.show();
    }

    /*** 显示提交结果对话框*/
    private void showResultDialog(final String title, String message) {
        resultDialog = new CommonDialog(context, title, 1,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The button's action depends on the title text: success dismisses, clears
                        // the form and returns RESULT_OK to the caller; failure only dismisses.
                        if (title.equals(getResources().getString(R.string.integral_success))) {
                            resultDialog.dismiss();
                            resetForm();
                            setResult(RESULT_OK);
                        } else if (title.equals(getResources().getString(R.string.integral_fauilte))) {
                            resultDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                });
        TextView text = new TextView(context);
        if (title.equals(getResources().getString(R.string.integral_success))) {
            // Success shows the converted amount; failure shows the server message passed in.
            text.setText(getResources().getString(R.string.ni_chenggong_zhuan_huan) + inputNumber
                    + getResources().getString(R.string.SVI_success_dao_zhang) + Math.round(convertedValue) + getResources().getString(R.string.alliance_integral));
        } else if (title.equals(getResources().getString(R.string.integral_fauilte))) {
            text.setText(message);
        }
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        resultDialog.addContentView(text);
        resultDialog.show();
    }

    /** 重置表单*/
    private void resetForm() {
        // Clearing the amount also resets the preview through afterTextChanged.
        svcEdit.setText("");
        codeEdit.setText("");
        stopTimer();
        getCodeText.setText(getResources().getString(R.string.get_msg_code));
        codeSending = false;
        // Fetches the balances again so the screen reflects the completed exchange.
        loadSvcInfo();
    }

    /** 检测输入项*/
    private boolean checkInput() {
        // Checks run in order: empty amount, balances not yet loaded, amount above the ceiling for
        // the current type, then amount below minNumber; the first failing one shows a toast.
        boolean isBlank = InputValidator.getInstance().isEmpty(svcEdit.getText().toString());
        String result;
        if (isBlank) {
            result = getResources().getString(R.string.please_enter_svc);
            showToast(context, result);
            return false;
        } else if (svcData == null) {
            showToast(context, getResources().getString(R.string.get_info_fail));
            return false;
        } else if (currentType == usableType) {
            // The usable type is limited by free_svc, the output type by usable_svc.
            if (inputNumber.floatValue() > Float.parseFloat(svcData.getFree_svc())) {
                result = getResources().getString(R.string.sorry_svi_no) + inputNumber +
                        getResources().getString(R.string.SVI_input);
                showToast(context, result);
                return false;
            }
        } else {
            if (inputNumber.floatValue() > Float.parseFloat(svcData.getUsable_svc())) {
                result = getResources().getString(R.string.sorry_svi_no) + inputNumber +
                        getResources().getString(R.string.SVI_input);
                showToast(context, result);
                return false;
            }
        }

        // E.g. with minNumber 10 an input of 5 is rejected even if within the balance.
        if (inputNumber.floatValue() < minNumber) {
            result = getResources().getString(R.string.input_bu_min) + minNumber +
                    getResources().getString(R.string.de_SVI);
            showToast(context, result);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reads the rate string for the current type from svcData, keeps it as integralRate for the
     * preview and shows it in the price text; svcData must be loaded first.
     */
    private void updateRate() {
        String name;
        //更新服务器返回的积分兑换比例
        if (currentType == usableType) {
            name = svcData.getIntegral_rate();
            integralRate = Float.parseFloat(svcData.getIntegral_rate());
        } else {
            name = svcData.getSvi_integral_rate();
            integralRate = Float.parseFloat(svcData.getSvi_integral_rate());
        }
        priceText.setText(getResources().getString(R.string.SVI_dui_huan_jia_zhi) + name + getResources().getString(R.string.alliance_integral));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            case R.id.get_code_tv:
                boolean correctInput = checkInput();
                // The amount must pass checkInput before a code is requested, and codeSending
                // blocks a second request during the countdown.
                if (correctInput && !codeSending) {
                    codeSending = true;
                    requestVerifyCode();
                }
                break;

            case R.id.confirm_change:
                // The exchange needs both a valid amount and a non-empty code before the confirm
                // dialog opens.
                boolean inputValid = checkInput();
                if (inputValid) {
                    boolean isBlank = InputValidator.getInstance().isEmpty(codeEdit.getText().toString());
                    if (isBlank) {
                        String result = getResources().getString(R.string.please_enter_code);
                        showToast(context, result);
                        return;
                    } else {
                        showConfirmDialog();
                    }
                }
                break;

            case R.id.all_change_tv:
                if (currentType == usableType) {
                    // The usable amount comes from the displayed free_svc text and is cut to a
                    // whole number, e.g. "35.8" gives 35; below 1 a toast is shown instead.
                    double number = Double.parseDouble(useNumberText.getText().toString());
                    if (number >= 1) {
                        svcEdit.setText((int) number + "");
                    } else {
                        showToast(context, getResources().getString(R.string.number_one));
                    }
                } else {
                    if (usableSvc >= 1) {
                        svcEdit.setText((int) usableSvc + "");
                    } else {
                        showToast(context, getResources().getString(R.string.number_one));
                    }
                }
                // Moves the cursor to the end of the filled-in amount.
                svcEdit.setSelection(svcEdit.getText().toString().length());
                break;

            case R.id.head_img_right:
                openRuleDescription(context, "13", getResources().getString(R.string.SVI_xieYi));
                break;

            case R.id.use_ll:
                // Switching type only acts on a real change: it swaps the selection icons, clears
                // the amount and reloads the rate, so a preview never mixes one type's amount with
                // another's rate.
                if (currentType != usableType) {
                    currentType = usableType;
                    useableImage.setImageResource(R.mipmap.wd_tjyhk_xz);
                    outputImage.setImageResource(R.mipmap.wd_tjyhk_wx);
                    svcEdit.setText("");
                    updateRate();
                }
                break;

            case R.id.output:
                if (currentType != outputType) {
                    currentType = outputType;
                    useableImage.setImageResource(R.mipmap.wd_tjyhk_wx);
                    outputImage.setImageResource(R.mipmap.wd_tjyhk_xz);
                    svcEdit.setText("");
                    updateRate();
                }
                break;
            default:
                break;
        }
    }
}
