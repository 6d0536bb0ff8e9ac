/*
 * Binds each account balance entry to a list row showing its name, two amounts and an icon that
 * BankIconLoader picks from the entry's id. getView inflates a row only when no recycled view is
 * passed in, caches the row's child views in a holder stored as the view tag, and reads that
 * holder back for recycled rows. The divider view is hidden on the final row only.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.AccountBalanceList;

import java.util.ArrayList;

public class AccountBalanceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AccountBalanceList> balances;

	public AccountBalanceAdapter(Context context,
			ArrayList<AccountBalanceList> balances) {
		this.context = context;
		this.balances = balances;
	}

	@Override
	public int getCount() {
		return balances.size();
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
		AccountBalanceViewHolder holder;
		if (convertView == null) {
			holder = new AccountBalanceViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.balance_lv_item, null);
			holder.nameView = convertView.findViewById(R.id.balance_name);
			holder.moneyView = convertView.findViewById(R.id.money);
			holder.profitView = convertView.findViewById(R.id.profit);
			holder.downlineView = convertView.findViewById(R.id.tv_downline);
			holder.iconView = convertView.findViewById(R.id.balance_img);
			convertView.setTag(holder);
		} else {
			holder = (AccountBalanceViewHolder) convertView.getTag();
		}
		// Visibility is set on both branches because a recycled row keeps the state of the
		// position it showed before; with three entries, position 2 hides the divider and
		// positions 0 and 1 show it.
		if (position==balances.size()-1){
			holder.downlineView.setVisibility(View.GONE);
		}else {
			holder.downlineView.setVisibility(View.VISIBLE);
		}

		AccountBalanceList list = balances.get(position);
		holder.nameView.setText(list.getPt_name());
		// Both amounts are prefixed with a yuan sign, so a total of "100" reads "￥100".
		holder.moneyView.setText("￥" + list.getTotal_money());
		holder.profitView.setText("￥" + list.getMoney());
		BankIconLoader.setIcon(holder.iconView,list.getPtid());
		return convertView;
	}

	class AccountBalanceViewHolder {
		TextView nameView;
		TextView moneyView;
		TextView profitView;
		TextView downlineView;
		ImageView iconView;
	}

}
