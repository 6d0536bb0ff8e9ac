/*
 * Handles a send timeout for the command in flight. While reSend is below Watch.reCount it only
 * counts up and clears isRun, so the worker rewrites the head. For example, with reCount 2 the
 * third timeout fails the command, after three writes in all.
 */
package com.lorretra.sdk;

import com.lorretra.sdk.exception.TimeOutException;

class SendTimeoutTask implements Runnable {

    final Watch watch;

    SendTimeoutTask(Watch watch) {
        this.watch = watch;
    }

    @Override
    public void run() {
        if (watch.isRun.get()) {
            if (Watch.reCount > watch.reSend) {
                watch.reSend++;
            } else {
                watch.reSend = 0;
                // With no cmdCallback, the method returns here and leaves isRun set and the head
                // in the list.
                if (watch.cmdCallback == null)
                    return;
                watch.cmdCallback.onFailure(new TimeOutException(), watch.sendMac);
                if (watch.messageList.size() > 0) {
                    watch.messageList.remove(0);
                }
            }
            watch.isRun.set(false);
        }
    }
}
