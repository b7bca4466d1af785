/*
 * Covers under Robolectric the notification handler that the application sets up, and the three
 * splash screens in order. Opening a notification views its URL, starts nothing with no URL, and
 * toasts when no app can take the VIEW. The first splash starts the second after 4000 ms, unless
 * internet is required and absent. The second asks for storage with request code 121, then shows
 * the promoted list, a shared banner, a rate link and a more-apps panel; the third lists apps and
 * leads to the start, more-apps and exit screens.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.idle;
import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.networkUp;
import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.next;
import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.P_MyApplication;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push set-up, the first, second and third splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    /**
     * The Robolectric application object; the first test checks that it is the app's own
     * P_MyApplication class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noPromotedApps() {
        PromotedApps.set();
    }

    @After
    public void offlineAllowed() {
        // needInternet is static, so a test that sets it would otherwise change the first splash
        // in every later test.
        ADS_SplashActivity.needInternet = false;
    }

    private static void open(String url) {
        // Calls the library's notification-open entry with a payload carrying only the given URL.
        OneSignal.handleNotificationOpen(new OSNotificationOpenResult(new OSNotification(new OSNotificationPayload(url))));
    }

    /**
     * Granting both storage permissions before launch lets the screen go on without its request;
     * without them it asks with code 121.
     */
    private P_SecondSplashActivity secondSplash(boolean storageAllowed) {
        if (storageAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return Robolectric.setupActivity(P_SecondSplashActivity.class);
    }

    @Test
    public void openedNotificationViewsItsUrlOrToasts() {
        assertTrue(app instanceof P_MyApplication);
        open("https://news.example/item");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://news.example/item"), view.getData());
        // A null URL must start nothing.
        open(null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once started activities must resolve, the VIEW for the URL has no taker and the handler
        // toasts instead.
        PromotedApps.noAppsForView();
        open("https://news.example/other");
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstSplashGoesToSecondSplashAfterItsDelay() {
        P_FirstSplashActivity splash = Robolectric.setupActivity(P_FirstSplashActivity.class);
        assertNotNull(splash.findViewById(R.id.ivFirstSplashGif));
        // At 3900 ms nothing has started and back does not close the screen; 100 ms more reaches
        // 4000 ms, when the second splash starts and this one finishes.
        idle(3900);
        assertNull(next(splash));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        idle(100);
        assertEquals(P_SecondSplashActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstSplashNeedingInternetStaysWithoutIt() {
        ADS_SplashActivity.needInternet = true;
        // No active network while needInternet is set: after the full 4000 ms the screen toasts,
        // and it neither moves on nor closes.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        P_FirstSplashActivity splash = Robolectric.setupActivity(P_FirstSplashActivity.class);
        idle(4000);
        assertEquals("Please enable internet connection to further proceed!", ShadowToast.getTextOfLatestToast());
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void firstSplashUpdateAndInstallDialogs() {
        // Only created, not started or resumed, because the test calls the dialog methods
        // directly.
        P_FirstSplashActivity splash = Robolectric.buildActivity(P_FirstSplashActivity.class).create().get();
        splash.showUpdateDialog("https://update.example/app");
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.update).performClick();
        assertEquals(Uri.parse("https://update.example/app"), next(splash).getData());

        splash.showInstallDialog("https://install.example");
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        // The install dialog's button reuses the update id, but it opens this app's store page
        // rather than the URL passed in.
        install.findViewById(R.id.update).performClick();
        assertEquals(Uri.parse(store(app.getPackageName())), next(splash).getData());
    }

    @Test
    public void secondSplashGrantLoadsListDenialShowsMessageAndCloses() {
        PromotedApps.set("First", "Second");
        P_SecondSplashActivity splash = secondSplash(false);
        assertEquals(121, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // With both permissions granted, the list loads on the next looper turn without a network
        // broadcast.
        splash.onRequestPermissionsResult(121, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertEquals(2, ((RecyclerView) splash.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        // A denial toasts and finishes the screen.
        splash.onRequestPermissionsResult(121, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondSplashShowsGridFromTwoAppsElseNoData() {
        // A single app gives the no-data image; two apps after networkUp hide it and fill the
        // grid.
        PromotedApps.set("Only app");
        P_SecondSplashActivity splash = secondSplash(true);
        idle(0);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_nodata).getVisibility());

        PromotedApps.set("First", "Second");
        networkUp();
        RecyclerView grid = splash.findViewById(R.id.rvApplist);
        assertEquals(View.GONE, splash.findViewById(R.id.iv_nodata).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void secondSplashSharesBannerThroughFileProvider() {
        P_SecondSplashActivity splash = secondSplash(true);
        splash.findViewById(R.id.iv_share).performClick();
        // The share goes out inside a chooser, so the SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = next(splash).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store(app.getPackageName()), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The banner is shared as a content URI under the package name plus ".provider", and the
        // image.png it came from in the external cache must not be empty.
        assertEquals(app.getPackageName() + ".provider", image.getAuthority());
        assertTrue(new File(splash.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void secondSplashRateOpensStoreOrToasts() {
        P_SecondSplashActivity splash = secondSplash(true);
        // Rating opens the market page and sets Rate_Dialog, the same flag the exit screen checks
        // before offering its dialog.
        splash.findViewById(R.id.iv_rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), next(splash).getData());
        assertTrue(ExploreAppHelper.getBoolean(app, "Rate_Dialog"));

        PromotedApps.noAppsForView();
        splash.findViewById(R.id.iv_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondSplashMoreOpensMoreAppsWhoseArrowReturns() {
        P_SecondSplashActivity splash = secondSplash(true);
        View panel = splash.findViewById(R.id.fl_app);
        // After 1150 ms the more-apps screen has been started for result 203; 100 ms later the
        // fl_app panel has faded to alpha 0.
        splash.findViewById(R.id.iv_more).performClick();
        idle(1150);
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(203, started.requestCode);
        assertEquals(P_MoreAppsActivity.class.getName(), started.intent.getComponent().getClassName());
        idle(100);
        assertEquals(0f, panel.getAlpha(), 0.01f);

        // Built from the intent the splash started, so it receives the same extras.
        P_MoreAppsActivity moreApps = Robolectric.buildActivity(P_MoreAppsActivity.class, started.intent).setup().get();
        // The arrow finishes the screen with RESULT_OK once the 1200 ms wait has run.
        moreApps.findViewById(R.id.fl_arrow).performClick();
        idle(1200);
        assertTrue(moreApps.isFinishing());
        assertEquals(P_MoreAppsActivity.RESULT_OK, shadowOf(moreApps).getResultCode());

        // Feeding that result back to the splash brings the panel back to alpha 1 within 1200 ms.
        shadowOf(splash).receiveResult(started.intent, P_MoreAppsActivity.RESULT_OK, null);
        idle(1200);
        assertEquals(1f, panel.getAlpha(), 0.01f);
    }

    @Test
    public void secondSplashCreateOpensThirdSplash() {
        P_SecondSplashActivity splash = secondSplash(true);
        splash.findViewById(R.id.iv_create).performClick();
        assertEquals(P_ThirdSplashActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void thirdSplashGridStartMoreAndBack() {
        PromotedApps.set("First", "Second", "Third");
        P_ThirdSplashActivity third = Robolectric.setupActivity(P_ThirdSplashActivity.class);
        networkUp();
        assertEquals(3, ((RecyclerView) third.findViewById(R.id.rvApplist)).getAdapter().getItemCount());

        // Start also sets showAdFlag to "1", the flag the start screen reads when it resumes.
        third.findViewById(R.id.iv_start).performClick();
        assertEquals(P_StartActivity.class.getName(), next(third).getComponent().getClassName());
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);
        third.findViewById(R.id.iv_more).performClick();
        assertEquals(P_MoreAppsActivityThird.class.getName(), next(third).getComponent().getClassName());
        // Back from the third splash opens the exit screen.
        third.onBackPressed();
        assertEquals(P_ExitActivity.class.getName(), next(third).getComponent().getClassName());
    }
}
