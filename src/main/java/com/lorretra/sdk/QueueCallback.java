/*
 * The completion callback passed with each queued write. Both outcomes forward to the command's
 * own cmdCallback, cancel the send timeout, remove the head of the queue, clear isRun so the
 * worker sends the next message, and reset the retry count. The two methods differ only in which
 * cmdCallback method they call.
 */
package com.lorretra.sdk;

import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;

class QueueCallback implements BleCallback {

    final CommandQueueWorker worker;

    QueueCallback(CommandQueueWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onFailure(BleException exception, String mac) {
        // cmdCallback was set by the worker just before the write that this callback completes.
        worker.watch.cmdCallback.onFailure(exception, mac);
        worker.watch.handler.removeCallbacks(worker.watch.timeOutRunnable);
        if (worker.watch.messageList.size() > 0) {
            worker.watch.messageList.remove(0);
        }
        worker.watch.isRun.set(false);
        worker.watch.reSend = 0;
    }

    @Override
    public void onSuccess(Object o, String mac) {
        worker.watch.cmdCallback.onSuccess(o, mac);
        worker.watch.handler.removeCallbacks(worker.watch.timeOutRunnable);
        if (worker.watch.messageList.size() > 0) {
            worker.watch.messageList.remove(0);
        }
        worker.watch.isRun.set(false);
        worker.watch.reSend = 0;
    }
}
