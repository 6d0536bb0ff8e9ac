/*
 * Shows one status's orders page by page and carries out the row actions. onCreateView wires the
 * adapter's row callbacks and the list's load-more listener, then loadOrders fetches page 1.
 * loadOrders, reload and the response handlers share pageIndex and the orders list, which the
 * adapter shows directly, so every answer ends in showOrders. A row action either opens another
 * screen through open, sends a reminder request, or goes through confirmThenReceive to
 * confirmReceipt, whose success reloads; screens started with request codes 88 or 89 also trigger
 * reload when they return RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AfterTheDetailsActivity;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.activity.CommentActivity;
import com.zaltatia.yjy.ui.activity.OrderMangeConfirmActivity;
import com.zaltatia.yjy.ui.activity.SpellGroupOtherDetailActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.OrderShopListData;
import com.zaltatia.yjy.ui.entity.OrderShopListInfo;
import com.zaltatia.yjy.ui.entity.Order_ShopbaseInfo;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.widget.LoadMoreListView;
import com.zaltatia.yjy.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The orders of one status, the "status" argument, page by page. The row actions work as in the
 * order search: details, comments, reminders, receipt and after-sales. A screen that returns
 * RESULT_OK reloads the list from page 1.
 */
public class OrderListFragment extends Fragment {
    /**
     * The host activity, taken in onCreateView; every request, toast and dialog here is built on
     * it.
     */
    private Context context;
    /**
     * Null when the fragment has no arguments or no "status" key; loadOrders then sends no status
     * parameter at all.
     */
    private String status;
    private LoadMoreListView listView;
    private TextView noDataView;
    /**
     * Shown only by reload; the success and error handlers both dismiss it when it is showing.
     */
    private CommonDialog loadingDialog;
    /**
     * Holds the latest confirmation so its own listener can dismiss it; each confirmThenReceive
     * call replaces it.
     */
    private CommonDialog confirmDialog;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never
     * reassigned; otherwise the adapter would keep showing a stale list.
     */
    private ArrayList<Order_ShopbaseInfo> orders = new ArrayList<Order_ShopbaseInfo>();
    private ShopOrderAdapter adapter;
    /**
     * The 1-based page to request next; it advances only after a page that brought rows.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_list, container, false);
        context = getActivity();
        // getArguments is checked first so a fragment created without arguments still loads,
        // unfiltered.
        status = getArguments() == null ? null : getArguments().getString("status");
        listView = (LoadMoreListView) rootView.findViewById(R.id.list_lv);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_tv);
        noDataView.setText(R.string.no_data_s);
        // Each callback either opens a screen, sends a request or asks for confirmation; see the
        // individual handlers for which.
        adapter = new ShopOrderAdapter(context, orders, new ShopOrderAdapter.OrderActionListener() {
            @Override
            public void onPrimaryAction(String sn) {
                // The reminder request goes out at once, with no confirmation step.
                remindDeliver(sn);
            }

            @Override
            public void onRemindDelivery(String sn) {
                // This callback asks for receipt confirmation, using confirm_receipt_desc as the
                // dialog text.
                confirmThenReceive(sn, getResources().getString(R.string.confirm_receipt_desc));
            }

            @Override
            public void onPayRequested(String sn, String shopName, String shopImg, String goodsId) {
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putString("shop_name", shopName);
                bundle.putString("shop_img", shopImg);
                // The goods id travels under the key "umopenid".
                bundle.putString("umopenid", goodsId);
                // Request code 88 makes onActivityResult reload the list when the screen returns
                // RESULT_OK.
                open(CommentActivity.class, bundle, 88);
            }

            @Override
            public void onStatusChanged(String sn, int status, int commentType, String isTeam, String statusTeam, String statusRefund) {
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putInt("status", status);
                bundle.putInt("commentStatus", commentType);
                bundle.putString("is_team", isTeam);
                bundle.putString("status_team", statusTeam);
                bundle.putString("status_return", statusRefund);
                // Request code 89, also answered with a reload on RESULT_OK.
                open(OrderMangeConfirmActivity.class, bundle, 89);
            }

            @Override
            public void onOrderAction(int status, String sn, int commentType, String statusSend) {
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                // The int status here is the callback's argument, not the fragment's status field.
                bundle.putInt("status", status);
                bundle.putInt("commentStatus", commentType);
                bundle.putString("status_send", statusSend);
                open(OrderMangeConfirmActivity.class, bundle, 89);
            }

            @Override
            public void onRefundRequested(String sn, String goodsUrl) {
                Bundle bundle = new Bundle();
                // The order sn is passed under "gid"; code 0 starts the screen without awaiting a
                // result, so returning from it does not reload.
                bundle.putString("gid", sn);
                bundle.putString("url", goodsUrl);
                bundle.putString("is_team", "1");
                open(AllianceGoodsDetailActivity.class, bundle, 0);
            }

            @Override
            public void onInviteJoin(String sn) {
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", sn);
                open(SpellGroupOtherDetailActivity.class, bundle, 0);
            }

            @Override
            public void onGoodsReceived(String sn, String tip) {
                // tip "1" asks about an order in after-sales, "2" about plain receipt.
                String text = "";
                // tip must not be null, as equals is called on it; any value other than "1" or "2"
                // leaves the dialog text empty.
                if (tip.equals("1")) {
                    text = getResources().getString(R.string.aftersale_confirm);
                } else if (tip.equals("2")) {
                    text = getResources().getString(R.string.confirm_receive_goods);
                }
                confirmThenReceive(sn, text);
            }

            @Override
            public void onReturnGoods(String sn) {
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", sn);
                // Code 89, so a RESULT_OK return reloads the list.
                open(AfterTheDetailsActivity.class, bundle, 89);
            }
        });
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int lastPosition) {
                // lastPosition is not used; the page requested is whatever pageIndex holds.
                loadOrders();
            }
        });
        // The first loadOrders below runs without this dialog showing; only reload shows it.
        loadingDialog = new CommonDialog(context);
        loadOrders();
        return rootView;
    }

    /**
     * Request code 0 starts the screen without waiting for its result.
     */
    private void open(Class<?> screen, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, screen);
        intent.putExtras(bundle);
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a matching code and RESULT_OK are needed; a cancelled return keeps the current
        // rows.
        if (resultCode == Activity.RESULT_OK && (requestCode == 88 || requestCode == 89)) {
            reload();
        }
    }

    private void reload() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Resetting to 1 makes the request ask for page 1 and the response clear the old rows,
        // which stay visible until the answer arrives.
        pageIndex = 1;
        loadOrders();
    }

    private void loadOrders() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The page number is sent as text, e.g. "2".
        params.put("p", "" + pageIndex);
        if (status != null) {
            params.put("status", status);
        }
        GsonRequest<OrderShopListInfo> request = new GsonRequest<OrderShopListInfo>(ApiUrls.orderGoodsListsUrl,
                OrderShopListInfo.class, new ResponseCallbacks.SuccessListener<OrderShopListInfo>() {
            @Override
            public void onResponse(OrderShopListInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Cleared on any page-1 answer, whatever its code, so a refused reload leaves the
                // list empty and the no-data view shown; a failed request never reaches here and
                // keeps the old rows.
                if (pageIndex == 1) {
                    orders.clear();
                }
                // 10000 is the server's success code, checked the same way by every request in
                // this class.
                if (response.getResult().getCode() == 10000) {
                    OrderShopListData data = response.getData();
                    ArrayList<Order_ShopbaseInfo> list = data == null ? null : data.getList();
                    // A page with rows may be followed by another; an empty one ends paging.
                    if (list != null && list.size() > 0) {
                        orders.addAll(list);
                        // Example: page 1 brings 10 rows, so setPage(1, 2) and pageIndex becomes
                        // 2; page 2 then brings none, so setPage(2, 2) and pageIndex stays 2.
                        listView.setPage(pageIndex, pageIndex + 1);
                        pageIndex++;
                    } else {
                        listView.setPage(pageIndex, pageIndex);
                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                showOrders();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, R.string.get_info_fail, Toast.LENGTH_SHORT).show();
                // Called on failure too, so the no-data view always matches the rows currently
                // held.
                showOrders();
            }
        }, params, context);
        CurrentApplication.getInstance().getRequestQueue().add(request);
    }

    private void showOrders() {
        adapter.notifyDataSetChanged();
        // The no-data text appears only when no rows are held after an answer.
        noDataView.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void confirmThenReceive(final String sn, String text) {
        // The dialog gets the remind string as its title and type 2; the listener's confirm branch
        // alone sends the receipt request.
        confirmDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        // Dismissed before the request is sent, so the dialog is gone while the
                        // answer is awaited.
                        confirmReceipt(sn);
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
        // The message is added as a plain TextView in the main text colour; an empty text gives an
        // empty body.
        TextView contentView = new TextView(context);
        contentView.setText(text);
        contentView.setTextColor(getResources().getColor(R.color.main_text_color));
        confirmDialog.addContentView(contentView);
    }

    private void remindDeliver(String sn) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", sn);
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(ApiUrls.orderGoodsRemindUrl,
                RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {
                // A non-10000 code shows the server's own message instead of the success text.
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, R.string.remind_deliver_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, R.string.remind_deliver_fail, Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        CurrentApplication.getInstance().getRequestQueue().add(request);
    }

    private void confirmReceipt(String sn) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", sn);
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(ApiUrls.orderGoodsReceiveUrl,
                RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, R.string.success_operation, Toast.LENGTH_SHORT).show();
                    // On success the list reloads from page 1 so the order shows its new state.
                    reload();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request only shows a toast; the list is left as it was.
                Toast.makeText(context, R.string.confirm_receipt_fail, Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        CurrentApplication.getInstance().getRequestQueue().add(request);
    }
}
