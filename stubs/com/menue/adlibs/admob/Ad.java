// Stand-in for the ad library's full-screen ad (com.menue.adlibs): no ad network here. Showing it
// shows nothing and reports the ad closed at once, so the caller's listener runs.
package com.menue.adlibs.admob;

public class Ad {
    private AdLoader.AdListener listener;

    public void setAdListener(AdLoader.AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
