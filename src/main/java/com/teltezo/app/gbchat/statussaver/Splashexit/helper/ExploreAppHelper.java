package com.teltezo.app.gbchat.statussaver.Splashexit.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and the flags the splash and exit screens keep in SharedPreferences: plain
 * booleans such as "Rate_Dialog", and two separate stores of the packages whose "new" badge was
 * tapped (the first for the exit, hot and more lists, the second for the splash lists).
 */
public class ExploreAppHelper {

    /**
     * Three separate preference files, so one package can be marked clicked in one store and not
     * in the other.
     */
    private static final String PREFS = "explore_app";
    private static final String CLICKED = "explore_app_clicked";
    private static final String CLICKED_SECOND = "explore_app_clicked_second";

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, PREFS).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing keys read as false, so a flag never written looks the same as one set to false.
        return prefs(context, PREFS).getBoolean(key, false);
    }

    public static boolean isAppClicked(Context context, String packageName) {
        return prefs(context, CLICKED).getBoolean(packageName, false);
    }

    public static void setAppClicked(Context context, String packageName, boolean clicked) {
        // With apply, a following isAppClicked in this process already sees the new value.
        prefs(context, CLICKED).edit().putBoolean(packageName, clicked).apply();
    }

    public static boolean isAppClickedSecond(Context context, String packageName) {
        return prefs(context, CLICKED_SECOND).getBoolean(packageName, false);
    }

    public static void setAppClickedSecond(Context context, String packageName, boolean clicked) {
        prefs(context, CLICKED_SECOND).edit().putBoolean(packageName, clicked).apply();
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
