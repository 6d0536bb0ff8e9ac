/*
 * Shows the latest announcement and notification summaries, each with an unread dot. On every
 * onStart it sets the dots from flags in PreferenceStore and sends two independent requests, each
 * filling one text view from the first list item. Clicking a row clears that row's flag, posts a
 * StringPair with type "1" or "0" and the row's current text over EventBus, and opens the matching
 * screen. The activity subscribes to those events from onCreate until onDestroy and refreshes the
 * dot and text for the given type, so it also receives its own posts.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AnnouncementInfo;
import com.zaltatia.yjy.ui.entity.AnnouncementList;
import com.zaltatia.yjy.ui.entity.NotificationInfo;
import com.zaltatia.yjy.ui.entity.NotificationList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import org.greenrobot.eventbus.EventBus;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.StringPair;
import org.greenrobot.eventbus.Subscribe;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * announcementContent is bound to R.id.mes_content and filled from the notice request, and
	 * notificationContent is bound to R.id.anu_content and filled from the push-message request.
	 */
	private TextView titleView, announcementContent, notificationContent, chatContent, chatTime;
	private ImageView announcementUnread, messageUnread;
	private RequestQueue requestQueue;
	/**
	 * One dialog serves both requests and is never shown here; each callback dismisses it only if
	 * it is showing.
	 */
	private CommonDialog loadingDialog;
	private double amount = 0;
	private int pendingAnnouncementCount = 0;
	private int pendingNotificationCount = 0;
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message);
		context = this;
		// Created before onStart first runs loadMessageSummaries, so the request callbacks never
		// see it null.
		loadingDialog = new CommonDialog(context);
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initViews();
		//注册订阅者
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart() {
		// Runs on every start, so returning from a detail screen refreshes dots and texts; the
		// views already exist because onCreate has run.
		loadMessageSummaries();
		super.onStart();
	}

	private void initViews() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.main_mes));
		findViewById(R.id.ly_anu).setOnClickListener(this);
		findViewById(R.id.ly_mes).setOnClickListener(this);
		findViewById(R.id.ly_chat).setOnClickListener(this);
		announcementContent = (TextView) findViewById(R.id.mes_content);
		notificationContent = (TextView) findViewById(R.id.anu_content);
		chatContent = (TextView) findViewById(R.id.chat_content);
		chatTime = (TextView) findViewById(R.id.chat_time);
		announcementUnread = ((ImageView) findViewById(R.id.aun_unread));
		messageUnread = (ImageView) findViewById(R.id.mes_unread);
		AppUtils.setTranslucentStatusBar(MessageActivity.this, findViewById(R.id.head_top),R.color.head_translucent);
		IntentFilter filter = new IntentFilter();
		filter.addAction("1");

	}

	private void loadMessageSummaries(){
		// INVISIBLE keeps the dot's space in the layout when no unread flag is set.
		if (PreferenceStore.getInstance(context.getApplicationContext()).isNewAnus()){
			announcementUnread.setVisibility(View.VISIBLE);
		} else {
			announcementUnread.setVisibility(View.INVISIBLE);
		}
		if (PreferenceStore.getInstance(context.getApplicationContext()).isNewNotice()){
			messageUnread.setVisibility(View.VISIBLE);
		} else {
			messageUnread.setVisibility(View.INVISIBLE);
		}
		HashMap<String, String> params = CommonParams
				.buildCommonParams(context);
		// 拼凑post参数
		params.put("class", "1");
		// Responses can arrive in either order, and each touches only its own text view and the
		// shared dialog.
		GsonRequest<AnnouncementInfo> annouListRequest = new GsonRequest<AnnouncementInfo>(
				ApiUrls.getNoticeUrl, AnnouncementInfo.class,
				new ResponseCallbacks.SuccessListener<AnnouncementInfo>() {

					@Override
					public void onResponse(AnnouncementInfo arg0) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// With success code 10000, the first item's title is shown, or a
						// placeholder when the list is null or empty.
						if (arg0.getResult().getCode() == 10000) {
							ArrayList<AnnouncementList> list = arg0.getData()
									.getList();
							if (list != null && list.size() > 0) {
								announcementContent.setText(list.get(0).getTitle());
							} else {
								announcementContent.setText(getResources()
										.getString(R.string.no_announcement));
							}
						} else {
							Toast.makeText(context, arg0.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError arg0) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// A failed announcement request shows a fixed message, while a failed
						// notification request shows the error's own message.
						Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		requestQueue.add(annouListRequest);

		HashMap<String, String> params2 = CommonParams
				.buildCommonParams(context);
		// 拼凑post参数
		params2.put("class", "1");
		GsonRequest<NotificationInfo> messageListRequest = new GsonRequest<NotificationInfo>(
				ApiUrls.getPushMessageUrl, NotificationInfo.class,
				new ResponseCallbacks.SuccessListener<NotificationInfo>() {

					@Override
					public void onResponse(NotificationInfo arg0) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (arg0.getResult().getCode() == 10000) {
							ArrayList<NotificationList> list = arg0.getData()
									.getList();
							if (list != null && list.size() > 0) {
								// The notification row shows the first item's intro rather than a
								// title.
								notificationContent.setText(list.get(0).getIntro());
							} else {
								notificationContent.setText(getResources()
										.getString(R.string.no_notice));
							}
						} else {
							Toast.makeText(context, arg0.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError arg0) {

						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						Toast.makeText(context, arg0.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}, params2, context);
		requestQueue.add(messageListRequest);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.ly_anu:
			// The flag is cleared before posting, so this activity's own subscriber re-reads false
			// and keeps the dot hidden.
			PreferenceStore.getInstance(context.getApplicationContext()).setNewAnusState(false);
			announcementUnread.setVisibility(View.INVISIBLE);
			// Type "1" stands for announcements and "0" for notifications, and the second value
			// carries the text now shown.
			EventBus.getDefault().post(new StringPair("1", announcementContent.getText().toString()));
			startActivity(new Intent(context, AnnouncementActivity.class));
			break;
		case R.id.ly_mes:
			PreferenceStore.getInstance(context.getApplicationContext()).setNewNoticeState(false);
			messageUnread.setVisibility(View.INVISIBLE);
			EventBus.getDefault().post(new StringPair("0", notificationContent.getText().toString()));
			startActivity(new Intent(context, OrderNoticeActivity.class));
			break;
		case R.id.ly_chat:
			break;
		default:
			break;
		}
	}

	/**
	 * With EventBus's default thread mode, this runs on the posting thread, so posters must be on
	 * the main thread because it updates views.
	 */
	@Subscribe
	public void onEvent(StringPair event) {
		String type = event.getFirst();
		String content = event.getSecond();
		switch (type){
			case "1":
				if (PreferenceStore.getInstance(context.getApplicationContext()).isNewAnus()){
					announcementUnread.setVisibility(View.VISIBLE);
				} else {
					announcementUnread.setVisibility(View.INVISIBLE);
				}
				// Empty content keeps the current text, and types other than "1" and "0" are
				// ignored.
				if (!"".equals(content))
					announcementContent.setText(content);
				break;
			case "0":
			if (PreferenceStore.getInstance(context.getApplicationContext()).isNewNotice()){
				messageUnread.setVisibility(View.VISIBLE);
			} else {
				messageUnread.setVisibility(View.INVISIBLE);
			}
			if (!"".equals(content))
				notificationContent.setText(content);
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering pairs with the register call in onCreate, so no events reach this
		// activity's views after it is destroyed.
		super.onDestroy();
		//反注册事件
		EventBus.getDefault().unregister(this);
	}
}
