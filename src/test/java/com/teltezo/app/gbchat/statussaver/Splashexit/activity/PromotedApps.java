package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the splash and exit tests share: the ad stand-in's promoted apps and the clock. */
final class PromotedApps {

    /** Resets what outlives a test, then puts one app per name ("label,url" or "label") in the list. */
    static void set(String... names) {
        // FileProvider keeps its roots in a static map, but each test gets new folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // These statics outlive an activity, so each test starts with no ad due and no ad items.
        P_ThirdSplashActivity.showAdFlag = "0";
        P_StartActivity.ad_adItems = new ArrayList<>();
        ArrayList<AdItem> list = AdManager.getInstance(RuntimeEnvironment.getApplication()).getAppList();
        list.clear();
        for (int i = 0; i < names.length; i++) {
            // Package names follow position, com.promo.app0 first, which the store links in tests
            // rely on.
            list.add(new AdItem(names[i], null, "com.promo.app" + i));
        }
    }

    /** The network comes up: the screens' receivers load their lists. */
    static void networkUp() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers queued on the main looper.
        idle(0);
    }

    static void idle(long millis) {
        // The paused looper runs only tasks due within this many milliseconds of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue; returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String store(String pkg) {
        return "https://play.google.com/store/apps/details?id=" + pkg;
    }

    /** Startable activities must resolve; a VIEW with no app to take it throws. */
    static void noAppsForView() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }
}
