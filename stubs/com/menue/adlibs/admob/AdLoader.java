// Stand-in for the ad library's ad loader (com.menue.adlibs): no ad network here, so load() hands
// back an ad at once.
package com.menue.adlibs.admob;

public class AdLoader {
    public AdLoader(AdmobApplication application, String adUnitId) {
    }

    public Ad load() {
        return new Ad();
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdClosed();

        void onAdFailedToLoad();
    }
}
