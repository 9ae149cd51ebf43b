package cn.brirovia.systemoptimize.util;

import android.app.Activity;
import android.view.ViewGroup;

public class SystemUtils {

    /**
     * Lets the inflated layout fill the activity's whole window.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
