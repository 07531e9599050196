/*
 * Turns incoming Google Cloud Messaging data messages into tappable notifications. onHandleIntent
 * reads the intent extras and picks one of three builders by the string in "type": "1" opens
 * PredictionActivity with the match, prediction and tip_id, "2" opens WebActivity with the title
 * and link, and "3" opens the link through ACTION_VIEW. The three builders share sound, vibration
 * and auto-cancel settings and differ in target, text and light colour. All post under
 * notification id 0, so each new notification replaces the one still shown.
 */
package com.teldevel.bettingtips;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    protected void showLinkNotification(String title, String message, String link) {
        // The random 0 to 99 value is only the PendingIntent request code; two notifications
        // drawing the same code share a PendingIntent, whose extras FLAG_UPDATE_CURRENT overwrites
        // with the newer ones.
        int id = new Random().nextInt(100);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
        PendingIntent pendingIntent = PendingIntent.getActivity(this,id,browserIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Blue lights mark link notifications, against green for predictions and yellow for web
        // pages; each flashes 500 ms on and 500 ms off.
        Notification notification = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setLights(Color.BLUE, 500, 500)
                .setSound(sound)
                .build();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

// sets auto cancel to true
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The pattern waits 100 ms, vibrates 250 ms, pauses 100 ms, then vibrates 500 ms. The
        // notification is then posted with id 0, replacing any earlier one.
        notification.vibrate = new long[] {100, 250, 100, 500};


// Send the notification.
        notificationManager.notify(0,notification);
    }

    /**
     * Only title and match are displayed; prediction and tip_id travel solely as extras for
     * PredictionActivity.
     */
    protected void showPredictionNotification(String title,String match,String prediction,String tip_id){
        int id = new Random().nextInt(100);
        Intent notificationIntent = new Intent(this, PredictionActivity.class);
        notificationIntent.putExtra("match",match);
        notificationIntent.putExtra("prediction",prediction);
        notificationIntent.putExtra("tip_id",tip_id);
        // If PredictionActivity is already on top it receives the intent through onNewIntent
        // rather than starting a second instance, and any activities above an existing instance
        // are cleared.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,id,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(match)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setStyle(new Notification.BigTextStyle().bigText(match))
                .setLights(Color.GREEN, 500, 500)
                .setSound(sound)
                .build();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

// sets auto cancel to true
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.vibrate = new long[] {100, 250, 100, 500};


// Send the notification.
        notificationManager.notify(0,notification);
    }

    /**
     * Unlike the link notification, which hands the URL to an outside browser, this one opens
     * WebActivity inside the app with title and link as extras.
     */
    protected void showWebNotification(String title,String message,String link){
        int id = new Random().nextInt(100);
        Intent notificationIntent = new Intent(this, WebActivity.class);
        notificationIntent.putExtra("title",title);
        notificationIntent.putExtra("link",link);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,id,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setLights(Color.YELLOW, 500, 500)
                .setSound(sound)
                .build();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

// sets auto cancel to true
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.vibrate = new long[] {100, 250, 100, 500};


// Send the notification.
        notificationManager.notify(0,notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getExtras returns null when the intent carries none, so it is checked before use.
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Other message types, such as send errors or deleted-message notices, produce no
            // notification.
            if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)) {

                Logger.getLogger("GCM_RECEIVED").log(Level.INFO, extras.toString());

                // Comparing the literal against the value also covers a missing type, since
                // equals(null) is false; any unlisted type shows nothing.
                if ("1".equals(extras.getString("type"))) {
                    showPredictionNotification(extras.getString("title"), extras.getString("match"), extras.getString("prediction"), extras.getString("tip_id"));
                } else if ("2".equals(extras.getString("type"))) {
                    // Web and link messages both take their body text from "subtext", not from a
                    // "message" key.
                    showWebNotification(extras.getString("title"), extras.getString("subtext"), extras.getString("link"));
                } else if ("3".equals(extras.getString("type"))) {
                    showLinkNotification(extras.getString("title"), extras.getString("subtext"), extras.getString("link"));
                }
            }
        }
        // Runs for every intent, including empty or non-GCM ones, so the receiver that started
        // this service is told the work has finished.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
