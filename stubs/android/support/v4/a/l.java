/*
 * Stand-in for the support library's Fragment, which the obfuscated app names android.support.v4.a.l.
 * It hands on to the platform's android.app.Fragment; only the members the app calls are here.
 */
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends Fragment {

    /** onResume */
    public void A() {
        super.onResume();
    }

    /** onPause */
    public void B() {
        super.onPause();
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onDestroy */
    public void b() {
        super.onDestroy();
    }

    /** getActivity */
    public final Activity l() {
        return getActivity();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onResume() {
        A();
    }

    @Override
    public void onPause() {
        B();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        b();
    }
}
