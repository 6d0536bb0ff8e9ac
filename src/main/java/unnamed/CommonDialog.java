/*
 * Wraps an Android Dialog in several prebuilt forms. These are a loading layout, a caller-supplied
 * view, two confirm/cancel layouts showing one or two buttons by int flag, and a reminder layout
 * whose text depends on a string flag. Each constructor builds the dialog and shows it at once.
 * Clicks go to onClick here, which dismisses the dialog and then calls the stored listener. Only
 * the two int-flag constructors assign the button and content fields that the setters read.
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

public class CommonDialog implements View.OnClickListener {

    private Dialog dialog;
    /**
     * Assigned only by the constructors that take a ConfirmListener; the first two constructors
     * use a local variable with the same name.
     */
    private Window window;
    private View contentView;
    private TextView confirmButton, cancelButton, confirm1Button;
    private LinearLayout contentLayout;
    private RelativeLayout singleButtonLayout;
    private RelativeLayout doubleButtonLayout;
    private TextView titleView;
    /**
     * Stays null for the first two constructors, whose layouts get no click handlers.
     */
    private ConfirmListener listener;

    /**
     * Loading-style dialog: neither back nor an outside touch closes it, its size wraps the
     * content, and it is shown before its content view is set.
     */
    public CommonDialog(Context context) {
        dialog = new Dialog(context, R.style.DialgStyle);
        dialog.setCancelable(false);
        dialog.show();
        contentView = LayoutInflater.from(context).inflate(R.layout.laod_dialog, null);
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Shows a caller view at full width. Only outside-touch dismissal is turned off, so back still
     * closes it.
     */
    public CommonDialog(Context context, View contentView) {
        dialog = new Dialog(context, R.style.DialgStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public CommonDialog(Context context, String title, int flag, ConfirmListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.DialgStyle);
        dialog.setCancelable(false);
        window = dialog.getWindow();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_model, null);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content_ll);
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        titleView.setText(title);

        singleButtonLayout = (RelativeLayout) contentView.findViewById(R.id.single_rl);
        doubleButtonLayout = (RelativeLayout) contentView.findViewById(R.id.confirm_and_cancle_rl);
        // Flag 1 shows the single-button row and flag 2 the confirm/cancel row. Any other value
        // leaves the visibility defined in the layout.
        if (flag == 1) {
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
        } else if (flag == 2) {
            singleButtonLayout.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.VISIBLE);
        }

        cancelButton = (TextView) contentView.findViewById(R.id.cancle_tv);
        // All three buttons get this class as click handler, whichever row is visible.
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_tv);
        confirmButton.setOnClickListener(this);
        confirm1Button = (TextView) contentView.findViewById(R.id.confirm1_tv);
        confirm1Button.setOnClickListener(this);

        window.setGravity(Gravity.CENTER);
        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Same wiring as the titled constructor, but it inflates dialog_model2 and looks up no title
     * view.
     */
    public CommonDialog(Context context, int flag, ConfirmListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.DialgStyle);
        dialog.setCancelable(false);
        window = dialog.getWindow();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_model2, null);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content_ll);

        singleButtonLayout = (RelativeLayout) contentView.findViewById(R.id.single_rl);
        doubleButtonLayout = (RelativeLayout) contentView.findViewById(R.id.confirm_and_cancle_rl);
        if (flag == 1) {
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
        } else if (flag == 2) {
            singleButtonLayout.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.VISIBLE);
        }

        cancelButton = (TextView) contentView.findViewById(R.id.cancle_tv);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_tv);
        confirmButton.setOnClickListener(this);
        confirm1Button = (TextView) contentView.findViewById(R.id.confirm1_tv);
        confirm1Button.setOnClickListener(this);

        window.setGravity(Gravity.CENTER);
        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public void setDismissOnOutsideTouch(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    /**
     * Cancel gets the pressed background and tab_text colour while confirm gets the plain
     * background and main_text_color. setConfirmHighlighted gives the same treatment to the
     * opposite buttons.
     */
    public void setCancelHighlighted(Context context, String cancelText, String confirmText) {
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        cancelButton.setBackground(context.getResources().getDrawable(R.drawable.bill_type_item_background_press_shape));
        cancelButton.setTextColor(context.getResources().getColor(R.color.tab_text));
        confirmButton.setTextColor(context.getResources().getColor(R.color.main_text_color));
        confirmButton.setBackground(context.getResources().getDrawable(R.drawable.bill_type_item_background_shape));
    }

    public void setConfirmHighlighted(Context context, String cancelText, String confirmText) {
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        confirmButton.setBackground(context.getResources().getDrawable(R.drawable.bill_type_item_background_press_shape));
        confirmButton.setTextColor(context.getResources().getColor(R.color.tab_text));
        cancelButton.setTextColor(context.getResources().getColor(R.color.main_text_color));
        cancelButton.setBackground(context.getResources().getDrawable(R.drawable.bill_type_item_background_shape));
    }

    /**
     * Reminder dialog: flag "5" hides cancel and shows the wait text, and any other value, null
     * included, shows both buttons. setCancelable is not called here, so back can close it.
     */
    public CommonDialog(Context cx, String flag, ConfirmListener listener) {
        this.listener = listener;
        dialog = new Dialog(cx, R.style.DialgStyle);
        window = dialog.getWindow();
        contentView = LayoutInflater.from(cx).inflate(R.layout.remind_certifiacte_ly, null);

        View cancle = contentView.findViewById(R.id.cancle_tv);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm_tv);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        if ("5".equals(flag)) {
            tvTitle.setText(cx.getString(R.string.remind_wait));
            cancle.setVisibility(View.GONE);
            confirm.setText("确定");
        } else {
            cancle.setVisibility(View.VISIBLE);
            confirm.setText("去认证");
            tvTitle.setText(cx.getString(R.string.remind_text));
        }

        // These ids are the ones onClick switches on, so the stored listener gets the callbacks.
        contentView.findViewById(R.id.cancle_tv).setOnClickListener(this);
        contentView.findViewById(R.id.confirm_tv).setOnClickListener(this);

        window.setGravity(Gravity.CENTER);
        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Sets both confirm labels so the text is right whichever row the flag showed.
     */
    public void setConfirmText(String str) {
        confirmButton.setText(str);
        confirm1Button.setText(str);
    }

    public void setCancelText(String str) {
        cancelButton.setText(str);
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * i equal to 1 targets the single-row confirm button; any other value targets the two-button
     * row's confirm button.
     */
    public void setButtonTextColor(int i, int textColor) {
        if (i == 1) {
            confirm1Button.setTextColor(textColor);
        } else {
            confirmButton.setTextColor(textColor);
        }
    }

    /**
     * contentLayout is set only by the two int-flag constructors.
     */
    public void addContentView(View contentView) {
        contentLayout.addView(contentView);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the listener sees it already
        // closed. confirm_tv and confirm1_tv share one branch.
        switch (v.getId()) {
            case R.id.confirm_tv:
            case R.id.confirm1_tv:
                this.dialog.dismiss();
                listener.onConfirm();
                break;
            case R.id.cancle_tv:
                this.dialog.dismiss();
                listener.onCancel();
                break;
        }
    }
}
