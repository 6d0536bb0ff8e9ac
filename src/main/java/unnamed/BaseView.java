package unnamed;

import android.content.Context;

/**
 * What a presenter asks of its screen: a loading indicator, toasts, error messages and a context
 * for requests.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    /**
     * An empty message shows a generic error text.
     */
    void showError(String msg);

    Context getViewContext();
}
