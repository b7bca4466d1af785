/*
 * Passes connectivity broadcasts on to the screen it was built with. P_ThirdSplashActivity, for
 * one, creates it in onResume and unregisters it in onPause. onReceive ignores broadcasts while
 * offline and otherwise calls that screen's loader, chosen by the screen's runtime type.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ExitActivity;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_HotAppsActivityExit;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_HotAppsActivitySplash;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_MoreAppsActivity;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_MoreAppsActivityThird;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_SecondSplashActivity;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_StartActivity;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;

/**
 * Registered by the app-list screens: when the network is up, it asks the screen it was made for
 * to load its list.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The screen's type decides which loader runs; the context handed to onReceive is used only
     * for the online check.
     */
    private final Context screen;

    public ConnectivityReceiver(Context screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering while online delivers it at
        // once and the screen loads its list straight away. Going offline triggers nothing.
        if (!ExploreAppHelper.isOnline(context)) {
            return;
        }
        // A screen matching none of the eight types is ignored. P_StartActivity gets
        // fetchAdsAndShowLater instead of a list load; the two splash screens use loadAppList, and
        // the rest use loadApps.
        if (screen instanceof P_ExitActivity) {
            ((P_ExitActivity) screen).loadApps();
        } else if (screen instanceof P_HotAppsActivityExit) {
            ((P_HotAppsActivityExit) screen).loadApps();
        } else if (screen instanceof P_HotAppsActivitySplash) {
            ((P_HotAppsActivitySplash) screen).loadApps();
        } else if (screen instanceof P_MoreAppsActivity) {
            ((P_MoreAppsActivity) screen).loadApps();
        } else if (screen instanceof P_MoreAppsActivityThird) {
            ((P_MoreAppsActivityThird) screen).loadApps();
        } else if (screen instanceof P_SecondSplashActivity) {
            ((P_SecondSplashActivity) screen).loadAppList();
        } else if (screen instanceof P_ThirdSplashActivity) {
            ((P_ThirdSplashActivity) screen).loadAppList();
        } else if (screen instanceof P_StartActivity) {
            ((P_StartActivity) screen).fetchAdsAndShowLater();
        }
    }
}
