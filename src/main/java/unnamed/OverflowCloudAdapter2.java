/*
 * Builds the cloud page as a RecyclerView made of six card kinds, each picked by a
 * ContributionInfo2's rank. The cards are a balance header, today's output, licenses, sign-in,
 * sharing and plain progress items. onCreateViewHolder inflates the card for a rank, and
 * onBindViewHolder picks a bind method from the holder's class. Each bind method reads its values
 * through the item's getters as they stand and passes taps to the OverflowCloudListener given
 * through setListener. A single ObjectAnimator for the header's production layout is shared and
 * started or stopped across bind, attach, detach and recycle. Step counts come from a per-user
 * StepDao record, from preferences, or from a value pushed in by setStepCount.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BiaoYuBean;
import com.zaltatia.yjy.ui.entity.ContributionValueBean;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.Receive;
import com.zaltatia.yjy.ui.entity.StepEntity;
import com.zaltatia.yjy.ui.widget.DailyCheckView;
import com.zaltatia.yjy.ui.widget.GifView;
import com.zaltatia.yjy.ui.widget.OverflowView;
import com.zaltatia.yjy.ui.widget.SVIContainer;
import com.zaltatia.yjy.ui.widget.UPMarqueeView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the raw RecyclerView.Adapter type is used, onBindViewHolder receives the base holder
 * type and narrows it with instanceof checks.
 */
public class OverflowCloudAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ContributionInfo2> items;
    private LayoutInflater inflater;
    /**
     * Holds at most one animator at a time. Its target is the productionLayout of the header last
     * bound with no visible receives. It is null when no animator is held.
     */
    private ObjectAnimator animator;
    /**
     * Stays false until setStepCount is called. From then on, the steps source "2" shows stepCount
     * instead of rereading preferences.
     */
    private boolean stepsReady;
    private int stepCount = 0;
    private final LoginDataBase loginData;
    /**
     * Keyed by the username read from the login data at construction time, so steps are loaded for
     * that user only.
     */
    private final StepDao stepStore;
    private StepEntity stepEntity;
    /**
     * Every click handler and the header's animation-end callback call this field without a null
     * check, so setListener must be called before the first tap or the first animation end.
     */
    private OverflowCloudListener listener;

    public OverflowCloudAdapter2(Context context, ArrayList<ContributionInfo2> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        loginData = PreferenceStore.getInstance(context).getLoginData().getBase();
        stepStore = new StepDao(context.getApplicationContext(), loginData.getUsername());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rank of every item must be 0 to 5, because only those values produce a holder and
        // any other value returns null.
        if (viewType == 0) {
            return new CloudHeaderHolder(inflater.inflate(R.layout.overflow_cloud_header, parent, false));
        } else if (viewType == 1) {
            return new TodayOutputHolder(inflater.inflate(R.layout.overflow_today_output, parent, false));
        } else if (viewType == 2) {
            return new MiningLicenseHolder(inflater.inflate(R.layout.overflow_mining_license, parent, false));
        } else if (viewType == 3) {
            return new SignInHolder(inflater.inflate(R.layout.overflow_sign_in, parent, false));
        } else if (viewType == 4) {
            return new ShareGoodHolder(inflater.inflate(R.layout.overflow_share_good, parent, false));
        } else if (viewType == 5) {
            return new OverflowItemHolder(inflater.inflate(R.layout.overflow_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The dispatch uses the holder's class rather than the view type. Each branch passes the
        // item at the same position to its bind method.
        if (holder instanceof CloudHeaderHolder) {
            bindHeader(((CloudHeaderHolder) holder), items.get(position));
        } else if (holder instanceof TodayOutputHolder) {
            bindTodayOutput((TodayOutputHolder) holder, items.get(position));
        } else if (holder instanceof MiningLicenseHolder) {
            bindMiningLicense(((MiningLicenseHolder) holder), items.get(position));
        } else if (holder instanceof SignInHolder) {
            bindSignIn((SignInHolder) holder, items.get(position));
        } else if (holder instanceof ShareGoodHolder) {
            bindShareGood((ShareGoodHolder) holder, items.get(position));
        } else if (holder instanceof OverflowItemHolder) {
            bindOverflowItem(((OverflowItemHolder) holder), items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The rank serves as both the view type and the card kind, so only cards with the same
        // rank share recycled holders.
        return items.get(position).getRank();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the header that owns the current animator comes back on screen, its bounce is
        // restarted, unless the animator is already running.
        if (animates(holder) && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (animates(holder)) {
            // Detaching only cancels the animation and keeps the animator, so reattaching can
            // start it again. Recycling goes further and drops the animator through stopAnimator.
            animator.cancel();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (animates(holder)) {
            stopAnimator();
        }
    }

    /**
     * 头部数据显示
     */
    private void bindHeader(final CloudHeaderHolder holder, final ContributionInfo2 contributionInfo) {

        // The total comes from getRankName, which must be a numeric string because parseDouble
        // throws otherwise. It is shown with exactly four decimals, so "12.5" becomes "12.5000".
        DecimalFormat decimal = new DecimalFormat("0.0000");
        double cloudAll = Double.parseDouble(contributionInfo.getRankName());
        holder.svtTotal.setText(decimal.format(cloudAll));
        holder.sviContainer.setCenterView(holder.totalLayout);
        // The receive views are rebuilt from scratch on every bind, so the same header can be
        // bound repeatedly without adding duplicate children.
        holder.sviContainer.removeAllViews();
        final ArrayList<Receive> receiveList = contributionInfo.getReceiveList();
        // When at least one receive is marked to show, the production layout is hidden but keeps
        // its space, and this header's animator is stopped. After that, one item is added for
        // every receive in the list, including those not marked to show.
        if (hasVisibleReceives(receiveList)) {
            holder.productionLayout.setVisibility(View.INVISIBLE);
            if (animates(holder)) {
                stopAnimator();
            }
            for (int i = 0; i < receiveList.size(); i++) {
                Receive receive = receiveList.get(i);
                String svi = receive.getSvi();
                // The item is inflated without a parent, so layout attributes on its root are not
                // applied from the XML.
                View subViews = inflater.inflate(R.layout.svi_item, null);
                TextView releaseTv = (TextView) subViews.findViewById(R.id.release_tv);
                TextView releaseDotTv = (TextView) subViews.findViewById(R.id.release_dot_tv);
                TextView releaseDotTvWan = (TextView) subViews.findViewById(R.id.release_dot_tv_wan);
                setReleaseAmount(svi, releaseTv, releaseDotTv, releaseDotTvWan);
                holder.sviContainer.addChildView(subViews);
            }
        } else {
            holder.productionLayout.setVisibility(View.VISIBLE);
            // One animator is kept per adapter, on the productionLayout bound last. It is
            // cancelled when that layout is hidden, detached or recycled.
            if (animator == null || animator.getTarget() != holder.productionLayout) {
                stopAnimator();
                animator = new ObjectAnimator();
                // Moves the layout down 20 pixels along translationY and back again, 1000 ms each
                // way, with no end to the repeats.
                animator = ObjectAnimator.ofFloat(holder.productionLayout, "translationY", 20f);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setDuration(1000);
                animator.start();
            }
        }

        //判断是否显示新手引导
        if (PreferenceStore.getInstance(context).isOverflowGuide()) {
            holder.guideLayout.setVisibility(View.VISIBLE);
        } else {
            holder.guideLayout.setVisibility(View.GONE);
        }

        // Passes the index reported by SVIContainer straight on to the listener.
        holder.sviContainer.setonItemAnimationEndListener(new SVIContainer.ItemAnimationEndListener() {
            @Override
            public void onItemAnimationEnd(int i) {
                listener.onItemAnimationEnd(i);
            }
        });

        // The strings map as follows: rankIcon to release, rankDesc to used, code to freeze. Each
        // one must be a non-null numeric string (see setReleaseAmount).
        String remark = contributionInfo.getRankIcon();
        setReleaseAmount(remark, holder.releaseText, holder.releaseDot, holder.releaseDotWan);
        String extra = contributionInfo.getRankDesc();
        setReleaseAmount(extra, holder.usedText, holder.usedDot, holder.usedDotWan);
        String code = contributionInfo.getCode();
        setReleaseAmount(code, holder.freezeText, holder.freezeDot, holder.freezeDotWan);

        // The header has five tap targets, and each calls its own listener method.
        holder.releaseMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCloudClick();
            }
        });

        holder.examplesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReleaseClick();
            }
        });
        holder.userIntegerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFreezeClick();
            }
        });
        holder.exchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExchangeClick();
            }
        });
        holder.escrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEscrowClick();
            }
        });
    }

    /**
     * 今日产出显示
     */
    private void bindTodayOutput(final TodayOutputHolder holder, final ContributionInfo2 contributionInfo) {
        // The step count is written before the output fields, and updateSteps chooses its source
        // from the stored steps setting.
        holder.gifWk.setMovieResource(R.mipmap.wajinbi);
        updateSteps(holder);
        // These four output texts are copied from the order getters as they stand, with no
        // formatting.
        holder.millOutput.setText(contributionInfo.getOrderStatus());
        holder.cloudMillOutput.setText(contributionInfo.getOrderTime());
        holder.minersOutput.setText(contributionInfo.getOrderNo());
        holder.todayTotal.setText(contributionInfo.getPayStatus());
        //判断是否显示新手引导
        if (PreferenceStore.getInstance(context).isOverflowGuide()) {
            holder.guideLayout.setVisibility(View.VISIBLE);
            // The hint gif gets its resource only while the guide is shown.
            holder.gifHint.setMovieResource(R.mipmap.wajinbi);
        } else {
            holder.guideLayout.setVisibility(View.GONE);
        }
        //滚动广播
        bindMarquee(holder, contributionInfo);

        holder.recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRecordClick();
            }
        });
        holder.stepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step TextView itself is handed over, so the listener can write a new count
                // into it directly.
                listener.onTextClick(holder.stepNumber);
            }
        });
        holder.marquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMoreClick();
            }
        });
        holder.gifWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMillClick();
            }
        });
    }


    /**
     *         挖矿许可证
     */
    private void bindMiningLicense(MiningLicenseHolder holder, ContributionInfo2 contributionInfo) {
        // The license count is read from getStartTime and must parse as an int. A value of 0 or
        // less shows zan_wei_huo_de. A count such as "3" shows yi_huo_de, then "3", then ge_.
        int miningLicenceNum = Integer.parseInt(contributionInfo.getStartTime());
        if (miningLicenceNum <= 0) {
            holder.miningLicenseNum.setText(context.getResources().getString(R.string.zan_wei_huo_de));
        } else {
            holder.miningLicenseNum.setText(context.getResources().getString(R.string.yi_huo_de) + contributionInfo.getStartTime() + context.getResources().getString(R.string.ge_));
        }
        // Follows the same rule for miners, using getEndTime and the yi_get prefix.
        int miningNum = Integer.parseInt(contributionInfo.getEndTime());
        if (miningNum <= 0) {
            holder.minersNum.setText(context.getResources().getString(R.string.zan_wei_huo_de));
        } else {
            holder.minersNum.setText(context.getResources().getString(R.string.yi_get) + contributionInfo.getEndTime() + context.getResources().getString(R.string.ge_));
        }

        //判断是否显示新手引导
        if (PreferenceStore.getInstance(context).isOverflowGuide()) {
            holder.guideLayout.setVisibility(View.VISIBLE);
        } else {
            holder.guideLayout.setVisibility(View.GONE);
        }
        holder.licenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLicenseClick();
            }
        });
        holder.minersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMinersClick();
            }
        });
    }

    /**
     *         签到
     */
    private void bindSignIn(SignInHolder holder, ContributionInfo2 contributionInfo) {
        holder.todayNumber.setText(contributionInfo.getRemark());
        holder.outputNumber.setText(contributionInfo.getExtra());
        // The first element of the contribution list must exist and must be a
        // ContributionValueBean. Its state "1" shows the disabled look, and every other state
        // shows the enabled one.
        final ContributionValueBean bean = (ContributionValueBean) contributionInfo.getContributionList().get(0);
        LogUtils.debug("state:" + bean.getState());
        if (bean.getState().equals("1")) {
            holder.signText.setEnabled(false);
            holder.signText.setText(context.getResources().getString(R.string.jinri_yilingqu));
            holder.signText.setBackgroundResource(R.drawable.overflowcloud_selector2);
            holder.signText.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
        } else {
            holder.signText.setEnabled(true);
            holder.signText.setText(context.getResources().getString(R.string.sign_get));
            holder.signText.setBackgroundResource(R.drawable.sign_in_select);
            holder.signText.setTextColor(ContextCompat.getColor(context, R.color.over_flow_cloud_tishi));
        }
        holder.checkView.setData(bean.getSign());

        holder.seeDetailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSignDetailClick();
            }
        });

        holder.signText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured bean's state is checked again at tap time, so a bean whose state is
                // "1" never reaches onSignInClick.
                if (!bean.getState().equals("1")) {
                    listener.onSignInClick();
                }
            }
        });
    }

    /**
     * 分享好友
     */
    private void bindShareGood(ShareGoodHolder holder, ContributionInfo2 contributionInfo) {
        // The share card binds its title and progress exactly as the plain item card does, and
        // adds a tap on the share text.
        ContributionValueBean bean = contributionInfo.getContributionValue();
        holder.titleText.setText(bean.getName());
        setOverflowType(holder.overflowView, bean.getMax());
        holder.overflowView.setNum(bean.getCurrent());
        holder.overflowView.setText(context.getResources().getString(R.string.today_get) + bean.getCurrent());

        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClick();
            }
        });
    }

    private void bindOverflowItem(OverflowItemHolder holder, ContributionInfo2 contributionInfo) {
        ContributionValueBean bean = contributionInfo.getContributionValue();
        holder.titleText.setText(bean.getName());
        setOverflowType(holder.overflowView, bean.getMax());
        holder.overflowView.setNum(bean.getCurrent());
        // The label is the today_get string followed by the current value.
        holder.overflowView.setText(context.getResources().getString(R.string.today_get) + bean.getCurrent());
    }

    //进度条设置
    private void setOverflowType(OverflowView overflowView, int max) {
        // A max of 15 gives type 0, 50 gives type 1 and 30 gives type 2. Any other value leaves
        // the type from the card this view showed before.
        if (max == 15) {
            overflowView.setType(0);
        } else if (max == 50) {
            overflowView.setType(1);
        }

        if (max == 30) {
            overflowView.setType(2);
        }
    }

    private void bindMarquee(TodayOutputHolder holder, ContributionInfo2 contributionInfo) {
        List<View> views = new ArrayList<>();
        View one = View.inflate(context, R.layout.svc_paomadeng_one, null);
        TextView tvJrzcz = (TextView) one.findViewById(R.id.tv_jrzcz);
        TextView tvTodayNum = (TextView) one.findViewById(R.id.tv_today_num);
        TextView tvBiaoyu = (TextView) one.findViewById(R.id.tv_biaoyu);
        // The list must be non-null. Each BiaoYuBean becomes one marquee view showing getOne, and
        // an empty list passes no views to the marquee.
        List<BiaoYuBean> list = contributionInfo.getBiaoYuList();
        for (BiaoYuBean bean : list) {
            View two = View.inflate(context, R.layout.svc_paomadeng_two, null);
            TextView tvBtwo2 = (TextView) two.findViewById(R.id.tv_biaoyu);
            tvBtwo2.setText(bean.getOne());
            views.add(two);
        }
        holder.marquee.setViews(views);
    }

    /**
     * 更新步数
     */
    private void updateSteps(TodayOutputHolder holder) {
        // Sources "0" and "1" read today's StepDao record, showing "0" when the record is missing
        // or its steps are null or empty. Source "2" uses the pushed count or the stored watch
        // steps. Any other source leaves the text from the previous bind.
        String stepsSource = PreferenceStore.getInstance(context).getLoginData().getStepsSource();
        if ("1".equals(stepsSource) || "0".equals(stepsSource)) {
            stepEntity = stepStore.loadStep(DateUtil.getCurrentDate());
            if (stepEntity != null) {
                if (stepEntity.getSteps() == null || stepEntity.getSteps().equals("")) {
                    holder.stepNumber.setText("" + 0 + "");
                } else {
                    holder.stepNumber.setText(stepEntity.getSteps());
                }
            } else {
                holder.stepNumber.setText("" + 0 + "");
            }
        } else if ("2".equals(stepsSource)) {
            if (stepsReady) {
                holder.stepNumber.setText("" + stepCount + "");
            } else {
                // The stored value replaces stepCount, but stepsReady stays false, so every bind
                // rereads preferences until setStepCount is called.
                stepCount = loadStoredSteps();
                holder.stepNumber.setText("" + stepCount + "");
            }
        }
    }

    /**
     * Marks the count as ready and redraws every card, not only the step card.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        this.stepsReady = true;
        notifyDataSetChanged();
    }

    /**
     * Reads today's watch steps for the logged-in user. If the stored value is -1, the user's
     * saved watch steps are cleared and 0 is saved for today, so the next read returns 0.
     */
    public int loadStoredSteps() {
        String todayStr = DateUtil.getCurrentDate();
        int stepsCount = PreferenceStore.getInstance(context).getWatchSteps(todayStr, loginData.getUsername());
        if (stepsCount == -1) {
            PreferenceStore.getInstance(context).clearWatchSteps(loginData.getUsername());
            PreferenceStore.getInstance(context).saveWatchSteps(0, todayStr, loginData.getUsername());
            stepsCount = 0;
        } else {
            stepsCount = PreferenceStore.getInstance(context).getWatchSteps(todayStr, loginData.getUsername());
        }
        return stepsCount;
    }

    // 超过9个字符的数值以"万"为单位显示
    private void setReleaseAmount(String remark, TextView releaseText, TextView releaseDot, TextView releaseDotWan) {
        // The value must be a non-null numeric string. Double.valueOf in the debug line throws on
        // any other value before anything is displayed.
        int remarkLength = remark.length();
        LogUtils.debug("num:" + remark + "," + Double.valueOf(remark));
        // Values longer than 9 characters with at least four integer digits are shown in units
        // of ten thousand, truncated to one decimal. Worked example: "1234567890.12" has its dot
        // at 10, so i1 = 6 and the display is "123456" + ".7" + the wan suffix. "1234567890"
        // gives the same result.
        if (remarkLength > 9 && (remark.indexOf(".") == -1 || remark.indexOf(".") >= 4)) {
            float v = Float.valueOf(remark) / 10000;
            BigDecimal bd = new BigDecimal(v);
            LogUtils.debug("bd:" + bd.toString());
            bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
            // The shown digits are cut from remark itself by substring. The wan branch therefore
            // shows the integer digits minus the last four, plus the next digit after a dot.
            String[] strings = bd.toString().split("\\.");
            int i = remark.indexOf(".");
            if (i == -1) {
                i = remark.length();
            }
            int i1 = i - 4;
            releaseText.setText(remark.substring(0, i1));
            releaseDot.setText("." + remark.substring(i1, i - 3));
            releaseDotWan.setText(context.getResources().getString(R.string.wan));
            releaseDot.setVisibility(View.VISIBLE);
            releaseDotWan.setVisibility(View.VISIBLE);
        } else {
            // The split is on a literal dot. "7" gives "7" and ".0000", while "12.5" gives "12"
            // and ".5", with the fraction copied unpadded. "123.4567890" also lands here, because
            // its dot is before index 4.
            String[] relRemarks = remark.split("\\.");
            if (relRemarks.length < 0) {
                releaseText.setText("0");
                releaseDot.setText(".0000");
            } else if (relRemarks.length < 2) {
                releaseText.setText(relRemarks[0]);
                releaseDot.setText(".0000");
            } else {
                releaseText.setText(relRemarks[0]);
                releaseDot.setText("." + relRemarks[1]);
            }
            releaseDotWan.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only for a header whose productionLayout is the current animator's target. It
     * is false whenever no animator is held.
     */
    private boolean animates(RecyclerView.ViewHolder holder) {
        return holder instanceof CloudHeaderHolder && animator != null
                && animator.getTarget() == ((CloudHeaderHolder) holder).productionLayout;
    }

    /**
     * Cancels the animator and clears the reference, so the next header bound without visible
     * receives creates a fresh animator.
     */
    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 判断Receive里是否有显示的item
     */
    private boolean hasVisibleReceives(ArrayList<Receive> receiveList) {
        // Returns true at the first receive that is marked to show. An empty list gives false, and
        // the list itself must be non-null.
        int size = receiveList.size();
        for (int i = 0; i < size; i++) {
            boolean show = receiveList.get(i).isShow();
            if (show) {
                return true;
            }
        }
        return false;
    }

    public void setListener(OverflowCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every card from the list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Finds every header child once at creation. The bind methods and the animator checks use
     * these references, and productionLayout is the one compared with the animator's target.
     */
    class CloudHeaderHolder extends RecyclerView.ViewHolder {
        private final ImageView bgIcon;
        private final LinearLayout totalLayout;
        private final TextView svtTotal;
        private final LinearLayout bottomLayout;
        private final LinearLayout userIntegerLayout;
        private final LinearLayout releaseMoneyLayout;
        private final TextView releaseText;
        private final TextView releaseDot;
        private final TextView usedText;
        private final TextView usedDot;
        private final TextView usedDotWan;
        private final TextView releaseDotWan;
        private final TextView freezeText;
        private final TextView freezeDot;
        private final TextView freezeDotWan;
        private final TextView escrowText;
        private final LinearLayout escrowLayout;
        private final TextView examplesText;
        private final TextView exchangeText;
        private final LinearLayout exchangeLayout;
        private final SVIContainer sviContainer;
        private final FrameLayout guideLayout;
        private final LinearLayout productionLayout;

        public CloudHeaderHolder(View view) {
            super(view);
            bgIcon = (ImageView) view.findViewById(R.id.background_iv);
            totalLayout = (LinearLayout) view.findViewById(R.id.total_ll);
            svtTotal = (TextView) view.findViewById(R.id.svi_total_tv);
            bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_ll);
            userIntegerLayout = (LinearLayout) view.findViewById(R.id.user_interger);
            releaseMoneyLayout = (LinearLayout) view.findViewById(R.id.ly_release_money);
            releaseText = (TextView) view.findViewById(R.id.release_tv);
            releaseDot = (TextView) view.findViewById(R.id.release_dot_tv);
            usedText = (TextView) view.findViewById(R.id.useed_tv);
            usedDot = (TextView) view.findViewById(R.id.useed_dot_tv);
            usedDotWan = (TextView) view.findViewById(R.id.useed_dot_tv_wan);
            releaseDotWan = (TextView) view.findViewById(R.id.release_dot_tv_wan);
            freezeText = (TextView) view.findViewById(R.id.freeze_tv);
            freezeDot = (TextView) view.findViewById(R.id.freeze_dot_tv);
            freezeDotWan = (TextView) view.findViewById(R.id.freeze_dot_tv_wan);
            escrowText = (TextView) view.findViewById(R.id.escrow_tv);
            escrowLayout = (LinearLayout) view.findViewById(R.id.escrow_ll);
            examplesText = (TextView) view.findViewById(R.id.examples_tv);
            exchangeText = (TextView) view.findViewById(R.id.exchange_tv);
            exchangeLayout = (LinearLayout) view.findViewById(R.id.exchange_ll);
            sviContainer = (SVIContainer) view.findViewById(R.id.svicontainer_sc);
            guideLayout = (FrameLayout) view.findViewById(R.id.guide_fl);
            productionLayout = (LinearLayout) view.findViewById(R.id.production_ll);
        }
    }

    /**
     * Caches the output card's views, including the step text that updateSteps writes and the
     * guide views.
     */
    class TodayOutputHolder extends RecyclerView.ViewHolder {
        private final GifView gifWk;
        private final TextView stepNumber;
        private final ImageView recordIcon;
        private final TextView millOutput;
        private final TextView cloudMillOutput;
        private final TextView minersOutput;
        private final TextView todayTotal;
        private final UPMarqueeView marquee;
        private final LinearLayout stepLayout;
        private final GifView gifHint;
        private final FrameLayout guideLayout;

        public TodayOutputHolder(View view) {
            super(view);
            gifWk = (GifView) view.findViewById(R.id.iv_wk);
            stepNumber = (TextView) view.findViewById(R.id.step_number_tv);
            recordIcon = (ImageView) view.findViewById(R.id.record_iv);
            millOutput = (TextView) view.findViewById(R.id.mill_output_tv);
            cloudMillOutput = (TextView) view.findViewById(R.id.cloud_mill_output_tv);
            minersOutput = (TextView) view.findViewById(R.id.miners_output_tv);
            todayTotal = (TextView) view.findViewById(R.id.today_total_tv);
            marquee = (UPMarqueeView) view.findViewById(R.id.UPMarqueeView);
            stepLayout = (LinearLayout) view.findViewById(R.id.step_num_Ll);
            gifHint = (GifView) view.findViewById(R.id.gif_hint);
            guideLayout = (FrameLayout) view.findViewById(R.id.guide_fl);
        }
    }

    /**
     * Caches the license and miners counts, their tap areas and the guide layout.
     */
    class MiningLicenseHolder extends RecyclerView.ViewHolder {
        private final TextView miningLicenseNum;
        private final TextView minersNum;
        private final FrameLayout licenseLayout;
        private final FrameLayout minersLayout;
        private final FrameLayout guideLayout;

        public MiningLicenseHolder(View view) {
            super(view);
            miningLicenseNum = (TextView) view.findViewById(R.id.mining_licence_num_tv);
            minersNum = (TextView) view.findViewById(R.id.miners_num_tv);
            licenseLayout = (FrameLayout) view.findViewById(R.id.mining_licence_fl);
            minersLayout = (FrameLayout) view.findViewById(R.id.miners_fl);
            guideLayout = (FrameLayout) view.findViewById(R.id.guide_fl);
        }
    }

    /**
     * Caches the sign-in card's numbers, its detail icon, its check view and its sign button text.
     */
    class SignInHolder extends RecyclerView.ViewHolder {
        private final TextView todayNumber;
        private final TextView outputNumber;
        private final ImageView seeDetailIcon;
        private final DailyCheckView checkView;
        private final TextView signText;

        public SignInHolder(View view) {
            super(view);
            todayNumber = (TextView) view.findViewById(R.id.today_number_tv);
            outputNumber = (TextView) view.findViewById(R.id.output_number_tv);
            seeDetailIcon = (ImageView) view.findViewById(R.id.see_detail_iv);
            checkView = (DailyCheckView) view.findViewById(R.id.dcv);
            signText = (TextView) view.findViewById(R.id.tv_qiandao);
        }
    }

    /**
     * Caches the share card's title, progress view and share text.
     */
    class ShareGoodHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final OverflowView overflowView;
        private final TextView shareText;

        public ShareGoodHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            overflowView = (OverflowView) view.findViewById(R.id.overflowview);
            shareText = (TextView) view.findViewById(R.id.share_good_tv);
        }
    }

    /**
     * Caches the title and progress view of a plain progress card.
     */
    class OverflowItemHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final OverflowView overflowView;

        public OverflowItemHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            overflowView = (OverflowView) view.findViewById(R.id.overflowview);
        }
    }

    /**
     * 交互方法
     */
    public interface OverflowCloudListener {
        //头部
        void onCloudClick(); //点击额度点击

        void onReleaseClick(); //解冻余额

        void onFreezeClick();  //冻结余额

        void onExchangeClick(); //兑换

        void onEscrowClick(); //托管收益

        /**
         * Receives the item index that SVIContainer reports when an item animation finishes in the
         * header.
         */
        void onItemAnimationEnd(int position);

        //Output
        void onRecordClick(); //点击记录

        void onTextClick(TextView textView);//刷新

        void onMoreClick(); //更多

        void onMillClick(); //Mill

        //挖矿许可证
        void onLicenseClick();

        void onMinersClick();

        //签到
        void onSignInClick(); //点击签到

        void onSignDetailClick(); //签到详情

        //分享好友
        void onShareClick();
    }
}
