/*
 * Lists the user's saved delivery addresses from the server. The user can set one as the default,
 * delete one after a confirm dialog, or add a new one in AddAddressActivity. Set-default and
 * delete go through changeAddress, whose success reloads the whole list through loadAddresses, so
 * rows are never edited locally. The addresses list is filled in place and read by the adapter,
 * the row callbacks and the item click. When an order screen opens this one, the "from" value
 * decides which result code a picked or newly added address is sent back with.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.OrderAddress;
import com.zaltatia.yjy.ui.entity.OrderAddressInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AddressAdapter;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 收货地址管理：设为默认、删除、新增。下单页打开时（from 14 或 17）点选一个地址带回
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RequestQueue requestQueue;
    /**
     * loadingDialog is created by the first loadAddresses call and reused after that.
     * changeAddress calls show on it without a null check, so it relies on onCreate having called
     * loadAddresses first.
     */
    private CommonDialog loadingDialog, deleteDialog;
    private View noAddressView;
    /**
     * Owned here and shared with the adapter. It is only cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private ArrayList<OrderAddress> addresses = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * 14 comes from QuickPayActivity and 17 from the order confirmations; the mine tab passes
     * none, and then a tapped row picks nothing.
     */
    private int from;
    /**
     * Request code for AddAddressActivity, matched in onActivityResult.
     */
    private final int addAddressRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
        loadAddresses();
    }

    private void initViews() {
        // With no extras, from keeps its default of 0, so rows cannot be picked and no default
        // result is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from", 0);
        }
        // Leaving without a pick answers 16 or 18, on which the caller reloads its address, since
        // the default may have been changed or deleted here.
        if (from == 14) {
            setResult(16);
        } else if (from == 17) {
            setResult(18);
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_text_title)).setText(getResources().getString(R.string.scr_my_address));
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.add_address_tv).setOnClickListener(this);
        noAddressView = findViewById(R.id.no_address_tv);

        ListView addressList = (ListView) findViewById(R.id.address_lv);
        adapter = new AddressAdapter(context, addresses);
        adapter.setListener(new AddressAdapter.AddressListener() {
            @Override
            public void onSelect(int pos) {
                changeAddress(ApiUrls.updateDefaultAddressUrl, addresses.get(pos).getId(),
                        getResources().getString(R.string.scr_set_default_success));
            }

            @Override
            public void onDelete(int pos) {
                showDeleteDialog(addresses.get(pos).getId());
            }
        });
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside the order flows a row tap does nothing; set-default and delete are
                // reached only through the adapter's own callbacks.
                if (from == 14 || from == 17) {
                    returnAddress(addresses.get(position));
                }
            }
        });
    }

    /**
     * QuickPayActivity takes the pick as result 15, the order confirmations as 17. The phone goes
     * back as "phone" and the address id as "addressid", the keys those screens read.
     */
    private void returnAddress(OrderAddress address) {
        Intent intent = new Intent();
        intent.putExtra("name", address.getName());
        intent.putExtra("phone", address.getMobile());
        intent.putExtra("province", address.getProvince());
        intent.putExtra("city", address.getCity());
        intent.putExtra("area", address.getArea());
        intent.putExtra("address", address.getAddress());
        intent.putExtra("addressid", address.getId());
        // No other from value reaches this line, because the item click calls returnAddress only
        // for 14 or 17.
        setResult(from == 14 ? 15 : 17, intent);
        finish();
    }

    private void loadAddresses() {
        // The first call creates the dialog; later calls show the existing one again.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<OrderAddressInfo> request = new GsonRequest<OrderAddressInfo>(ApiUrls.getOrderAddressListUrl,
                OrderAddressInfo.class,
                new ResponseCallbacks.SuccessListener<OrderAddressInfo>() {
                    @Override
                    public void onResponse(OrderAddressInfo info) {
                        loadingDialog.dismiss();
                        if (info.getResult().getCode() == 10000) {
                            // The old rows are cleared before the null check, so an answer with no
                            // list empties the screen and brings up the no-address view.
                            addresses.clear();
                            // No list comes when no address has been added yet.
                            if (info.getData() != null && info.getData().getList() != null) {
                                addresses.addAll(info.getData().getList());
                            }
                            adapter.notifyDataSetChanged();
                            noAddressView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // A refused load leaves the previous rows and the empty view exactly
                            // as they were.
                            showToast(context, info.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                loadingDialog.dismiss();
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Sends the address id to the set-default or the delete address, then reloads the list.
     */
    private void changeAddress(String url, String id, final String successText) {
        // Shows the dialog created by loadAddresses. The success path dismisses it, and the reload
        // then shows it again.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("id", id);
        GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(url, BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo baseInfo) {
                        loadingDialog.dismiss();
                        // Only code 10000 counts as success. Any other code keeps the list
                        // unchanged and shows the server's message.
                        if (baseInfo.getResult().getCode() == 10000) {
                            showToast(context, successText);
                            // The reload redraws the list from the server, with the new default or
                            // without the deleted row.
                            loadAddresses();
                        } else {
                            showToast(context, baseInfo.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network failure leaves the list untouched, and nothing is retried.
                loadingDialog.dismiss();
                showToast(context, getResources().getString(R.string.operation_failure));
            }
        }, params, context);
        requestQueue.add(request);
    }

    private void showDeleteDialog(final String id) {
        // Each delete builds a new dialog that captures that row's id, so confirming deletes the
        // row that was tapped.
        deleteDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm closes this dialog before sending the delete; cancel closes it
                        // without sending any request.
                        deleteDialog.dismiss();
                        changeAddress(ApiUrls.deleteDefaultAddressUrl, id,
                                getResources().getString(R.string.delete_sucess));
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
        TextView tv = new TextView(context);
        tv.setText(getResources().getString(R.string.scr_delete_address));
        deleteDialog.addContentView(tv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addAddressRequestCode) {
            // AddAddressActivity answers 14 or 17 only when it was given that from: the new
            // address then goes straight back to the screen that asked for one.
            if (resultCode == 14 || resultCode == 17) {
                setResult(resultCode, data);
                finish();
            } else {
                // Any other result, including a cancelled add, reloads the list so that an address
                // saved in AddAddressActivity appears.
                loadAddresses();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.add_address_tv:
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("from", from);
                startActivityForResult(intent, addAddressRequestCode);
                break;
        }
    }
}
