/*
 * Renders each shop order as a row with time, order number, shop name, a nested goods list, the
 * paid amount and a status area with two action buttons. The order status code drives parallel
 * switches: bindStatusView chooses the status label, bindActionButtons chooses the visibility and
 * text of the buttons, and dispatchCallback and dispatchAction route button clicks to
 * OrderActionListener. bindActionButtons and dispatchAction test the same status, send, return,
 * refund and team values, so a change to one usually needs a matching change in the other, or a
 * button's label would no longer match the callback it fires. Click listeners are reinstalled on
 * every bind and capture that bind's order, so a recycled row always acts on its current order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.BrandAllianceShopActivity;
import com.zaltatia.yjy.ui.entity.Order_ShopbaseInfo;
import com.zaltatia.yjy.ui.entity.Order_goodsInfo;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;

/**
 * 门店订单适配器
 */
public class ShopOrderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Order_ShopbaseInfo> orders;// 数据源
	/**
	 * Replaced by a new instance on every bind, so this field only refers to the adapter of the
	 * row bound most recently; each nested list keeps its own adapter through setAdapter.
	 */
	private ShopGoodsAdapter goodsAdapter;
	private int screenWidth;
	/**
	 * Every click path except the shop header calls this listener, so a null listener fails with a
	 * NullPointerException at click time rather than at construction.
	 */
	private OrderActionListener listener;

	/**
	 * 订单点击事件回调接口
	 */
	public interface OrderActionListener {
		/**
		 * Called by button one for status codes 0, 1, 3, 4 and 7, and by a tap on a goods row for
		 * any status except 5.
		 */
		void onStatusChanged(String orderSn, int status, int commentType, String isTeam, String statusTeam, String statusRefund);

		void onRefundRequested(String gopenid, String goodsUrl);

		void onPayRequested(String orderSn, String shopName, String shopImg, String shopOpenId);

		void onRemindDelivery(String orderSn);

		void onGoodsReceived(String orderSn, String type);

		void onInviteJoin(String orderSn);

		void onReturnGoods(String orderSn);

		void onOrderAction(int status, String orderSn, int commentType, String refundType);

		void onPrimaryAction(String orderSn);
	}

	/**
	 * The context is used for inflating, for resources and colors, for toasts and for starting the
	 * shop activity, so it must stay valid while the list is shown.
	 */
	public ShopOrderAdapter(Context context, ArrayList<Order_ShopbaseInfo> orders, OrderActionListener listener) {
		this.context = context;
		LogUtils.log("mContext" + this.context);
		inflater = LayoutInflater.from(this.context);
		this.orders = orders;
		// Measures the default display width in pixels once, at construction.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopOrderViewHolder holder;
		if (convertView == null) {
			holder = new ShopOrderViewHolder();
			convertView = inflater.inflate(R.layout.small_shop_order_item, null);
			holder.addTimeTv = (TextView) convertView.findViewById(R.id.add_time_tv);
			holder.orderNumberTv = (TextView) convertView.findViewById(R.id.order_number_tv);
			holder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.buttonOneTv = (TextView) convertView.findViewById(R.id.button_one_tv);
			holder.buttonTwoTv = (TextView) convertView.findViewById(R.id.button_two_tv);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.layout_bottom);
			holder.refundNameTv = (TextView) convertView.findViewById(R.id.refund_name_tv);
			holder.refundMoneyTv = (TextView) convertView.findViewById(R.id.refund_money_tv);
			holder.moneyTextTv = (TextView) convertView.findViewById(R.id.tv_money_text);
			holder.userTypeIv = (ImageView) convertView.findViewById(R.id.urser_type_iv);
			holder.shopLayout = (LinearLayout) convertView.findViewById(R.id.shop_ll);
			holder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
			holder.shopNameTv = (TextView) convertView.findViewById(R.id.shop_name);
			holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.state_ll);
			holder.teamStateTv = (TextView) convertView.findViewById(R.id.team_state_tv);
			holder.listLv = (MyListView) convertView.findViewById(R.id.list_lv);
			convertView.setTag(holder);
		} else {
			holder = (ShopOrderViewHolder) convertView.getTag();
		}
		// Declared final so the anonymous click listeners below can capture the order bound to
		// this row.
		final Order_ShopbaseInfo order = orders.get(position);
		holder.addTimeTv.setText(DateUtil.formatTime(order.getAddtime()));
		holder.orderNumberTv.setText(order.getOrder_sn());
		// getSupply_shop must be non-null here, and again in the shop and button-two click
		// handlers.
		holder.shopNameTv.setText(order.getSupply_shop().getName());
		holder.refundMoneyTv.setText("￥" + order.getReturn_money());
		// Each bind creates a fresh goods adapter for the nested list and passes it the order's
		// is_team value.
		goodsAdapter = new ShopGoodsAdapter(context, order.getIs_team());
		holder.listLv.setAdapter(goodsAdapter);
		ArrayList<Order_goodsInfo> goods = order.getGoods();
		goodsAdapter.setItems(goods);
		String orderMoney = order.getPay_money();
		// The dot is escaped because split takes a regular expression, where a bare dot matches
		// any character; for example "128.50" splits into "128" and "50", while "128" gives a
		// single element and falls to the plain-text branch.
		String[] split = orderMoney.split("\\.");
		if (split.length > 1) {
			char[] chars = split[1].toCharArray();
			// Only an amount with exactly two decimal digits gets the sized spans; "128.5" or
			// "128.500" is shown unchanged.
			if (chars.length == 2) { // 保留两位
				String step_money = order.getNow_pay_money();
				// The span lengths come from the integer part of now_pay_money, not from
				// pay_money; parseFloat throws a NumberFormatException if that value is not
				// numeric.
				float f = Float.parseFloat(step_money);
				int intStep = (int) f;
				String steptMoneyStr = intStep + "";

				SpannableString msp = new SpannableString(orderMoney);
				// Trace for pay_money "128.50" and now_pay_money "128.50": the integer part is
				// 128, its string has length 3, so index 0 is 13sp, indices 1 to 3 are 18sp and
				// index 4 is 13sp, while the rest keeps the view's own size. If 2 plus that length
				// exceeds the amount's length, setSpan throws an IndexOutOfBoundsException.
				msp.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				msp.setSpan(new AbsoluteSizeSpan(18, true), 1, 1 + steptMoneyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				msp.setSpan(new AbsoluteSizeSpan(13, true), 1 + steptMoneyStr.length(), 2 + steptMoneyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				holder.moneyTv.setText(msp);
			} else {
				holder.moneyTv.setText(order.getPay_money());
			}
		} else {
			holder.moneyTv.setText(order.getPay_money());
		}
		// Status 5 hides the whole bottom area, which holds the two action buttons; all other
		// codes show it again, which matters on recycled rows.
		if (order.getStatus().equals("5")) {
			holder.bottomLayout.setVisibility(View.GONE);
		} else {
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}

		// Only status 0 uses the ying_fukuan label; every other status, including unknown codes,
		// uses shi_fukuan.
		if (order.getStatus().equals("0")) {
			holder.moneyTextTv.setText(context.getResources().getString(R.string.ying_fukuan) + " ");
		} else {
			holder.moneyTextTv.setText(context.getResources().getString(R.string.shi_fukuan) + " ");
		}
		holder.shopLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BrandAllianceShopActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("shopname", order.getSupply_shop().getName());
				bundle.putString("shopimg", order.getSupply_shop().getHostimg());
				bundle.putString("umopenid", order.getSupply_shop().getUmopenid());
				// The is_team extra is added only when the order's is_team is "1", so the opened
				// activity sees no is_team key for any other value.
				if ("1".equals(order.getIs_team())) {
					bundle.putString("is_team", "1");
				}
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// The holder's stateTv is passed as the method's textView, and the holder's teamStateTv as
		// the method's stateTv parameter.
		bindStatusView(holder.stateTv, holder.stateLayout, holder.teamStateTv, order.getStatus(), order.getIs_team(), order.getStatus_team(), order.getStatus_desc(), order.getTeam_need(), order.getStatus_return_desc());
		bindActionButtons(holder.buttonOneTv, holder.buttonTwoTv, order.getStatus(), order.getStatus_comment(), order.getStatus_send(), holder.refundNameTv, holder.refundMoneyTv, order.getStatus_return(), order.getIs_team(), order.getStatus_team(), order.getIs_person(), order.getRefund_money_type());

		holder.buttonOneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// parseInt runs at click time, so a non-numeric status throws a
				// NumberFormatException then, not while binding.
				dispatchCallback(Integer.parseInt(order.getStatus()), order.getOrder_sn(), order.getStatus_comment(), order.getIs_team(), order.getStatus_team(), order.getStatus_return());
			}
		});
		holder.buttonTwoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the first goods entry for every status, even those whose branch ignores
				// it, so a click with an empty goods list throws an IndexOutOfBoundsException.
				dispatchAction(Integer.parseInt(order.getStatus()), order.getOrder_sn(), order.getStatus_comment(), order.getStatus_send(), order.getStatus_return(), order.getIs_team(), order.getStatus_team(), order.getGoods().get(0).getGopenid(), order.getGoods().get(0).getGoods_url(),
						order.getRefund_money_type(), order.getSupply_shop().getName(), order.getSupply_shop().getHostimg(), order.getSupply_shop().getUmopenid());
			}
		});
		holder.listLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unlike button one, this also fires for status codes outside dispatchCallback's
				// cases, such as "2"; only status 5 is excluded.
				if (!order.getStatus().equals("5")) {
					listener.onStatusChanged(order.getOrder_sn(), Integer.parseInt(order.getStatus()), order.getStatus_comment(), order.getIs_team(), order.getStatus_team(),order.getStatus_return());
				}
			}
		});
		return convertView;
	}

	// 绑定状态
	private void bindStatusView(TextView textView, LinearLayout layout, TextView stateTv, String order_status, String is_team, String status_team, String desc, String team_need, String status_return_desc) {
		// A null status throws a NullPointerException in this string switch. A code with no case
		// leaves both views as the recycled row had them. Status 1 is the only code shown in the
		// add_to_cart color.
		switch (order_status) {
		case "0":
			layout.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
			textView.setText(desc);
			break;
		case "1":
			layout.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.add_to_cart));
			textView.setText(desc);
			break;
		case "3":
			layout.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
			textView.setText(desc);
			break;
		case "5":
			layout.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
			textView.setText(desc);
			break;
		case "4":
			layout.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
			// Status 4 shows the return description instead of the general status description.
			textView.setText(status_return_desc);
			break;
		case "7":
			if ("1".equals(is_team)) { // 该订单购买的是团购商品
				// Team status 1 and 2 show fixed resource strings rather than the server
				// description. Any other team status outside 0, 1 and 2 changes nothing, so the
				// views keep their previous state.
				if ("1".equals(status_team)) {
					layout.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
					textView.setTextColor(context.getResources().getColor(R.color.tab_text));
					textView.setText(context.getResources().getString(R.string.groups_success));
				} else if ("2".equals(status_team)) {
					layout.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
					textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
					textView.setText(context.getResources().getString(R.string.team_fail_refund));
				} else if ("0".equals(status_team)) { // 该订单的团购正在进行中
					// Only this branch shows the state layout; the text color of the hidden
					// textView is left as it was.
					textView.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					stateTv.setText(team_need);
				}
			} else { // 该订单不含团购商品
				layout.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
				textView.setText(desc);
			}
		}

	}

	/**
	 * The int status is turned back into a string to reuse the same case labels; every listed code
	 * except 5 calls onStatusChanged with the same arguments, and 5 or any unlisted code does
	 * nothing.
	 */
	private void dispatchCallback(int status, String orderSn, int commentType, String isTeam, String statusTeam, String statusRefund) {
		switch (status + "") {
		case "0":
			listener.onStatusChanged(orderSn, status, commentType, isTeam, statusTeam,statusRefund);
			break;
		case "1":
			listener.onStatusChanged(orderSn, status, commentType, isTeam, statusTeam,statusRefund);
			break;
		case "3":
			listener.onStatusChanged(orderSn, status, commentType, isTeam, statusTeam,statusRefund);
			break;
		case "5":
			break;
		case "4":
			listener.onStatusChanged(orderSn, status, commentType, isTeam, statusTeam,statusRefund);
			break;
		case "7":
			listener.onStatusChanged(orderSn, status, commentType, isTeam, statusTeam,statusRefund);
			break;
		}
	}

	// 相关按钮点击事件分发，方法抽取
	private void dispatchAction(int status, String orderSn, int commentType, String sendStatus, String returnStatus, String isTeam, String teamStatus, String gopenid, String url, String refundMoneyType, String shopName, String shopIcon, String openId) {
		// Each branch follows the matching branch of bindActionButtons, so the callback chosen
		// here belongs to the label that method put on button two.
		switch (status + "") {
		case "0": // 付款
			// sendStatus is passed as onOrderAction's fourth argument.
			listener.onOrderAction(status, orderSn, commentType, sendStatus);
			break;
		case "1":
			listener.onRemindDelivery(orderSn); // 确认收货
			break;
		case "3": // 评价
			// Matches the bind step, where a commentType of 0 is the only case in which status 3
			// shows button two.
			if (commentType == 0) {
				listener.onPayRequested(orderSn, shopName, shopIcon, openId);
			} else {
				listener.onRefundRequested(gopenid, url);
			}
			break;
		case "5": // 退款
			break;
		case "4":
			// sendStatus must be non-null for status 4; send codes other than "1" and "3" fall
			// through with no callback, like "0", for which bindActionButtons hides the button.
			if (sendStatus.equals("1")) { // 已发货
				if ("10".equals(returnStatus) || "20".equals(returnStatus)) {// 未退款，继续评价
					// With return status 10 or 20, a refund type of "0" splits on commentType,
					// while any other refund type goes straight to onRefundRequested.
					if ("0".equals(refundMoneyType)) {
						if (commentType == 0) {
							listener.onPayRequested(orderSn, shopName, shopIcon, openId);
						} else {
							listener.onRefundRequested(gopenid, url);
						}
					} else {
						listener.onRefundRequested(gopenid, url);
					}
				} else if ("19".equals(returnStatus) || "29".equals(returnStatus)) {// 经营者拒绝退款不能再次请求
					listener.onRefundRequested(gopenid, url);
				} else if ("22".equals(returnStatus)) { // 经营者同意退货
					listener.onReturnGoods(orderSn); // 退货
				} else if ("14".equals(returnStatus) || "16".equals(returnStatus) || "25".equals(returnStatus) || "26".equals(returnStatus)) {
					if ("0".equals(refundMoneyType)) {
						// The second argument separates this path, which passes "2", from the
						// fallback for unlisted return codes, which passes "1".
						listener.onGoodsReceived(orderSn, "2"); // 确认收货
					} else {
						listener.onRefundRequested(gopenid, url);
					}
				} else if ("24".equals(returnStatus)) { // 经营者拒绝收货（同意退款不退货）
					// Return code 24 reaches the fallback branch in bindActionButtons, so the
					// button shows confirm_receipt, and a click here only shows a toast and fires
					// no listener.
					Toast.makeText(context, context.getResources().getString(R.string.can_not_receive_goods), Toast.LENGTH_SHORT).show();
				} else {
					listener.onGoodsReceived(orderSn, "1");
				}
			} else if (sendStatus.equals("3")) {

				listener.onRefundRequested(gopenid, url);
			}

			break;
		case "7":
			// Only an isTeam of exactly "0" counts as an ordinary order; null or any other value
			// takes the team branch, where any team status other than 0 and 2 falls to
			// onPrimaryAction.
			if ("0".equals(isTeam)) { // 此订单为普通商品订单
				listener.onPrimaryAction(orderSn); // 再次购买
			} else { // 此订单为团购订单
				if ("0".equals(teamStatus)) {
					// 该订单的团购正在进行中
					listener.onInviteJoin(orderSn);
				} else if ("2".equals(teamStatus)) {// 该订单的团购失败
					listener.onRefundRequested(gopenid, url);
				} else {// 该订单的团购成功
					listener.onPrimaryAction(orderSn);
				}
			}
			break;
		}
	}

	// 动态绑定按钮
	private void bindActionButtons(TextView one, TextView two, String status, int commentType, String sendStatus, TextView reFundName, TextView refundMoney, String returnStatus, String isTeam, String teamStatus, String isPerson, String refundMoneyType) {
		// Status 5 hides every button and refund view. All other listed codes show button one and
		// hide the refund views, and button one's text is never set here. An unlisted code leaves
		// all four views as the recycled row had them.
		switch (status) {
		case "0":
			one.setVisibility(View.VISIBLE);// 赠送
			two.setVisibility(View.VISIBLE);// 付款
			reFundName.setVisibility(View.GONE);
			refundMoney.setVisibility(View.GONE);
			two.setText(context.getResources().getString(R.string.qu_zhifu));
			break;
		case "1":
			reFundName.setVisibility(View.GONE);
			refundMoney.setVisibility(View.GONE);
			one.setVisibility(View.VISIBLE);// 赠送
			two.setVisibility(View.VISIBLE);// 确认收货
			two.setText(context.getResources().getString(R.string.confirm_receipt));
			break;
		case "3":
			reFundName.setVisibility(View.GONE);
			refundMoney.setVisibility(View.GONE);
			one.setVisibility(View.VISIBLE);// 赠送
			if (commentType == 0) {
				two.setVisibility(View.VISIBLE);
				two.setText(context.getResources().getString(R.string.pingjia));
			} else {
				// The button is hidden, but its text is still replaced so a reused view does not
				// keep the pingjia label.
				two.setVisibility(View.GONE);
				two.setText(context.getResources().getString(R.string.buy_again));
			}
			break;
		case "5":
			one.setVisibility(View.GONE);
			two.setVisibility(View.GONE);
			reFundName.setVisibility(View.GONE);
			refundMoney.setVisibility(View.GONE);
			break;
		case "4":
			one.setVisibility(View.VISIBLE);
			reFundName.setVisibility(View.GONE);
			refundMoney.setVisibility(View.GONE);
			// Send codes other than "0", "1" and "3" leave button two's visibility and text as the
			// previous bind left them.
			if (sendStatus.equals("0")) {
				two.setVisibility(View.GONE);
			} else if (sendStatus.equals("1")) {// 已发货
				if ("10".equals(returnStatus) || "20".equals(returnStatus)) {// 未退款，继续评价
					if ("0".equals(refundMoneyType)) {
						if (commentType == 0) {
							two.setVisibility(View.VISIBLE);
							two.setText(context.getResources().getString(R.string.pingjia));
						} else {
							two.setVisibility(View.GONE);
							two.setText(context.getResources().getString(R.string.buy_again));
						}
					} else {
						two.setVisibility(View.GONE);
						two.setText(context.getResources().getString(R.string.buy_again));
					}
				} else if ("19".equals(returnStatus) || "29".equals(returnStatus)) {// 经营者拒绝退款不能再次请求
					two.setVisibility(View.GONE);
				} else if ("22".equals(returnStatus)) { // 经营者同意退货
					two.setVisibility(View.VISIBLE);
					two.setText(context.getResources().getString(R.string.tuihuo));
				} else if ("14".equals(returnStatus) || "16".equals(returnStatus) || "25".equals(returnStatus) || "26".equals(returnStatus)) {
					if ("0".equals(refundMoneyType)) {
						two.setVisibility(View.VISIBLE);
						two.setText(context.getResources().getString(R.string.confirm_receipt));
					} else {
						two.setVisibility(View.GONE);
						two.setText(context.getResources().getString(R.string.buy_again));
					}
				} else {
					// Any return code not listed above, including 24 and null, shows
					// confirm_receipt.
					two.setVisibility(View.VISIBLE);
					two.setText(context.getResources().getString(R.string.confirm_receipt));
				}
			} else if (sendStatus.equals("3")) {
				two.setVisibility(View.GONE);
				two.setText(context.getResources().getString(R.string.buy_again));
			}
			break;
		case "7":
			reFundName.setVisibility(View.GONE);
			refundMoney.setVisibility(View.GONE);
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			// As in dispatchAction, only an isTeam of "0" is an ordinary order; the team branch
			// treats any team status other than 0 and 2 as success.
			if ("0".equals(isTeam)) { // 此订单为普通商品订单
				two.setText(context.getResources().getString(R.string.remind_deliver)); // 提醒发货
			} else { // 此订单为团购订单
				if ("0".equals(teamStatus)) { // 该订单的团购正在进行中
					two.setText(context.getResources().getString(R.string.invite_join_team)); // 邀请好友参团
				} else if ("2".equals(teamStatus)) { // 该订单的团购失败
					two.setVisibility(View.GONE);
					two.setText(context.getResources().getString(R.string.buy_again));
				} else { // 该订单的团购成功
					two.setText(context.getResources().getString(R.string.remind_deliver)); // 提醒发货
				}
			}
			break;
		}
	}

	/**
	 * Built once per inflated row and stored in its tag, so later binds skip the findViewById
	 * calls.
	 */
	class ShopOrderViewHolder {
		TextView addTimeTv, orderNumberTv, moneyTv, buttonOneTv, buttonTwoTv, refundNameTv, refundMoneyTv, moneyTextTv, shopNameTv;
		LinearLayout bottomLayout, shopLayout, stateLayout;
		MyListView listLv;
		ImageView userTypeIv;
		TextView stateTv, teamStateTv;
	}

}
