/*
 * Base fragment for screens that supply a layout id and a view setup method. onCreateView inflates
 * the layout, stores the activity context, creates a loading dialog, then calls initViews.
 * Loading, toast and error messages go through the activity context.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment implements BaseView {
    public View rootView = null;
    public Context context;
    private LoadingDialog loadingDialog;

    public BaseFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the layout root's layout_ attributes unapplied; the
        // container attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), null);
        context = getActivity();
        // The dialog exists only if an activity is attached at this point; otherwise showLoading
        // and hideLoading do nothing.
        if (getViewContext() != null)
            loadingDialog = new LoadingDialog(getViewContext());

        // Runs after rootView and context are set, so subclasses can find views and use context
        // inside initViews.
        initViews(savedInstanceState);
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        try {
            Toast.makeText(getViewContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Toast.makeText throws on a thread without a Looper; the retry posts the same message
            // to the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getViewContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // A null or empty message falls back to the fixed text.
        if (msg == null || msg.isEmpty())
            Toast.makeText(getViewContext(), "发生错误", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getViewContext(), msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public Context getViewContext() {
        // Fills context lazily; it stays null while no activity is attached.
        if (context == null) {
            context = getActivity();
        }
        return context;
    }
}
