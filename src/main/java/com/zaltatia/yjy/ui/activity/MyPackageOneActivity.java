/*
 * Shows the user's package status as a three-row list: the membership package, the value pack, and
 * a value-pack count row. Each onResume creates a loading dialog and calls loadPackageData, which
 * rebuilds packageItems from the response. The adapter's listener opens purchase, upgrade and gift
 * screens, or for activation asks for confirmation and calls activatePackage, which reloads the
 * rows after a success code. The activity owns its own request queue and stops it in onDestroy.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.MyPackageOneInfo;
import com.zaltatia.yjy.ui.entity.MyPakageOneData;
import com.zaltatia.yjy.ui.entity.PackageItem;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonDialog.ConfirmListener;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PackageItemAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import android.support.v4.content.ContextCompat;
import unnamed.ResponseCallbacks.ErrorListener;
import unnamed.ResponseCallbacks.SuccessListener;
import unnamed.SpaceItemDecoration;

public class MyPackageOneActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    /**
     * Created per activity in onCreate and stopped in onDestroy.
     */
    private RequestQueue requestManager;
    private TextView titleText;
    private RecyclerView recyclerView;
    private PackageItemAdapter adapter;
    /**
     * Shared with the adapter by reference. Every successful load clears it and fills it with
     * exactly three entries.
     */
    private ArrayList<PackageItem> packageItems = new ArrayList<>();
    /**
     * loadingDialog is recreated on every onResume. tipDialog is rebuilt each time an activation
     * is requested.
     */
    private CommonDialog loadingDialog,tipDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_package_one_activity);
        context = this;
        requestManager = RequestQueue.newRequestQueue(context);
        initViews();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("我的套餐");
        recyclerView = (RecyclerView) findViewById(R.id.list_rlv);
        adapter = new PackageItemAdapter(context,packageItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,0,15,15));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PackageItemAdapter.PackageActionListener() {
            @Override
            public void onBuyMember() {
                Intent intent = new Intent(context,PackageDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onUpgradeMember() {
                Intent intent = new Intent(context,PackageUpdateActivity.class);
                startActivity(intent);
            }

            @Override
            public void onBuyValuePack() {
                Intent intent = new Intent(context,SuperPackageActivity.class);
                startActivity(intent);
            }

            @Override
            public void onActivatePack(final String packageId) {
                // Confirm closes the prompt and only then sends the activation for the pack id the
                // adapter supplied. Cancel only closes it.
                tipDialog = new CommonDialog(context, "提示", 2, new ConfirmListener() {
                    @Override
                    public void onCancel() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        tipDialog.dismiss();
                        activatePackage(packageId);
                    }
                });
                TextView tipText = new TextView(context);
                tipText.setText("确认是否要激活超值包?");
                tipText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                tipText.setGravity(Gravity.CENTER_HORIZONTAL);
                tipDialog.addContentView(tipText);
            }

            @Override
            public void onViewPacks() {
                Intent intent = new Intent(context,GiftCenterActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingDialog = new CommonDialog(context);
        // Loading here rather than in onCreate refreshes the rows each time the user returns from
        // a screen opened by the listener.
        loadPackageData();
    }

    @Override
    public void onDestroy() {
        // Stops the owned queue before the activity is torn down.
        requestManager.stop();
        super.onDestroy();
    }

    //获取套餐数据
    private void loadPackageData() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<MyPackageOneInfo> request = new GsonRequest<MyPackageOneInfo>(
                ApiUrls.brandAgentMyAgencyAltUrl, MyPackageOneInfo.class, new SuccessListener<MyPackageOneInfo>() {
            @Override
            public void onResponse(MyPackageOneInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if(response.getResult().getCode() == 10000){
                    // Cleared before rebuilding, so repeated loads never stack rows.
                    packageItems.clear();
                    MyPakageOneData data = response.getData();
                    ArrayList<PackageItem> myPackList = data.getMy_package();
                    PackageItem packageMemberItem;
                    if(myPackList != null && myPackList.size() > 0){
                        // Only the first membership entry is used, marked as row type 0 and
                        // present. With no entry, a placeholder marked absent takes its place.
                        packageMemberItem = myPackList.get(0);
                        packageMemberItem.setTtype(0);
                        packageMemberItem.setHas(true);
                    }else{
                        packageMemberItem = new PackageItem();
                        packageMemberItem.setHas(false);
                    }
                    packageItems.add(packageMemberItem);

                    ArrayList<PackageItem> myValuePacks = data.getMy_value_pack();
                    PackageItem myValueItem;
                    if(myValuePacks != null && myValuePacks.size() > 0){
                        // The first value pack becomes row type 1. With none, a placeholder of the
                        // same type is marked absent.
                        myValueItem = myValuePacks.get(0);
                        myValueItem.setTtype(1);
                        myValueItem.setHas(true);
                    }else{
                        myValueItem = new PackageItem();
                        myValueItem.setTtype(1);
                        myValueItem.setHas(false);
                    }
                    // pay_type is copied onto the value-pack row whether or not a pack exists.
                    myValueItem.setPay_type(data.getPay_type());
                    packageItems.add(myValueItem);

                    // The count row (type 2) is always added, with the count turned into a string
                    // by concatenation.
                    PackageItem myValueCountItem = new PackageItem();
                    myValueCountItem.setTtype(2);
                    myValueCountItem.setMy_value_pack_count(data.getMy_value_pack_count() + "");
                    myValueCountItem.setHas(true);
                    packageItems.add(myValueCountItem);
                    adapter.notifyDataSetChanged();
                }else{
                    showToast(context, response.getResult().getMsg());
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, "获取信息失败");
            }
        }, params, context);
        requestManager.add(request);
    }

    //激活超值套餐
    private void activatePackage(String id){
        // The id comes from the adapter's onActivatePack callback through the confirmation dialog.
        HashMap<String,String> params = CommonParams.buildCommonParams(context);
        params.put("id",id);
        GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(ApiUrls.sviValuePackActivationUrl, BaseInfo.class, new SuccessListener<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo response) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(response.getResult().getCode() == 10000){
                    showToast(context,response.getResult().getMsg());
                    // The reload follows the success toast, so the rows reflect the activated
                    // pack.
                    if(!loadingDialog.isShowing()){
                        loadPackageData();
                    }
                }else{
                    showToast(context,response.getResult().getMsg());
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError response) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                showToast(context,"激活超值包失败");
            }
        },params,context);
        requestManager.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
