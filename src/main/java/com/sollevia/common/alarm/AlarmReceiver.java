/*
 * Receives the alarm set by AlarmNotificationManager. When alarms are enabled it either runs tick
 * directly or, for long-running work, hands the work to AlarmService through startWork.
 */
package com.sollevia.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts to the alarms scheduled by {@link AlarmNotificationManager}.
 */
public class AlarmReceiver extends BroadcastReceiver {

	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is passed because the manager keeps it for later calls.
		AlarmNotificationManager instance = AlarmNotificationManager.getInstance(context.getApplicationContext());
		if (instance.isEnabled()) {
			if (instance.isLongRunningOperation()) {
				Intent service = new Intent(context, AlarmService.class);
				AlarmService.startWork(context, service);
			} else {
				instance.tick();
			}
		}
	}
}
