/*
 * Shows a paged list of transaction records for one balance type. Pages are requested through
 * TransactionRecordPresenter and arrive in showTransactionRecord, with this activity acting as the
 * TransactionRecordView. initView loads the first page, and LoadMoreListView's load-more listener
 * requests each following one. The page field holds the number to ask for next, set from the
 * server's reply. Tapping a record's note opens a dialog with the note text.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.TransactionRecord;
import com.zaltatia.yjy.ui.entity.TransactionRecordBean;
import com.zaltatia.yjy.ui.widget.LoadMoreListView;
import com.zaltatia.yjy.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;

import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.FunctionNotOnlineDialog;
import unnamed.ThemeManager;
import unnamed.TransactionRecordAdapter;
import unnamed.TransactionRecordPresenter;
import unnamed.TransactionRecordView;

public class TranscationRecordsActivity extends BarterBaseActivity implements TransactionRecordView, View.OnClickListener {

    //list和适配器
    private LoadMoreListView listView;
    //标题
    private TextView titleView;
    private LinearLayout noDataLayout;
    private ArrayList<TransactionRecord> records = new ArrayList<TransactionRecord>();
    private TransactionRecordAdapter adapter;


    private TransactionRecordPresenter presenter;

    private int page = 1;
    private int lastPage = 1;
    private String balanceType;
    private FunctionNotOnlineDialog tipDialog;

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadRecords();
            return false;
        }
    };
    Handler handler = new Handler(callback);

    /**
     * Builds the starting intent with the "balance_type" extra that initView reads and passes to
     * every request.
     */
    public static Intent newIntent(Context context, String balanceType) {
        Intent intent = new Intent(context, TranscationRecordsActivity.class);
        intent.putExtra("balance_type", balanceType);
        return intent;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transcation_records_activity);
        // The theme is applied after setContentView, so the decor view already holds the inflated
        // layout.
        ThemeManager.getInstance().apply(getWindow().getDecorView());

        // The presenter is created before initView because initView ends with the first load.
        presenter = new TransactionRecordPresenter(this);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        balanceType = getIntent().getStringExtra("balance_type");
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText("交易记录");
        listView = (LoadMoreListView) findViewById(R.id.list_lv);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        // One dialog is created here and reused; each note tap replaces its message and listener
        // before showing it.
        tipDialog = (FunctionNotOnlineDialog) DialogFactory.getInstance().create(getViewContext(), DialogFactory.DialogType.FUNCTION_NOT_ONLINE);
        tipDialog.setType(1);
        tipDialog.setTitle("备注提示");
        tipDialog.setType(1);
        adapter = new TransactionRecordAdapter(getViewContext(), records);
        adapter.setListener(new TransactionRecordAdapter.TransactionClickListener() {

            @Override
            public void onNoteClick(String notes) {
                tipDialog.setMessage(notes);
                tipDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
                tipDialog.show();
            }

            @Override
            public void onConfirmPay(String action) {

            }
        });
        listView.setAdapter(adapter);
        // LoadMoreListView decides when this fires; the requested page comes from the page field,
        // not from lastPosition.
        listView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int lastPosition) {
                loadRecords();
            }
        });
        loadRecords();
    }

    /**
     * 加载记录
     */
    private void loadRecords() {
        // Empty strings fill the presenter's two middle arguments; the page is sent as text.
        presenter.loadTransactionRecords(balanceType, "", "", page + "");
    }

    @Override
    public void showTransactionRecord(TransactionRecordBean response) {
        // current_page and last_page must be numeric strings, since parseInt throws otherwise.
        ArrayList<TransactionRecord> moreGoods = response.getList();
        // Example: current_page "3" and last_page "5" tell the list it is on page 3 of 5, then
        // page becomes 4 for the next load and lastPage becomes 5.
        page = Integer.parseInt(response.getCurrent_page());
        listView.setPage(page, Integer.parseInt(response.getLast_page()));
        page++;
        lastPage = Integer.parseInt(response.getLast_page());
        if (page == 1) {
            records.clear();
        }
        // A null or empty list adds nothing and skips the adapter refresh.
        if (moreGoods != null && moreGoods.size() > 0) {
            records.addAll(moreGoods);
            adapter.notifyDataSetChanged();
        }
        // The empty-state layout shows while no records have been collected and hides once any
        // exist.
        if (records.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //标题栏左侧图标的点击事件
            case R.id.head_img_left:
                finish();
                break;

        }
    }
}
