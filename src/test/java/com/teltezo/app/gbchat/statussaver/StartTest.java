/*
 * Starts the app the way a launcher does, without naming the first activity. The launcher class is
 * read from the package manager's launch intent, that activity is built with the same intent, and
 * the main looper runs forward five seconds. The test then expects the second splash to have been
 * started and the first splash to be finishing. The application instance is checked first, so the
 * manifest's application class is known to be in use.
 */
package com.teltezo.app.gbchat.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teltezo.app.gbchat.statussaver.Splashexit.P_MyApplication;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_SecondSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, on to the second splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRunsOnToSecondSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof P_MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest at run time, so the test follows whichever
        // activity is declared as the launcher.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();

        // idleFor runs every main-looper task due within five seconds of simulated time, and the
        // splash must move on within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(P_SecondSplashActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over, so back does not return to it.
        assertTrue(splash.isFinishing());
    }
}
