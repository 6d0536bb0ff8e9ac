/*
 * A reusable centred dialog. It inflates dialog_model, places caller-supplied views in its content
 * area, and shows either a single confirm button or a confirm-and-cancel pair depending on type.
 * Each button dismisses the dialog before calling the ConfirmListener, so a listener must be set
 * before any button is pressed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
	
	private View view;
	private TextView titleView;
	private LinearLayout contentLayout;
	private RelativeLayout singleLayout;
	private RelativeLayout confirmCancelLayout;
	private TextView confirm1View;
	private TextView confirmView;
	private TextView cancelView;
	/**
	 * 1 shows only the single confirm layout, and 2 (the default) the confirm/cancel pair. Any
	 * other value leaves both layouts as they were.
	 */
	private int type = 2;//1确认  2确认、取消
	private ConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_model, null);
		initViews();
	}

	private void initViews() {
		contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
		titleView = (TextView) view.findViewById(R.id.title_tv);
		singleLayout = (RelativeLayout) view.findViewById(R.id.single_rl);
		confirmCancelLayout = (RelativeLayout) view.findViewById(R.id.confirm_and_cancle_rl);
		cancelView = (TextView) view.findViewById(R.id.cancle_tv);
		confirmView = (TextView) view.findViewById(R.id.confirm_tv);
		// Applies the default type 2 at construction. setType repeats this when the type changes
		// later.
		updateButtons();

		Window window = getWindow();
		cancelView = (TextView) view.findViewById(R.id.cancle_tv);
		cancelView.setOnClickListener(this);
		confirmView = (TextView) view.findViewById(R.id.confirm_tv);
		confirmView.setOnClickListener(this);
		confirm1View = (TextView) view.findViewById(R.id.confirm1_tv);
		confirm1View.setOnClickListener(this);
		window.setGravity(Gravity.CENTER);
		// The window receives the inflated view directly, because this class overrides
		// setContentView(View) to add into contentLayout instead.
		window.setContentView(view);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces the default window background with a transparent one, so only the inflated
		// layout draws.
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}

	private void updateButtons(){
		if (type == 1){
			singleLayout.setVisibility(View.VISIBLE);
			confirmCancelLayout.setVisibility(View.GONE);
		}else if (type == 2){
			singleLayout.setVisibility(View.GONE);
			confirmCancelLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setType(int type){
		this.type = type;
		updateButtons();
	}

	public void addContentView(View contentView){
		contentLayout.addView(contentView);
	}

	/**
	 * Overridden so a caller's body view lands inside contentLayout under the title instead of
	 * replacing the whole layout. Repeated calls append further views.
	 */
	@Override
	public void setContentView(View contentView){
		contentLayout.addView(contentView);
	}

	public void setTitle(String title){
		titleView.setText(title);
	}

	public void setTitleGravity(int gravity) {
		titleView.setGravity(gravity);
	}

	@Override
	public void onClick(View v) {
		// Both confirm ids lead to onConfirm, since only one of the two confirm buttons is visible
		// for a given type. listener is used without a null check, so setListener must be called
		// before a click.
		switch (v.getId()){
		case R.id.cancle_tv:
			dismiss();
			listener.onCancel();
			break;
		case R.id.confirm_tv:
		case R.id.confirm1_tv:
			dismiss();
			listener.onConfirm();
			break;
		}
	}

	public interface ConfirmListener{
		void onConfirm();
		void onCancel();
	}
}
