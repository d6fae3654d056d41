package com.sollevia.common.alarm;

import android.content.Intent;

import com.sollevia.common.service.WakeLockIntentService;

/**
 * Runs a long alarm tick of {@link AlarmNotificationManager} off the receiver, under the wakelock.
 */
public class AlarmService extends WakeLockIntentService {

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void doWork(Intent intent) {
        AlarmNotificationManager.getInstance(getApplicationContext()).tick();
    }
}
