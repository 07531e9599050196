/*
 * Drives the main screen's feed tabs against the test server's data and checks what their lists
 * show and open. Each test starts the app with a saved name, so launch ends on MainActivity. Lists
 * are read through their adapters' getView, and taps go through performItemClick. The started
 * intent is then read from the activity's shadow. Chat posts reach the server on another thread,
 * so that test waits for the list to grow.
 */
package com.teldevel.bettingtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The events, tips and chat tabs and the match screen, with the server's data. */
public class FeedsTest extends AppTestBase {

    @Test
    public void eventsTabShowsCategoriesAndMatchesWithLiveOnesInRedAndOpensAMatch() throws Exception {
        // In the server's data, row 0 is a category header, rows 1 to 6 are matches, and row 1 is
        // the running Arsenal - Chelsea game.
        MainActivity main = launch("Tester");
        ListView list = main.findViewById(R.id.lstEvents);
        ListAdapter events = list.getAdapter();
        assertEquals("England - Premier League", text(events.getView(0, null, list), R.id.txt_category));

        View running = events.getView(1, null, list);
        assertEquals("67'", text(running, R.id.txt_time));
        assertEquals("Arsenal", text(running, R.id.txt_home));
        assertEquals("2 - 1", text(running, R.id.txt_score));
        assertEquals("Chelsea", text(running, R.id.txt_away));
        // A running match shows both its minute and its score in red.
        assertEquals(Color.RED, ((TextView) running.findViewById(R.id.txt_time)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) running.findViewById(R.id.txt_score)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) events.getView(2, null, list).findViewById(R.id.txt_time)).getCurrentTextColor()); // IY
        assertEquals(Color.RED, ((TextView) events.getView(5, null, list).findViewById(R.id.txt_time)).getCurrentTextColor()); // UZ
        // Row 3 is a match that isn't live, so its time stays black.
        assertEquals(Color.BLACK, ((TextView) events.getView(3, null, list).findViewById(R.id.txt_time)).getCurrentTextColor());

        // Tapping the header row must start nothing; only match rows open MatchActivity.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        // The match row's id, home and away reach MatchActivity as string extras, which it uses
        // for its title and link.
        Intent match = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("101", match.getStringExtra("match_id"));
        assertEquals("Arsenal", match.getStringExtra("home"));
        assertEquals("Chelsea", match.getStringExtra("away"));
    }

    @Test
    public void matchScreenShowsTheMatchTitleAndPageAndGoesBack() throws Exception {
        // Row 6 is Getafe - Osasuna, the last match in the list.
        MainActivity main = launch("Tester");
        ((ListView) main.findViewById(R.id.lstEvents)).performItemClick(null, 6, 6);
        MatchActivity match = next(main);
        assertEquals("Getafe - Osasuna", match.getTitle().toString());
        // The page the WebView loaded is fetched again through the app's HTTP client to prove the
        // link points at this match's page.
        String page = fetch(shadowOf((WebView) match.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(page.contains("Getafe") && !page.contains("Arsenal"));

        // The action bar's home button must finish the screen.
        shadowOf(match).clickMenuItem(android.R.id.home);
        assertTrue(match.isFinishing());
    }

    @Test
    public void tipsTabShowsResultsInTheirColoursAndOpensATip() throws Exception {
        MainActivity main = launch("Tester");
        main.findViewById(R.id.tabTips).performClick();
        ListView list = main.findViewById(R.id.lstTips);
        String[] results = {"Pending", "Won", "Lost"};
        // Pending, Won and Lost take yellow, green and red backgrounds, in the same order as the
        // first three tips.
        int[] colours = {Color.parseColor("#fef675"), Color.parseColor("#007f3c"), Color.RED};
        for (int i = 0; i < results.length; i++) {
            TextView result = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_result_t);
            assertEquals(results[i], result.getText().toString());
            assertEquals(colours[i], ((ColorDrawable) result.getBackground()).getColor());
        }

        // Row 1 holds the tip with id "2", which is passed on as a string extra.
        list.performItemClick(null, 1, 1);
        Intent tip = shadowOf(main).getNextStartedActivity();
        assertEquals(PredictionActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("2", tip.getStringExtra("tip_id"));
    }

    @Test
    public void chatTabShowsMessagesAndEnterPostsOne() throws Exception {
        MainActivity main = launch("Tester");
        main.findViewById(R.id.tabChat).performClick();
        ListView list = main.findViewById(R.id.lstChat);
        assertEquals("Arsenal looks strong today", text(list.getAdapter().getView(0, null, list), R.id.txtChatMsg));

        EditText input = main.findViewById(R.id.edChat);
        input.setText("Who wins tonight?");
        // Enter alone sends the message; the box is cleared at once, before the server answers.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", input.getText().toString());
        // The post and the reload are asynchronous, so the test waits until the list holds the new
        // second row.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View posted = list.getAdapter().getView(1, null, list);
        // The posted row carries the saved name and a non-empty date.
        assertEquals("Tester", text(posted, R.id.txtChatName));
        assertEquals("Who wins tonight?", text(posted, R.id.txtChatMsg));
        assertFalse(text(posted, R.id.txtChatDate).isEmpty());
    }
}
