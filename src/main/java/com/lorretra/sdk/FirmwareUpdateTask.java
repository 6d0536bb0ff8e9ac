/*
 * Decides whether a firmware update is offered and reports through the given callback. Only model
 * "8023" below version 2.1.1 triggers Watch.getDeviceUpdateFile, with a file location from the
 * system property or its default, the target version and the directory. Every other case gets
 * onResult(false, null).
 */
package com.lorretra.sdk;

import com.lorretra.sdk.callback.OnResultCallBack;

class FirmwareUpdateTask implements Runnable {

    final Watch watch;
    final String model;
    final String version;
    final String dir;
    final OnResultCallBack callback;

    FirmwareUpdateTask(Watch watch, String model, String version, String dir, OnResultCallBack callback) {
        this.watch = watch;
        this.model = model;
        this.version = version;
        this.dir = dir;
        this.callback = callback;
    }

    @Override
    public void run() {
        // model must be non-null, since equals is called on it.
        if (model.equals("8023") && compareVersion(version, "2.1.1") < 0) {
            Watch.getDeviceUpdateFile(new String[]{System.getProperty("yjy.firmwareUrl", "http://203.0.113.10:12345/8046/DFU_8046_MCPlus2_Fix_V2.1.1.zip"), "2.1.1"},dir, callback);
        }else{
            callback.onResult(false, null);
        }

    }

    /**
     * Compares dot-separated parts as numbers after removing non-digits, and a missing or empty
     * part counts as 0: "2.1" against "2.1.1" compares 0 with 1 at the third part and returns -1,
     * while "v2.1.0b" equals "2.1". A part with more digits than a long holds makes parseLong
     * throw.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String s = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String t = i < y.length ? y[i].replaceAll("\\D", "") : "";
            int c = Long.compare(s.isEmpty() ? 0 : Long.parseLong(s), t.isEmpty() ? 0 : Long.parseLong(t));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
