/*
 * Lets the user browse shop templates in a grid and choose one. On create it asks the server for
 * the template list and refills the list that the adapter shows. The adapter reports taps back:
 * choosing a template posts its id to the save endpoint, and on success exactly one entry is
 * marked selected; the detail link opens the template page in WebActivity. Both requests treat
 * result code 10000 as success and otherwise show the server message or a generic failure toast.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ShopServiceModelInfo;
import com.zaltatia.yjy.ui.entity.ShopServiceModelList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.ShopModelAdapter;

public class ShopServiceModelActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;

    /**
     * The adapter holds this same list instance, so it is changed in place and then
     * notifyDataSetChanged() is called rather than being replaced.
     */
    private ArrayList<ShopServiceModelList> modelList = new ArrayList<>();
    private ShopModelAdapter modelAdapter;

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
        setContentView(R.layout.activity_shop_service_model);
        context = ShopServiceModelActivity.this;
        // Uses the app-wide request queue, so requests are queued beside the rest of the app's
        // network calls.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        loadingDialog = new CommonDialog(context);
        initViews();
        loadModels();
    }

    private void loadModels() {
        // Sends only the shared common parameters; the list request has no filters.
        HashMap<String,String> params = CommonParams.buildCommonParams(this);
        GsonRequest<ShopServiceModelInfo> getModelListRequest = new GsonRequest<ShopServiceModelInfo>(ApiUrls.myShopViewUrl, ShopServiceModelInfo.class, new ResponseCallbacks.SuccessListener<ShopServiceModelInfo>() {
            @Override
            public void onResponse(ShopServiceModelInfo modelInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Code 10000 means success; any other code shows the server's own message and
                // leaves the grid unchanged.
                if (modelInfo.getResult().getCode() == 10000) {
                    ArrayList<ShopServiceModelList> model = modelInfo.getData().getList();
                    // Clearing before addAll replaces the contents, so a reload does not duplicate
                    // entries.
                    modelList.clear();
                    modelList.addAll(model);
                    modelAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, modelInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params,context);
        // The request runs asynchronously; the grid is empty until the response arrives.
        requestQueue.add(getModelListRequest);
    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.wei_dian_mo_ban));

        GridView modelListView = (GridView) findViewById(R.id.lv_model);
        // Choose and detail callbacks from grid items are routed back to the two handlers here.
        modelAdapter = new ShopModelAdapter(context, modelList, new ShopModelAdapter.ModelListener() {
            @Override
            public void onModelChoose(String modelId, int position) {
                selectModel(modelId, position);
            }

            // The template page opens in the in-app browser under a fixed title.
            @Override
            public void onDetailClick(String url) {
                Intent intent = new Intent(ShopServiceModelActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", getResources().getString(R.string.wei_shang_cheng_mo_ban));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        modelListView.setAdapter(modelAdapter);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    private void selectModel(final String modelId, final int position) {
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        // The chosen template id is sent as "shop_skin" on top of the common parameters.
        params.put("shop_skin", modelId);
        GsonRequest<ShopServiceModelInfo> selectModelRequest = new GsonRequest<ShopServiceModelInfo>(ApiUrls.myShopViewSaveUrl, ShopServiceModelInfo.class, new ResponseCallbacks.SuccessListener<ShopServiceModelInfo>() {
            @Override
            public void onResponse(ShopServiceModelInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Selection flags change only after the server confirms the choice, so a failed
                // save leaves the old marking.
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.choose_success), Toast.LENGTH_SHORT).show();
                    // Marks the tapped position "1" and every other entry "0"; for example,
                    // choosing position 2 of 4 gives 0,0,1,0.
                    for (int i = 0; i < modelList.size(); i++) {
                        if (i == position) {
                            modelList.get(position).setSelected("1");
                        } else {
                            modelList.get(i).setSelected("0");
                        }
                    }
                    // Redraws the grid so the new selection shows.
                    modelAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params,context);
        requestQueue.add(selectModelRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
