package com.lorretra.sdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 定时扫描回调: Watch.startScan runs the scan for scanTimeOut ms and then calls onScanEnd on the
 * main thread. The scan itself goes on until stopScan, which onScanEnd is expected to call.
 */
public abstract class TimeScanCallback implements BluetoothAdapter.LeScanCallback {

    private final long scanTimeOut;
    /**
     * Only devices with this name reach onFilterLeScan; an empty name lets every device through.
     */
    private final String filterName;

    private final Runnable scanEndTask = new Runnable() {
        @Override
        public void run() {
            onScanEnd();
        }
    };

    public TimeScanCallback(long scanTimeOut, String filterName) {
        this.scanTimeOut = scanTimeOut;
        this.filterName = filterName;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public Runnable getScanEndTask() {
        return scanEndTask;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if ("".equals(filterName) || filterName.equals(device.getName())) {
            onFilterLeScan(device, rssi, scanRecord);
        }
    }

    public abstract void onFilterLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    public abstract void onScanEnd();
}
