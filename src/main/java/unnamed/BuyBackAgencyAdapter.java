/*
 * Lists buy-back records and lets the user claim a reward for one of them through a dialog and a
 * network request. getView shows the title, time, content and time description, and shows the
 * tv_zhekou button only for status 0. Tapping it calls showRewardDialog, whose confirm button
 * calls claimReward. On result code 10000 the stored login data is marked as claimed, saved and
 * posted on EventBus, and the hosting BuyBackAgencyActivity resets and reloads its list. The
 * dialog and its views live in fields, so claimReward dismisses only the most recently shown
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.BuyBackAgencyActivity;
import com.zaltatia.yjy.ui.entity.BuyBackBean;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class BuyBackAgencyAdapter extends BaseAdapter {

    private Context context;
    private final ArrayList<BuyBackBean> buyBackList;
    private String orderSn;
    private TextView dialogMessage;
    private TextView cancelView, dialogDiscountView;
    private final RequestQueue requestQueue;
    private Dialog dialog;
    private TextView discountView;

    public BuyBackAgencyAdapter(Context context, ArrayList<BuyBackBean> buyBackList) {
        this.buyBackList = buyBackList;
        this.context = context;
        // One request queue is created per adapter and reused for every claim request.
        requestQueue = RequestQueue.newRequestQueue(context);
    }

    @Override
    public int getCount() {
        return buyBackList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class BuyBackHolder {
        TextView message, timeDesc, time, reward;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BuyBackHolder buyBackHolder;
        if (convertView == null) {
            buyBackHolder = new BuyBackHolder();
            convertView = View.inflate(context, R.layout.item_buybackagency, null);
            buyBackHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
            buyBackHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            buyBackHolder.reward = (TextView) convertView.findViewById(R.id.tv_jiangli);
            buyBackHolder.timeDesc = (TextView) convertView.findViewById(R.id.tv_time2);
            convertView.setTag(buyBackHolder);
        } else {
            buyBackHolder = (BuyBackHolder) convertView.getTag();
        }
        final BuyBackBean buyBackBean = buyBackList.get(position);
        buyBackHolder.message.setText(buyBackBean.getTitle());
        buyBackHolder.time.setText(buyBackBean.getAddtime());
        buyBackHolder.reward.setText(buyBackBean.getContent());
        buyBackHolder.timeDesc.setText(buyBackBean.getTime_desc());
        orderSn = buyBackBean.getOrder_sn();
        // tv_zhekou is not cached in the holder, so it is looked up by id on every bind.
        discountView = (TextView) convertView.findViewById(R.id.tv_zhekou);
        // Status 1 or 2 hides the button and status 0 shows it. Any other value leaves the
        // visibility the recycled row already had, and a null status throws on equals.
        if (buyBackBean.getStatus().equals("1") || buyBackBean.getStatus().equals("2")) {
            discountView.setVisibility(View.GONE);
        } else if (buyBackBean.getStatus().equals("0")) {
            discountView.setVisibility(View.VISIBLE);
        }

        // The click reads the order number from the list at tap time and the amount from the entry
        // captured at bind time.
        discountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardDialog(buyBackList.get(position).getOrder_sn(), buyBackBean.getAmount());
            }
        });
        return convertView;
    }

    private void showRewardDialog(final String orderSn, String amount) {
        View wxView = View.inflate(context, R.layout.dialog_bugback_agency, null);
        dialogMessage = (TextView) wxView.findViewById(R.id.tv_dialog_message);
        cancelView = (TextView) wxView.findViewById(R.id.tv_quxiao);
        dialogDiscountView = (TextView) wxView.findViewById(R.id.tv_zhekou);
        dialog = new Dialog(context, R.style.DialgStyle);
        // The amount is shown as given and also rounded: "12.6" shows as 13 after Math.round. A
        // value Float.parseFloat cannot parse throws NumberFormatException before the dialog is
        // shown.
        dialogMessage.setText(context.getResources().getString(R.string.get_reward) + amount + context.getResources().getString(R.string.market_reward_consume) + Math.round(Float.parseFloat(amount)) + context.getResources().getString(R.string.market_reward_desc));
        dialog.show();
        dialog.getWindow().setContentView(wxView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialogDiscountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimReward(orderSn);
            }
        });
    }

    private void claimReward(String orderSn) {
        // The request carries the shared parameters from CommonParams plus the order number under
        // order_sn.
        HashMap<String, String> param = CommonParams.buildCommonParams(context);
        param.put("order_sn", orderSn);
        GsonRequest<ResultInfo> gsonRequest = new GsonRequest<ResultInfo>(ApiUrls.brandAgentIntegralBuyBackUrl, ResultInfo.class,
                new ResponseCallbacks.SuccessListener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        //数据加载成功
                        if (response.getResult().getCode() == 10000) {
                            LoginData data = PreferenceStore.getInstance(context).getLoginData();
                            data.setLingqu(true);
                            PreferenceStore.getInstance(context).saveLoginData(data);
                            EventBus.getDefault().post(data);
                            Toast.makeText(context, context.getResources().getString(R.string.success_get), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // The cast requires the adapter to have been built with a
                            // BuyBackAgencyActivity as its context. Any other context throws
                            // ClassCastException here, after the login data has already been saved
                            // and posted.
                            BuyBackAgencyActivity buyBackAgencyActivity = (BuyBackAgencyActivity) context;
                            buyBackAgencyActivity.resetList();
                            buyBackAgencyActivity.loadBuyBacks();
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {

            // Network errors show a short message and leave the dialog open.
            @Override
            public void onErrorResponse(RequestError error) {
                //数据加载错误
                Toast.makeText(context, context.getResources().getString(R.string.agency_request_defeated), Toast.LENGTH_LONG).show();
            }
        }, param, context);
        requestQueue.add(gsonRequest);
    }
}
