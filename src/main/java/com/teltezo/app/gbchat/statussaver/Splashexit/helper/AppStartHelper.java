package com.teltezo.app.gbchat.statussaver.Splashexit.helper;

import android.os.Handler;
import android.os.Looper;

import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_SecondSplashActivity;

/**
 * Second splash's flow once storage is allowed: loads the promoted-app list.
 */
public class AppStartHelper {

    public static void start(final P_SecondSplashActivity activity) {
        // Posted, because onCreate calls this before it looks up the views the list is shown in.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass of the main thread, after onCreate returns. The activity is
                // still referenced even if it finished first.
                activity.loadAppList();
            }
        });
    }
}
