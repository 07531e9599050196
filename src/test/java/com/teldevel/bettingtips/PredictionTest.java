/*
 * Checks the prediction screen of a tip against the test server: its fields, comments, votes,
 * share and back. Most tests reach it as a user does, through the tips tab and a tap on the first
 * tip. Others build it straight from an intent with a tip_id. The screen fills asynchronously, so
 * helpers wait for its data before any assertion. Votes are checked both on screen and in the
 * server's state.
 */
package com.teldevel.bettingtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/** The prediction screen of a tip: its data, comments, votes, share and back. */
public class PredictionTest extends AppTestBase {

    /**
     * The like count starts empty and is filled only when the tip's data arrives, so a non-empty
     * count marks the screen as loaded.
     */
    private static PredictionActivity loaded(PredictionActivity prediction) throws Exception {
        waitFor(() -> !text(prediction.getWindow().getDecorView(), R.id.txtLike).isEmpty());
        return prediction;
    }

    /** The app's start, the tips tab, a tap on the first tip. */
    private static PredictionActivity openFirstTip(String name) throws Exception {
        // With a saved name, launch ends on MainActivity.
        MainActivity main = launch(name);
        main.findViewById(R.id.tabTips).performClick();
        ((ListView) main.findViewById(R.id.lstTips)).performItemClick(null, 0, 0);
        // The first tip in the list is the Arsenal - Chelsea one with 4 likes and 1 unlike.
        return loaded(next(main));
    }

    @Test
    public void showsTheTipAndEnterPostsACommentForANameWithASpace() throws Exception {
        // A name with a space and a comment with "&" check that both reach the server and come
        // back intact.
        PredictionActivity prediction = openFirstTip("Big Tester");
        assertEquals("Arsenal - Chelsea", text(prediction.getWindow().getDecorView(), R.id.txtPmatch));
        assertEquals("1", text(prediction.getWindow().getDecorView(), R.id.txtPpredicion));
        assertEquals("4", text(prediction.getWindow().getDecorView(), R.id.txtLike));
        assertEquals("1", text(prediction.getWindow().getDecorView(), R.id.txtUnlike));
        ListView comments = prediction.findViewById(R.id.lstMessages);
        // The comments list gets its adapter only after its own request answers.
        waitFor(() -> comments.getAdapter() != null);
        assertEquals("Mike : Easy home win", text(comments.getAdapter().getView(0, null, comments), R.id.txtComment));

        EditText input = prediction.findViewById(R.id.edMsg);
        input.setText("Home win & more");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> comments.getAdapter().getCount() == 2);
        // A posted comment shows as "name : text", here with the saved name.
        assertEquals("Big Tester : Home win & more", text(comments.getAdapter().getView(1, null, comments), R.id.txtComment));
    }

    @Test
    public void aVoteCountsOnceOnScreenAndOnTheServer() throws Exception {
        PredictionActivity prediction = openFirstTip("Tester");
        // The like count goes up on screen at once, 4 to 5, and both vote buttons are disabled, so
        // one tip takes one vote.
        prediction.findViewById(R.id.btnLike).performClick();
        assertEquals("5", text(prediction.getWindow().getDecorView(), R.id.txtLike));
        assertFalse(prediction.findViewById(R.id.btnLike).isEnabled());
        assertFalse(prediction.findViewById(R.id.btnUnlike).isEnabled());
        // The server's first tip reaches 5 likes once the vote request is done.
        waitFor(() -> server.state().getJSONArray("tips").getJSONObject(0).getInt("likes") == 5);

        // Reopening the same tip from its intent must keep the vote buttons disabled.
        PredictionActivity again = loaded(Robolectric.buildActivity(PredictionActivity.class, prediction.getIntent()).setup().get());
        assertFalse(again.findViewById(R.id.btnLike).isEnabled());

        // Tip "3" is the third entry of the server's tips array, which is why index 2 is read
        // below.
        PredictionActivity other = loaded(Robolectric.buildActivity(PredictionActivity.class, new Intent().putExtra("tip_id", "3")).setup().get());
        other.findViewById(R.id.btnUnlike).performClick();
        // An unlike shows 6 and disables the like button too.
        assertEquals("6", text(other.getWindow().getDecorView(), R.id.txtUnlike));
        assertFalse(other.findViewById(R.id.btnLike).isEnabled());
        waitFor(() -> server.state().getJSONArray("tips").getJSONObject(2).getInt("unlikes") == 6);
    }

    @Test
    public void shareOffersTheMatchPredictionAndTheAppLinkAndBackClosesOverMain() throws Exception {
        PredictionActivity prediction = openFirstTip("Tester");
        // A RoboMenu stands in for the action bar, so the share item can be selected directly.
        Menu menu = new RoboMenu(prediction);
        prediction.onCreateOptionsMenu(menu);
        prediction.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(prediction).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text joins the match, the prediction and the app link with single spaces.
        assertEquals("Arsenal - Chelsea 1 " + prediction.getString(R.string.app_link), send.getStringExtra(Intent.EXTRA_TEXT));

        // Opened over MainActivity, back only finishes; no new screen starts.
        prediction.onBackPressed();
        assertTrue(prediction.isFinishing());
        assertNull(shadowOf(prediction).getNextStartedActivity());
    }

    @Test
    public void backOpensMainWhenMainIsNotRunning() throws Exception {
        // Built alone, with no MainActivity below it.
        PredictionActivity prediction = loaded(Robolectric.buildActivity(PredictionActivity.class, new Intent().putExtra("tip_id", "1")).setup().get());
        prediction.onBackPressed();
        assertTrue(prediction.isFinishing());
        // Back from a screen opened without MainActivity, as from a notification, must start
        // MainActivity.
        assertTrue(next(prediction) instanceof MainActivity);
    }

    @Test
    public void aTipTheServerDoesNotKnowClosesTheProgress() throws Exception {
        // An unknown tip id still has to dismiss the loading dialog shown while the tip loads.
        Robolectric.buildActivity(PredictionActivity.class, new Intent().putExtra("tip_id", "99")).setup();
        waitFor(() -> !AppUtils.loadingDialog.isShowing());
    }
}
