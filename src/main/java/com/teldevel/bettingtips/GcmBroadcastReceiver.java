package com.teldevel.bettingtips;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Receives GCM messages and hands each one to GcmIntentService while holding a partial wake
 * lock, which the service releases through completeWakefulIntent when it is done.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    // reference counted: one acquire for each message that the service has not completed yet
    private static PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (GcmBroadcastReceiver.class) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BettingTips:gcm");
            }
            wakeLock.acquire();
        }
        context.startService(new Intent(intent).setComponent(new ComponentName(context, GcmIntentService.class)));
    }

    public static void completeWakefulIntent(Intent intent) {
        synchronized (GcmBroadcastReceiver.class) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
