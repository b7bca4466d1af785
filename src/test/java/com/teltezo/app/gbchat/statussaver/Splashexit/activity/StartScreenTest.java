/*
 * Exercises the start screen under Robolectric: its feature tiles, the drawer's rate, share and
 * policy rows, and the drawer header that cycles through promoted apps. It also covers the
 * promoted-app dialog shown 1500 ms after the list loads, the hot-app links, and the waiting
 * dialog shown on resume when the shared showAdFlag is "1". Every test starts from an empty
 * promoted list and a freshly set-up screen, and the static policy URL is cleared after each.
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

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_MainActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_BlankMessActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_CaptionStatusActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_DirectChatActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_MessActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_QuickReplyActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_SearchProfileActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_TextReapeaterActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_TextToEmojiActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_WhatsAppUpdaterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen: tiles, drawer, promoted apps and the ad due on resume. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private P_StartActivity start;

    @Before
    public void openStart() {
        PromotedApps.set();
        start = Robolectric.setupActivity(P_StartActivity.class);
    }

    @After
    public void noPolicy() {
        // policyUrl is static, so leaving it set would give later tests a policy link they never
        // set up.
        AdManager.policyUrl = null;
    }

    private void drawerRow(int position) {
        // performItemClick with no view still fires the list's item listener for that position;
        // rows 0, 1 and 2 are rate, share and policy.
        ListView rows = start.findViewById(R.id.left_drawer);
        rows.performItemClick(null, position, position);
    }

    private DrawerLayout drawer() {
        return start.findViewById(R.id.drawer_layout);
    }

    private String header() {
        return ((TextView) start.findViewById(R.id.tv_appname)).getText().toString();
    }

    @Test
    public void eachTileOpensItsScreenAndResetsTheAdFlag() {
        int[] tiles = {R.id.cd1, R.id.cd2, R.id.cd3, R.id.cd5, R.id.cd6, R.id.cd7, R.id.cd8, R.id.cd9, R.id.cd11, R.id.cd12};
        Class<?>[] screens = {P_DirectChatActivity.class, P_BlankMessActivity.class, P_MessActivity.class,
                P_W_MainActivity.class, P_QuickReplyActivity.class, P_TextToEmojiActivity.class,
                P_TextReapeaterActivity.class, P_CaptionStatusActivity.class, P_WhatsAppUpdaterActivity.class,
                P_SearchProfileActivity.class};
        // Tiles and screens pair up by index, and each tile must also reset showAdFlag to "0".
        for (int i = 0; i < tiles.length; i++) {
            // Set before every click so the reset is seen from each tile, not carried over from
            // the one before.
            P_ThirdSplashActivity.showAdFlag = "1";
            start.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), next(start).getComponent().getClassName());
            assertEquals("0", P_ThirdSplashActivity.showAdFlag);
        }
    }

    @Test
    public void drawerRateAndShare() {
        drawerRow(0);
        assertEquals(Uri.parse("market://details?id=" + start.getPackageName()), next(start).getData());
        assertTrue(ExploreAppHelper.getBoolean(start, "Rate_Dialog"));

        drawerRow(1);
        // As on the second splash, the SEND intent sits inside a chooser's EXTRA_INTENT.
        Intent send = next(start).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store(start.getPackageName()), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(start.getPackageName() + ".provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void drawerPolicyNeedsUrlAndNetwork() {
        drawerRow(2);
        // With policyUrl null the row only toasts.
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());

        // The test only reads the URL handed to the WebView's shadow, so nothing needs to answer
        // at this address.
        AdManager.policyUrl = "http://127.0.0.1:9/policy";
        drawerRow(2);
        Intent policy = next(start);
        assertEquals(P_WebActivity.class.getName(), policy.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(P_WebActivity.class, policy).setup().get().findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:9/policy", shadowOf(page).getLastLoadedUrl());

        // Cleared so the toast checked below can only come from the third click.
        ShadowToast.reset();
        // With a URL but no active network, the row toasts again.
        shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        drawerRow(2);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerHeaderCyclesPromotedAppsAndOpensThem() {
        // With the list empty, the header opens this app's own store page.
        drawer().openDrawer(Gravity.START, false);
        start.findViewById(R.id.ll_applayout).performClick();
        assertEquals(Uri.parse(store(start.getPackageName())), next(start).getData());

        // Each time the drawer opens, the header moves to the next app and wraps around: Beta,
        // then Alpha. A tap opens the app shown and advances the header, so after Alpha opens it
        // reads Beta, and the next tap opens the store page of com.promo.app1.
        PromotedApps.set("Alpha,https://alpha.example", "Beta");
        networkUp();
        drawer().closeDrawer(Gravity.START, false);
        drawer().openDrawer(Gravity.START, false);
        assertEquals("Beta", header());
        drawer().closeDrawer(Gravity.START, false);
        drawer().openDrawer(Gravity.START, false);
        assertEquals("Alpha", header());
        start.findViewById(R.id.ll_applayout).performClick();
        assertEquals(Uri.parse("https://alpha.example"), next(start).getData());
        assertEquals("Beta", header());
        start.findViewById(R.id.ll_applayout).performClick();
        assertEquals(Uri.parse(store("com.promo.app1")), next(start).getData());
    }

    @Test
    public void promotedAppDialogAfterListLoads() {
        PromotedApps.set("Gamma,https://gamma.example");
        networkUp();
        // The dialog appears 1500 ms after the list loads.
        idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Gamma", ((TextView) dialog.findViewById(R.id.dialog_ad_title)).getText().toString());
        TextView visit = dialog.findViewById(R.id.dialog_download);
        // An app with a url gets "Visit"; Delta below, with none, gets "Download".
        assertEquals("Visit", visit.getText().toString());
        visit.performClick();
        assertEquals(Uri.parse("https://gamma.example"), next(start).getData());
        assertFalse(dialog.isShowing());

        PromotedApps.set("Delta");
        // A new start screen is set up for Delta; its "no thanks" closes the dialog without
        // starting anything.
        P_StartActivity other = Robolectric.setupActivity(P_StartActivity.class);
        networkUp();
        idle(1500);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download", ((TextView) dialog.findViewById(R.id.dialog_download)).getText().toString());
        dialog.findViewById(R.id.tv_nothanks).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next(other));
    }

    @Test
    public void topImageAndSliderOpenHotApps() {
        start.findViewById(R.id.iv_adtop).performClick();
        assertEquals(P_HotAppsActivitySplash.class.getName(), next(start).getComponent().getClassName());
        start.findViewById(R.id.ll_sliderad).performClick();
        assertEquals(P_HotAppsActivityExit.class.getName(), next(start).getComponent().getClassName());
    }

    @Test
    public void resumeWithAdDueShowsWaitingDialogThenFullAd() {
        // With the flag at "1", the new screen shows the waiting dialog on resume; after 1000 ms
        // the dialog is closed and the flag is back to "0".
        P_ThirdSplashActivity.showAdFlag = "1";
        Robolectric.setupActivity(P_StartActivity.class);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertNotNull(waiting.findViewById(R.id.adgif));
        idle(1000);
        assertFalse(waiting.isShowing());
        assertEquals("0", P_ThirdSplashActivity.showAdFlag);
    }

    @Test
    public void backClosesOpenDrawerFirst() {
        drawer().openDrawer(Gravity.START, false);
        start.onBackPressed();
        // The drawer closes by sliding, and no frames are drawn here, so forty 16 ms steps give
        // the slide 640 ms to finish.
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            drawer().computeScroll(); // what each drawn frame does while the drawer slides
        }
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        assertFalse(start.isFinishing());
        // The first back only closed the drawer; this second back, with the drawer closed,
        // finishes the screen.
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
