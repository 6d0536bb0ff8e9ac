/*
 * Feeds a list of ContributionValueBean rows to a ListView as one of two row layouts: a
 * daily-check row for beans whose id is 2, and a contribution row for all others. getView inflates
 * a layout only when it is not handed a recycled view. It stores a holder in the view's tag, reads
 * that holder back on reuse, and then binds the bean at that position. Taps go to the owning
 * OverflowCloudActivity. The check text asks it to refresh, and a contribution row's receive text
 * records the row id in selectedId and asks the activity to load that row's info.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.OverflowCloudActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ContributionValueBean;
import com.zaltatia.yjy.ui.widget.DailyCheckView;
import com.zaltatia.yjy.ui.widget.OverflowView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class OverflowCloudAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContributionValueBean> items;
    /**
     * Both holder fields are cleared at the start of every getView call, and only the one that
     * matches the current row's type is then filled.
     */
    private ContributionHolder contributionHolder;
    private DailyCheckHolder signHolder;
    private final RequestQueue requestQueue;
    private String selectedId;
    private final OverflowCloudActivity activity;

    public OverflowCloudAdapter(Context context, ArrayList<ContributionValueBean> items, OverflowCloudActivity activity) {
        super();
        this.context = context;
        this.items = items;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes the caller makes to it show up the next time
        // the ListView asks for the count.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover both values returned by getItemViewType (0 and 1). The ListView
        // then hands getView only recycled views of the same type, so the getTag cast matches the
        // holder class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the id decides the type. A bean with id 2 gets the daily-check layout (type 0), and
        // ids such as 1 or 3 get the contribution layout (type 1).
        if (items.get(position).getId() == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        // Resetting both holders keeps a holder from the previous call from being used for a row
        // of the other type.
        contributionHolder = null;
        signHolder = null;
        final int viewType = getItemViewType(i);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            // ViewUtils.autoSize runs only on freshly inflated views, so a recycled view is not
            // sized a second time.
            if (viewType == 1) {
                contributionHolder = new ContributionHolder();
                view = inflater.inflate(R.layout.item_contribution, viewGroup, false);
                contributionHolder.overflowView = (OverflowView) view.findViewById(R.id.overflowview);
                contributionHolder.title = (TextView) view.findViewById(R.id.tv_title);
                contributionHolder.receiveText = (TextView) view.findViewById(R.id.tv_kelingqu);
                view.setTag(contributionHolder);
                ViewUtils.autoSize(view);
            } else if (viewType == 0) {
                signHolder = new DailyCheckHolder();
                view = inflater.inflate(R.layout.item_daily_check, viewGroup, false);
                signHolder.dailyCheckView = (DailyCheckView) view.findViewById(R.id.dcv);
                signHolder.signText = (TextView) view.findViewById(R.id.tv_qiandao);
                view.setTag(signHolder);
                ViewUtils.autoSize(view);
            }
        } else {
            // A recycled view already carries the holder that was set when it was inflated, so no
            // findViewById calls are repeated here.
            if (viewType == 0) {
                signHolder = (DailyCheckHolder) view.getTag();
            } else {
                contributionHolder = (ContributionHolder) view.getTag();
            }
        }

        if (viewType == 0) {
            signHolder.dailyCheckView.setData(items.get(i).getSign());
            // The state must be non-null, because equals is called on it. "0" enables the text and
            // "1" disables it. Any other value leaves the enabled state, text and colour from
            // whatever row last used this view.
            String state = items.get(i).getState();

            if (state.equals("0")) {
                signHolder.signText.setEnabled(true);
                signHolder.signText.setText(context.getResources().getString(R.string.sign_get));
                signHolder.signText.setTextColor(context.getResources().getColor(R.color.white));
            } else if (state.equals("1")) {
                signHolder.signText.setEnabled(false);
                signHolder.signText.setText(context.getResources().getString(R.string.jinri_yilingqu));
                signHolder.signText.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            }
            // A new listener is set on each bind. While the text is disabled, Android does not
            // deliver the tap, so refresh is only reached from the state "0" case.
            signHolder.signText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.refresh();
                }
            });
        } else if (viewType == 1) {
            // The container is looked up through the view on every bind rather than kept in the
            // holder. Its top margin of 15 is passed as given.
            AutoLinearLayout relativeCon = (AutoLinearLayout) view.findViewById(R.id.all_);
            AutoLinearLayout.LayoutParams parmsCon = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parmsCon.setMargins(0, 15, 0, 0);
            relativeCon.setLayoutParams(parmsCon);

            // The receive text's top margin is two fifths of the overflow view's value, using
            // integer division. For example, a value of 52 gives 104 / 5 = 20. The right margin is
            // the overflow dimension truncated to an int.
            int getmartop = contributionHolder.overflowView.getmartop();
            AutoLinearLayout.LayoutParams parmsonclick = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int rightmart = (int) context.getResources().getDimension(R.dimen.overflow);
            parmsonclick.setMargins(0, getmartop * 2 / 5, rightmart, 0);
            contributionHolder.receiveText.setLayoutParams(parmsonclick);

            final ContributionValueBean bean = items.get(i);
            contributionHolder.title.setText(bean.getName());
            // A max of 15 gives type 0, 50 gives type 1 and 30 gives type 2. Any other max leaves
            // the type from the row this view showed before.
            if (bean.getMax() == 15) {
                contributionHolder.overflowView.setType(0);
            } else if (bean.getMax() == 50) {
                contributionHolder.overflowView.setType(1);
            }

            if (bean.getMax() == 30) {
                contributionHolder.overflowView.setType(2);
            }

            contributionHolder.receiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedId is shared by all rows. It is set to the clicked row's id before
                    // the info is loaded.
                    selectedId = String.valueOf(bean.getId());
                    activity.loadContributionInfo(2, selectedId);
                }
            });

            contributionHolder.overflowView.setNum(bean.getCurrent());
            // The label is the today_get string followed by the current value, so a current value
            // of 7 appends "7".
            contributionHolder.overflowView.setText(context.getResources().getString(R.string.today_get) + bean.getCurrent());
        }
        return view;
    }


    /**
     * Caches the check view and its button text, found once when the row is inflated.
     */
    class DailyCheckHolder {
        DailyCheckView dailyCheckView;
        TextView signText;
    }

    /**
     * Caches the title, receive text and overflow view of a contribution row, found once at
     * inflation.
     */
    class ContributionHolder {
        TextView title, receiveText;
        OverflowView overflowView;
    }
}
