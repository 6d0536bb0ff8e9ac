/*
 * Holds one watch's state: its name, its address, whether it is connected, a charge level kept as
 * a string, a long time value and a user name.
 */
package com.zaltatia.yjy.ui.entity;

public class WatchMessageInfo {
    private String WatchName;
    private String WatchAddress;
    /**
     * isConnect and time are primitives, so an object never set reads as not connected with time
     * 0, while its string fields read null.
     */
    private boolean isConnect;
    /**
     * ElectricQuantity is text, so showing it as a number or comparing it needs parsing first.
     */
    private String ElectricQuantity;
    private long time;
    private String userName;

    public String getWatchName() {
        return WatchName;
    }

    public String getWatchAddress() {
        return WatchAddress;
    }

    public void setWatchAddress(String watchAddress) {
        WatchAddress = watchAddress;
    }

    public void setWatchName(String watchName) {
        WatchName = watchName;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public String getElectricQuantity() {
        return ElectricQuantity;
    }

    public void setElectricQuantity(String electricQuantity) {
        ElectricQuantity = electricQuantity;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
