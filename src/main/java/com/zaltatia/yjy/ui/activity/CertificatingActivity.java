/*
 * Shows the user's real-name verification data from ApiUrls.getAuditInfoUrl: name, ID number and
 * two ID-card photos. onCreate reads the screen width and creates the dialog before initView.
 * initView sizes both image views from that width and sends the one request. A success result
 * fills the views; any other result code or request error shows a toast. There is no paging or
 * retry.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CustumerDataItem;
import com.zaltatia.yjy.ui.entity.CustumerInfo;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.GlideUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.ScreenUtils;

public class CertificatingActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private CommonDialog loadingDialog;
    private TextView titleText;
    /**
     * Read once in onCreate before initView uses it to size the images, so the order of those
     * calls matters.
     */
    private int screenWidth;
    private TextView nameText;
    private TextView idCardText;
    private ImageView idCardHandImage;
    private ImageView idCardFrontImage;
    private RequestQueue requestQueue;

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }

    /***
     * onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificating);
        context=this;
        requestQueue= CurrentApplication.getInstance().getRequestQueue();
        screenWidth= ScreenUtils.getScreenWidth(context);
        // Created before the request because both callbacks call isShowing(). This class never
        // shows it, so the dismiss branches are skipped.
        loadingDialog=new CommonDialog(context);
        initView();
    }

    /***
     * 初始化
     */
    private void initView(){
        titleText=(TextView)findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.real_name_data));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        nameText=(TextView)findViewById(R.id.tv_name);
        idCardText=(TextView)findViewById(R.id.tv_idcard);
        idCardHandImage=(ImageView)findViewById(R.id.img_idcard);
        idCardFrontImage=(ImageView)findViewById(R.id.img_idcard_zm);
        // Each image is the screen width less 80 wide, at a 65:40 width-to-height ratio.
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 1000 by
        // 1000*40/65 = 615.
        idCardHandImage.getLayoutParams().width=screenWidth-80;
        idCardHandImage.getLayoutParams().height=(screenWidth-80)*40/65;
        idCardFrontImage.getLayoutParams().width=screenWidth-80;
        idCardFrontImage.getLayoutParams().height=(screenWidth-80)*40/65;
        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top), R.color.head_translucent);
        loadCertInfo();
    }

    /***
     * 加载信息
     */
    public void loadCertInfo(){
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        //请求数据源
        GsonRequest gsonRequest = new GsonRequest<CustumerInfo>(ApiUrls.getAuditInfoUrl, CustumerInfo.class, new ResponseCallbacks.SuccessListener<CustumerInfo>() {
            @Override
            public void onResponse(CustumerInfo loginServerInfo) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // Only result code 10000 fills the views; any other code toasts the server's
                // message.
                if(loginServerInfo.getResult().getCode()==10000){
                    CustumerDataItem dataItem=loginServerInfo.getData().getUserInfo();
                    nameText.setText(dataItem.getName());
                    idCardText.setText(dataItem.getIdcard());
                    // The hand-held and front photos come from the matching userInfo fields and
                    // load into the image views sized in initView.
                    GlideUtils.displayNoCache(context,idCardHandImage,dataItem.getPhoto_idcard_hand());
                    GlideUtils.displayNoCache(context,idCardFrontImage,dataItem.getPhoto_idcard_front());
                }else{
                    Toast.makeText(context,loginServerInfo.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                Toast.makeText(context,getResources().getString(R.string.get_info_fail),Toast.LENGTH_SHORT).show();
            }
        }, params, this);
        requestQueue.add(gsonRequest);
    }

    /***
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
