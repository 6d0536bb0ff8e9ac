/*
 * Shows the signed-in user's merchants as a paged list, or agents when the "level_type" extra is
 * "2", with a grade filter popup, per-grade counts and a ratio bar. The chain starts in initView,
 * which calls loadGradeList. When that succeeds it rebuilds gradeList, fills the counts, builds
 * the popup and calls loadChildList. Each successful non-empty page is appended to childList,
 * advances page and sets hasMore. The scroll listener clears hasMore, shows the footer and, after
 * a one-second delay, posts to handler, which loads the next page. Picking a grade, or returning
 * from the open-merchant screen, resets page to 1 and reloads.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ChildList;
import com.zaltatia.yjy.ui.entity.ChildUserData;
import com.zaltatia.yjy.ui.entity.ChildUserInfo;
import com.zaltatia.yjy.ui.entity.GetUrlInfo;
import com.zaltatia.yjy.ui.entity.GradeInfo;
import com.zaltatia.yjy.ui.entity.GradeList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GradeAdapter;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.MerchantsAdapter;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 我的商户
 */
public class MyMerchantsActivity extends BaseActivity implements View.OnClickListener {

    private View headerView;
    private View footerView;
    private TextView phoneText;
    private Dialog callDialog;
    private ListView listView;
    private MerchantsAdapter childAdapter;
    private TextView titleText;
    private RequestQueue requestManager;
    private Context context;
    /**
     * Set true only when a page came back with rows, and cleared by the scroll listener before the
     * next load starts, so each loaded page allows at most one pending load-more.
     */
    private boolean hasMore;
    private final int firstLevel = 1;
    private final int secondLevel = 2;
    /**
     * An empty value sends no "type" parameter. It becomes "1" when any grade other than the "0"
     * entry is picked.
     */
    private String typeFilter = "";
    /**
     * Holds the lfid of the chosen grade and is sent as "keyword". Left empty, no grade filter
     * applies.
     */
    private String keyword = "";
    /**
     * The adapter is built on this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ChildList> childList = new ArrayList<>();
    private TextView backgroundText;
    /**
     * After a successful grade load, the first entry is always the locally built "all" entry with
     * lfid "0", followed by the server's grades.
     */
    private ArrayList<GradeList> gradeList = new ArrayList<>();
    private GradeAdapter gradeAdapter;
    /**
     * The next page to request. A value of 1 means the response replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    private LinearLayout titleLayout;
    private LinearLayout noDataLayout;
    private ImageView headArrow;
    private PopupWindow gradePopup;
    private View popupView;
    private CommonDialog loadingDialog;
    private LinearLayout tabLayout;

    private TextView totalNumText;
    private TextView ordinaryNumText;
    private TextView memberNumText;
    private TextView ordinaryNameText;
    private TextView memberNameText;
    private ProgressBar progressBar;
    private View headerBar;
    private ImageView headRightImage;

    /**
     * Filled from the intent extra, and empty when there are no extras. Only "2" selects the agent
     * texts and the open-merchant button, and any other value selects the merchant texts.
     */
    private String levelType = "";
    private int progress;
    private TextView noDataText;

    private String inviteUrl;
    private String inviteShareUrl;
    private String inviteShareTitle;
    private String inviteShareDesc;
    private String inviteShareImg;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance cannot clear a newer one.
     */
    public static MyMerchantsActivity instance;
    private ImageView openMerchantImage;
    private  ImageView guideImage;
    /**
     * The scale for the progress bar, which shows ordinary count * 500 / total. For example, 30 of
     * 120 gives 125.
     */
    private int progressMax=500;

    // 滑动到底部后延时加载下一页
    private Handler.Callback loadMoreCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadChildList();
            // Returning false lets the Handler fall through to its own handleMessage, which a
            // plain Handler leaves empty.
            return false;
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so the delayed loadChildList
     * runs on the UI thread even though the message is sent from a worker thread.
     */
    Handler handler = new Handler(loadMoreCallback);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_merchants_activity);
        context = this;
        instance = this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        // Looked up before initView because initView decides whether the guide is shown.
        guideImage = (ImageView) findViewById(R.id.img_guide);
        guideImage.setOnClickListener(this);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            levelType = mBundle.getString("level_type", "");
            LogUtils.debug("level_type" + levelType);
        }
        // The header is an empty spacer. The footer is the loading row shown only while a further
        // page is being fetched.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_empty, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        tabLayout = (LinearLayout)findViewById(R.id.tab_ll);
        noDataLayout = (LinearLayout)findViewById(R.id.no_data_ll);
        noDataText = (TextView)findViewById(R.id.no_data_tv);
        titleLayout = (LinearLayout)findViewById(R.id.title_ll);
        titleLayout.setOnClickListener(this);
        headerBar = findViewById(R.id.header);
        backgroundText = (TextView)findViewById(R.id.background_tv);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.now_invite).setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.head_text_title);
        totalNumText = (TextView)findViewById(R.id.all_num);

        progressBar = (ProgressBar)findViewById(R.id.progress);
        ordinaryNameText = (TextView)findViewById(R.id.ordinary_name);
        ordinaryNumText = (TextView)findViewById(R.id.ordinary_num);
        memberNameText = (TextView)findViewById(R.id.member_name);
        memberNumText = (TextView)findViewById(R.id.member_num);
        // Titles and empty-state text follow levelType: agent wording for "2", merchant wording
        // otherwise.
        if (levelType.equals("2")){
            titleText.setText(getResources().getString(R.string.mine_agent));
            noDataText.setText(getResources().getString(R.string.sorry_you_no_dailishang));
        }else {
            titleText.setText(getResources().getString(R.string.my_shanghu));
            noDataText.setText(getResources().getString(R.string.sorry_you_no_have_shanghu));
        }
        headArrow = (ImageView) findViewById(R.id.head_iv);
        headArrow.setVisibility(View.VISIBLE);
        headRightImage = (ImageView) findViewById(R.id.head_img_right);
        headRightImage.setVisibility(View.VISIBLE);
        headRightImage.setImageResource(R.mipmap.wdsh_ss);
        headRightImage.setOnClickListener(this);
        openMerchantImage = (ImageView)findViewById(R.id.open_merchant);
        openMerchantImage.setOnClickListener(this);
        LogUtils.debug("level_id：" + PreferenceStore.getInstance(context).getLoginData().getBase().getLevel_id());
        if (levelType.equals("2")){
            openMerchantImage.setVisibility(View.VISIBLE);
            // The guide appears only on the first visit in agent mode. The stored flag is cleared
            // at once, so later visits skip it.
            if ( PreferenceStore.getInstance(context).isFirstEnterMerchants()) {
                PreferenceStore.getInstance(context).setFirstEnterMerchants(false);
                guideImage.setVisibility(View.VISIBLE);
            }else {
                guideImage.setVisibility(View.GONE);
            }
        }else {
            openMerchantImage.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.list_lv);
        listView.addHeaderView(headerView);
        childAdapter = new MerchantsAdapter(context, childList, "1", new MerchantsAdapter.MerchantListener() {
        });
        // The footer is added before setAdapter so the list wraps the adapter and accepts later
        // footer changes, then removed at once so nothing shows until a load-more begins.
        listView.addFooterView(footerView);
        listView.setAdapter(childAdapter);
        listView.removeFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires when the last item is visible, another page may exist, and there is
                // more than the header row. For example, the header plus 20 rows gives 21 items,
                // and a first visible item of 12 with 9 visible reaches 21.
                if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && totalItemCount > 1) {
                    // Cleared before anything else so the repeated onScroll calls of one fling do
                    // not start several delayed loads.
                    hasMore = false;
                    listView.addFooterView(footerView);
                    // The worker thread only waits and posts message 0. The request itself is made
                    // from the handler on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top), R.color.head_translucent);
        initCallDialog();
        loadingDialog = new CommonDialog(context);
        // Starts the load chain. The merchant list is requested only after the grade list
        // succeeds.
        loadGradeList();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the open-merchant screen, and a success there reloads the
        // counts and the list from the first page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                if (loadingDialog == null) {
                    loadingDialog = new CommonDialog(context);
                } else {
                    loadingDialog.show();
                }
                // Resetting to page 1 makes the reload replace the list instead of appending to
                // it. Case 1 then falls through to default, which only breaks.
                page = 1;
                loadGradeList();
                default:
                    break;

            }
        }
    }

    /**
     * Runs after every successful grade load, so each reload replaces both the popup and its
     * adapter with ones bound to the refreshed gradeList.
     */
    private void initGradePopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.merchants_pop, null);
        LinearLayout shadow = (LinearLayout) popupView.findViewById(R.id.shadow);
        ListView gradeLv = (ListView) popupView.findViewById(R.id.list_lv);
        gradeAdapter = new GradeAdapter(context, gradeList);
        gradeLv.setAdapter(gradeAdapter);
        gradeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gradePopup.dismiss();
                // The synthetic "all" entry carries lfid "0". Choosing it clears the type filter,
                // and any other grade sets the filter to "1".
                keyword = gradeList.get(position).getLfid();
                if (keyword.equals("0")) {
                    typeFilter = "";
                } else {
                    typeFilter = "1";
                }
                titleText.setText(gradeList.get(position).getName());
                if (loadingDialog == null) {
                    loadingDialog = new CommonDialog(context);
                } else {
                    loadingDialog.show();
                }
                // A new filter always restarts from the first page, so the next response clears
                // the old rows.
                page = 1;
                loadChildList();
            }
        });
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradePopup.dismiss();
            }
        });
        // The popup covers the screen below the header bar. The shadow area dismisses it.
        gradePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal, whether by a row, the shadow, an outside touch or back, the dim
                // overlay is hidden and the arrow icon is reset.
                backgroundText.setVisibility(View.GONE);
                headArrow.setImageResource(R.mipmap.wdsh_xljt);
            }
        });
        gradePopup.setFocusable(true);
        gradePopup.setTouchable(true);
        gradePopup.setOutsideTouchable(true);
        // A non-null background together with outside-touchable and focusable lets outside touches
        // and the back key dismiss the popup.
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setContentView(popupView);
    }

    private void loadGradeList() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The server returns the grade counts for merchants or agents according to level_type.
        params.put("level_type",levelType);
        GsonRequest<GradeInfo> levelRequest = new GsonRequest<>(ApiUrls.getUserLevelUrl,
                GradeInfo.class, new ResponseCallbacks.SuccessListener<GradeInfo>() {
            @Override
            public void onResponse(GradeInfo response) {
                // Code 10000 is treated as success here and in the other requests of this screen.
                if (response.getResult().getCode() == 10000) {
                    ArrayList<GradeList> list = response.getData().getList();

                    gradeList.clear();
                    // The "all" entry is built locally and placed first, and its name follows
                    // levelType.
                    GradeList grade = new GradeList();
                    grade.setLfid("0");
                    if (levelType.equals("2")){
                        grade.setName(getResources().getString(R.string.all_dailishang));
                    }else {
                        grade.setName(getResources().getString(R.string.all_shanghu));
                    }

                    gradeList.add(grade);
                    // The ordinary and member labels read entries 0 and 1 on every pass, so this
                    // relies on a non-empty response holding at least two grades.
                    for (int i = 0; i < list.size(); i++) {
                        gradeList.add(list.get(i));
                        ordinaryNameText.setText(list.get(0).getName());
                        ordinaryNumText.setText(list.get(0).getNum());
                        memberNameText.setText(list.get(1).getName());
                        memberNumText.setText(list.get(1).getNum());

                    }
                    totalNumText.setText(response.getData().getTotal());


                    // updateProgress divides by the total, so it is skipped when the total is "0".
                    if (!response.getData().getTotal().equals("0")){
                        updateProgress();
                    }

                    // The popup is rebuilt before the list is loaded, so a title tap finds it
                    // ready once gradeList is filled.
                    initGradePopup();
                    loadChildList();
                } else {
                    // On a failed grade load the list is never requested, so only the loading
                    // dialog needs closing.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_gradle_message_failure), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestManager.add(levelRequest);
    }

    private void updateProgress() {
        // Both counts are parsed back from the label texts set by loadGradeList, with integer
        // division scaled by progressMax. For example, 7 of 9 gives 7*500/9 = 388.
        progress = Integer.parseInt(ordinaryNumText.getText().toString())*progressMax/Integer.parseInt(totalNumText.getText().toString());

        progressBar.setProgress(progress);
        // The secondary bar is set one unit past the primary only when the ordinary count is
        // non-zero. A zero count leaves it unchanged.
        if (!ordinaryNumText.getText().toString().equals("0")){
            progressBar.setSecondaryProgress(progress + 1);
        }
    }

    private void loadChildList() {
        // Dropping any pending "getinfo" request keeps a stale page from arriving after a filter
        // change or reload.
        requestManager.cancelAll("getinfo");
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (typeFilter != null && !typeFilter.equals("")) {
            params.put("type", "" + typeFilter);
        }
        params.put("keyword", keyword);

        // The page number is captured here because the success callback increments page before its
        // scroll-to-top check.
        final int requestPage = page;
        params.put("p", "" + page);
        params.put("level_type",levelType);
        GsonRequest<ChildUserInfo> gsonRequest = new GsonRequest<>(ApiUrls.getMyUsersUrl,
                ChildUserInfo.class, new ResponseCallbacks.SuccessListener<ChildUserInfo>() {
            @Override
            public void onResponse(ChildUserInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // This check runs before page is advanced, so a first-page response replaces the
                // old rows even when it fails or is empty.
                if (page == 1) {
                    childList.clear();
                }
                if (response.getResult().getCode() == 10000) {
                    ChildUserData data = response.getData();
                    if (data != null) {
                        ArrayList<ChildList> list = data.getChildlist();
                        // An empty or missing page leaves hasMore false and page unchanged, which
                        // stops further load-more triggers.
                        if (list != null && list.size() > 0) {
                            hasMore = true;
                            page++;
                            childList.addAll(list);
                        }
                    } else {
                        if (levelType.equals("2")){
                            Toast.makeText(context, getResources().getString(R.string.get_dailishang_message_failure), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, getResources().getString(R.string.get_shanghu_message_failure), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // A non-success code shows the server's own message text.
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                childAdapter.notifyDataSetChanged();
                // A first-page response scrolls the list back to the top.
                if (requestPage == 1) {
                    listView.setSelection(0);
                }
                // With no rows, the empty-state layout replaces the tab layout. Otherwise the tab
                // layout is shown.
                if (childList.size() == 0){
                    noDataLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                }else {
                    tabLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (levelType.equals("2")){
                    Toast.makeText(context, getResources().getString(R.string.get_dailishang_message_failure), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, getResources().getString(R.string.get_shanghu_message_failure), Toast.LENGTH_SHORT).show();
                }

                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // A failed first page leaves an empty list. A failed later page keeps the rows
                // already shown, and hasMore stays false.
                if (page == 1) {
                    childList.clear();
                }
                childAdapter.notifyDataSetChanged();
            }
        }, params, context);
        // This tag is what cancelAll at the start of each list load matches.
        gsonRequest.setTag("getinfo");
        requestManager.add(gsonRequest);
    }

    /**
     * Builds a centered, full-width dialog once. Its call button opens the dialer with the number
     * in phoneText.
     */
    private void initCallDialog() {
        callDialog = new Dialog(context, R.style.MyDialgoStyle);
        Window window = callDialog.getWindow();
        View callView = LayoutInflater.from(context).inflate(R.layout.hint_call_dialog, null);
        View cancle = callView.findViewById(R.id.cancle_tv);
        phoneText = (TextView) callView.findViewById(R.id.phone_tv);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        View call = callView.findViewById(R.id.call_tv);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                // permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneText.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(callView);
    }



    /**
     * Reads the stored certification state and passes it to the helper, which shows the matching
     * tip.
     */
    private void showMerchantState() {
        String state = PreferenceStore.getInstance(context).getLoginData()
                .getBase().getProfiles().getState();
        CertificateDialogHelper.getInstance().showCertificationTip(context,state);
    }

    /**
     * 获取邀请链接并打开分享页面
     */
    private void loadInviteUrl() {

        // The loading dialog is shown only if it already exists and is not showing, so a newly
        // created one stays hidden for this request.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<GetUrlInfo> request = new GsonRequest<GetUrlInfo>(ApiUrls.plusIndexUrl,
                GetUrlInfo.class, new ResponseCallbacks.SuccessListener<GetUrlInfo>() {
            @Override
            public void onResponse(GetUrlInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On success the five invite fields are stored and passed under fixed keys to
                // WebActivity.
                if (response.getResult().getCode() == 10000) {
                    inviteUrl = response.getData().getInvite_url();
                    inviteShareUrl = response.getData().getInvite_share_url();
                    inviteShareTitle = response.getData().getInvite_share_title();
                    inviteShareDesc = response.getData().getInvite_share_desc();
                    inviteShareImg = response.getData().getInvite_share_img();

                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", inviteUrl);
                    mBundle.putString("share_url", inviteShareUrl);
                    mBundle.putString("share_title", inviteShareTitle);
                    mBundle.putString("share_desc", inviteShareDesc);
                    mBundle.putString("share_img", inviteShareImg);
                    BaseActivity.openActivityWithBundle(context, WebActivity.class, mBundle);
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources()
                        .getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(request);
    }

    @Override
    public void onClick(View v) {
        // The bundle is used only by the search branch.
        Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_guide:
                guideImage.setVisibility(View.GONE);
                break;
            case R.id.open_merchant:

                String state = PreferenceStore.getInstance(context).getLoginData()
                        .getBase().getProfiles().getState();
                // Only state "1" opens the merchant screen. Its request code 1 is what
                // onActivityResult matches to reload. Any other state shows the certification tip
                // instead.
                if ("1".equals(state)) {
                    startActivityForResult(new Intent(context, MyOpenMerchantActivity.class),1);
                } else {
                    showMerchantState();
                }
                break;
            case R.id.now_invite:
                loadInviteUrl();
                break;
            case R.id.head_img_right:
                Intent mIntent = new Intent(context, MyMerchantsSearchActivity.class);
                // The search screen receives the same level_type, so it searches merchants or
                // agents to match this list.
                mBundle.putString("level_type",levelType);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            case R.id.title_ll:
                // gradeList and gradePopup are both filled only by a successful grade load. An
                // empty list therefore means the popup does not exist yet.
                if (gradeList.size() != 0) {
                    // The popup drops below the header bar, with the dim background shown behind
                    // it.
                    gradePopup.showAsDropDown(headerBar);
                    backgroundText.setVisibility(View.VISIBLE);
                    headArrow.setImageResource(R.mipmap.wdsh_xljt);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_find_gradle_message), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
