/*
 * Stand-in for Google Cloud Messaging's client: the message type of a received message is its
 * "message_type" extra, a plain message ("gcm") when it has none.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_GCM = "gcm";

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new client each call; real GCM shares one.
        return new GoogleCloudMessaging();
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType == null ? MESSAGE_TYPE_GCM : messageType;
    }
}
