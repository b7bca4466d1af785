/*
 * Tests the caption-status flow under Robolectric. A tapped category row on
 * P_CaptionStatusActivity starts P_MainListview with a position and title, and a tapped message
 * there starts P_FragmentPagerSupport. Each test builds the next activity from the intent the
 * previous one recorded, read with shadowOf(...).getNextStartedActivity(), so the chain is
 * followed without a real task stack. The static P_ThirdSplashActivity.showAdFlag is state shared
 * by every screen and test: back actions set it to "1", and while it is "1" a created or resumed
 * screen shows a dialog containing an adgif view.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Caption statuses from the "Main" asset database: categories, a category's list, the pager. */
@RunWith(RobolectricTestRunner.class)
public class CaptionStatusTest {

    @Before
    public void setUp() {
        // AsyncTasks then run inline on the calling thread, so data they load is already in place
        // once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flag is static and outlives a test, so an earlier test's "1" would otherwise make
        // these screens open the adgif dialog.
        P_ThirdSplashActivity.showAdFlag = "0";
    }

    /**
     * Idles the main looper before the lookup so that work posted while the activity was created
     * has run before the list and its adapter are read.
     */
    private static ListView loaded(Activity activity, int listId) {
        ShadowLooper.idleMainLooper();
        return (ListView) activity.findViewById(listId);
    }

    /** Opens the caption screen and taps category row {@code row}; returns the list screen. */
    private P_MainListview openCategory(int row) {
        // Each call creates a fresh caption screen, so only the click made here is recorded as the
        // next started intent.
        P_CaptionStatusActivity captions = Robolectric.setupActivity(P_CaptionStatusActivity.class);
        ListView list = loaded(captions, R.id.list);
        // The view, position and id passed all equal the row, so the item click listener sees the
        // same index whichever argument it reads.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent next = shadowOf(captions).getNextStartedActivity();
        // Building the list screen from the recorded intent hands it exactly the extras the
        // caption screen put there.
        return Robolectric.buildActivity(P_MainListview.class, next).setup().get();
    }

    @Test
    public void categoriesShowCountAndOpenTheirStatuses() {
        P_CaptionStatusActivity captions = Robolectric.setupActivity(P_CaptionStatusActivity.class);
        ListView list = loaded(captions, R.id.list);
        // The caption screen lists five categories.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Love", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The subtitle gives the category's message count; the Love category opened later shows
        // three cards, which matches this "3 Messages".
        assertEquals("3 Messages", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageView1)).getDrawable());

        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(captions).getNextStartedActivity();
        assertEquals(P_MainListview.class.getName(), next.getComponent().getClassName());
        // Row 1 is sent as position 2, one more than its row index.
        assertEquals(2, next.getIntExtra("position", 0));
        assertEquals("Love", next.getStringExtra("title"));
    }

    @Test
    public void statusCardsShareCopySendAndOpenPager() {
        P_MainListview screen = openCategory(1);
        // A one-element array gives the anonymous receiver a counter it can change, since it may
        // only capture effectively final locals.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("custom.event.beststatus"));
        assertEquals("Love", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ListView list = loaded(screen, R.id.msg_list);
        assertEquals(3, list.getAdapter().getCount());
        View card = list.getAdapter().getView(0, null, list);
        // Cards are numbered from 1, so the card at index 0 shows "1".
        assertEquals("1", ((TextView) card.findViewById(R.id.textView1)).getText().toString());
        String first = "You are my today and all of my tomorrows.";
        assertEquals(first, ((TextView) card.findViewById(R.id.textView2)).getText().toString());

        card.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(first, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        card.findViewById(R.id.copy).performClick();
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WhatsApp is not installed: the send fails with the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        card.findViewById(R.id.whatsapps).performClick();
        assertEquals("Error: please try again.", ShadowToast.getTextOfLatestToast());
        // Turned off again so that the pager start below is recorded instead of being rejected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // LocalBroadcastManager delivers broadcasts through the main looper, so they are counted
        // only after it is idled.
        ShadowLooper.idleMainLooper();
        // The three clicks on the card, share, copy and send, are expected to produce three
        // broadcasts in all.
        assertEquals(3, broadcasts[0]);

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(P_FragmentPagerSupport.class.getName(), pager.getComponent().getClassName());
        assertEquals(2, pager.getIntExtra("position", 0));
        // Both extras read 2 here: the tapped row is 2, and the category opened from row 1 was
        // sent as position 2.
        assertEquals(2, pager.getIntExtra("cat_pos", 0));
    }

    @Test
    public void pagerShowsOneStatusAPageCopiesSharesAndMoves() {
        P_MainListview screen = openCategory(3);
        ListView list = loaded(screen, R.id.msg_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        P_FragmentPagerSupport pager = Robolectric.buildActivity(P_FragmentPagerSupport.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        TextView header = pager.findViewById(R.id.content_header);
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals("Motivation", ((TextView) pager.findViewById(R.id.title)).getText().toString());
        // The header counts from 1: page index 1 of this category's five messages reads "2/5".
        assertEquals("2/5", header.getText().toString());
        String second = "Small steps every day.";
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<index>", so
        // this finds the fragment for page index 1.
        View page = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        assertEquals(second, ((TextView) page.findViewById(R.id.pageText)).getText().toString());

        pager.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        pager.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(second, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Starting on index 1, four goto_last clicks leave the pager on its last index, 4, which
        // the header shows as "5/5".
        for (int i = 0; i < 4; i++) {
            pager.findViewById(R.id.goto_last).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(4, viewPager.getCurrentItem());
        assertEquals("5/5", header.getText().toString());
        // One goto_first click moves back a single page, from "5/5" to "4/5".
        pager.findViewById(R.id.goto_first).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("4/5", header.getText().toString());

        pager.findViewById(R.id.back).performClick();
        assertTrue(pager.isFinishing());
        // Going back from the pager sets the shared ad flag, just as it does on the list screen.
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);
    }

    @Test
    public void backFromListSetsFlagAndCaptionsResumeWithLoadingDialog() {
        ActivityController<P_CaptionStatusActivity> captions = Robolectric.buildActivity(P_CaptionStatusActivity.class).setup();
        ListView list = loaded(captions.get(), R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        P_MainListview screen = Robolectric.buildActivity(P_MainListview.class,
                shadowOf(captions.get()).getNextStartedActivity()).setup().get();
        // With the flag still "0" from setUp, none of the dialogs shown so far may contain the
        // adgif view.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.adgif));
        }
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);

        // The flag became "1" on the way back, so resuming the caption screen shows the adgif
        // dialog.
        captions.pause().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.adgif));
        assertTrue(loading.isShowing());
        // idleFor moves the paused looper's clock forward and runs delayed posts due within that
        // time; the dialog must be dismissed by the end of the 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(loading.isShowing());
    }

    @Test
    public void adDialogsCloseWhenTheirScreenEndsWithinTheSecond() {
        P_ThirdSplashActivity.showAdFlag = "1";
        // Both screens are checked in one loop; the raw Class array is accepted through an
        // unchecked conversion.
        for (Class<? extends Activity> type : new Class[] {P_CaptionStatusActivity.class, P_MainListview.class}) {
            // The position extra gives P_MainListview a category to load; the caption screen is
            // given the same intent.
            ActivityController<?> screen = Robolectric.buildActivity(type, new Intent().putExtra("position", 2)).setup();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertNotNull(ad.findViewById(R.id.adgif));
            // Destroying the screen before the second is up must already have dismissed its
            // dialog.
            screen.pause().stop().destroy();
            assertFalse(ad.isShowing());
        }
        // Runs the delayed work both screens scheduled, now that both are destroyed, so it
        // executes inside this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
