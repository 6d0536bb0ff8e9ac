/*
 * Builds two prompts from one shared singleton: a CommonDialog about real-name certification and a
 * Dialog asking the user to add a withdrawal bank card. Each call replaces the stored tipDialog or
 * dialog field, which the click listeners use to dismiss the current one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.BaseActivity;
import com.zaltatia.yjy.ui.activity.CertificationActivity;
import com.zaltatia.yjy.ui.activity.WithDrawBankActivity;

public class CertificateDialogHelper {
	private static volatile CertificateDialogHelper instance;
	private CommonDialog tipDialog;
	private Dialog dialog;

	private CertificateDialogHelper() {

	}

	public static CertificateDialogHelper getInstance() {
		if (instance == null) {
			synchronized (CertificateDialogHelper.class) {
				if (instance == null) {
					instance = new CertificateDialogHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 显示实名认证的提示 dialog
	 *
	 * @param content
	 * @param context
	 */
	public void showCertificationTip(final Context context, final String content) {

		// The listener reads tipDialog when clicked, so a later call that replaces the field
		// changes which dialog it dismisses. Content equal to 5 only dismisses; any other content
		// starts CertificationActivity.
		tipDialog = new CommonDialog(context, content, new CommonDialog.ConfirmListener() {
			@Override
			public void onConfirm() {

				if ("5".equals(content)) {

					tipDialog.dismiss();
				}else {
					Intent intent = new Intent(context, CertificationActivity.class);
					context.startActivity(intent);
				}

			}

			@Override
			public void onCancel() {

			}
		});


	}


	/**
	 * 设置 银行卡信息 提示
	 *
	 * @param ctx
	 */
	public void showBankCardDialog(final Context ctx) {
		// The layout remind_certifiacte_ly is reused with new title and button text, and the
		// cancel button is forced visible.
		dialog = new Dialog(ctx, R.style.DialgStyle);
		//获取dialog所在的窗体
		Window window = dialog.getWindow();
		//设置Content前设定
		View inflate = LayoutInflater.from(ctx).inflate(R.layout.remind_certifiacte_ly, null);
		View cancelView = inflate.findViewById(R.id.cancle_tv);
		View confirmView = inflate.findViewById(R.id.confirm_tv);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		tv_title.setText("您还未填写提现银行卡，暂时无法进行提现操作");
		cancelView.setVisibility(View.VISIBLE);
		((TextView) confirmView).setText("去完善");

		inflate.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Confirm dismisses the dialog before opening WithDrawBankActivity with ctx, so the dialog
		// does not stay behind the new screen.
		inflate.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//跳转到完善页面
				BaseActivity.openActivity(ctx, WithDrawBankActivity.class);
			}
		});
		window.setGravity(Gravity.CENTER);
		window.setContentView(inflate);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}

}
