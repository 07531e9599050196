/*
 * Keeps the device awake from the moment a push message arrives until GcmIntentService has handled
 * it. Each broadcast gets its own partial wake lock, stored under a fresh id. The id travels to
 * the service as the "wake_lock_id" extra. completeWakefulIntent uses that id to release and drop
 * the lock. Both methods lock on the same map, which also guards the id counter.
 */
package com.teldevel.bettingtips;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives GCM messages and hands each one to GcmIntentService under a partial wake lock of its
 * own, which the service releases through completeWakefulIntent when it is done.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared by all receiver instances; each entry keeps its lock held until completeWakefulIntent
     * receives the intent carrying its id.
     */
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
    /**
     * Starting at 1 keeps the id clear of 0, the value getIntExtra returns when the extra is
     * absent.
     */
    private static int nextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BettingTips:gcm");
        wakeLock.acquire();
        synchronized (wakeLocks) {
            wakeLocks.put(nextId, wakeLock);
            Intent service = new Intent(intent).setComponent(new ComponentName(context, GcmIntentService.class));
            // The post-increment sends the id just used by put: the first message is stored and
            // sent as 1, and nextId becomes 2.
            context.startService(service.putExtra("wake_lock_id", nextId++));
        }
    }

    public static void completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra("wake_lock_id", 0);
        synchronized (wakeLocks) {
            PowerManager.WakeLock wakeLock = wakeLocks.get(id);
            // A second call with the same intent finds no entry, so nothing is released twice.
            if (wakeLock != null) {
                wakeLock.release();
                wakeLocks.remove(id);
            }
        }
    }
}
