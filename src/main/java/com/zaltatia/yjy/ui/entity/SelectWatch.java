/*
 * Describes one Bluetooth device entry: the BluetoothDevice, its rssi, a menuName, and isSelect
 * and isConnect flags. Each constructor fills a different subset of these, and any field a
 * constructor does not take keeps its default.
 */
package com.zaltatia.yjy.ui.entity;

import android.bluetooth.BluetoothDevice;

public class SelectWatch {
    private BluetoothDevice device;
    private boolean isSelect;
    private boolean isConnect;
    private int rssi;
    private String menuName;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Leaves menuName null and both flags false.
     */
    public SelectWatch(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }
    public SelectWatch(BluetoothDevice device, int rssi, String menuName) {
        this.device = device;
        this.rssi = rssi;
        this.menuName = menuName;
    }public SelectWatch(String menuName,boolean isConnect) {
        // In this constructor the device stays null and rssi stays 0, so getDevice returns null
        // for entries built this way.
        this.menuName = menuName;
        this.isConnect=isConnect;
    }

    /**
     * Leaves every field at its default: null references, false flags and an rssi of 0.
     */
    public SelectWatch() {
    }
}
