/*
 * Covers the TV and web screens and the push notification path. The push helper sends a GCM
 * broadcast and lets the receiver start GcmIntentService. It then runs the service's handler
 * directly and returns the notification posted under id 0. Each test reads the intent a
 * notification would start when tapped and checks which screen and extras it leads to.
 * Notifications are cleared after each push, so every call sees only its own.
 */
package com.teldevel.bettingtips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** The TV and web screens and the push notifications. */
public class ScreensTest extends AppTestBase {

    @Test
    public void tvScreenFromTheMenuLoadsItsPageAndClosesTheProgressWhenLoaded() throws Exception {
        MainActivity main = launch("Tester");
        // Idling lets the options menu be created before an item is looked up in it.
        shadowOf(getMainLooper()).idle();
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_tv));
        TvActivity tv = next(main);
        WebView webView = tv.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The TV page's URL, fetched through the app's HTTP client, serves the day's matches.
        assertTrue(fetch(url).contains("Arsenal"));

        // The loading dialog stays up until the WebView reports the page finished.
        assertTrue(AppUtils.loadingDialog.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(AppUtils.loadingDialog.isShowing());
    }

    /** A GCM message through GcmBroadcastReceiver and GcmIntentService: the notification it posts, or null. */
    private static Notification push(String messageType, String type, String... extras) {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", messageType).putExtra("type", type);
        // extras are read as key and value pairs in turn.
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(message);
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The receiver must hold a wake lock while the service is pending.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // Handling the message must release that lock through completeWakefulIntent.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All three kinds of notification are expected under id 0; null means none was posted.
        Notification posted = shadowOf(notifications).getNotification(0);
        notifications.cancelAll();
        return posted;
    }

    private static Intent tapped(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushTypePostsItsNotification() {
        // Type "1" opens the tip's prediction screen with its tip_id.
        Intent prediction = tapped(push("gcm", "1", "title", "New tip", "match", "Arsenal - Chelsea", "prediction", "1", "tip_id", "1"));
        assertEquals(PredictionActivity.class.getName(), prediction.getComponent().getClassName());
        assertEquals("1", prediction.getStringExtra("tip_id"));

        // Type "2" opens the in-app web screen with the title and link.
        Intent web = tapped(push("gcm", "2", "title", "News", "subtext", "Read it", "link", "https://news.example/1"));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("News", web.getStringExtra("title"));
        assertEquals("https://news.example/1", web.getStringExtra("link"));

        // Type "3" hands the link to whatever app views it.
        Intent link = tapped(push("gcm", "3", "title", "Offer", "subtext", "Open it", "link", "https://offer.example/"));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://offer.example/"), link.getData());
    }

    @Test
    public void anotherOrNoTypeOrGcmMessageTypePostsNothing() {
        // An unknown type, a missing type and a non-"gcm" message type each post nothing.
        assertNull(push("gcm", "4", "title", "Unknown"));
        assertNull(push("gcm", null, "title", "No type"));
        assertNull(push("deleted_messages", "1", "title", "New tip", "tip_id", "1"));
    }

    @Test
    public void webScreenFromItsNotificationOnAColdAppShowsTheTitleAndLoadsTheLink() {
        Intent tap = tapped(push("gcm", "2", "title", "News", "subtext", "Read it", "link", "https://news.example/1"));
        // AppUtils starts uninitialized here, so the web screen has to initialize it itself.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, tap).setup().get();
        assertEquals("News", web.getTitle().toString());
        assertEquals("https://news.example/1", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(AppUtils.initialized);
    }
}
