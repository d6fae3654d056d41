/*
 * Reads the sticky battery-changed broadcast, got by registering a null receiver, to report the
 * charge percentage or whether the device is charging, plugged in or charged enough.
 */
package com.sollevia.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    public static boolean checkBattery(Context context, int percent) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        // A missing status defaults to 0, which is not the charging status, so the plugged check
        // still runs.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean ischarging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        //check if charging
        if (ischarging) {
            return true;
        } else {
            // Only USB and AC plugs pass; any other plug value falls through to the level check.
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            boolean usbcharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

            //check if plugged
            if (acCharge || usbcharge) {
                return true;
            } else {

                //check if battery level is over %percent
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

                // Integer division truncates: level 99 on scale 200 gives 49, which fails a
                // percent of 50.
                int batteryPct = level * 100 / scale;
                return batteryPct >= percent;
            }
        }
    }

    public static int getBatteryLevel(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        //battery level as a percentage
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

        // Same truncated percentage as checkBattery, returned without looking at charging or plug
        // state.
        return level * 100 / scale;
    }

}
