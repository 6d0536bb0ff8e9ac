/*
 * Builds the service tab and asks the server for its info each time the view is created. A reply
 * with code 10000 and data sets phone and fills the three labels. It also refills services in
 * place, which the adapter holds by reference, and then redraws the list. Any other code toasts
 * the server's message. A network or parse failure toasts a fixed string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.Service;
import com.zaltatia.yjy.ui.entity.ServiceData;
import com.zaltatia.yjy.ui.entity.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The customer service tab: the service phone, WeChat account and working hours, and the help
 * articles grouped by class. A tap on the phone number opens the dialler with it.
 */
public class ServiceFragment extends Fragment {
    private Context context;
    private TextView phoneText, wechatText, workTimeText;
    /**
     * The adapter gets this same list object, so it must be cleared and refilled, never
     * reassigned, or the list would stop updating.
     */
    private ArrayList<Service> services = new ArrayList<Service>();
    private ServiceListAdapter adapter;
    /**
     * Never null: it starts empty, and a null phone from the server is stored as empty.
     */
    private String phone = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service, container, false);
        context = getActivity();
        phoneText = (TextView) rootView.findViewById(R.id.phone_tv);
        wechatText = (TextView) rootView.findViewById(R.id.wechat_tv);
        workTimeText = (TextView) rootView.findViewById(R.id.work_time_tv);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the data arrives, or when the server gave no number, a tap does nothing.
                if (!phone.isEmpty()) {
                    // ACTION_DIAL opens the dialler with the number filled in; it places no call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.list_rv);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ServiceListAdapter(context, services);
        listView.setAdapter(adapter);
        // Called on every onCreateView, so a recreated view loads the data again.
        loadServices();
        return rootView;
    }

    private void loadServices() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<ServiceInfo> request = new GsonRequest<ServiceInfo>(ApiUrls.articleIndexUrl, ServiceInfo.class,
                new ResponseCallbacks.SuccessListener<ServiceInfo>() {
                    @Override
                    public void onResponse(ServiceInfo info) {
                        // Code 10000 with null data matches neither branch, so nothing changes and
                        // no toast is shown.
                        if (info.getResult().getCode() == 10000 && info.getData() != null) {
                            ServiceData data = info.getData();
                            phone = data.getCompany_tell() == null ? "" : data.getCompany_tell();
                            phoneText.setText("客服电话：" + phone);
                            wechatText.setText("微信公众号：" + data.getWechat_account());
                            workTimeText.setText("工作时间：" + data.getWork_time());
                            // Clearing before addAll makes a reload replace the old entries
                            // instead of appending; a null class list leaves the list empty.
                            services.clear();
                            if (data.getClass_list() != null) {
                                services.addAll(data.getClass_list());
                            }
                            adapter.notifyDataSetChanged();
                        } else if (info.getResult().getCode() != 10000) {
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        Toast.makeText(context, R.string.get_info_fail, Toast.LENGTH_SHORT).show();
                    }
                }, params, context);
        // Added to the application-wide queue.
        CurrentApplication.getInstance().getRequestQueue().add(request);
    }
}
