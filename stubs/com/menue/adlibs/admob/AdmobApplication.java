// Stand-in for the ad library's application class (com.menue.adlibs): no ad network here. It only
// holds the screens' current ad.
package com.menue.adlibs.admob;

import android.app.Application;

public class AdmobApplication extends Application {
    private Ad ad;

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
