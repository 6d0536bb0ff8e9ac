/*
 * Nordic DFU service whose progress notifications point at WatchUpdateActivity, so tapping one
 * opens that screen.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import android.app.Activity;

import com.zaltatia.yjy.ui.activity.WatchUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

	/**
	* 返回DFU通知所指向的Activity
	*/
	@Override
	public Class<? extends Activity> getNotificationTarget() {
		return WatchUpdateActivity.class;
	}
}
