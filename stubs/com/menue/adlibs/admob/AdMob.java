// Stand-in for the ad library's banner (com.menue.adlibs): no ad network here. start() puts a plain
// "Ad" label in the box the banner would fill.
package com.menue.adlibs.admob;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdMob {
    private final Activity activity;

    public AdMob(Activity activity) {
        this.activity = activity;
    }

    public void set(String adUnitId) {
    }

    public void buildAd() {
    }

    public void start(LinearLayout layout) {
        TextView label = new TextView(activity);
        label.setText("Ad");
        layout.addView(label);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
