package com.lorretra.sdk.data;

import java.util.UUID;

/**
 * 手表通讯协议: the one place that holds the byte layout between the SDK and the watch.
 * <p>
 * The SDK writes commands to {@link #WRITE_UUID} and the watch answers on {@link #NOTIFY_UUID},
 * both in service {@link #SERVICE_UUID}. Every packet is a frame
 * {@code [command][payload length][payload]}, numbers in a payload are unsigned and big-endian,
 * and enum values are sent as their ordinal. The watch answers each command with a frame of the
 * same command code; a setting is answered with a one-byte status, {@link #STATUS_OK} on success.
 * <pre>
 * command            payload written                payload answered
 * SPORT              [InfoType]                     [step 4][mileage m 4][calorie 4]
 * HEART              [InfoType]                     [test type 1][rate 1]
 * WEAR_TIME          [InfoType]                     [start s 4][wear time s 4][worn 1]
 * BATTERY            -                              [percent 1]
 * FIRMWARE           -                              [type 2][major 1][minor 1][patch 1]
 * SET_TIME           [year-2000][month][day][hour][minute][second]   [status]
 * SET_WRIST          [on 1/off 0]                   [status]
 * SET_LIGHT          [level]                        [status]
 * SET_HOUR_UNIT      [HourType]                     [status]
 * PHONE_ALERT        [PhoneType][number, UTF-8]     [status]
 * SMS_ALERT_NAME     [PhoneType][sequence][sender, UTF-8]            [status]
 * SMS_ALERT_CONTENT  [sequence][text, UTF-16BE, up to 12 bytes]      [status]
 * SPORT_NOTIFY       pushed by the watch when its steps change, laid out as SPORT's answer
 * </pre>
 */
public final class Protocol {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    /** 通知开关描述符 */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** 命令码和负载长度占的字节数 */
    public static final int HEADER = 2;

    public static final byte SPORT = 0x01;
    public static final byte HEART = 0x02;
    public static final byte WEAR_TIME = 0x03;
    public static final byte BATTERY = 0x04;
    public static final byte FIRMWARE = 0x05;
    public static final byte SET_TIME = 0x10;
    public static final byte SET_WRIST = 0x11;
    public static final byte SET_LIGHT = 0x12;
    public static final byte SET_HOUR_UNIT = 0x13;
    public static final byte PHONE_ALERT = 0x20;
    public static final byte SMS_ALERT_NAME = 0x21;
    public static final byte SMS_ALERT_CONTENT = 0x22;
    public static final byte SPORT_NOTIFY = (byte) 0x81;

    public static final byte STATUS_OK = 0x00;

    private Protocol() {
    }

    public static byte[] frame(byte command, byte... payload) {
        byte[] frame = new byte[HEADER + payload.length];
        frame[0] = command;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, HEADER, payload.length);
        return frame;
    }
}
