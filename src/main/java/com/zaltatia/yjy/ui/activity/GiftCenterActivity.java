/*
 * Shows a paged list of value packages fetched from the server, in one of three modes chosen by
 * the "type" intent extra: 0 browses (example image and bottom bar shown), 2 lets the user pick
 * packages to donate, and any other value (1 is sent from the see-detail link) lists packages with
 * state "3". loadPackages posts the current page, plus a state filter when type is non-zero, and
 * its callbacks fill packageList, advance the page and switch the empty layout. onResume restarts
 * from page 1; the scroll listener requests further pages through the Handler. In mode 2, row taps
 * toggle selection and the right-hand button returns the chosen ids as the activity result.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SuPacDonationList;
import com.zaltatia.yjy.ui.entity.ValuesPackage;
import com.zaltatia.yjy.ui.entity.ValuesPackageListInfo;
import com.zaltatia.yjy.ui.entity.ValuesPackageListdata;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import android.support.v4.content.ContextCompat;
import unnamed.GiftCenterAdapter;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 超值礼包
 */
public class GiftCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate and used for inflating, requests, resources and
     * intents.
     */
    private Context context;
    private ListView listView;
    private TextView titleText, descText, getTv, noDescText, examplesNumText;
    private TextView rightText;
    private ImageView examplesImage;
    private LinearLayout noLayout;
    private RelativeLayout bottomLayout;
    private GiftCenterAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place with clear and addAll, and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<ValuesPackage> packageList = new ArrayList<ValuesPackage>();
    //分页
    private int page = 1;

    /**
     * True only after a response returned a full page; the scroll listener clears it before
     * scheduling the next load, so one scroll to the bottom yields one request.
     */
    private boolean hasMore = false;
    /**
     * Built in onCreate around callback, so any message it receives runs loadPackages.
     */
    private Handler handler;

    private View headerView, footerView;
    private RequestQueue requestQueue;
    private CommonDialog progressDialog;
    /**
     * 0 browses, 2 selects packages for donation, any other value lists packages in state "3";
     * read from the intent in initViews.
     */
    private int type = 0;
    /**
     * Sent as the "state" parameter only when type is non-zero: "" for 0, "1" for 2, "3" for the
     * rest.
     */
    private String state;
    /**
     * Maximum number of packages that may be returned in mode 2; defaults to 1 when the extra is
     * absent.
     */
    private int maxNum;

    /**
     * Rebuilt on each finish tap from the rows marked selected; each entry wraps one package id.
     */
    private ArrayList<SuPacDonationList> selectedList = new ArrayList<SuPacDonationList>();
    /**
     * Ids to preselect in mode 2; getStringArrayListExtra gives null when the extra is missing,
     * which the load callback checks for.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    /**
     * The message content is ignored; every message only triggers the next page load.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadPackages();
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_center_activity);
        context = this;
        handler = new Handler(callback);
        requestQueue = RequestQueue.newRequestQueue(context);

        initViews();
        initListeners();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        // Extras are read here, before the mode branch below and before the adapter, which both
        // depend on type.
        type = getIntent().getIntExtra("type", 0);
        //转增
        if (2 == type) {
            maxNum = getIntent().getIntExtra("max_num", 1);
            selectedIds = getIntent().getStringArrayListExtra("package_id");
        }
        // Header and footer are inflated without a parent so the ListView can own their layout
        // params.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_empty_white, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("超值包");
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setText("获取超值包");
        rightText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        rightText.setOnClickListener(this);

        noLayout = (LinearLayout) findViewById(R.id.no_ll);
        noDescText = (TextView) findViewById(R.id.no_ll_desc);
        getTv = (TextView) findViewById(R.id.get_tv);
        getTv.setOnClickListener(this);
        descText = (TextView) findViewById(R.id.desc_tv);
        listView = (ListView) findViewById(R.id.list_lv);

        examplesImage = (ImageView) findViewById(R.id.examples_of_iv);
        examplesImage.setOnClickListener(this);
        examplesNumText = (TextView) findViewById(R.id.examplesed_num_tv);
        findViewById(R.id.see_detail_tv).setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);


        // Mode setup: title, example image, bottom bar, description text and the state filter sent
        // to the server.
        if (type == 0) {
            titleText.setText("超值包");
            examplesImage.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            state = "";
        } else if (2 == type) {
            titleText.setText(getResources().getString(R.string.select_super_package));
            rightText.setText(getResources().getString(R.string.finish));
            examplesImage.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            state = "1";
        } else {
            titleText.setText("已转赠超值包");
            examplesImage.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            state = "3";
        }


        // The footer is added before setAdapter and removed right after so the ListView wraps the
        // adapter for footers; on older Android versions addFooterView after setAdapter only works
        // when a footer was present at setAdapter time.
        listView.addHeaderView(headerView);
        adapter = new GiftCenterAdapter(context, packageList, type);
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
    }

    private void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header counts in totalItemCount. Example: header plus 10 packages gives 11;
                // with firstVisibleItem 5 and visibleItemCount 6, lastIndex is 11, so the footer
                // shows and a load runs after 1000 ms.
                lastIndex = firstVisibleItem + visibleItemCount;
                if (hasMore && (lastIndex == totalItemCount) && totalItemCount > 0) {
                    hasMore = false;
                    listView.addFooterView(footerView);
                    handler.sendEmptyMessageDelayed(0, 1000);

                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so package i sits at position i+1; the bounds test
                // skips the header and the footer.
                if (2 == type && position > 0 && position <= packageList.size()) {
                    ValuesPackage vp = packageList.get(position - 1);
                    if (vp.isSelected()) {
                        vp.setSelected(false);
                    } else {
                        vp.setSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        progressDialog = new CommonDialog(context);
        // Every return to the screen reloads from page 1; the old rows stay until the response
        // arrives and the page-1 branch clears them.
        page = 1;
        hasMore = false;
        loadPackages();
    }


    /**
     * 获取超值包列表
     */
    private void loadPackages() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The page number goes as a string, like all parameters in this map.
        params.put("p", page + "");
        if (type != 0)
            params.put("state", state);

        GsonRequest<ValuesPackageListInfo> request = new GsonRequest<ValuesPackageListInfo>(
                ApiUrls.sviValuePackListsUrl,
                ValuesPackageListInfo.class,
                new ResponseCallbacks.SuccessListener<ValuesPackageListInfo>() {
                    @Override
                    public void onResponse(ValuesPackageListInfo valuesPackageListInfo) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A page-1 response replaces the list; later pages append to it.
                        if (page == 1)
                            packageList.clear();
                        // The footer is only attached while a next page is loading.
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }

                        // data is read before the result code is checked; the empty-state branch
                        // below guards it against null.
                        ValuesPackageListdata data = valuesPackageListInfo.getData();

                        // 10000 is the only code treated as success; any other code shows the
                        // server message and leaves the list as it was.
                        if (valuesPackageListInfo.getResult().getCode() == 10000) {

                            examplesNumText.setText(data.getNum());

                            // In browse mode the get-package button is hidden when pay_type is
                            // "1"; mode 2 always shows it as the finish button; other modes hide
                            // it.
                            if (type == 0) {
                                if (data.getPay_type().equals("1")) {
                                    //展示样例
                                    rightText.setVisibility(View.GONE);
                                } else {
                                    //展示获取
                                    rightText.setVisibility(View.VISIBLE);
                                }
                            } else if (2 == type) {
                                rightText.setVisibility(View.VISIBLE);
                            } else {
                                rightText.setVisibility(View.GONE);
                            }

                            ArrayList<ValuesPackage> list = data.getList();
                            if (list != null && list.size() > 0) {
                                packageList.addAll(list);
                                // A full page means more may follow. Example: psize "10" and 10
                                // items set hasMore and page 2; 7 items leave hasMore false and no
                                // further page is requested.
                                if (list.size() >= Integer.parseInt(data.getPsize())) {
                                    hasMore = true;
                                    page += 1;
                                }

                                // Runs over the whole list after each page, marking every package
                                // whose id appears in selectedIds, so preselection also reaches
                                // rows loaded later.
                                if (2 == type && selectedIds != null && selectedIds.size() > 0) {
                                    rightText.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < packageList.size(); i++) {
                                        for (int j = 0; j < selectedIds.size(); j++) {
                                            if (packageList.get(i).getId().equals(selectedIds.get(j))) {
                                                packageList.get(i).setSelected(true);
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            showToast(context, valuesPackageListInfo.getResult().getMsg());
                        }
                        adapter.notifyDataSetChanged();
                        // Empty state: mode 2 hides its controls and shows the no-donation text;
                        // other modes pick the get button by pay_type.
                        if (packageList.size() == 0) {
                            noLayout.setVisibility(View.VISIBLE);
                            if (2 == type) {
                                descText.setVisibility(View.GONE);
                                rightText.setVisibility(View.GONE);
                                noDescText.setText(getResources().getString(R.string.no_donation_package));
                                getTv.setVisibility(View.GONE);
                            } else {
                                if (1 == type) {
                                    noDescText.setText("您没有已转赠超值包");
                                }

                                if (data != null && data.getPay_type().equals("1")) {
                                    //展示样例
                                    getTv.setVisibility(View.GONE);
                                } else {
                                    //展示获取
                                    getTv.setVisibility(View.VISIBLE);
                                    rightText.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            noLayout.setVisibility(View.GONE);
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError requestError) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // On a failed later page hasMore is restored while page stays the same, so
                        // the next scroll to the bottom retries that page.
                        if (page == 1)
                            packageList.clear();
                        else
                            hasMore = true;
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        adapter.notifyDataSetChanged();
                        if (packageList.size() == 0) {
                            if (1 == type) {
                                noDescText.setText("您没有已转赠超值包");
                            } else if (2 == type) {
                                noDescText.setText(getResources().getString(R.string.no_donation_package));
                            }
                            noLayout.setVisibility(View.VISIBLE);
                            getTv.setVisibility(View.GONE);
                        } else {
                            noLayout.setVisibility(View.GONE);
                        }
                        showToast(context, "获取超值包列表失败");
                    }
                },
                params, context
        );

        requestQueue.add(request);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.examples_of_iv:
                startActivity(new Intent(context, SuperPackageDonationActivity.class));
                break;
            case R.id.right_tv:
                // The button text tells the modes apart: only mode 2 sets it to the finish string;
                // every other text opens the package purchase screen.
                if (rightText.getText().toString().equals(getResources().getString(R.string.finish))) {
                    selectedList.clear();
                    for (int i = 0; i < packageList.size(); i++) {
                        if (packageList.get(i).isSelected()) {
                            SuPacDonationList bean = new SuPacDonationList(packageList.get(i).getId());
                            selectedList.add(bean);
                        }
                    }

                    if (selectedList != null && selectedList.size() > 0) {
                        // Example: maxNum 3 with 4 rows selected shows the limit toast and stays;
                        // 3 or fewer set the result and close.
                        if (selectedList.size() > maxNum) {
                            showToast(context, getResources().getString(R.string.onetime_candonation_superpackage)
                                    + maxNum + getResources().getString(R.string.ge_super_package));
                        } else {
                            Intent intent = new Intent();
                            // An ArrayList passes through the Serializable putExtra overload under
                            // the key "list".
                            intent.putExtra("list", selectedList);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        showToast(context, getResources().getString(R.string.please_choose_superpackage));
                    }
                } else {
                    startActivity(new Intent(context, SuperPackageActivity.class));
                }
                break;
            case R.id.get_tv:
                startActivity(new Intent(context, SuperPackageActivity.class));
                break;
            case R.id.see_detail_tv:
                // Opens this same activity with type 1, the list of packages in state "3".
                Intent intent = new Intent(context, GiftCenterActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }
}
