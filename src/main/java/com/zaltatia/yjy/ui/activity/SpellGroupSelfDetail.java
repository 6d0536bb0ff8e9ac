/*
 * Shows a group-buy team detail screen: a grid whose header holds the team member photos, share
 * entries, step labels and an hours/minutes/seconds countdown. onCreate sets the layout and calls
 * initViews. initViews inflates the header, binds its views, attaches it to the grid and starts a
 * Timer that runs countdownTask once a second. The task moves to the UI thread to change the
 * shared hours, minutes and seconds fields and their TextViews. onDestroy cancels the timer so no
 * tick touches the views after the activity is gone.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.GridViewWithHeaderAndFooter;
import com.zaltatia.yjy.ui.widget.MeGridView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.GroupLikeAdapter;
import unnamed.TeamHeadAdapter;

/**
 * 发起的拼团组队详情
 */
public class SpellGroupSelfDetail extends BaseActivity implements View.OnClickListener
{
	private Context context;
	private TextView titleText;// 标题
	private GridViewWithHeaderAndFooter listView;
	private GroupLikeAdapter listAdapter;
	private MeGridView userPhotoGrid;// 组队人物头像
	private TeamHeadAdapter photoAdapter;
	private View headerView;
	private TextView addNumberText;
	private TextView hourText;// 剩余时间的各个字段
	private TextView minuteText;
	private TextView secondText;
	private TextView sendText;// 发起组团
	private TextView cangyuText;// 参与组团
	private TextView inviteText;// 邀请好友
	private TextView openText;// 开团
	private TextView paySuccessText;// 支付成功
	private TextView startTimeText;// 开始拼团时间
	private TextView goodInfoText;// 商品信息
	private TextView backText;// 返回
	private LinearLayout oneStepLayout;
	private LinearLayout twoStepLayout;

	/**
	 * Starting remaining time, counted down by one second per tick in countdownTask; initViews
	 * writes these values into the header before the first tick.
	 */
	private int hours = 1;// 剩余时间
	private int minutes = 23;
	private int seconds = 45;
	private Timer timer;// 倒计时器

	/**
	 * 倒计时任务
	 */
	TimerTask countdownTask = new TimerTask()
	{
		@Override
		public void run()
		{
			// The Timer runs on its own thread, so the counter changes and setText calls are
			// posted to the UI thread; this also keeps the three counters changed by one thread
			// only.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Borrows like a clock: seconds fall first, an empty seconds column takes one
					// minute and resets to 59, and an empty minutes column takes one hour and
					// resets both to 59. Example: 1:00:00 becomes 0:59:59 on the next tick, and
					// 0:00:00 stops the timer.
					if (seconds > 0)
					{
						seconds--;
						// Values under 10 get a leading zero so each field shows two digits, e.g.
						// 5 is shown as "05".
						if (seconds > 9)
						{
							secondText.setText("" + seconds);
						}
						else
						{
							secondText.setText("0" + seconds);
						}
					}
					else if (minutes > 0)
					{
						minutes--;
						if (minutes > 9)
						{
							minuteText.setText("" + minutes);
						}
						else
						{
							minuteText.setText("0" + minutes);
						}
						secondText.setText("59");
						seconds = 59;
					}
					else if (hours > 0)
					{
						hours--;
						if (hours > 9)
						{
							hourText.setText("" + hours);
						}
						else
						{
							hourText.setText("0" + hours);
						}
						minutes = 59;
						seconds = 59;
						// Minutes and seconds are both 59 here, so no zero padding is needed.
						minuteText.setText("" + minutes);
						secondText.setText("" + seconds);
					}
					else
					{
						// Reached only at 0:00:00; cancelling stops further ticks, so the counters
						// never go below zero.
						timer.cancel();
						hourText.setText("00");
						minuteText.setText("00");
						secondText.setText("00");
					}
				}
			});

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spell_group_self_detail);

		context = this;

		initViews();
	}

	@Override
	protected void onDestroy()
	{
		// timer is created in initViews, which onCreate calls, so it is set by the time the
		// activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 初始化页面布局
	 */
	private void initViews()
	{
		// The header is inflated without a parent because it is attached to the grid through
		// addHeaderView below rather than to the content layout.
		headerView = LayoutInflater.from(context).inflate(R.layout.spell_group_self_header, null);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("拼团详情");

		addNumberText = (TextView) headerView.findViewById(R.id.add_number_tv);
		hourText = (TextView) headerView.findViewById(R.id.hour_tv);
		minuteText = (TextView) headerView.findViewById(R.id.minute_tv);
		secondText = (TextView) headerView.findViewById(R.id.second_tv);
		headerView.findViewById(R.id.qq_share_ll).setOnClickListener(this);
		headerView.findViewById(R.id.wechat_share_ll).setOnClickListener(this);
		headerView.findViewById(R.id.friend_share_ll).setOnClickListener(this);

		userPhotoGrid = (MeGridView) headerView.findViewById(R.id.user_photo_hlv);
		userPhotoGrid.setAdapter(photoAdapter);

		goodInfoText = (TextView) headerView.findViewById(R.id.good_info_tv);
		startTimeText = (TextView) headerView.findViewById(R.id.start_time_tv);

		oneStepLayout = (LinearLayout) headerView.findViewById(R.id.one_step_ll);
		paySuccessText = (TextView) headerView.findViewById(R.id.pay_sucess_tv);
		openText = (TextView) headerView.findViewById(R.id.open_tv);

		twoStepLayout = (LinearLayout) headerView.findViewById(R.id.two_step_ll);
		inviteText = (TextView) headerView.findViewById(R.id.inivite_tv);
		cangyuText = (TextView) headerView.findViewById(R.id.cangyu_tv);
		sendText = (TextView) headerView.findViewById(R.id.send_tv);
		backText = (TextView) headerView.findViewById(R.id.back_tv);

		listView = (GridViewWithHeaderAndFooter) findViewById(R.id.list_lv);
		// Every view bound above lives in headerView, which is shown as the grid's header and so
		// scrolls with the list.
		listView.addHeaderView(headerView);
		listView.setAdapter(listAdapter);

		// Shows the starting time right away; the first tick, scheduled with no delay, then
		// subtracts one second at once.
		hourText.setText("" + hours);
		minuteText.setText("" + minutes);
		secondText.setText("" + seconds);

		timer = new Timer();
		// With delay 0 and period 1000 ms, the first tick runs immediately and then one runs each
		// second.
		timer.schedule(countdownTask, 0, 1000);
	}

	@Override
	public void onClick(View view)
	{
		// Only the back arrow has a case here, and it closes the screen.
		switch (view.getId()) {
			case R.id.head_img_left:// 返回
				finish();
				break;
		}
	}
}
