/*
 * Shows the user's contacts as a paged list and lets the user pick, add or edit one. Pages are
 * requested with a page-number parameter. Reaching the bottom of the scroll view waits one second
 * with a footer shown and then loads the next page. Tapping an entry returns its address as this
 * activity's result and closes the screen. Adding or editing opens ContactsEditActivity with
 * request code 1, and a RESULT_OK return reloads from page 1. The scroll listener and the request
 * callbacks coordinate through the shared contact list, the page number and the hasMore flag.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ContactsData;
import com.zaltatia.yjy.ui.entity.ContactsInfo;
import com.zaltatia.yjy.ui.entity.ContactsList;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.ContactsAdapter;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class ContactsActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;

    private TextView titleText;
    private ImageView rightImg;
    private ContactsAdapter adapter;
    private LinearLayout noDataLayout;

    private MyScrollView scrollView;
    private MyListView listView;
    private View footerView;

    /**
     * Backing list handed to the adapter; the callbacks change it in place and then notify the
     * adapter.
     */
    private ArrayList<ContactsList> contactsList = new ArrayList<>();
    /**
     * The page that the next request will ask for; it advances only after a page that returns at
     * least one contact.
     */
    private int pageNumber = 1;
    /**
     * Starts false, so no scroll-triggered load can run before the first page has arrived.
     */
    private boolean hasMore;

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
        setContentView(R.layout.activity_contacts);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.contacts));
        rightImg = (ImageView) findViewById(R.id.head_img_right);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.mipmap.tj);
        rightImg.setOnClickListener(this);

        scrollView = (MyScrollView) findViewById(R.id.my_scroll);
        listView = (MyListView) findViewById(R.id.list_lv);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);
        // The adapter is given this activity, which is why openEditContact is public.
        adapter = new ContactsAdapter(context, contactsList, this);
        // On older ListView versions a footer can be added after setAdapter only if one was added
        // before it. Adding and immediately removing it here makes the later additions in the
        // scroll listener work.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);

        initListeners();
        loadingDialog = new CommonDialog(context);
        loadContacts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 新增或修改联系人后，重新加载列表
                    pageNumber = 1;
                    loadContacts();
                    break;
            }
        }
    }

    private void initListeners() {
        scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean scrollToBottom) {
                // hasMore is cleared before loading so repeated bottom events cannot start
                // overlapping requests. A non-empty page, or a failed later page, sets it again.
                if (hasMore && scrollToBottom) {
                    hasMore = false;
                    listView.addFooterView(footerView);
                    // The Handler is created on the main thread, so the delayed load and its list
                    // updates also run on the main thread, with the footer visible during the
                    // one-second wait.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadContacts();
                        }
                    }, 1000);
                }
            }
        });

        // 点击列表项要返回
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap on the footer row reports a position equal to the list size; that position
                // has no contact, so it is ignored.
                if (position >= contactsList.size()) {
                    return;
                }
                ContactsList info = contactsList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only the address goes back to the caller, under the key "address".
                bundle.putString("address", info.getGeth_addr());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadContacts() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The page number is sent as the string parameter "p".
        params.put("p", pageNumber + "");
        GsonRequest<ContactsInfo> request = new GsonRequest<ContactsInfo>(
                ApiUrls.gethContactsListsUrl, ContactsInfo.class, new ResponseCallbacks.SuccessListener<ContactsInfo>() {

            public void onResponse(ContactsInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The footer is removed on every response, whether or not the page contained data.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // The list is cleared before the result code is checked, so a first-page response
                // with an error code still empties the list.
                if (pageNumber == 1) {
                    contactsList.clear();
                }
                if (response.getResult().getCode() == 10000) {
                    ContactsData data = response.getData();
                    if (data != null) {
                        ArrayList<ContactsList> list = data.getList();
                        // For example, a first page of 10 contacts sets hasMore, moves pageNumber
                        // to 2 and shows 10 rows. If page 2 then comes back empty, hasMore stays
                        // false and pageNumber stays 2, so no further loads start.
                        if (list != null && list.size() > 0) {
                            hasMore = true;
                            pageNumber++;
                            contactsList.addAll(list);
                        } else {
                            // An empty first page shows no toast; the no-data layout below reports
                            // it instead.
                            if (pageNumber != 1) {
                                showToast(context, getResources().getString(R.string.xrecycler_no_more));
                            }
                        }
                    } else {
                        showToast(context, getResources().getString(R.string.no_data_s));
                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                // The no-data layout is set from the list size after every response, so it
                // reflects the result of a clear as well as new data.
                if (contactsList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }, new ResponseCallbacks.ErrorListener() {

            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // A failed first page empties the list. A failed later page restores hasMore
                // without moving pageNumber, so the next bottom scroll retries the same page.
                if (pageNumber == 1) {
                    contactsList.clear();
                } else {
                    hasMore = true;
                }
                if (contactsList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                adapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Sends the contact's fields with the marker "contacts_edit". Request code 1 means a
     * successful save reloads the list from page 1.
     */
    public void openEditContact(ContactsList info) {
        Intent intent = new Intent(context, ContactsEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", info.getName());
        bundle.putString("address", info.getGeth_addr());
        bundle.putString("mobile", info.getMobile());
        bundle.putString("remark", info.getRemark());
        bundle.putString("id", info.getId());
        bundle.putString("from", "contacts_edit");
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_img_right:  // 添加联系人
                Intent intent = new Intent(context, ContactsEditActivity.class);
                Bundle bundle = new Bundle();
                // The marker "contacts_add" and the absence of contact fields separate adding from
                // editing in ContactsEditActivity.
                bundle.putString("from", "contacts_add");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
