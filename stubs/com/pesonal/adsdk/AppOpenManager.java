// Stand-in for the ad SDK com.pesonal.adsdk (its ad service is not rebuilt): the app-open ad
// manager. No ad is fetched, so it only keeps the activity it is given.
package com.pesonal.adsdk;

import android.app.Activity;

public class AppOpenManager {
    static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }
}
