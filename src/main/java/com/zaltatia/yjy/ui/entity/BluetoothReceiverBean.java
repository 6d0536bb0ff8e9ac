package com.zaltatia.yjy.ui.entity;

/**
 * Posted on the event bus when the Bluetooth state changes; type says which change.
 */
public class BluetoothReceiverBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
