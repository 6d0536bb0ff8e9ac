/*
 * Wear-time record for one entry of a data group: its length and sequence number, a start time,
 * the wear duration and the wear status. There is only the implicit no-argument constructor, so
 * every field starts at 0 or false until its setter runs.
 */
package com.lorretra.sdk.bean;

/**
 * 佩戴时间
 */
public class WearTime {


    /**
     * 数据长度
     */
    private int dataLength;
    /**
     * 数据序号
     */
    private int dataNum;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 佩戴时间
     */
    private long wearTime;
    /**
     * 佩戴状态
     */
    private boolean wearStatus;

    public int getDataLength() {
        return dataLength;
    }

    public int getDataNum() {
        return dataNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getWearTime() {
        return wearTime;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWearStatus(boolean wearStatus) {
        this.wearStatus = wearStatus;
    }

    public void setWearTime(long wearTime) {
        this.wearTime = wearTime;
    }

    @Override
    public String toString() {
        // Builds a debug string of the numeric fields only. wearStatus is left out, so two records
        // that differ only in status print the same.
        final StringBuffer sb = new StringBuffer("WearTime{");
        sb.append("dataLength=").append(dataLength);
        sb.append(", dataNum=").append(dataNum);
        sb.append(", startTime=").append(startTime);
        sb.append(", wearTime=").append(wearTime);
        sb.append('}');
        return sb.toString();
    }
}
