package unnamed;

import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;

/**
 * Shows the icon of an account's pay channel: ptid "22" is WeChat, "24" is Alipay, any other
 * channel shows the plain bank card.
 */
public class BankIconLoader {

	public static void setIcon(ImageView view, String ptid) {
		if ("22".equals(ptid)) {
			view.setImageResource(R.mipmap.wx);
		} else if ("24".equals(ptid)) {
			view.setImageResource(R.mipmap.thumbzfb);
		} else {
			view.setImageResource(R.mipmap.yh_mr);
		}
	}
}
