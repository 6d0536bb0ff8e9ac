/*
 * Shows a paged, sortable grid of goods fetched from the brand agent list endpoint, filtered by
 * whichever open ids, keyword or kind name arrive in the launching intent. initView reads those
 * extras, picks the header layout and issues the first loadGoods call. The page, sortType,
 * sortOrder and hasMore fields are shared by the sort tabs, the scroll listener and the response
 * callbacks. The tabs reset to page 1 and reload, touching the bottom of the scroll view loads the
 * next page, and an EventBus subscription updates matching items after a detail screen reports a
 * change.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ComDetailEvent;
import com.zaltatia.yjy.ui.entity.ComGoods;
import com.zaltatia.yjy.ui.entity.ComGoodsData;
import com.zaltatia.yjy.ui.entity.ComGoodsInfo;
import com.zaltatia.yjy.ui.widget.MeGridView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.ScreenUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.BrandAgencyGoodsAdapter2;

public class ComGoodsListActivity extends BaseActivity implements View.OnClickListener {
	private CommonDialog loadingDialog;
	private RequestQueue requestQueue;
	private Context context;
	private MeGridView gridView;
	private View footerView;
	/**
	 * Guards paging: the scroll listener only starts a load while this is true, so it is cleared
	 * before each next-page request and set again only by a non-empty page or by a failed
	 * next-page request.
	 */
	private boolean hasMore;
	private View noDataView;
	private TextView titleText;
	private ImageView rightImage;
	private NestedScrollView scrollView;
	private View topView1, topView2;
	private ImageView companyImage;
	private TextView comprehensiveTv, priceTv, agentNumTv;
	private TextView newLine, priceLine, agentNumLine;
	private ImageView upArrow, downArrow;
	/**
	 * One-based page number sent as "p"; it is incremented only after a response brings a
	 * non-empty goods list, so the next load asks for the following page.
	 */
	private int page = 1;
	private String from;
	private String ptOpenId;
	private String umOpenId;
	private String gcOpenId;
	private String kindName;// 分类名字
	private String keyword;// 关键字搜索
	private int screenWidth;
	private int sortType = 1;// 排序方式 1.综合排序 2.代理人数排序 3.价格排序
	private String sortOrder = "";// 升序asc降序desc
	/**
	 * Direction the next tap on the price tab will request; it is flipped after each price tap and
	 * reset to true whenever another tab is chosen.
	 */
	private boolean priceAscending = true;
	private BrandAgencyGoodsAdapter2 adapter;
	/**
	 * Backing list for the grid adapter; it is changed in place (cleared on page 1, appended on
	 * later pages) and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<ComGoods> goods = new ArrayList<ComGoods>();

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
		setContentView(R.layout.activity_comgoods);
		screenWidth = ScreenUtils.getScreenWidth(this);
		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		// Registration is needed for onEvent to receive ComDetailEvent posts; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		// Any extra that is absent stays null, and the null checks in updateHeaderVisibility and
		// loadGoods use that to decide the header and which filters to send.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
			ptOpenId = bundle.getString("ptopenid");
			umOpenId = bundle.getString("umopenid");
			gcOpenId = bundle.getString("gcopenid");
			keyword = bundle.getString("keyword");
			kindName = bundle.getString("kindname");
		}
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		rightImage = (ImageView) findViewById(R.id.head_img_right);
		rightImage.setImageResource(R.mipmap.wdwd_ss);
		rightImage.setOnClickListener(this);
		topView1 = findViewById(R.id.top_view1);
		topView2 = findViewById(R.id.top_view2);
		companyImage = (ImageView) findViewById(R.id.company_img);
		// Keeps the company banner at a 125:76 width-to-height ratio using integer math, e.g. a
		// 1080 px wide screen gives 1080 * 76 / 125 = 656 px.
		companyImage.getLayoutParams().height = screenWidth * 76 / 125;
		findViewById(R.id.comprehensive_ll).setOnClickListener(this);
		findViewById(R.id.price_ll).setOnClickListener(this);
		findViewById(R.id.agentnum_ll).setOnClickListener(this);
		comprehensiveTv = (TextView) findViewById(R.id.comprehensive_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		agentNumTv = (TextView) findViewById(R.id.agentnum_tv);
		upArrow = (ImageView) findViewById(R.id.up_iv);
		downArrow = (ImageView) findViewById(R.id.down_iv);
		newLine = (TextView) findViewById(R.id.new_line);
		agentNumLine = (TextView) findViewById(R.id.agentnum_line);
		priceLine = (TextView) findViewById(R.id.price_line);
		noDataView = findViewById(R.id.no_data_ll);
		// Must run after rightImage, topView1, topView2 and companyImage are looked up, because it
		// sets their visibility.
		updateHeaderVisibility();
		scrollView = (NestedScrollView) findViewById(R.id.comgoods_scroll);
		gridView = (MeGridView) findViewById(R.id.list_gv);
		footerView = findViewById(R.id.footerView);
		adapter = new BrandAgencyGoodsAdapter2(gridView, context, goods);
		gridView.setAdapter(adapter);
		setListeners();
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
		loadingDialog = new CommonDialog(context);
		// The first page loads immediately with the defaults: sortType 1, empty sortOrder and page
		// 1.
		loadGoods();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the grid item click; a RESULT_OK from the detail screen is
		// passed on as this activity's own result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK);
				break;
			}
		}
	}

	/**
	 * The header layout follows the first match: a umOpenId shows only the company banner;
	 * otherwise any of gcOpenId, keyword or ptOpenId shows topView1 without the search icon; with
	 * none of them, topView1 and the search icon are shown.
	 */
	private void updateHeaderVisibility() {
		if (umOpenId != null) {
			rightImage.setVisibility(View.GONE);
			companyImage.setVisibility(View.VISIBLE);
			topView1.setVisibility(View.GONE);
			topView2.setVisibility(View.GONE);
		} else if (gcOpenId != null || keyword != null || ptOpenId != null) {
			rightImage.setVisibility(View.GONE);
			topView1.setVisibility(View.VISIBLE);
			topView2.setVisibility(View.GONE);
			companyImage.setVisibility(View.GONE);
		} else {
			rightImage.setVisibility(View.VISIBLE);
			topView1.setVisibility(View.VISIBLE);
			topView2.setVisibility(View.GONE);
			companyImage.setVisibility(View.GONE);
		}
	}

	private void setListeners() {
		// 滑到底部时延时加载下一页
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float f = scrollView.getScaleY();
				int h = scrollView.getChildAt(0).getHeight();
				// Bottom check: the content height minus the viewport height equals the maximum
				// scroll offset, e.g. a 3000 px child in a 1800 px view is at the bottom when
				// getScrollY() is 1200.
				if (h - scrollView.getHeight() == scrollView.getScrollY()) {
					if (hasMore) {
						// Cleared at once so repeated touch events at the bottom do not schedule
						// more loads before the delayed request runs.
						hasMore = false;
						footerView.setVisibility(View.VISIBLE);
						// Shows the footer, then loads the next page one second later using the
						// current page value.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loadGoods();
							}
						}, 1000);
					}
				}
				return false;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes goods directly, so goods must stay in the same order as the
				// adapter's items.
				bundle.putString("url", goods.get(position).getGoods_url());
				bundle.putString("gid", goods.get(position).getGopenid());
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
	}

	private void loadGoods() {
		// Cancels any request still pending under the same tag, so only the latest sort or page
		// request reaches the callbacks below.
		requestQueue.cancelAll("getgoods");
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		if (ptOpenId != null) {
			params.put("ptopenid", ptOpenId);
		}
		if (umOpenId != null) {
			params.put("umopenid", umOpenId);
		}
		if (gcOpenId != null) {
			params.put("gcopenid", gcOpenId);
		}
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		// Sort type, order and page are always sent; sortOrder is an empty string unless the price
		// tab has set "asc" or "desc".
		params.put("type", "" + sortType);
		params.put("sort", sortOrder);
		params.put("p", "" + page);
		GsonRequest<ComGoodsInfo> request = new GsonRequest<ComGoodsInfo>(ApiUrls.brandAgentListsUrl, ComGoodsInfo.class,
				new ResponseCallbacks.SuccessListener<ComGoodsInfo>() {
					@Override
					public void onResponse(ComGoodsInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Clearing on page 1 before the result code is checked means a fresh sort
						// or a first load that fails still empties the previous list.
						if (page == 1) {
							goods.clear();
						}
						footerView.setVisibility(View.GONE);
						int errreCode = response.getResult().getCode();
						// A code of 10000 takes the data path; any other code shows the server
						// message instead.
						if (errreCode == 10000) {
							ComGoodsData data = response.getData();
							if (data != null) {
								if (page == 1) {
									// 更新商品列表头部信息
									if (data.getCompany() != null) {
										titleText.setText(data.getCompany());
									} else if (keyword != null) {
										titleText.setText(getResources().getString(R.string.agency_search_de) + "“" + keyword + "”");
									} else if (ptOpenId != null) {
										titleText.setText(getResources().getString(R.string.choiceness_cool_show));
									} else if (kindName != null) {
										titleText.setText(kindName);
									} else {
										titleText.setText(getResources().getString(R.string.all_goods));
									}
									// A null image leaves the banner unchanged, while an empty
									// string shows the default company image.
									if (data.getImg() != null) {
										if (!data.getImg().equals("")) {
											GlideUtils.displayNoCache(context, companyImage, data.getImg());
										} else {
											companyImage.setImageResource(R.mipmap.qymr);
										}
									}
								}
								ArrayList<ComGoods> sublist = data.getGoods_list();
								// A non-empty page is appended, page advances and hasMore allows
								// the next scroll load.
								if (sublist != null && sublist.size() > 0) {
									noDataView.setVisibility(View.GONE);
									goods.addAll(sublist);
									hasMore = true;
									page++;
								} else {
									// An empty later page ends paging with a toast, while an empty
									// first page shows the no-data view.
									if (page != 1) {
										hasMore = false;
										BaseActivity.showToast(context, getResources().getString(R.string.xrecycler_no_more));
									} else {
										noDataView.setVisibility(View.VISIBLE);
									}
								}
							} else {
								BaseActivity.showToast(context, getResources().getString(R.string.no_data_s));
							}
						} else {
							Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							// Re-enables paging after a failed next-page request so the user can
							// retry by scrolling, e.g. a failure on page 3 leaves page at 3 for
							// the retry.
							if (page != 1) {
								hasMore = true;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						footerView.setVisibility(View.GONE);
						BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
						// As on the success path, paging is re-enabled after a next-page failure
						// so scrolling retries the same page.
						if (page != 1) {
							hasMore = true;
						}
						adapter.notifyDataSetChanged();
					}
				}, params, context);
		// This tag is the one cancelAll uses at the start of loadGoods.
		request.setTag("getgoods");
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.head_img_right:
			setResult(RESULT_OK);
			Intent intent = new Intent(context, BrandAgencySearchActivity.class);
			intent.putExtra("from", "agency");
			startActivity(intent);
			break;
		// Each tab resets page to 1 before loadGoods so the response replaces the list rather than
		// appending to it, and the scroll view returns to the top.
		case R.id.comprehensive_ll:
			highlightTab(comprehensiveTv);
			showIndicator(newLine);
			upArrow.setImageResource(R.mipmap.jtsh);
			downArrow.setImageResource(R.mipmap.jtx);
			loadingDialog.show();
			// Resetting this makes the next price tap start ascending again.
			priceAscending = true;
			sortType = 1;
			sortOrder = "";
			page = 1;
			loadGoods();
			scrollView.smoothScrollTo(0, 0);
			break;
		case R.id.agentnum_ll:
			highlightTab(agentNumTv);
			showIndicator(agentNumLine);
			upArrow.setImageResource(R.mipmap.jtsh);
			downArrow.setImageResource(R.mipmap.jtx);
			loadingDialog.show();
			priceAscending = true;
			sortType = 2;
			sortOrder = "";
			page = 1;
			loadGoods();
			scrollView.smoothScrollTo(0, 0);
			break;
		case R.id.price_ll:
			highlightTab(priceTv);
			showIndicator(priceLine);
			// The first price tap sends "asc" and the next sends "desc"; the flip after the branch
			// alternates them on each tap.
			if (priceAscending) {
				upArrow.setImageResource(R.mipmap.jts);
				downArrow.setImageResource(R.mipmap.jtx);
				loadingDialog.show();
				sortType = 3;
				sortOrder = "asc";
				page = 1;
				loadGoods();
				scrollView.smoothScrollTo(0, 0);
			} else {
				upArrow.setImageResource(R.mipmap.jtsh);
				downArrow.setImageResource(R.mipmap.jtxl);
				loadingDialog.show();
				sortType = 3;
				sortOrder = "desc";
				page = 1;
				loadGoods();
				scrollView.smoothScrollTo(0, 0);
			}
			priceAscending = !priceAscending;
			break;
		}
	}

	/**
	 * Resets all three tab labels to the normal color, then marks only the chosen one; a view that
	 * is none of the three leaves all unmarked.
	 */
	private void highlightTab(TextView textView) {

		comprehensiveTv.setTextColor(getResources().getColor(R.color.main_text_color));
		priceTv.setTextColor(getResources().getColor(R.color.main_text_color));
		agentNumTv.setTextColor(getResources().getColor(R.color.main_text_color));
		if (textView == comprehensiveTv) {
			comprehensiveTv.setTextColor(getResources().getColor(R.color.mark_red_text));
		} else if (textView == priceTv) {
			priceTv.setTextColor(getResources().getColor(R.color.mark_red_text));
		} else if (textView == agentNumTv) {
			agentNumTv.setTextColor(getResources().getColor(R.color.mark_red_text));
		}
	}

	/**
	 * Hides all three underline views, then shows only the one matching target.
	 */
	private void showIndicator(TextView target) {
		newLine.setVisibility(View.GONE);
		agentNumLine.setVisibility(View.GONE);
		priceLine.setVisibility(View.GONE);

		if (target == newLine) {
			newLine.setVisibility(View.VISIBLE);
		} else if (target == agentNumLine) {
			agentNumLine.setVisibility(View.VISIBLE);
		} else if (target == priceLine) {
			priceLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For every loaded item whose gopenid matches the event, marks it as chosen and raises its
	 * agent count by one before refreshing the grid.
	 */
	@Subscribe
	public void onEvent(final ComDetailEvent event) {
		String g_openid = event.getgopenid();
		for (int i = 0; i < goods.size(); i++) {
			if (g_openid.equals(goods.get(i).getGopenid())) {
				goods.get(i).setIs_choose(1);
				// The agent count is held as a string, so it is parsed, incremented and written
				// back, e.g. "12" becomes "13".
				int count = Integer.parseInt(goods.get(i).getAgent_num()) + 1;
				goods.get(i).setAgent_num("" + count);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters from EventBus before destruction so no more events reach this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
