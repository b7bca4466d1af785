// Stand-in for the ad SDK com.pesonal.adsdk (its ad service is not rebuilt): the splash base class.
// With no ad server, ADSinit answers onSuccess at once.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public class ADS_SplashActivity extends AppCompatActivity {
    /** Whether the app may only go on when online; the server never switches it on here. */
    public static boolean needInternet = false;

    public void ADSinit(Activity activity, int versionCode, AdsInitCallback callback) {
        callback.onSuccess();
    }

    /** Opens the store page of the app; the server that named a new app is not rebuilt. */
    public void installNewApp(Context context) {
        String pkg = context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
    }
}
