/*
 * Lets the user send an amount from one of two balance kinds to a wallet address, with a live fee
 * preview. On start it requests the per-kind limits, fees and rates and turns them into two
 * EscrowType entries in typeList, the first preselected, which the list adapter shows. The amount
 * watcher recomputes the preview from whichever entry is selected. The confirm button checks
 * cashState, validates the input, then either opens a password popup or a dialog, depending on the
 * account state. The popup's finish button posts the transfer, and a success reloads the data and
 * makes leaving return RESULT_OK.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.EscrowBtgtData;
import com.zaltatia.yjy.ui.entity.EscrowBtgtInfo;
import com.zaltatia.yjy.ui.entity.EscrowType;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.google.zxing.android.BarterCaptureActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ActivityHelper;
import unnamed.KeyboardUtils;
import unnamed.InputValidator;
import unnamed.RationaleDialog;
import unnamed.PermissionAction;
import unnamed.PermissionHelper;
import unnamed.PermissionRationale;
import unnamed.PermissionExecutor;
import unnamed.ThemeManager;
import unnamed.StatusBarUtil;
import unnamed.DecimalInputFilter;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import unnamed.EscrowTypeAdapter;

/**
 * 托管转入和钱包转入
 */
public class EscrowBtgtActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * The activity itself, used as the context for dialogs, requests, toasts and the adapter.
     */
    private Context context;
    /**
     * Full-screen password popup built once in initPasswordPopup, shown from the confirm button
     * and closed on a successful transfer or a shadow tap.
     */
    private PopupWindow popupWindow;
    private View shadowView;
    /**
     * Header view that the password popup is anchored below when it is shown.
     */
    private View headView;
    /**
     * Shared application request queue; both the info load and the transfer request are added to
     * it.
     */
    private RequestQueue requester;
    /**
     * passwordEt is inflated from the popup layout, while the other three come from the activity
     * layout; all four are cleared after a successful transfer.
     */
    private EditText passwordEt, depositNumEt, purseAddressEt, remarksEt;
    private TextView finishTv;
    private ImageView rightImage;
    private TextView depositDescText;
    /**
     * Created in initViews before the first request so that both response callbacks can safely
     * call isShowing; only submitDeposit shows it.
     */
    private CommonDialog loadingDialog;
    private TextView titleText;
    /**
     * The same list instance is handed to the adapter, so changes become visible after
     * notifyDataSetChanged; after a successful load it holds two entries with at most one
     * selected.
     */
    private ArrayList<EscrowType> typeList = new ArrayList<>();//当前查看的列表
    private final int baseType = 0;
    private int code = 161;
    /**
     * Always prints four decimals, e.g. 3 becomes "3.0000" and 0.12345 becomes "0.1235".
     */
    private DecimalFormat decimalFormat;//格式化转账数量
    /**
     * Server-supplied flag; only the value "0" lets the all and confirm buttons proceed, and
     * anything else, including null before loading, shows the no-deposit dialog.
     */
    private String cashState;
    /**
     * Null until the first successful load; the confirm button reads its state to choose between
     * the popup and the consumer dialog.
     */
    private EscrowBtgtData depositInfo;

    private EscrowTypeAdapter typeAdapter;
    private MyListView typeListView;
    /**
     * Dialogs are kept in fields so their own listeners can dismiss the exact instance; each is
     * rebuilt every time it is shown.
     */
    private CommonDialog resultDialog;
    private CommonDialog noDepositDialog;
    private CommonDialog consumerDialog;//是否是消费者

    /**
     * Set on the first successful transfer and never reset, so leaving by back key or header arrow
     * then returns RESULT_OK to the caller.
     */
    private boolean depositSucceeded = false;//是否转账成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.escrow_btgt_activity);
        ThemeManager.getInstance().apply(getWindow().getDecorView());
        StatusBarUtil.setStatusBar(this, findViewById(R.id.head_top), R.color
                .head_translucent, StatusBarUtil.StatusBarMode.COLOR);
        context = this;
        // Requests from this screen go through the application-wide queue rather than one owned
        // here.
        requester = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initViews();
    }

    private void initViews() {
        // "#0.0000" keeps at least one integer digit and exactly four fraction digits.
        decimalFormat = new DecimalFormat("#0.0000");//0代表必须要有0，#则相反
        headView = findViewById(R.id.head_top);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string
                .escrow_btgt_third_wallet));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.czy_sm);
        rightImage.setOnClickListener(this);

        purseAddressEt = (EditText) findViewById(R.id.purse_address_et);
        findViewById(R.id.contacts_img).setOnClickListener(this);

        typeListView = (MyListView) findViewById(R.id.type_lv);

        depositNumEt = (EditText) findViewById(R.id.deposit_num_et);
        depositNumEt.setFilters(new InputFilter[]{new DecimalInputFilter(3).setDecimalPlaces(4)});
        findViewById(R.id.all_deposit_tv).setOnClickListener(this);

        remarksEt = (EditText) findViewById(R.id.remarks_et);
        depositDescText = (TextView) findViewById(R.id.deposit_desc_tv);
        // The preview starts as three zeros and returns to them whenever the amount is empty.
        depositDescText.setText(String.format(getResources().getString(R
                .string.escrow_number_hint), "0", "0", "0"));
        ruleImage = (ImageView) findViewById(R.id.rule_img);
        ruleImage.setOnClickListener(this);
        findViewById(R.id.confirm_deposit).setOnClickListener(this);
        findViewById(R.id.trade_tv).setOnClickListener(this);
        // The adapter is bound to typeList while it is still empty; entries appear once
        // loadDepositInfo fills the list.
        typeAdapter = new EscrowTypeAdapter(context, typeList);
        typeListView.setAdapter(typeAdapter);
        // Listeners are attached before the popup exists, which works because the item-click
        // handler only touches passwordEt later, after initPasswordPopup has run.
        setListeners();
        initPasswordPopup();
        // The loading dialog must exist before loadDepositInfo, since its callbacks dereference
        // it.
        loadingDialog = new CommonDialog(context);
        loadDepositInfo();
    }

    //设置各种监听
    private void setListeners() {
        //转账数量
        depositNumEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String input = s.toString();
                // Empty text and a bare "0." both reset the preview to zeros instead of being
                // parsed.
                if (input.isEmpty() || "0.".equals(input)) {
                    depositDescText.setText(String.format(getResources()
                            .getString(R.string.escrow_number_hint), "0", "0",
                            "0"));
                } else {
                    // Any other text is parsed as the amount; the watcher also fires when the
                    // field is cleared programmatically, which takes the empty branch above.
                    Double d = Double.parseDouble(input);
                    EscrowType kf = getSelectedType();
                    if (kf != null) {
                        // Fee is amount × convertible × charge; e.g. 100 × 0.05 × 0.2 = 1.0, which
                        // rounds half-up at four places to 1.0000.
                        BigDecimal fee = new BigDecimal(d * kf
                                .getConvertible() * kf
                                .getCharge());
                        //手续费
                        double sxf = fee.setScale(4,
                                BigDecimal.ROUND_HALF_UP).doubleValue();
                        // Converted value is amount × rate, built from BigDecimal copies of the
                        // doubles; e.g. 100 × 1 = 100.
                        BigDecimal bigDecimal = new BigDecimal(d)
                                .multiply(new BigDecimal(kf.getRate()));
                        //法币
                        double fb = toScaledDouble(bigDecimal);
                        // Shows amount, fee, and converted minus fee; with the numbers above:
                        // 100.0000, 1.0000 and 99.0000.
                        depositDescText.setText(String.format(getResources()
                                        .getString(R.string.escrow_number_hint),
                                decimalFormat.format(d), decimalFormat.format(sxf) + "",
                                decimalFormat.format(fb - sxf)));
                    } else {
                        // No entry is selected before the list is loaded, so the preview stays at
                        // zeros.
                        depositDescText.setText(String.format(getResources()
                                .getString(R.string.escrow_number_hint), "0", "0",
                                "0"));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //点击类型列表
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the clicked row as selected and resets the password, amount, remarks
                // and preview, so figures computed with the previous kind's rates do not linger.
                for (int i = 0; i < typeList.size(); i++) {
                    EscrowType escrowType = typeList.get(i);
                    if (i == position) {
                        escrowType.setSelect(true);
                    } else {
                        escrowType.setSelect(false);
                    }
                    passwordEt.setText("");
                    depositNumEt.setText("");
                    remarksEt.setText("");
                    depositDescText.setText(String.format(getResources()
                            .getString(R.string.escrow_number_hint), "0", "0", "0"));
                }
                // Redraws the rows so the new selection state is shown.
                typeAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Counts fraction digits in the double's string form; more than four are truncated toward zero
     * at four places, otherwise the value is returned as is. E.g. 1.234567 gives 1.2345, while 2.5
     * stays 2.5.
     */
    private double toScaledDouble(BigDecimal bigDecimal) {
        String str = bigDecimal.doubleValue() + "";
        String[] split = str.split("\\.");
        //小数点后位数
        int length = split[1].toCharArray().length;
        if (length > 4) {
            return bigDecimal.setScale(4, BigDecimal.ROUND_DOWN).doubleValue();
        } else {
            return bigDecimal.doubleValue();
        }
    }

    //加载转入所需信息
    private void loadDepositInfo() {
        // Starts from the shared common request parameters; this request adds nothing else.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest url = new GsonRequest<>(ApiUrls.btgtIndexUrl, EscrowBtgtInfo.class, new ResponseCallbacks.SuccessListener<EscrowBtgtInfo>() {
            @Override
            public void onResponse(EscrowBtgtInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Result code 10000 is treated as success; any other code shows the server message
                // and leaves the list unchanged.
                if (response.getResult().getCode() == 10000) {
                    depositInfo = response.getData();
                    cashState = depositInfo.getCash_state();
                    // Clearing first keeps a reload after a transfer from adding duplicate
                    // entries, and it also moves the selection back to the first entry.
                    typeList.clear();
                    // First entry, type 0, built from the free_* fields; each value is only set
                    // when the server string is not empty, otherwise the EscrowType default stays.
                    EscrowType ksfzcType = new EscrowType();
                    ksfzcType.setName(getResources().getString(R.string.keshifangzichan));
                    ksfzcType.setSelect(true);
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getFree_svc())) {
                        ksfzcType.setSviNumber(Double.parseDouble(depositInfo.getFree_svc()));
                    }
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getFree_charge())) {
                        ksfzcType.setCharge(Double.parseDouble(depositInfo.getFree_charge()));
                    }
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getFree_rate())) {
                        ksfzcType.setRate(Double.parseDouble(depositInfo.getFree_rate()));
                    }
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getMin_svi())) {
                        ksfzcType.setMin_svi(Double.parseDouble(depositInfo.getMin_svi()));
                    }

                    // The convertible factor is fixed here, not sent by the server, and only feeds
                    // the fee formula in the amount watcher.
                    ksfzcType.setConvertible(0.05);
                    ksfzcType.setType(0);
                    typeList.add(ksfzcType);
                    // Second entry, type 1, built from the usable_* fields, with a convertible
                    // factor of 0.005 and no initial selection.
                    EscrowType kykzzType = new EscrowType();
                    kykzzType.setName(getResources().getString(R.string.ke_yong_zi_chan));
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getUsable_svc())) {
                        kykzzType.setSviNumber(Double.parseDouble(depositInfo.getUsable_svc()));
                    }
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getUsable_charge())) {
                        kykzzType.setCharge(Double.parseDouble(depositInfo.getUsable_charge()));
                    }
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getUsable_rate())) {
                        kykzzType.setRate(Double.parseDouble(depositInfo.getUsable_rate()));
                    }
                    if (!InputValidator.getInstance().isEmpty(depositInfo.getUsable_min_svi())) {
                        kykzzType.setMin_svi(Double.parseDouble(depositInfo.getUsable_min_svi()));
                    }

                    kykzzType.setConvertible(0.005);
                    kykzzType.setType(1);
                    typeList.add(kykzzType);
                    typeAdapter.notifyDataSetChanged();
                } else {
                    BaseActivity.showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Network or parse failure: close the loading dialog if open and show a generic
                // failure toast.
                BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requester.add(url);
    }

    /**
     * Two-button reminder shown when the account state is not "1"; confirming opens
     * PackageDetailActivity, and either button closes the dialog.
     */
    private void showConsumerDialog() {
        consumerDialog = new CommonDialog(context, getResources().getString(R.string
                .remind), 2, new CommonDialog
                .ConfirmListener() {
            @Override
            public void onConfirm() {
                BaseActivity.openActivity(context, PackageDetailActivity.class);
                consumerDialog.dismiss();
            }

            @Override
            public void onCancel() {
                consumerDialog.dismiss();
            }

        });
        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(getResources().getColor(R.color
                .main_text_color));
        tvTitle.setText(getResources().getString(R.string
                .is_not_consumer));
        consumerDialog.setButtonTextColor(2, ContextCompat.getColor(context, R.color
                .tab_text));
        consumerDialog.setConfirmText(getResources().getString(R.string.go_to_know));
        consumerDialog.addContentView(tvTitle);
        consumerDialog.show();

    }

    //密码输入框初始化
    private void initPasswordPopup() {
        // Inflated with no parent because the view becomes the popup's whole content.
        View popupView = LayoutInflater.from(context).inflate(R.layout.deposit_pop,
                null);
        shadowView = popupView.findViewById(R.id.shadow);
        passwordEt = (EditText) popupView.findViewById(R.id.password_et);
        finishTv = (TextView) popupView.findViewById(R.id.finish_tv);
        finishTv.setOnClickListener(this);
        shadowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Matching the parent size lets the shadow view cover the screen around the password box.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Every way of closing the popup hides the soft keyboard, including the dismiss call after
        // a successful transfer.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                KeyboardUtils.hideKeyboard(EscrowBtgtActivity.this);
            }
        });
        // The popup must be focusable for the password field to receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Outside-touch handling together with a background drawable lets taps outside the popup
        // close it.
        popupWindow.setOutsideTouchable(true);
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setContentView(popupView);

    }

    //获取选中的类型
    private EscrowType getSelectedType() {
        // Returns the first entry whose select flag is set, or null when none is, as before the
        // first successful load.
        for (int i = 0; i < typeList.size(); i++) {
            EscrowType item = typeList.get(i);
            if (item.isSelect()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored, so the address field keeps its previous text.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 0 comes from the scan screen started in onClick; a null or empty
                // "codedContent" shows a not-found toast instead.
                case 0:// 扫描
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("codedContent");
                    LogUtils.debug("scanResult:" + scanResult);
                    if (scanResult != null && !"".equals(scanResult)) {
                        purseAddressEt.setText(scanResult);
                        // Moves the cursor to the end of the inserted address.
                        purseAddressEt.setSelection(purseAddressEt.getText()
                                .toString().length());
                    } else {
                        showToast(context, getResources().getString(R.string
                                .no_found_purse_address));
                    }
                    break;
                // Request code 66 comes from the contacts screen; a missing "address" extra falls
                // back to "" and clears the field.
                case 66://从联系人列表返回
                    String address = data.getExtras().getString("address", "");
                    purseAddressEt.setText(address);
                    purseAddressEt.setSelection(purseAddressEt.getText()
                            .toString().length());
                    break;
            }
        }
    }

    /**
     * Single-button reminder used when cashState is not "0", from both the all button and the
     * confirm button.
     */
    private void showNoDepositDialog() {
        noDepositDialog = new CommonDialog(context, getResources().getString(R.string
                .remind), 1, new CommonDialog
                .ConfirmListener() {
            @Override
            public void onConfirm() {
                noDepositDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }

        });
        TextView tvTitle = new TextView(context);
        tvTitle.setText(getResources().getString(R.string.today_deposit_change_none));
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        noDepositDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color
                .mark_red_text));
        noDepositDialog.addContentView(tvTitle);
        noDepositDialog.show();
    }

    //检查转入地址、数量是否合规
    private boolean checkInput() {
        // Checks run in order, and the first failure shows its toast and returns false: address,
        // non-empty amount, non-zero amount, not below the selected entry's minimum, not above its
        // sviNumber.
        if (InputValidator.getInstance().isEmpty(purseAddressEt.getText()
                .toString())) {
            showToast(context, getResources().getString(R.string
                    .please_input_correct_purseaddress));
            return false;
        } else if (InputValidator.getInstance()
                .isEmpty(depositNumEt.getText().toString())) {
            showToast(context, getResources().getString(R.string
                    .please_input_deposit_svi));
            return false;
        } else if (depositNumEt.getText().toString().equals("0")
                || depositNumEt.getText().toString().equals("0.")
                || depositNumEt.getText().toString().equals("0.0")
                || depositNumEt.getText().toString().equals("0.00")
                || depositNumEt.getText().toString().equals("0.000")
                || depositNumEt.getText().toString().equals("0.0000")) {
            showToast(context, getResources().getString(R.string
                    .deposit_can_not_zero));
            return false;
        } else if (Double.parseDouble(depositNumEt.getText().toString()) < getSelectedType().getMin_svi()) {
            showToast(context, getResources().getString(R
                    .string.sorry_minable_svi) + getSelectedType().getMin_svi() + getResources().getString(R
                    .string.SVI_input));
            return false;
        } else if (Double.parseDouble(depositNumEt.getText().toString()) > getSelectedType().getSviNumber()) {
            showToast(context, getResources().getString(R
                    .string.sorry_canusable_svi) + decimalFormat.format(Double.parseDouble
                    (depositNumEt.getText().toString())) + getResources().getString(R
                    .string.SVI_input));
            return false;
        }
        return true;
    }


    /**
     * result "1" means success and "0" means failure with the server's message; confirming a
     * success clears the inputs and reloads the data so the limits shown are current.
     */
    private void showResultDialog(final String result, final String message) {
        resultDialog = new CommonDialog(context, getResources().getString(R.string
                .remind), 1,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (result.equals("1")) {
                            resultDialog.dismiss();
                            clearInputs();
                            loadDepositInfo();
                        } else if (result.equals("0")) {
                            resultDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                });
        TextView tvTitle = new TextView(context);
        // The amount is read when the dialog is built, before confirming clears the field, so the
        // success text still has the sent value.
        double depositSvi = Double.parseDouble(depositNumEt.getText().toString
                ());
        if (result.equals("1")) {
            tvTitle.setText(getResources().getString(R
                    .string.deposit) + decimalFormat.format(depositSvi) + getResources().getString(R.string
                    .svi_apply_success));
        } else if (result.equals("0")) {
            tvTitle.setText(message);
        }
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R
                .color.mark_red_text));
        resultDialog.addContentView(tvTitle);
        resultDialog.show();
    }

    /**
     * Clearing the amount fires the watcher's empty branch, which also resets the preview to
     * zeros.
     */
    private void clearInputs() {
        passwordEt.setText("");
        depositNumEt.setText("");
        purseAddressEt.setText("");
        remarksEt.setText("");
    }

    //转账
    private void submitDeposit() {
        // Shows the existing loading dialog while the transfer request runs.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Address, amount and password are sent as typed; the amount was already checked by
        // checkInput before the popup opened.
        params.put("address", purseAddressEt.getText().toString());
        params.put("amount", depositNumEt.getText().toString());
        // The remark is only sent when the user entered one.
        if (!"".equals(remarksEt.getText().toString())) {
            params.put("remark", remarksEt.getText().toString());
        }
        params.put("password", passwordEt.getText().toString());
        // Sends 0 or 1, the type of the selected entry.
        params.put("type", getSelectedType().getType() + "");
        GsonRequest request = new GsonRequest<>(ApiUrls.btgtSendToAddressUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On success the popup closes, which also hides the keyboard; on a server failure
                // the popup stays open so the password can be entered again after reading the
                // message.
                if (response.getResult().getCode() == 10000) {
                    popupWindow.dismiss();
                    depositSucceeded = true;
                    KeyboardUtils.hideKeyboard(EscrowBtgtActivity.this);
                    showResultDialog("1", "");
                } else {
                    showResultDialog("0", response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On a network failure only a toast appears, and the popup stays open for another
                // try.
                BaseActivity.showToast(context, getResources().getString(R.string.deposit_fail));
            }
        }, params, context);
        requester.add(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns RESULT_OK if any transfer succeeded; the key is
        // still passed on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (depositSucceeded) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rule icon, assigned in initViews and routed to openRuleDescription in onClick.
     */
    private ImageView ruleImage;

    /**
     * Handles the header buttons, the body buttons and the popup's finish button, all registered
     * with this listener.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.head_img_left://返回
                if (depositSucceeded) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.head_img_right://扫描
                // Needs the camera permission; when granted it starts the capture screen with
                // "from" set to "deposit" and request code 0, which onActivityResult matches.
                PermissionHelper.with(this).permission(Manifest.permission.CAMERA)
                        .onGranted(new PermissionAction() {
                            @Override
                            public void onAction(List<String> imgs) {
                                Intent openCameraIntent = new Intent(context, BarterCaptureActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "deposit");
                                openCameraIntent.putExtras(bundle);
                                EscrowBtgtActivity.this.startActivityForResult(openCameraIntent, 0);
                            }
                        })
                        .onDenied(new PermissionAction() {
                            @Override
                            public void onAction(List<String> imgs) {
                                EscrowBtgtActivity.this.showPermissionDenied(EscrowBtgtActivity.this.getResources().getString(R.string.xiangji));
                            }
                        })
                        .rationale(new PermissionRationale() {
                            @Override
                            public void showRationale(final Context context, List<String> data, final PermissionExecutor executor) {
                                // Shows a rationale dialog driven by the permission executor;
                                // cancelling it is treated the same as a denial.
                                PermissionHelper.rationaleDialog(EscrowBtgtActivity.this.context, executor).setCancelListener(new RationaleDialog.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        EscrowBtgtActivity.this.showPermissionDenied(EscrowBtgtActivity.this.getResources().getString(R.string.xiangji));
                                    }
                                }).show();
                            }
                        }).start();
                break;
            case R.id.all_deposit_tv://点击全部
                // Fills in the selected entry's full sviNumber, the same cap checkInput enforces;
                // e.g. 12.5 becomes the text "12.5".
                if ("0".equals(cashState)) {
                    EscrowType ksfzc = getSelectedType();
                    depositNumEt.setText(ksfzc.getSviNumber() + "");
                    depositNumEt.setSelection(depositNumEt.getText().toString().length());
                } else {
                    showNoDepositDialog();
                }
                break;
            case R.id.contacts_img://点击联系人
                // Request code 66 is matched in onActivityResult to take the picked address.
                Intent intent = new Intent(context, ContactsActivity.class);
                startActivityForResult(intent, 66);
                break;
            case R.id.rule_img://规则
                openRuleDescription(context, "26", "");
                break;
            case R.id.confirm_deposit://转入
                // Order of checks: cashState must be "0", then the inputs must pass checkInput,
                // then account state "1" opens the password popup, while any other state shows the
                // consumer dialog.
                if ("0".equals(cashState)) {
                    if (checkInput()) {
                        if ("1".equals(depositInfo.getState())) {
                            popupWindow.showAsDropDown(headView);//显示密码输入框
                            //自动弹出软键盘
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtils.showKeyboard(EscrowBtgtActivity.this);
                                }
                            }, 500);
                        } else {
                            showConsumerDialog();
                        }
                    }
                } else {
                    showNoDepositDialog();//当前无可转入额度
                }
                break;
            case R.id.finish_tv://完成
                // An empty password only shows a toast; otherwise the transfer is posted with the
                // current fields.
                if (InputValidator.getInstance().isEmpty(passwordEt.getText().toString())) {
                    showToast(context, getResources().getString(R.string
                            .please_input_transpwd));
                } else {
                    submitDeposit();
                }
                break;
            case R.id.trade_tv://查看流水
                bundle = new Bundle();
                // Opens the record list with type 52 in its bundle.
                bundle.putInt("type", 52);
                openActivityWithBundle(context, DepositTradeListActivity.class, bundle);
                break;
        }
    }
}
