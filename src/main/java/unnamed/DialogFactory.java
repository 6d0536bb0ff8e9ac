/*
 * Hands out one shared factory, created lazily after checking the instance both before and inside
 * a lock on the class. It maps each DialogType to a new dialog bound to the given Context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class DialogFactory {
    public static DialogFactory instance;
    private DialogFactory(){

    }

    public static DialogFactory getInstance(){
        if (instance == null){
            synchronized (DialogFactory.class){
                if (instance == null){
                    instance = new DialogFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh dialog on every call and caches nothing, so each caller shows and dismisses
     * its own instance.
     */
    public Dialog create(Context context, DialogType type){
        Dialog dialog = null;
        switch (type){
        case FUNCTION_NOT_ONLINE:
            dialog = new FunctionNotOnlineDialog(context);
            break;
            //积分兑换选择支付方式
        case BARTER_SELECT_PAY_METHOD:
            dialog = new PaymentMethodDialog(context);
            break;
        default:
            break;
        }
        return dialog;
    }

    public enum DialogType{
        FUNCTION_NOT_ONLINE,
        BARTER_SELECT_PAY_METHOD

    }
}
