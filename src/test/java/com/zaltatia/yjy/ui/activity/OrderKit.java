package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.robolectric.RuntimeEnvironment;

import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CartGoodsInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small steps the cart, order, payment and address tests share. */
public final class OrderKit {

    private OrderKit() {
    }

    /** The text of the last toast, or "" when none was shown. */
    public static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }

    /** Taps the confirm button of the dialog shown last and lets the replies arrive. */
    public static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
    }

    /** The row view the list's adapter builds for position, as a person sees it. */
    public static View row(AdapterView<? extends ListAdapter> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list's row at position. */
    public static void tapRow(AdapterView<? extends ListAdapter> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The intent of the screen the app started last, left unopened; null when none. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches a screen with the extras of intent and lets its first replies arrive. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = AppHost.launch(screen, intent);
        AppHost.settle();
        return activity;
    }

    /**
     * Puts num of the product in the logged-in account's cart with the request the goods detail
     * screen sends for "add to cart".
     */
    public static void putInCart(String gpopenid, int num) throws InterruptedException {
        final boolean[] done = {false};
        HashMap<String, String> params = CommonParams.buildCommonParams(RuntimeEnvironment.getApplication());
        params.put("goods", "[{\"gpopenid\":\"" + gpopenid + "\",\"num\":\"" + num + "\"}]");
        CurrentApplication.getInstance().getRequestQueue().add(new GsonRequest<ResultInfo>(ApiUrls.goodsCartUrl,
                ResultInfo.class, response -> done[0] = response.getResult().getCode() == 10000,
                error -> { }, params, RuntimeEnvironment.getApplication()));
        AppHost.await(() -> done[0]);
    }

    /** The [group, child] position of the cart line with that title, or null. */
    public static int[] cartLine(ExpandableListView list, String title) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (title.equals(((CartGoodsInfo) adapter.getChild(g, c)).getTitle())) {
                    return new int[]{g, c};
                }
            }
        }
        return null;
    }

    /** Waits until the cart shows a line with that title (its reply has come); false if it never does. */
    public static boolean awaitLine(ExpandableListView list, String title) throws InterruptedException {
        return AppHost.await(() -> cartLine(list, title) != null);
    }

    /** The store row of the cart line, as a person sees it. */
    public static View storeRow(ExpandableListView list, int[] line) {
        return list.getExpandableListAdapter().getGroupView(line[0], true, null, list);
    }

    /** The goods row of the cart line, as a person sees it. */
    public static View goodsRow(ExpandableListView list, int[] line) {
        return list.getExpandableListAdapter().getChildView(line[0], line[1], false, null, list);
    }

    /** The amount the cart line shows. */
    public static String amount(ExpandableListView list, String title) {
        int[] line = cartLine(list, title);
        return ((android.widget.TextView) goodsRow(list, line).findViewById(R.id.num_tv)).getText().toString();
    }

    /** Taps the row of the list whose name view (R.id.name_tv) shows that text. */
    public static void tapNamed(android.widget.ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.widget.TextView text = (android.widget.TextView) row(list, i).findViewById(R.id.name_tv);
            if (text != null && name.equals(text.getText().toString())) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The order detail screen of order sn, once its reply has come. */
    public static OrderMangeConfirmActivity orderDetail(String sn) throws InterruptedException {
        Intent intent = new Intent().putExtra("sn", sn);
        OrderMangeConfirmActivity detail = open(OrderMangeConfirmActivity.class, intent);
        AppHost.await(() -> sn.equals(((android.widget.TextView) detail.findViewById(R.id.order_number_tv)).getText().toString()));
        return detail;
    }

    /** Sends a request as the app does and waits for its reply, which it returns. */
    public static <T extends com.zaltatia.yjy.ui.entity.BaseInfo> T send(String url, Class<T> type, java.util.Map<String, String> values)
            throws InterruptedException {
        final Object[] reply = {null};
        HashMap<String, String> params = CommonParams.buildCommonParams(RuntimeEnvironment.getApplication());
        params.putAll(values);
        CurrentApplication.getInstance().getRequestQueue().add(new GsonRequest<T>(url, type,
                response -> reply[0] = response, error -> reply[0] = error, params, RuntimeEnvironment.getApplication()));
        AppHost.await(() -> reply[0] != null);
        return type.cast(reply[0]);
    }

    /**
     * Places an order for num of the product, delivered to the default address and to be paid by
     * card, with the request the order confirmation sends; returns its number.
     */
    public static String placeOrder(String gpopenid, int num) throws InterruptedException {
        java.util.Map<String, String> values = new HashMap<>();
        values.put("goods", "[{\"gpid\":\"" + gpopenid + "\",\"num\":\"" + num + "\"}]");
        values.put("is_team", "0");
        values.put("is_cart", "1");
        values.put("message", "[]");
        values.put("name", "张三");
        values.put("mobile", "13800000000");
        values.put("province", "浙江省");
        values.put("city", "杭州市");
        values.put("area", "西湖区");
        values.put("address", "文三路 100 号");
        values.put("paytype", "4");
        return send(ApiUrls.addOrderGoodsUrl, com.zaltatia.yjy.ui.entity.CreatOrderInfo.class, values).getData().getSn();
    }

    /** Pays the order with points, as the order confirmation does when points cover it all. */
    public static void payWithPoints(String sn) throws InterruptedException {
        java.util.Map<String, String> values = new HashMap<>();
        values.put("order_sn", sn);
        send(ApiUrls.goodsIntegralPayUrl, com.zaltatia.yjy.ui.entity.IntegralPayInfo.class, values);
    }

    /**
     * Pays the order by card with the SMS code sent to the account's phone, as the quick pay screen
     * does, the payment being let through for this once.
     */
    public static void payByCard(String sn) throws Exception {
        java.util.Map<String, String> values = new HashMap<>();
        values.put("order_sn", sn);
        values.put("credit_mobile", "13800000000");
        send(ApiUrls.paySendSmsUrl, ResultInfo.class, values);
        values.put("credit_no", "6222020200001234567");
        values.put("credit_expiretime", "1230");
        values.put("credit_cvv", "123");
        values.put("code", apiserver.StandIn.smsCode("13800000000"));
        apiserver.StandIn.paymentsGoThrough(true);
        try {
            send(ApiUrls.payCreditUrl, ResultInfo.class, values);
        } finally {
            apiserver.StandIn.paymentsGoThrough(false);
        }
    }

    /** Taps the pay button with the payment let through for this once, and waits for the reply. */
    public static void tapLetThrough(View pay) throws InterruptedException {
        apiserver.StandIn.paymentsGoThrough(true);
        try {
            pay.performClick();
            AppHost.settle();
        } finally {
            apiserver.StandIn.paymentsGoThrough(false);
        }
    }

    /** A completed order: placed, paid with points and its receipt confirmed; returns its number. */
    public static String completedOrder(String gpopenid, int num) throws InterruptedException {
        String sn = placeOrder(gpopenid, num);
        payWithPoints(sn);
        java.util.Map<String, String> values = new HashMap<>();
        values.put("order_sn", sn);
        send(ApiUrls.orderGoodsReceiveUrl, com.zaltatia.yjy.ui.entity.RcodeInfo.class, values);
        return sn;
    }

    /** Picks the choice in the drop-down list shown last. */
    public static void choose(String choice) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (choice.equals(list.getAdapter().getItem(i))) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    /** Applies for a refund of the order's full amount, as the after-sales form sends it. */
    public static void applyForRefund(String sn, String amount) throws InterruptedException {
        java.util.Map<String, String> values = new HashMap<>();
        values.put("order_sn", sn);
        values.put("return_type", "1");
        values.put("return_goods_type", "1");
        values.put("return_reason", "不想要了");
        values.put("return_money", amount);
        values.put("content", "");
        send(ApiUrls.returnOrderUrl, com.zaltatia.yjy.ui.entity.RcodeInfo.class, values);
    }

    /** Taps the row of the recycler list that shows the text, built by its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void tapRecyclerRow(android.support.v7.widget.RecyclerView list, String text) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Whether the view or one inside it shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Binds a bank card to the account as the last step of adding a card does, with the SMS code sent for it. */
    public static void addCard(String cardNo, String cardInfo) throws Exception {
        java.util.Map<String, String> values = new HashMap<>();
        values.put("card_name", "张三");
        values.put("card_no", cardNo);
        values.put("card_info", cardInfo);
        values.put("bank_name", "招商银行");
        values.put("mobile", "13800000000");
        send(ApiUrls.addBankSmsUrl, ResultInfo.class, values);
        values.put("code", apiserver.StandIn.smsCode("13800000000"));
        values.put("step", "3");
        send(ApiUrls.addBankCardUrl, ResultInfo.class, values);
    }

    /** Taps the row of the list that shows the text. */
    public static void tapShowing(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(row(list, i), text)) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Opens the order list on tab "type" (0 to 4), as the mine tab does; returns that tab's list
     * once it shows order sn.
     */
    public static ListView openTab(String type, String status, String sn) throws Exception {
        OrderManagerActivity orders = AppHost.launch(OrderManagerActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderManagerActivity.class).putExtra("type", type));
        AppHost.settle();
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (status.equals(fragment.getArguments().getString("status")) && fragment.getView() != null) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.list_lv);
                AppHost.await(() -> rowOf(list, sn) != null);
                return list;
            }
        }
        throw new AssertionError("no list for status " + status);
    }

    /** The row showing order sn, or null. */
    public static View rowOf(ListView list, String sn) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = OrderKit.row(list, i);
            if (sn.equals(((TextView) row.findViewById(R.id.order_number_tv)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
