// Stand-in for the ad SDK com.pesonal.adsdk (its ad service is not rebuilt): the Application base
// class the app extends; the SDK's own set-up needs its server, so nothing is added to Application.
package com.pesonal.adsdk;

import android.app.Application;

public class AdsApplication extends Application {
}
