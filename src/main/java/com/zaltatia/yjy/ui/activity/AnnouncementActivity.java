/*
 * Shows a paged list of announcements from the notice endpoint, and a tapped item opens its url in
 * MessageWebActivity. initViews sets up the list and requests page 1. It also installs a scroll
 * listener: once the last row is visible and hasMore is set, the listener shows the footer and
 * loads the next page after a one-second delay. Both response callbacks remove the footer. page
 * and hasMore advance only after a successful, non-empty page, so paging stops at the first empty
 * one.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AnnouncementInfo;
import com.zaltatia.yjy.ui.entity.AnnouncementList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AnnouncementAdapter;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class AnnouncementActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private TextView titleTv;
	private TextView noDataTv;
	private ListView listView;
	private View footerView;

	/**
	 * Backing list shared with the adapter; each successful page is appended in place, so
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private ArrayList<AnnouncementList> announcements = new ArrayList<AnnouncementList>();
	private CommonDialog loadingDialog;
	/**
	 * Next page number to request; starts at 1 and goes up by one only after a page comes back
	 * with items.
	 */
	private int page = 1;
	/**
	 * False at start, so scrolling loads nothing until a first non-empty page sets it.
	 */
	private boolean hasMore;
	private RequestQueue requestQueue;
	private AnnouncementAdapter adapter;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);
		context = this;
		loadingDialog = new CommonDialog(context);
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initViews();
	}

	private void initViews() {
		View backImage = findViewById(R.id.head_img_left);
		backImage.setOnClickListener(this);
		backImage.setVisibility(View.VISIBLE);
		titleTv = (TextView) findViewById(R.id.head_text_title);
		titleTv.setText(getResources().getString(R.string.alliance_announcement));
		noDataTv = (TextView) findViewById(R.id.no_data_tv);
		listView = (ListView) findViewById(R.id.announce_lv);

		// Footer shown while a further page is loading. It is added before setAdapter and removed
		// right after, so the list wraps its adapter in a form that accepts later addFooterView
		// calls on platform versions that require this.
		footerView = LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null);
		listView.addFooterView(footerView);
		adapter = new AnnouncementAdapter(context, announcements);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
		// First load runs with page 1 and no footer attached, so if it fails the error path leaves
		// hasMore false and scrolling does not retry it.
		loadAnnouncements();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// hasMore is cleared before the delayed load. Repeated onScroll callbacks at the
				// bottom therefore queue only one request. The success path sets it true again
				// only after a non-empty page; a failed page load sets it true to be retried.
				if (hasMore
						&& (firstVisibleItem + visibleItemCount) == totalItemCount
						&& totalItemCount > 0) {
					hasMore = false;
					// The footer stays through the one-second delay and the request; each response
					// callback removes it.
					listView.addFooterView(footerView);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadAnnouncements();
						}
					}, 1000);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the end of announcements belong to the footer row, so taps
				// there are ignored.
				if (position >= announcements.size()) {
					return;
				}
				AnnouncementList item = announcements.get(position);
				Intent intent = new Intent(context, MessageWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", item.getTitle());
				bundle.putString("url", item.getUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),R.color.head_translucent);
	}

	/**
	 * Sends the current page as p and class fixed to "1" on top of the common parameters; for
	 * example, after two non-empty pages page is 3, so p=3 is sent.
	 */
	private void loadAnnouncements() {
		HashMap<String, String> paramsMap = CommonParams
				.buildCommonParams(context);
		paramsMap.put("p", page + "");
		paramsMap.put("class", "1");
		GsonRequest<AnnouncementInfo> declaratoinRequest = new GsonRequest<AnnouncementInfo>(
				ApiUrls.getNoticeUrl, AnnouncementInfo.class,
				new ResponseCallbacks.SuccessListener<AnnouncementInfo>() {
					@Override
					public void onResponse(
							AnnouncementInfo dhBInfo) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Removal is guarded because the first load runs without a footer.
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}

						// 10000 marks success; a null or empty list leaves hasMore false and page
						// unchanged, which ends scroll paging.
						if(dhBInfo.getResult().getCode() == 10000) {
							ArrayList<AnnouncementList> list = dhBInfo.getData()
									.getList();
							if (list != null && list.size() > 0) {
								announcements.addAll(list);
								hasMore = true;
								page++;
							}
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(context,dhBInfo.getResult().getMsg(),Toast.LENGTH_SHORT).show();
						}

						// The empty hint depends on the whole accumulated list, not just this
						// page, so an empty later page keeps earlier rows visible.
						if (announcements.size() == 0) {
							noDataTv.setVisibility(View.VISIBLE);
						} else {
							noDataTv.setVisibility(View.GONE);
						}

					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// hasMore is restored only when a footer was showing, i.e. for a failed
						// scroll-triggered page; page is unchanged, so the next scroll to the
						// bottom asks for the same page again.
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
							hasMore = true;
						}
						Toast.makeText(context,
								getResources().getString(R.string.get_info_fail),
								Toast.LENGTH_SHORT).show();
					}
				}, paramsMap, context);
		requestQueue.add(declaratoinRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			default:
				break;
		}
	}

}
