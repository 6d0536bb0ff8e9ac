/*
 * Lists the shops of an order confirmation. Each row shows shop name, item count, goods total,
 * freight, a money description and a remark field, with that shop's goods in a nested list driven
 * by a fresh AllianceOrderGoodsAdapter. Remarks typed in a row are stored in the remarks list at
 * the row's position, so remarks must have an entry for every shop. Type "1" shows team money;
 * otherwise the integral switch picks original or regular amounts. setUseIntegral rebinds the rows
 * and passes the flag down to each nested goods adapter.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ConfirmOrderGoodsList;
import com.zaltatia.yjy.ui.entity.ConfirmOrderShopList;
import com.zaltatia.yjy.ui.entity.RemarksBean;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;

/***
 * 确认订单显示的适配器
 * */
public class AllianceOrderShopAdapter extends BaseAdapter{
	class ShopViewHolder {
		TextView shopNameTv, goodsPriceTv, freightTv, goodsNumTv,moneyTv;
		MyListView goodsListLv;
        EditText messageEt;
	}

	/**
	 * Reads the row position from the EditText tag on each change, because getView retags recycled
	 * rows. Empty text is not stored, so clearing the field leaves the previous remark in remarks.
	 */
	class RemarkWatcher implements TextWatcher{
		ArrayList<ConfirmOrderShopList> shopList;
		private int position;
		private EditText remarkEt;
		public RemarkWatcher(EditText remarkEt,ArrayList<ConfirmOrderShopList> shopList)
		{
			this.shopList = shopList;
			this.remarkEt = remarkEt;
			// The tag must already hold an Integer when the watcher is built.
			position = (Integer)remarkEt.getTag();
		}
		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s.toString()))
			{
				position = (Integer)remarkEt.getTag();
				LogUtils.debug("留言"+position);
				// Writes into the adapter's remarks list; the shopList passed to the constructor
				// is not touched here.
				remarks.get(position).setRemarks(s.toString());
			}
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	}
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ConfirmOrderShopList> shopList;
	private AllianceOrderGoodsAdapter goodsAdapter;
	private String type;
	private ArrayList<RemarksBean> remarks;
	private boolean useIntegral=false;
	public ArrayList<ConfirmOrderShopList> getShopList() {
		return shopList;
	}

	public AllianceOrderShopAdapter(Context context, ArrayList<ConfirmOrderShopList> shopList, String type, ArrayList<RemarksBean> remarks){
		this.context = context;
		this.shopList = shopList;
		this.type = type;
		this.remarks = remarks;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {

		return shopList.size();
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
		ShopViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ShopViewHolder();
			convertView = inflater.inflate(R.layout.alliance_order_item, null);
			viewHolder.shopNameTv = (TextView) convertView.findViewById(R.id.shop_name);
			viewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goods_price);
			viewHolder.freightTv = (TextView) convertView.findViewById(R.id.logistice_free_tv);
			viewHolder.goodsNumTv = (TextView) convertView.findViewById(R.id.goods_num_tv);
			viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
            viewHolder.messageEt = (EditText)convertView.findViewById(R.id.message_et);
			viewHolder.goodsListLv = (MyListView)convertView.findViewById(R.id.list_lv);
            // The tag is set before the watcher is built because its constructor reads it.
            viewHolder.messageEt.setTag(position);
            viewHolder.messageEt.addTextChangedListener(new RemarkWatcher(viewHolder.messageEt,shopList));
			ViewUtils.autoSize(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopViewHolder) convertView.getTag();
		}
		// Retag first, then restore the text. setText fires the watcher, and with the new tag the
		// restored remark is written back to this row's own entry, not the row the view showed
		// before.
		viewHolder.messageEt.setTag(position);
		viewHolder.messageEt.setText(remarks.get(position).getRemarks());
		
		ConfirmOrderShopList shopOrders = shopList.get(position);
		viewHolder.shopNameTv.setText(shopOrders.getShop_name());
		viewHolder.goodsNumTv.setText(context.getResources().getString(R.string.gong) +shopOrders.getNum() + context.getResources().getString(R.string.jian));
		if (type.equals("1")) {
			viewHolder.goodsPriceTv.setText("¥ "+shopOrders.getTeam_goods_money());
            viewHolder.moneyTv.setText(shopOrders.getTeam_goods_money_desc());
			viewHolder.freightTv.setText("¥ "+shopOrders.getFreight());
		}
		else {
			if(shopOrders.isUseIntegral()&&useIntegral) {
				viewHolder.goodsPriceTv.setText("¥ "+shopOrders.getGoods_original_money());
				 viewHolder.moneyTv.setText(shopOrders.getGoods_original_money_desc());
				viewHolder.freightTv.setText("¥ "+shopOrders.getOriginal_freight());
			}
			else 
			{
				viewHolder.goodsPriceTv.setText("¥ "+shopOrders.getGoods_money());
				 viewHolder.moneyTv.setText(shopOrders.getGoods_money_desc());
				viewHolder.freightTv.setText("¥ "+shopOrders.getFreight());
			}
			
		}
        viewHolder.messageEt.setHint(context.getResources().getString(R.string.peisong_message));
        viewHolder.messageEt.setGravity(Gravity.LEFT);
		viewHolder.goodsPriceTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
		// A new goods adapter is built on every bind; the field keeps only the most recent one.
		goodsAdapter = new AllianceOrderGoodsAdapter(context, type);
		viewHolder.goodsListLv.setAdapter(goodsAdapter);
		ArrayList<ConfirmOrderGoodsList> goods = shopOrders.getGoods();
		goodsAdapter.setGoods(goods);
		// The flag is pushed after the goods, and each call makes the nested list rebind.
		goodsAdapter.setUseIntegral(useIntegral);
		return convertView;
	}
	public void setUseIntegral(boolean useIntegral) {
		this.useIntegral = useIntegral;
		notifyDataSetChanged();
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
