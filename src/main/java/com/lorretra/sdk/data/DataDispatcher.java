package com.lorretra.sdk.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorretra.sdk.bean.Heart;
import com.lorretra.sdk.bean.Sport;
import com.lorretra.sdk.bean.WearTime;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleNotifyListener;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.util.ByteConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数据分发: turns the frames the watch notifies into beans and hands them on as JSON, the answer
 * to a command to its BleCallback and a step push to the sport listener. The layout is the one
 * {@link Protocol} describes.
 */
public class DataDispatcher {

    private static final DataDispatcher instance = new DataDispatcher();

    private final Gson gson = new Gson();
    private volatile BleNotifyListener sportNotifyListener;

    private DataDispatcher() {
    }

    public static DataDispatcher getInstance() {
        return instance;
    }

    public void setSportNotifyListener(BleNotifyListener sportNotifyListener) {
        this.sportNotifyListener = sportNotifyListener;
    }

    /**
     * A step push goes to the sport listener whatever command is pending; any other frame answers
     * the pending command, so with no callback it is dropped.
     */
    public void dispatch(String mac, byte[] data, BleCallback callback) {
        String result;
        try {
            result = parse(data);
        } catch (IndexOutOfBoundsException e) {
            if (callback != null) {
                callback.onFailure(new BleException(105, "data is incomplete!"), mac);
            }
            return;
        }
        if (data[0] == Protocol.SPORT_NOTIFY) {
            if (sportNotifyListener != null) {
                sportNotifyListener.onNotify(result, ByteConverter.bytesToHexSpaced(data));
            }
        } else if (callback != null) {
            if (result != null) {
                callback.onSuccess(result, mac);
            } else {
                callback.onFailure(new BleException(data[2] & 0xFF, "command is refused!"), mac);
            }
        }
    }

    /**
     * Gives the answer as JSON, or for a setting its frame in hex, and null when the watch refused
     * a setting. A frame too short for its command throws IndexOutOfBoundsException.
     */
    private String parse(byte[] data) {
        JsonObject json = new JsonObject();
        switch (data[0]) {
            case Protocol.SPORT:
            case Protocol.SPORT_NOTIFY:
                Date now = new Date();
                Sport sport = new Sport(ByteConverter.toInt(data, 2, 4), ByteConverter.toInt(data, 6, 4), ByteConverter.toInt(data, 10, 4));
                sport.setStepDate(now);
                sport.setStepDay(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now));
                return gson.toJson(sport);
            case Protocol.HEART:
                String hrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                return gson.toJson(new Heart(1, 1, hrDate, data[2] & 0xFF, data[3] & 0xFF));
            case Protocol.WEAR_TIME:
                WearTime wearTime = new WearTime();
                wearTime.setDataLength(1);
                wearTime.setDataNum(1);
                wearTime.setStartTime(ByteConverter.toInt(data, 2, 4));
                wearTime.setWearTime(ByteConverter.toInt(data, 6, 4));
                wearTime.setWearStatus(data[10] != 0);
                return gson.toJson(wearTime);
            case Protocol.BATTERY:
                json.addProperty("battery", data[2] & 0xFF);
                return json.toString();
            case Protocol.FIRMWARE:
                json.addProperty("firmwareType", String.valueOf(ByteConverter.toInt(data, 2, 2)));
                json.addProperty("firmwareVersion", (data[4] & 0xFF) + "." + (data[5] & 0xFF) + "." + (data[6] & 0xFF));
                return json.toString();
            default:
                // 设置类命令的应答: 一个字节的状态
                return data[2] == Protocol.STATUS_OK ? ByteConverter.bytesToHexSpaced(data) : null;
        }
    }
}
