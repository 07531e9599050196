package com.teldevel.bettingtips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start for the README (not a test): does the launcher's part under Robolectric with the
 * server stand-in running, and prints the title and texts of the screen that SplashScreen opens.
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Reads the JVM property "name". If it is unset, this is null and launch ends on
        // SettingsActivity.
        Activity screen = launch(System.getProperty("name"));
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        // The title is printed above, so only the content views follow.
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Depth-first over the views. TextViews with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
