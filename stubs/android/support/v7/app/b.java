/*
 * Stand-in for the support library's compat Activity, which the obfuscated app names android.support.v7.app.b.
 * It is the platform's Activity; f() gives the compat ActionBar over the platform one.
 */
package android.support.v7.app;

import android.app.Activity;

public class b extends Activity {

    /** getSupportActionBar */
    public a f() {
        return new a(getActionBar());
    }
}
