/*
 * A screen for viewing and changing the bank card used for withdrawals. onCreate builds the bank
 * picker dialog at once and posts the region dialog to a Handler, then sends two requests: one
 * fills the form from the saved bank info, and the other fills the bank picker with names. The
 * finish button has two states, kept in hasBankCard: while a card is shown it unlocks the fields;
 * after that it validates, asks for confirmation and submits. The bankPicked and regionChanged
 * flags decide whether the submitted ids come from the pickers or from the loaded bankInfo.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CashBankData;
import com.zaltatia.yjy.ui.entity.CashBankInfo;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.SelectRegion;
import com.zaltatia.yjy.ui.widget.RegionsPicker;
import com.zaltatia.yjy.ui.widget.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.AreaHelper;
import unnamed.BankCardFormatter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ActivityHelper;
import unnamed.InputValidator;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks.ErrorListener;
import unnamed.ResponseCallbacks.SuccessListener;
import unnamed.RequestError;
import unnamed.PreferenceStore;

/**
 * 银行信息
 */
public class WithDrawBankActivity extends BaseActivity implements OnClickListener {

    private TextView titleText, finishButton, nameText, idCardText, bankNameText, addressText, provinceText;
    private EditText bankNumEdit, repeatBankNumEdit, bankAddressEdit;
    private Context context;


    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    /**
     * hasBankCard is true while a saved card is shown read-only, and tells onClick whether to
     * unlock or submit. regionChanged is set only by the region dialog's confirm button.
     */
    private boolean hasBankCard, regionChanged;

    /**
     * The row and divider of the repeat card-number field, hidden while the form is locked.
     */
    private View bankNumLayout, bankNumLine;


    /**
     * Bank entries from the list request, in the same order as the picker's names, so picker index
     * i is entry i here.
     */
    private List<CashBankData.DataBean.ListBean> bankList;


    /**
     * The card number with spaces removed, set in submitBankInfo just before the request is built.
     */
    private String bankNo = "";

    private Dialog settlementDialog;

    private Dialog regionDialog;


    /**
     * Set when the info request returns code 10000; used for the bank id and region ids when the
     * user has not picked new ones.
     */
    private CashBankInfo.DataBean.BankInfoBean bankInfo;

    /**
     * The region last confirmed in the region dialog; read only when regionChanged is true.
     */
    private SelectRegion selectedRegion;

    /**
     * Set when the user confirms a bank in the picker dialog; submitBankInfo and its success
     * handler then take the bank id from bankList.
     */
    private boolean bankPicked;

    /**
     * Kept as a field so that its own confirm callback can dismiss it.
     */
    private CommonDialog confirmDialog;

    private ScrollerNumberPicker bankPicker;



    private RegionsPicker regionsPicker;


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
        setContentView(R.layout.activity_with_draw_bank);
        context = this;

        // Every request on this screen goes through the application-wide queue.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        loadingDialog = new CommonDialog(context);
        ActivityHelper.addActivity(this);
        initViews();

    }


    private void initViews() {
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.account_bank));
        findViewById(R.id.head_img_left).setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.tv_name);
        idCardText = (TextView) findViewById(R.id.tv_idcard);
        bankNumEdit = (EditText) findViewById(R.id.bank_num);

        repeatBankNumEdit = (EditText) findViewById(R.id.repid_bank_num);
        bankNameText = (TextView) findViewById(R.id.bank_name);
        bankNameText.setOnClickListener(this);
        bankAddressEdit = (EditText) findViewById(R.id.bank_sumname);
        finishButton = (TextView) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
        provinceText = (TextView) findViewById(R.id.province_tv);
        addressText = (TextView) findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        bankNumLayout = findViewById(R.id.ly_repid_banknum);
        bankNumLine = findViewById(R.id.line_repid_banknum);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // The same formatter watches both number fields, so both hold text in one format and
        // checkInput can compare them as strings.
        BankCardFormatter.getInstance().addFormatWatcher(bankNumEdit);
        BankCardFormatter.getInstance().addFormatWatcher(repeatBankNumEdit);

        // The region dialog is built in a posted runnable, so it runs after onCreate returns.
        // Until then regionDialog is null, which is why onClick checks it for null.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                setupRegionDialog();
            }
        });
        // This must run before loadBankList, because the list callback writes into bankPicker,
        // which is created here.
        setupSettlementDialog();
        loadBankInfo();
        loadBankList();

    }

    private void loadBankInfo() {
        Map<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<CashBankInfo> request = new GsonRequest<CashBankInfo>(ApiUrls.getCashBankInfoUrl,
                CashBankInfo.class, new SuccessListener<CashBankInfo>() {

            @Override
            public void onResponse(CashBankInfo response) {
                // Only result code 10000 fills the form; any other code shows the server's message
                // and leaves the fields empty.
                if (response.getResult().getCode() == 10000) {
                    bankInfo = response.getData().getBankInfo();
                    nameText.setText(bankInfo.getName());
                    idCardText.setText(bankInfo.getIdcard());
                    bankNumEdit.setText(bankInfo.getBank_no());
                    repeatBankNumEdit.setText(bankInfo.getBank_no());
                    bankNameText.setText(bankInfo.getBank_name());
                    bankAddressEdit.setText(bankInfo.getBank_address());
                    // The area text is looked up by AreaHelper from the province, city and area
                    // ids returned by the server.
                    String area = AreaHelper.getInstance(context).getAreaName(bankInfo.getProvince_id(),
                            bankInfo.getCity_id(), bankInfo.getArea_id());
                    addressText.setText(area);
                    // The finish button is made visible only after the info loads with code 10000.
                    finishButton.setVisibility(android.view.View.VISIBLE);

                    // An empty card number means no card is saved, so the form opens for editing
                    // with the finish label; otherwise it is locked and the button offers editing.
                    if (bankInfo.getBank_no().equals("")) {
                        hasBankCard = false;
                        setInputEnabled(true);
                        finishButton.setText(getResources().getString(R.string.finish));
                    } else {
                        hasBankCard = true;
                        setInputEnabled(false);
                        finishButton.setText(getResources().getString(R.string.cartedit));
                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(request);

    }

    private void loadBankList() {
        Map<String, String> params = CommonParams.buildCommonParams(context);
        // The list request is the common parameters plus type "1".
        params.put("type", "1");
        GsonRequest<CashBankData> getBankList = new GsonRequest<CashBankData>(ApiUrls.getBankListUrl,
                CashBankData.class, new SuccessListener<CashBankData>() {

            @Override
            public void onResponse(CashBankData response) {
                if (response.getResult().getCode() == 10000) {
                    // The loading dialog is dismissed on all three outcomes: success, a server
                    // error code and a network error.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    bankList = response.getData().getList();
                    // Names are copied in list order, so the picker's selected index later picks
                    // the matching entry from bankList in submitBankInfo.
                    ArrayList<String> bankStrings = new ArrayList<>();
                    bankStrings.clear();
                    for (int i = 0; i < bankList.size(); i++) {
                        bankStrings.add(bankList.get(i).getName());
                    }
                    bankPicker.setData(bankStrings);
                    // The picker starts on the first bank, but bankPicked stays false until the
                    // user confirms a choice.
                    bankPicker.setDefault(0);

                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(getBankList);
    }


    /**
     * Passing true makes the card number and branch fields editable, makes the bank and region
     * labels open their pickers, and shows the repeat-number row. Passing false locks the fields
     * and hides that row, so only one number is shown.
     */
    private void setInputEnabled(boolean status) {
        bankNumEdit.setFocusable(status);
        bankNumEdit.setFocusableInTouchMode(status);
        bankAddressEdit.setFocusable(status);
        bankAddressEdit.setFocusableInTouchMode(status);
        bankNameText.setClickable(status);
        addressText.setClickable(status);
        if (status) {
            bankNumLayout.setVisibility(View.VISIBLE);
            bankNumLine.setVisibility(View.VISIBLE);
        } else {
            bankNumLayout.setVisibility(View.GONE);
            bankNumLine.setVisibility(View.GONE);
        }
    }

    private void setupSettlementDialog() {
        settlementDialog = new Dialog(context, R.style.MyDialgoStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.settlement_method, null);
        bankPicker = (ScrollerNumberPicker) contentView.findViewById(R.id.scrollerNumberPicker1);

        contentView.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming sets bankPicked, so later the submitted bank id is read from bankList
                // at the picker's current index, not from bankInfo.
                settlementDialog.dismiss();
                bankPicked = true;
                bankNameText.setText(bankPicker.getSelectedText());
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling leaves bankPicked and the shown bank name as they were.
                settlementDialog.dismiss();
            }
        });
        // The dialog is shown as a full-width sheet at the bottom of the screen.
        Window settlementWindow = settlementDialog.getWindow();
        settlementWindow.setContentView(contentView);
        settlementWindow.setGravity(Gravity.BOTTOM);
        settlementWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.btn_finish:
                // First press on a shown card: unlock the fields, relabel the button, put the
                // cursor at the end of the repeat field and clear hasBankCard, so the next press
                // runs the submit branch.
                if (hasBankCard) {
                    setInputEnabled(true);
                    finishButton.setText(getResources().getString(R.string.finish));
                    repeatBankNumEdit.setSelection(repeatBankNumEdit.getText().toString().length());
                    hasBankCard = false;
                } else {
                    // The confirmation text is made from the number as typed and the profile name
                    // stored in the saved login data; nothing is sent until the user confirms.
                    if (checkInput()) {
                        confirmDialog = new CommonDialog(
                                context,
                                getResources().getString(R.string.ni_jiang_ba) + bankNumEdit.getText().toString()
                                        + getResources().getString(R.string.she_wei_yu)
                                        + PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getName()
                                        + getResources().getString(R.string.xiang_guan_lian_bank_card), 2, new CommonDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                        confirmDialog.dismiss();
                                        // The dialog is dismissed before the request starts, so
                                        // the loading dialog shown by submitBankInfo is not
                                        // covered by it.
                                        submitBankInfo();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                    }
                }
                break;
            case R.id.bank_name:
                // The null checks cover a click that arrives before a dialog has been built.
                if (settlementDialog != null) {
                    settlementDialog.show();
                }
                break;
            case R.id.tv_address:
                if (regionDialog != null) {
                    regionDialog.show();
                }
                break;
            default:
                break;
        }

    }

    private void submitBankInfo() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The server gets the number without spaces, for example "6222 0212 3456" is sent as
        // "622202123456".
        bankNo = bankNumEdit.getText().toString();
        bankNo = bankNo.replaceAll(" ", "");
        Map<String, String> params = CommonParams.buildCommonParams(context);
        // The bank id comes from the picker only if the user confirmed a bank; otherwise it comes
        // from the loaded bank info.
        if (bankPicked) {
            params.put("bank_id", bankList.get(bankPicker.getSelected()).getId() + "");
        } else {
            params.put("bank_id", bankInfo.getBank_id() + "");
        }
        params.put("bank_no", bankNo);
        params.put("bank_address", bankAddressEdit.getText().toString());
        // The same choice applies to the region: the ids from the region dialog if it was
        // confirmed, otherwise the three ids loaded with the bank info.
        if (regionChanged) {
            params.put("province_id", selectedRegion.getPid());
            params.put("city_id", selectedRegion.getCid());
            params.put("area_id", selectedRegion.getAid());
        } else {
            params.put("province_id", bankInfo.getProvince_id());
            params.put("city_id", bankInfo.getCity_id());
            params.put("area_id", bankInfo.getArea_id());
        }
        GsonRequest<ResultInfo> getCode = new GsonRequest<ResultInfo>(ApiUrls.saveCashBankUrl,
                ResultInfo.class, new SuccessListener<ResultInfo>() {

            @Override
            public void onResponse(ResultInfo response) {
                // The loading dialog is closed first on both success and error, before any toast.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.commit_success), Toast.LENGTH_SHORT)
                            .show();
                    LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                    // The stored card number is read from the field text again, not from the
                    // stripped bankNo that was sent.
                    loginData.getBase().getProfiles().setBank_no(bankNumEdit.getText().toString());
                    if (bankPicked) {
                        // The bank id is chosen the same way as for the request, so the stored
                        // profile matches what was submitted.
                        loginData.getBase().getProfiles().setBank_id(bankList.get(bankPicker.getSelected()).getId());
                    } else {
                        loginData.getBase().getProfiles().setBank_id(bankInfo.getBank_id());
                    }
                    // The login data is saved before the screen closes, so later screens that read
                    // it see the new card.
                    PreferenceStore.getInstance(context).saveLoginData(loginData);
                    finish();

                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(getCode);

    }

    /**
     * The checks run in order, and the first one that fails shows its own message and returns
     * false. So an empty number is reported before a mismatch.
     */
    private boolean checkInput() {
        InputValidator validator = InputValidator.getInstance();
        if (validator.isEmpty(bankNumEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.write_chu_xu_ka));
            return false;
        }
        if (validator.isEmpty(repeatBankNumEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.write_chu_xu_ka_two));
            return false;
        }
        if (validator.isEmpty(bankNameText.getText().toString())) {
            showToast(context, getResources().getString(R.string.choose_bank));
            return false;
        }
        if (validator.isEmpty(bankAddressEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.bank_zhi_hang));
            return false;
        }
        if (validator.isEmpty(addressText.getText().toString())) {
            showToast(context, getResources().getString(R.string.choose_fa_hang_address));
            return false;
        }
        // The two fields are compared as typed text. "6222 0212" and "6222 0213" fail here even
        // when every other field is filled.
        if (!bankNumEdit.getText().toString().equals(repeatBankNumEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.two_bank_no_same));
            return false;
        }
        return true;
    }

    private void setupRegionDialog() {

        regionDialog = new Dialog(context, R.style.MyDialgoStyle);
        Window regionWindow = regionDialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.select_regions_dialog, null);
        regionsPicker = (RegionsPicker) contentView.findViewById(R.id.regionspicker);
        contentView.findViewById(R.id.sure_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null result means nothing was picked: the dialog closes and the shown address
                // and regionChanged stay as they were.
                SelectRegion pickedRegion = regionsPicker.getData();
                if (pickedRegion != null) {
                    selectedRegion = pickedRegion;
                    // The label joins the province, city and area names with no separator and
                    // skips any that are null. A region with no area name shows just the province
                    // and city names.
                    StringBuffer sb = new StringBuffer();
                    if (selectedRegion.getPname() != null) {
                        sb.append(selectedRegion.getPname());
                    }
                    if (selectedRegion.getCname() != null) {
                        sb.append(selectedRegion.getCname());
                    }
                    if (selectedRegion.getAname() != null) {
                        sb.append(selectedRegion.getAname());
                    }

                    String regionString = sb.toString();
                    // From here on, submitBankInfo sends selectedRegion's ids instead of those in
                    // bankInfo.
                    regionChanged = true;
                    addressText.setText(regionString);
                }
                regionDialog.dismiss();
            }
        });


        // Like the bank picker, this dialog opens as a full-width sheet at the bottom.
        regionWindow.setContentView(contentView);
        regionWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        regionWindow.setGravity(Gravity.BOTTOM);

    }

}
