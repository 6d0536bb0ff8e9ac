package com.zaltatia.yjy.ui.broadcastReseiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.type.PhoneType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceStore;
import unnamed.LogUtils;

/**
 * 处理短信广播
 */

public class SmsReceiver extends BroadcastReceiver {
    private Context context;
    private Watch watch;
    /**
     * Sequence id shared by the name alert and every content packet of one message. It stays
     * within 1..64: 63 goes to 64, and 64 wraps to 1.
     */
    private int sequenceNumber = 1;

    private BluetoothAdapter bluetoothAdapter;
    private boolean connected = false;

    public SmsReceiver() {
        LogUtils.debug("yjynew SmsReceiver");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Cursor cursor = null;
        String messageFrom = "";
        String messageBody = "";
        long messageDate = -1;
        try {
            if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug("yjysms received!");

                Bundle bundle = intent.getExtras();
                if (bundle != null) {

                    // Only the first PDU's body, sender and timestamp are used below. A missing
                    // "pdus" extra ends up in the outer catch.
                    Object[] pdus = (Object[]) bundle.get("pdus");// 获得短信内容
                    SmsMessage[] messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < pdus.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    if (messages.length > 0) {
                        messageBody = messages[0].getMessageBody();  //消息内容
                        messageFrom = messages[0].getOriginatingAddress();//发件人号码
                        messageDate = messages[0].getTimestampMillis();//发送时间
                        String msg = "New SMS received from : " + messageFrom + "\n'" + messageBody + "'";

                        LogUtils.debug("yjy" + "message from: " + messageFrom + ", message date: " + messageDate);

                        //分包
                        try {
                            // The sequence number advances only when splitting succeeds. It
                            // advances before the watch check, so a message that is not sent still
                            // uses up a number.
                            smsPackets = splitToPackets(messageBody);
                            if (sequenceNumber > 63) {
                                //累计达到63，从头开始
                                sequenceNumber = 1;
                            } else {
                                sequenceNumber++;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Sending starts with the sender name; the content packets follow from
                        // alertNameCallback.
                        if (PreferenceStore.getInstance(context).isWatchMessageFormat()) {
                            if (isWatchConnected()) {
                                //短信通知
                                watch.setSmsAlertName(PhoneType.PHONE_NUMBER, sequenceNumber, messageFrom, alertNameCallback);

                            }
                        }

                    }


                }

                // 查询未读短信
                cursor = context
                        .getContentResolver()
                        .query(Uri
                                        .parse("content://sms"),
                                new String[]{
                                        "_id",
                                        "address",
                                        "read",
                                        "body",
                                        "date",
                                },
                                "read = ? ",
                                new String[]{"0"}, "date desc");
                // The unread-SMS query result is only logged. The finally block closes the cursor
                // on every path.
                if (cursor != null) {
                    LogUtils.debug("m cursor count is " + cursor.getCount());
                    LogUtils.debug("m first is " + cursor.moveToFirst());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("Exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }
    }

    /**
     * 判断手表是否连接
     */
    private boolean isWatchConnected() {
        watch = Watch.getInstance(context);//实例化
        //获取绑定的手表地址
        String addr = PreferenceStore.getInstance(context).getWatchAddress(context);
        //判断蓝牙设备是否开启
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!"".equals(addr) && bluetoothAdapter.isEnabled()) {//蓝牙是开启状态
            BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(addr);
            if (bluetoothLeDevice != null) {//为null的话无设备保存过
                connected = watch.isConnect(bluetoothLeDevice);//蓝牙连接检测
                return connected;
            }
        }
        return false;
    }

    private List<byte[]> smsPackets;

    /**
     * Sends the first packet once the watch accepts the name. With no packets (empty body) the
     * chain stops here.
     */
    private BleCallback alertNameCallback = new BleCallback() {

        @Override
        public void onSuccess(Object o, String deviceMac) {
            //通知分包
            if (smsPackets != null && smsPackets.size() > 0) {
                watch.setSmsAlertContent(sequenceNumber, smsPackets.get(0), alertContentCallback);
            }
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
        }
    };

    /**
     * 内容
     */
    BleCallback alertContentCallback = new BleCallback() {

        @Override
        public void onSuccess(Object o, String deviceMac) {
            if (smsPackets != null && smsPackets.size() > 0) {//防异常
                // Packets go out one at a time: each success drops the sent head and sends the
                // next. A failure stops the chain and leaves the remaining packets in the list.
                smsPackets.remove(0);//发送后移除
                if (smsPackets.size() > 0) {//判断是否发送完
                    watch.setSmsAlertContent(sequenceNumber, smsPackets.get(0), alertContentCallback);//循环 反复调接口发送
                } else {
                    LogUtils.debug("发送完成");
                }
            }
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
            Log.e("yjy", exception.toString());
        }
    };


    /**
     * 短信分包
     */
    private List<byte[]> splitToPackets(String message) throws UnsupportedEncodingException {
        List<byte[]> smsPackets = new ArrayList<>();//缓存数据集
        // UTF-16 big-endian without a byte-order mark, so each BMP character is two bytes and a
        // 12-byte packet holds 6 such characters.
        byte[] bytes = message.getBytes("UnicodeBigUnmarked");//字符转byte数组

        // 依据字节数组的长度对数据进行分包，每包最多12字节
        for (int start = 0; bytes.length > start; start += 12) {
            // For example, a 14-character message gives 28 bytes, split into packets of 12, 12 and
            // 4 bytes. An empty message gives no packets.
            int size = bytes.length - start;
            if (size >= 12) {
                size = 12;
            }
            byte[] packet = new byte[size];
            System.arraycopy(bytes, start, packet, 0, size);
            smsPackets.add(packet);
        }
        return smsPackets;
    }

}
