/*
 * Exercises the exit screen's pager adapter under Robolectric with two promoted apps. One app has
 * a plain title, and the other's title carries a comma and an address. The test checks the page
 * each one builds, where each page's clicks lead, the failure toast, and the removal of a page.
 * Pages are added to the container as they are instantiated and taken out by destroyItem, so the
 * container's child count follows them.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pesonal.adsdk.AdItem;
import com.teltezo.app.gbchat.statussaver.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The exit pager: one page per promoted app, a store item or a link item, each opening its address. */
@RunWith(RobolectricTestRunner.class)
public class ExitAdapterTest {

    @Test
    public void pagesShowAppsAndOpenTheirLinks() {
        Activity app = Robolectric.setupActivity(Activity.class);
        // The second item's title reads as name, comma, address: its page shows only the part
        // before the comma and opens the part after it, so its third argument, "unused", plays no
        // part. The first item's third argument is a package id that becomes the id in a store
        // details address.
        ExitAdapter adapter = new ExitAdapter(app, new ArrayList<>(Arrays.asList(
                new AdItem("Store App", null, "com.store.app"),
                new AdItem("Site,https://example.com/page", null, "unused"))));
        FrameLayout container = new FrameLayout(app);
        assertEquals(2, adapter.getCount());

        View store = (View) adapter.instantiateItem(container, 0);
        View site = (View) adapter.instantiateItem(container, 1);
        assertEquals(2, container.getChildCount());
        assertTrue(adapter.isViewFromObject(store, store));
        assertEquals("Store App", ((TextView) store.findViewById(R.id.appName)).getText().toString());
        assertEquals("Install Now", ((TextView) store.findViewById(R.id.installBtn)).getText().toString());
        assertEquals("Site", ((TextView) site.findViewById(R.id.appName)).getText().toString());
        assertEquals("Visit Now", ((TextView) site.findViewById(R.id.installBtn)).getText().toString());
        // The rating text is parsed as a float and only bounded between 4.3 and 5.0, because the
        // assertion does not fix a single value.
        float rating = Float.parseFloat(((TextView) store.findViewById(R.id.ratenumber)).getText().toString());
        assertTrue(rating >= 4.3f && rating <= 5.0f);

        // Each getNextStartedActivity call takes one started intent off the shadow's queue, so
        // clicks and reads must stay in the same order.
        store.findViewById(R.id.slideView).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.store.app", opened.getDataString());
        site.findViewById(R.id.image).performClick();
        assertEquals("https://example.com/page", shadowOf(app).getNextStartedActivity().getDataString());

        // No app can open the link: a toast says so.
        shadowOf(app.getApplication()).checkActivities(true);
        // With activity checking on, nothing resolves the view intent, so starting it fails and
        // the adapter shows this toast instead.
        store.findViewById(R.id.image).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // Removing page 0 leaves only the site page in the container.
        adapter.destroyItem(container, 0, store);
        assertEquals(1, container.getChildCount());
    }
}
