/*
 * Drives the exit screen and the screens it leads to under Robolectric. The exit button opens a
 * rate dialog, or goes straight to the thank-you screen once the "Rate_Dialog" preference is true.
 * Each test starts from PromotedApps.set, which empties the shared promoted-app list, and lists
 * reload only when networkUp broadcasts a connectivity change. So a test fills the list, calls
 * networkUp, then reads views. Started activities are read back one at a time with next, and idle
 * advances the main looper's clock to reach posted delays.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.idle;
import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.networkUp;
import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.next;
import static com.teltezo.app.gbchat.statussaver.Splashexit.activity.PromotedApps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exit screen with its rate dialog, the thank-you screen, the hot and more app lists, the "new" badges. */
@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    private P_ExitActivity exit;

    @Before
    public void openExit() {
        // Runs before the activity is built so its first load sees an empty list and freshly reset
        // static flags, whatever earlier tests left behind.
        PromotedApps.set();
        exit = Robolectric.setupActivity(P_ExitActivity.class);
    }

    /**
     * Every call clicks the exit button again, so the dialog returned is the newest one shown.
     */
    private Dialog rateDialog() {
        exit.findViewById(R.id.exitBtn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The next started activity must be the thank-you screen launched into a new, cleared task
     * with exactly those two flags, and the screen it came from must be finishing.
     */
    private static void assertThankYou(Activity from) {
        Intent thanks = next(from);
        assertEquals(P_ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, thanks.getFlags());
        assertTrue(from.isFinishing());
    }

    /**
     * Measures and lays the list out at 1080 by 4000 px by hand so the RecyclerView creates and
     * binds its rows; with no layout pass there are no view holders and the lookup returns null.
     */
    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void exitShowsRateDialogUnlessRated() {
        assertTrue(rateDialog().isShowing());
        assertFalse(exit.isFinishing());

        // With the preference set, the same button skips the dialog.
        ExploreAppHelper.putBoolean(exit, "Rate_Dialog", true);
        exit.findViewById(R.id.exitBtn).performClick();
        assertThankYou(exit);
    }

    @Test
    public void starsAndDoneOpenStoreAndSaveFlag() {
        int[] controls = {R.id.rate_star_img1, R.id.rate_star_img2, R.id.rate_star_img3, R.id.rate_star_img4,
                R.id.rate_star_img5, R.id.done_rate};
        Dialog dialog = rateDialog();
        // The flag is cleared before each click, so every star and the done button must set it
        // again on its own.
        for (int id : controls) {
            ExploreAppHelper.putBoolean(exit, "Rate_Dialog", false);
            dialog.findViewById(id).performClick();
            assertEquals(Uri.parse("market://details?id=" + exit.getPackageName()), next(exit).getData());
            assertTrue(ExploreAppHelper.getBoolean(exit, "Rate_Dialog"));
        }
        // Once started activities must resolve, the market VIEW has no taker and the done button
        // falls back to a toast.
        PromotedApps.noAppsForView();
        dialog.findViewById(R.id.done_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dontShowAgainTogglesFlagAndRadio() {
        Dialog dialog = rateDialog();
        ImageView radio = dialog.findViewById(R.id.noshowagain);
        dialog.findViewById(R.id.noshowagain_layout).performClick();
        assertTrue(ExploreAppHelper.getBoolean(exit, "Rate_Dialog"));
        // getCreatedFromResId gives the drawable resource the radio image was built from, which is
        // how the on and off states are told apart.
        assertEquals(R.drawable.p_ad_score_button_radio_on, shadowOf(radio.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.noshowagain_layout).performClick();
        assertFalse(ExploreAppHelper.getBoolean(exit, "Rate_Dialog"));
        assertEquals(R.drawable.p_ad_score_button_radio, shadowOf(radio.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelOpensThankYouWhichCloses() {
        rateDialog().findViewById(R.id.cancel_rate).performClick();
        assertThankYou(exit);

        P_ThankYouActivity thanks = Robolectric.setupActivity(P_ThankYouActivity.class);
        // The thank-you screen is still open at 1900 ms and finishing at 2000 ms, which pins its
        // self-close delay between the two.
        idle(1900);
        assertFalse(thanks.isFinishing());
        idle(100);
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void promotedSlotShowsFirstAppNotInstalledOrHides() {
        // With the list empty, the promoted slot in the dialog is hidden.
        assertEquals(View.GONE, rateDialog().findViewById(R.id.rl_ad).getVisibility());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        // This package is marked installed, so the slot must skip the first entry and show the
        // second.
        shadowOf(exit.getPackageManager()).installPackage(installed);
        AdManager.getInstance(exit).getAppList().add(new AdItem("Installed", null, "com.installed"));
        // A "label,url" name shows its label, and the slot's button reads "Visit" and opens the
        // url.
        AdManager.getInstance(exit).getAppList().add(new AdItem("Fresh,https://fresh.example", null, "com.fresh"));
        // The dialog is opened only after networkUp so its slot is filled from the loaded list.
        networkUp();
        Dialog dialog = rateDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_ad).getVisibility());
        assertEquals("Fresh", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Visit", ((TextView) dialog.findViewById(R.id.btn_install)).getText().toString());
        // The button opens the app the slot shows, not the installed first one.
        dialog.findViewById(R.id.btn_install).performClick();
        assertEquals(Uri.parse("https://fresh.example"), next(exit).getData());
    }

    @Test
    public void appListScreensShowGridOrNoDataAndGoBack() {
        Class<?>[] screens = {P_HotAppsActivitySplash.class, P_HotAppsActivityExit.class, P_MoreAppsActivityThird.class,
                P_MoreAppsActivity.class, P_ExitActivity.class};
        for (Class<?> screen : screens) {
            // One app gives the no-data image on every one of these screens; the two apps set next
            // give a list of two.
            PromotedApps.set("Only");
            Activity list = Robolectric.setupActivity(screen.asSubclass(Activity.class));
            networkUp();
            assertEquals(screen.getName(), View.VISIBLE, list.findViewById(R.id.iv_nodata).getVisibility());
            PromotedApps.set("One,https://one.example", "Two");
            networkUp();
            assertEquals(screen.getName(), 2, ((RecyclerView) list.findViewById(R.id.rvAppList)).getAdapter().getItemCount());
            // Every list shows the label, the name's part before the comma.
            assertEquals(screen.getName(), "One",
                    ((TextView) row(list, R.id.rvAppList, 0).findViewById(R.id.txt_explore_app_name)).getText().toString());

            // After back and a 1200 ms wait, each list screen is finishing except the exit screen
            // itself, which must stay open.
            list.onBackPressed();
            idle(1200);
            assertEquals(screen.getName(), screen != P_ExitActivity.class, list.isFinishing());
        }
    }

    @Test
    public void newBadgeOnFirstSixRowsGoesOnceTappedPerStore() {
        // Seven apps: row 0 must show the new badge and row 6 must not.
        PromotedApps.set("A,https://a.example", "B", "C", "D", "E", "F", "G");
        networkUp();
        assertEquals(View.VISIBLE, row(exit, R.id.rvAppList, 0).findViewById(R.id.iv_new).getVisibility());
        assertEquals(View.GONE, row(exit, R.id.rvAppList, 6).findViewById(R.id.iv_new).getVisibility());

        // Row 0 has a url and opens it. Row 1 has none and opens the store page of com.promo.app1,
        // the package PromotedApps.set gave it from its index.
        row(exit, R.id.rvAppList, 0).findViewById(R.id.rl_explore_app_single_main).performClick();
        assertEquals(Uri.parse("https://a.example"), next(exit).getData());
        row(exit, R.id.rvAppList, 1).findViewById(R.id.rl_explore_app_single_main).performClick();
        assertEquals(Uri.parse(store("com.promo.app1")), next(exit).getData());
        // After a reload, the tapped row 0 has lost its badge.
        networkUp();
        assertEquals(View.GONE, row(exit, R.id.rvAppList, 0).findViewById(R.id.iv_new).getVisibility());

        // The third splash keeps its own record, so its row 0 still shows the badge though the
        // same app was tapped on the exit screen.
        P_ThirdSplashActivity third = Robolectric.setupActivity(P_ThirdSplashActivity.class);
        networkUp();
        assertEquals(View.VISIBLE, row(third, R.id.rvApplist, 0).findViewById(R.id.iv_new).getVisibility());
    }
}
