/*
 * Sets up push notifications when the app process starts. After the inherited startup runs, it
 * configures a OneSignal builder and initializes it. Opening a notification hands its launch URL
 * to whatever app handles a VIEW intent, and shows a toast when no app does.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.pesonal.adsdk.AdsApplication;

public class P_MyApplication extends AdsApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // Every builder option has to be set before init(), which is the last call here.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(
                new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        // The launch URL from the notification payload becomes the target of a
                        // VIEW intent; a notification without one has nothing to open here.
                        if (result.notification.payload.launchURL == null) return;
                        Uri uri = Uri.parse(result.notification.payload.launchURL);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        // setFlags replaces all flags, so it must come before addFlags. Starting
                        // an activity from the application context needs NEW_TASK, and CLEAR_TASK
                        // only takes effect alongside it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            Toast.makeText(P_MyApplication.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
