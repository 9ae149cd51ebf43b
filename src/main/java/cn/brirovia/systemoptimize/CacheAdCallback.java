/*
 * Keeps the application's shared ad replaced. When the current ad is closed or fails to load, a
 * new AdLoader is built on the application, loaded and stored through setAd, so the next getAd
 * call returns a fresh ad.
 */
package cn.brirovia.systemoptimize;

import com.menue.adlibs.admob.AdLoader;
import com.menue.adlibs.admob.AdmobApplication;

class CacheAdCallback implements AdLoader.AdListener {
    final CacheRunnable owner;

    CacheAdCallback(CacheRunnable owner) {
        this.owner = owner;
    }

    /**
     * A successful load needs no action, because the ad is already stored in the application.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {
        // The application is fetched again before each reload, so adApplication is assigned even
        // if the activity had not set it.
        owner.activity.adApplication = (AdmobApplication) owner.activity
                .getApplication();
        owner.activity.adApplication
                .setAd(new AdLoader(
                        owner.activity.adApplication,
                        "ca-app-pub-0000000000000000/0000000000")
                        .load());
    }

    @Override
    public void onAdFailedToLoad() {
        owner.activity.adApplication = (AdmobApplication) owner.activity
                .getApplication();
        owner.activity.adApplication
                .setAd(new AdLoader(
                        owner.activity.adApplication,
                        "ca-app-pub-0000000000000000/0000000000")
                        .load());
    }
}
