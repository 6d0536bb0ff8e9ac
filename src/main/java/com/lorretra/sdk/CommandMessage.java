/*
 * One queued command: the characteristic to write, its frame bytes, and the callback awaiting the
 * watch's answer.
 */
package com.lorretra.sdk;

import com.lorretra.sdk.callback.BleCallback;

import java.util.UUID;

/**
 * 队列里等待发送的一条命令
 */
class CommandMessage {

    final UUID uuid;
    final byte[] data;
    final BleCallback callback;

    CommandMessage(UUID uuid, byte[] data, BleCallback callback) {
        this.uuid = uuid;
        this.data = data;
        this.callback = callback;
    }
}
