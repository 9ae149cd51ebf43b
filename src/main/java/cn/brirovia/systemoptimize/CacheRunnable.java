/*
 * Attaches a CacheAdCallback to the ad currently held by the activity's adApplication, which must
 * already be set.
 */
package cn.brirovia.systemoptimize;

class CacheRunnable implements Runnable {
    final CacheManagerActivity activity;

    CacheRunnable(CacheManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adApplication.getAd().setAdListener(new CacheAdCallback(this));
    }
}
