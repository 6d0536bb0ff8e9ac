/*
 * Listens for Bluetooth link and adapter state broadcasts and reports them on the EventBus as
 * BluetoothReceiverBean events with a numeric type. Link connect, link disconnect and adapter off
 * all post type 0. When the adapter turns on and the logged-in user has a stored watch address the
 * SDK knows, it posts type 1 and starts a background scan. At scan end, any collected device named
 * SVC whose address matches is connected through the Watch SDK. Success posts type 0 and failure
 * posts type 2.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BluetoothReceiverBean;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.SelectWatch;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.scan.TimeScanCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvertiseData;
import unnamed.AdvertiseParser;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestQueue;

public class BluetoothReceiver extends BroadcastReceiver {

	private BluetoothDevice device;
	private List<SelectWatch> scanResults = new ArrayList<>();
	private String deviceName;
	private boolean connected;
	private String macAddress;
	private double rssi;
	private Context context;
	private RequestQueue requestQueue;
	private Watch watch;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// The queue is fetched once per receiver instance and then reused.
		if (requestQueue == null) {
			requestQueue = CurrentApplication.getInstance().getRequestQueue();
		}
		watch = Watch.getInstance(context);
		String action = intent.getAction();

		// 处理手机手表蓝牙的连接
		if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
			// 已连接
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			BluetoothReceiverBean event = new BluetoothReceiverBean();
			event.setType(0);
			EventBus.getDefault().post(event);
		} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			// 断开连接
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			BluetoothReceiverBean event = new BluetoothReceiverBean();
			event.setType(0);
			EventBus.getDefault().post(event);
		}

		// 状态监听
		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.ERROR)) {
			case BluetoothAdapter.STATE_OFF:
				BluetoothReceiverBean event = new BluetoothReceiverBean();
				event.setType(0);
				EventBus.getDefault().post(event);
				break;
			case BluetoothAdapter.STATE_ON:
				// Clears the last signal strength before a new scan.
				rssi = 0;
				LoginData userInfo = PreferenceStore.getInstance(context)
						.getLoginData();
				// A missing user or an empty stored address skips reconnection entirely.
				if (userInfo != null && userInfo.getMac() != null && !userInfo.getMac().equals("")) {
					// Upper-cased because Android reports device addresses in upper case and the
					// scan compares them with equals.
					macAddress = userInfo.getMac().toUpperCase();
					device = watch.getDevice(macAddress);
					// If getDevice returns null, no event is posted and no scan starts.
					if (device != null) {//蓝牙已经连接过
						BluetoothReceiverBean foundEvent = new BluetoothReceiverBean();
						foundEvent.setType(1);
						EventBus.getDefault().post(foundEvent);
						// 扫描
						startScan();
					}
				}
				break;
			}
		}
	}

	private void connectDevice(final BluetoothDevice device) {
		watch.connect(device, true, new BleConnectCallback() {

			@Override
			public void onConnectSuccess() {
				// On success the device address is also persisted as the watch address through
				// PreferenceStore.
				BluetoothReceiver.this.connected = true;
				PreferenceStore.getInstance(context)
						.saveWatchAddress(context, device.getAddress());
				BluetoothReceiverBean event = new BluetoothReceiverBean();
				event.setType(0);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onConnectFailure(BleException exception) {
				BluetoothReceiverBean event = new BluetoothReceiverBean();
				event.setType(2);
				EventBus.getDefault().post(event);
			}
		});
	}

	private void startScan() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Results from a previous scan are dropped, so only this scan's devices are
				// considered.
				scanResults.clear();
				watch.startScan(new TimeScanCallback(5000, "") {
					@Override
					public void onScanEnd() {
						watch.stopScan(this);
						// Every matching entry triggers a connect; entries are deduplicated by
						// address during the scan, so normally at most one matches.
						for (int i = 0; i < scanResults.size(); i++) {
							if (scanResults.get(i).getDevice().getAddress()
									.equals(macAddress)) {
								connectDevice(scanResults.get(i).getDevice());
							}
						}
					}

					@Override
					public void onFilterLeScan(BluetoothDevice device, int rssi,
							byte[] scanRecord) {
						boolean scaned = false;
						// Deduplicates by address, so a device already in scanResults is not added
						// again.
						for (int i = 0; i < scanResults.size(); i++) {
							if (scanResults.get(i).getDevice().getAddress()
									.equals(device.getAddress())) {
								scaned = true;
							}
						}
						AdvertiseData rxScanData = AdvertiseParser
								.parse(scanRecord);
						deviceName = device.getName();

						// Falls back to the name parsed from the advertisement record when the
						// device reports none.
						if (deviceName == null) {
							deviceName = rxScanData.getName();
						}
						if (scaned == false) {
							LogUtils.log("onLeScan() called with: device = ["
									+ device.getName()
									+ "], rssi = ["
									+ rssi
									+ "], scanRecord = [" + scanRecord + "]");
							if (device.getName() != null || deviceName != null) {

								// Only devices whose resolved name is exactly SVC are kept as
								// connection candidates.
								if (deviceName.equals("SVC")) {
									scanResults.add(new SelectWatch(device, rssi,
											deviceName));
								}
							}
						}

					}
				});
			}
		}).start();
	}

}
