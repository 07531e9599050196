package com.teldevel.bettingtips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/** Starts the server stand-in for each test, clears the app's static state and starts the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Static AppUtils state outlives a test in the same JVM. Without this reset, init would be
        // skipped and old feeds would satisfy launch's wait at once.
        AppUtils.initialized = false;
        AppUtils.refreshing = false;
        AppUtils.username = AppUtils.eventsJson = AppUtils.tipsJson = AppUtils.chatJson = null;
        AppUtils.cache.clear();
        // Each test gets a fresh server, so votes and chat posted in one test do not reach
        // another.
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the HTTP client answers from another thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 5 s of wall time. Each round drains the main looper so that
        // posted answers run.
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates, starts and resumes the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // T must match the started class, or the caller gets a ClassCastException where it uses
        // the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The started intent is passed on, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The body that the server answers for the URL, through the app's HTTP client. */
    protected static String fetch(String url) throws Exception {
        String[] body = new String[1];
        // A null answer cannot be told apart from no answer yet, so it ends in the timeout.
        new com.b.a.a.a().a(url, response -> body[0] = response);
        waitFor(() -> body[0] != null);
        return body[0];
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the button with that text, as a person would. */
    protected static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first view found is clicked. If no view has the text, this throws.
        found.get(0).performClick();
    }

    /** The app's start: SplashScreen, with the given saved name or none, loads the feeds and after 1 s opens the next screen. */
    protected static <T extends Activity> T launch(String savedName) throws Exception {
        // putString with null removes the key, so launch(null) means no saved name. commit writes
        // it before SplashScreen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("BettingTips", Context.MODE_PRIVATE).edit().putString("name", savedName).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> AppUtils.eventsJson != null && AppUtils.tipsJson != null && AppUtils.chatJson != null);
        // Advances the main looper 1 s, so SplashScreen's delayed start runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return next(splash);
    }
}
