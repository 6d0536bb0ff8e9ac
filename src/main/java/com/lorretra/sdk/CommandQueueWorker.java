/*
 * Runs forever on the watch's worker thread and sends queued commands one at a time. isRun is the
 * busy flag: it is set when the head of messageList is written, and cleared by QueueCallback or
 * SendTimeoutTask, which also remove the head when the command is finished. With an empty list the
 * thread waits on watch.thread's monitor, so whoever adds a message must notify on that object.
 */
package com.lorretra.sdk;

/**
 * 数据发送队列
 */
class CommandQueueWorker implements Runnable {

    final Watch watch;

    CommandQueueWorker(Watch watch) {
        this.watch = watch;
    }

    @Override
    public void run() {
        while (true) {
            if (!watch.isRun.get()) {
                if (watch.messageList.size() > 0) {
                    // The head stays in the list until it completes or finally times out, so a
                    // timeout retry resends this same message.
                    final CommandMessage message = watch.messageList.get(0);
                    watch.isRun.set(true);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Stored on the watch so QueueCallback and SendTimeoutTask can report to the
                    // command's own callback.
                    watch.cmdCallback = message.callback;
                    watch.writeCharacteristic(message.uuid, message.data, new QueueCallback(this));
                    // The timeout is armed after each write, retries included.
                    watch.handler.postDelayed(watch.timeOutRunnable, Watch.messageTimeOut);
                } else {
                    synchronized (watch.thread) {
                        try {
                            watch.thread.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
