// Stand-in for the ad library's ad builder (com.menue.adlibs): no ad network here.
package com.menue.adlibs.admob;

public class AdBuilder {
    public AdBuilder(AdmobApplication application, String adUnitId) {
    }

    public Ad build() {
        return new Ad();
    }
}
