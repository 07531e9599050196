/*
 * Checks the app's first screens against the test server. The splash screen opens settings or main
 * depending on the saved name, or shows an error with no network. The settings screen checks the
 * name, saves it with the notification choice, and registers it with the server. MainActivity
 * shows its four tabs and refreshes them. Preferences, the server's state and the next started
 * activity show the outcome of each step.
 */
package com.teldevel.bettingtips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start, the settings screen and the main screen. */
public class StartTest extends AppTestBase {

    private static SharedPreferences preferences() {
        // The same preferences file launch writes the saved name into.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BettingTips", Context.MODE_PRIVATE);
    }

    @Test
    public void splashOpensSettingsWithoutASavedNameAndMainWithOne() throws Exception {
        // Without a saved name the splash opens settings; with one it opens main.
        assertTrue(launch(null) instanceof SettingsActivity);
        assertTrue(launch("Tester") instanceof MainActivity);
    }

    @Test
    public void splashWithoutNetworkShowsTheErrorAndOpensNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two seconds cover the splash's delay, so any screen it would open has had time to start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Internet Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void settingsRejectsANameShorterThanThree() throws Exception {
        // Without a saved name, launch ends on SettingsActivity.
        SettingsActivity settings = launch(null);
        ((EditText) settings.findViewById(R.id.editText_name)).setText("ab");
        click(settings, "Save");
        // A two-letter name is refused with the name alert; nothing is saved and the screen stays
        // open.
        assertEquals(settings.getString(R.string.alert_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(preferences().contains("name"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void settingsSavesAndRegistersTheNameTheServerAnswersThenOpensMain() throws Exception {
        SettingsActivity settings = launch(null);
        ((EditText) settings.findViewById(R.id.editText_name)).setText("Mike"); // another device holds it
        ((CheckBox) settings.findViewById(R.id.cbNotification)).setChecked(false);
        click(settings, "Save");
        waitFor(settings::isFinishing);

        // The saved name is the server's answer, not the typed one.
        assertEquals("Mike2", preferences().getString("name", null));
        assertFalse(preferences().getBoolean("notifications", true));
        String device = String.valueOf(AppUtils.getAndroidId());
        // The server keys names and notification choices by the device's Android id.
        assertEquals("Mike2", server.state().getJSONObject("devices").getString(device));
        assertFalse(server.state().getJSONObject("notifications").getBoolean(device));
        assertTrue(next(settings) instanceof MainActivity);
    }

    @Test
    public void settingsWithNoServerAnswerKeepsTheNameAndOpensMain() throws Exception {
        SettingsActivity settings = launch(null);
        // With the server down no answer comes, so the typed name is saved as is.
        server.stop();
        ((EditText) settings.findViewById(R.id.editText_name)).setText("Tester");
        click(settings, "Save");
        waitFor(settings::isFinishing);
        assertEquals("Tester", preferences().getString("name", null));
        assertTrue(next(settings) instanceof MainActivity);
    }

    @Test
    public void mainShowsEachTabLoaded() throws Exception {
        MainActivity main = launch("Tester");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EventsFragment);
        // The server's events feed gives 7 rows, headers included; tips give 3 and chat 1.
        assertEquals(7, ((ListView) main.findViewById(R.id.lstEvents)).getAdapter().getCount());

        main.findViewById(R.id.tabTips).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TipsFragment);
        assertEquals(3, ((ListView) main.findViewById(R.id.lstTips)).getAdapter().getCount());

        main.findViewById(R.id.tabChat).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
        assertEquals(1, ((ListView) main.findViewById(R.id.lstChat)).getAdapter().getCount());

        main.findViewById(R.id.tabSlips).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SlipsFragment);
        // The slips tab shows a web page, not a list, so its URL is checked instead.
        assertTrue(shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl().contains("slips"));
    }

    @Test
    public void mainRefreshesTheFeedsAndTheShownTabEvery15Seconds() throws Exception {
        MainActivity main = launch("Tester");
        main.findViewById(R.id.tabChat).performClick();
        // Added only on the server, so only a refresh can bring it to the screen.
        server.state().getJSONArray("chat").put(new JSONObject().put("name", "Ann").put("comment", "Hi").put("datetime", "now"));

        // The first 15 s tick starts the feed requests, but its loadShownTab runs before the new
        // chat arrives.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        waitFor(() -> AppUtils.chatJson.contains("Ann"));
        // The next tick reloads the shown chat tab from the updated feed, giving 2 rows.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(2, ((ListView) main.findViewById(R.id.lstChat)).getAdapter().getCount());
    }

    @Test
    public void mainMenuOpensTvAndSettingsWhichThenJustCloses() throws Exception {
        MainActivity main = launch("Tester");
        // Idling lets the options menu be built before it is read.
        shadowOf(getMainLooper()).idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        main.onOptionsItemSelected(menu.findItem(R.id.action_tv));
        assertTrue(next(main) instanceof TvActivity);

        main.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        SettingsActivity settings = next(main);
        // Settings opened from main shows the saved name.
        assertEquals("Tester", ((EditText) settings.findViewById(R.id.editText_name)).getText().toString());
        click(settings, "Save");
        waitFor(settings::isFinishing);
        // Saving settings opened from main only finishes it, with no new screen started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
