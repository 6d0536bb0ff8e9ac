/*
 * A bottom-anchored dialog that lists payment methods, shows the required amount, and switches the
 * submit button between paying and recharging. The choice depends on whether the selected method's
 * usable balance covers the amount. setMethods and setAmount feed the state, and refreshPayButton
 * re-evaluates it. On submit the same check runs again: the dialog is dismissed, then either onPay
 * with the selected method's name or onRecharge is called.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.PaymentMethod;

import java.util.ArrayList;

public class PaymentMethodDialog extends Dialog implements View.OnClickListener {

    private View view;
    private TextView useTextView;//使用值
    private TextView hintTextView;//提示：余额不足，请充值
    private ListView listView;
    private PaymentMethodAdapter adapter;
    private Context context;
    private TextView submitTextView;//提交、立即充值等
    private double amount = 0;//所需数量
    /**
     * Shared with the adapter. setMethods copies into this list rather than replacing it, so the
     * adapter keeps showing the same list object.
     */
    private ArrayList<PaymentMethod> methods = new ArrayList<>();
    private PaymentSelectListener listener;

    public PaymentMethodDialog(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(this.context).inflate(R.layout.asset_transformation_pay_dialog, null);
        ThemeManager.getInstance().apply(view);
        view.findViewById(R.id.close_iv).setOnClickListener(this);
        useTextView = (TextView) view.findViewById(R.id.use_tv);
        hintTextView = (TextView) view.findViewById(R.id.hint_tv);
        listView = (ListView) view.findViewById(R.id.list_lv);
        adapter = new PaymentMethodAdapter(this.context, methods);
        listView.setAdapter(adapter);
        submitTextView = (TextView) view.findViewById(R.id.submit_tv);
        submitTextView.setOnClickListener(this);
        Window window = getWindow();
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // With no methods yet, nothing is selected, so the button starts on recharge with the hint
        // visible.
        refreshPayButton();
    }

    public void setMethods(ArrayList<PaymentMethod> methods) {
        // Null or empty input is ignored and the previous list is kept. The first method is
        // flagged selected, so getSelectedMethod, which returns the first flagged entry, yields
        // index 0.
        if (methods != null && methods.size() > 0){
            this.methods.clear();
            this.methods.addAll(methods);
            PaymentMethod first = this.methods.get(0);
            first.setSelect(true);
            adapter.notifyDataSetChanged();
            refreshPayButton();
        }
    }

    private void refreshPayButton(){
        boolean enough = isBalanceEnough();
        if (enough){
            submitTextView.setText("立即付款");
            hintTextView.setVisibility(View.GONE);
        }else {
            submitTextView.setText("立即充值");
            hintTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when a method is selected and its usable string parses to at least amount. For
     * example, usable "50" with amount 49.5 gives true, while "30" gives false. A null or empty
     * usable counts as not enough, and non-numeric text makes parseDouble throw
     * NumberFormatException.
     */
    private boolean isBalanceEnough(){
        PaymentMethod paymentMethod = getSelectedMethod();
        if (paymentMethod != null){
            if (paymentMethod.getUsable() != null && !paymentMethod.getUsable().isEmpty()){
                double userNumber = Double.parseDouble(paymentMethod.getUsable());
                LogUtils.log("userNumber:" + userNumber + "mNumber:" + amount);
                if (userNumber >= amount){
                    return true;
                }else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan returning the first flagged method. It returns null when the list is empty or
     * nothing is flagged.
     */
    public PaymentMethod getSelectedMethod(){
        for (int i = 0; i < methods.size(); i++){
            PaymentMethod pm = methods.get(i);
            if (pm.isSelect()){
                return pm;
            }
        }
        return null;
    }


    /**
     * Does not call refreshPayButton. The button and hint only reflect a new amount at the next
     * setMethods call or at submit, so calling setAmount before setMethods keeps the label in
     * step.
     */
    public void setAmount(double amount) {
        this.amount = amount;
        // Uses double's default string form, so an amount of 10 displays as 10.0.
        useTextView.setText(amount + "");
    }

    public void setListener(PaymentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.submit_tv:
                // Re-evaluated at click time instead of relying on the label set earlier. listener
                // must already be set, as it is used without a null check.
                boolean balanceEnough = isBalanceEnough();
                if (balanceEnough){
                    dismiss();
                    PaymentMethod selectMethod = getSelectedMethod();
                    listener.onPay(selectMethod.getName());
                }else {
                    dismiss();
                    listener.onRecharge();
                }
                break;
            default:
                break;
        }
    }

    public interface PaymentSelectListener{
        void onPay(String paymentMethod);
        void onRecharge();
    }
}
