/*
 * Hosts the four tabs and the feed refresh. Each tab button maps by position to a fragment built
 * once with the activity. showTab swaps that fragment into the container and fills it. While the
 * activity is resumed, a task reloads the three feeds and the shown tab every refreshIntervalMs.
 * onCreate sets AppUtils' context, runs its init only once, and marks refreshing true until
 * onDestroy.
 */
package com.teldevel.bettingtips;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Same order as fragments; the shared position is shownTab and the case number in
     * loadShownTab.
     */
    private final int[] tabIds = {R.id.tabEvents, R.id.tabTips, R.id.tabChat, R.id.tabSlips};
    private final EventsFragment eventsFragment = new EventsFragment();
    private final TipsFragment tipsFragment = new TipsFragment();
    private final ChatFragment chatFragment = new ChatFragment();
    private final SlipsFragment slipsFragment = new SlipsFragment();
    private final Fragment[] fragments = {eventsFragment, tipsFragment, chatFragment, slipsFragment};
    private int shownTab = 0;

    Handler handler = new Handler();
    int refreshIntervalMs = 15000;
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            AppUtils.loadEventsJson();
            AppUtils.loadTips();
            AppUtils.loadChat();
            loadShownTab();

            // The task reposts itself, so it keeps running until onPause removes it.
            handler.postDelayed(this, refreshIntervalMs);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppUtils.appContext = this;
        if (!AppUtils.initialized) {
            AppUtils.init(this);
        }
        AppUtils.refreshing = true;

        showTab(findViewById(R.id.tabEvents));
    }

    // called by the tab buttons (android:onClick)
    public void showTab(View tab) {
        for (int i = 0; i < tabIds.length; i++) {
            // Only the shown tab's button is disabled, so it can't be tapped again while shown.
            findViewById(tabIds[i]).setEnabled(tabIds[i] != tab.getId());
            if (tabIds[i] == tab.getId()) {
                shownTab = i;
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[shownTab]).commit();
        // Runs the commit now, so the new fragment has its view before loadShownTab checks
        // getView.
        getSupportFragmentManager().executePendingTransactions();
        loadShownTab();
    }

    private void loadShownTab() {
        // A fragment without a view yet has nothing to fill, so the load is skipped.
        if (fragments[shownTab].getView() == null) return;
        switch (shownTab) {
            case 0: eventsFragment.loadEvents(); break;
            case 1: tipsFragment.loadTips(); break;
            case 2: chatFragment.loadChat(); break;
            // default covers position 3, the slips tab.
            default: slipsFragment.loadSlips();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadShownTab();
        // The first refresh comes a full interval after resuming; the shown tab was loaded just
        // above.
        handler.postDelayed(refreshTask, refreshIntervalMs);
    }

    @Override
    public void onPause() {
        // Removed before super so no refresh runs while the activity is paused.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppUtils.refreshing = false;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (id == R.id.action_tv) {
            startActivity(new Intent(this, TvActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
