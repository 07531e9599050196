/*
 * Stand-in for the ad service's banner view. Ads are not rebuilt: this is a plain, empty view
 * that loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    /** there are no ads */
    public void loadAd(AdRequest request) {
    }
}
