/*
 * Runs the status-saver screens under Robolectric against real files in the shadow external
 * storage. The image and video tabs read a statuses folder, while downloads write into a saved
 * folder under DCIM that the Saved tab reads. setUp replaces the static state the screens share
 * (the AppConstants lists, the saved-image list, the ad flag, the reload flag and FileProvider's
 * root cache) and makes AsyncTask work run inline, so each test starts from nothing. The helpers
 * write files with fixed modification times, which set the newest-first order every test asserts.
 * Each test checks what a screen lists, what a download or delete does to the files and records,
 * and which controls show.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusListStore;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusStorage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gallery.fragment.HomeViews;
import app.gallery.fragment.StatusImagesFragment;
import app.gallery.fragment.StatusVideoFragment;
import app.model.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Status saver: the main screen, its three tabs and the three viewers, over files on disk. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Application context, used to read SharedPreferences and StatusStorage records as the screens
     * left them.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With storage not reported as mounted, the screens would not see the folders the tests
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // DCIM lies under external storage, as on a device, so FileProvider's external-path covers it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots in a static cache; each test has a new storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // AsyncTask bodies run on the calling thread, so loads finish inside setup; refresh swaps
        // in a queue when it needs to watch a load run apart.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // New lists, not cleared ones: screens left from earlier tests keep their own (Glide may
        // still lay them out).
        AppConstants.imageList = new ArrayList<>();
        AppConstants.videoList = new ArrayList<>();
        AppConstants.mediaList = new ArrayList<>();
        P_W_SaveImageViewerActivity.mediaItems = new ArrayList<>();
        // A flag of "0" means no ad dialog on resume unless a test sets "1" itself.
        P_ThirdSplashActivity.showAdFlag = "0";
        // Cleared so that a screen does not start with a reload left pending by an earlier test.
        ReflectionHelpers.setStaticField(HomeViews.class, "needsReload", false);
    }

    /** Runs the layout passes still due, while this test's lists are in place. */
    @After
    public void tearDown() {
        idle();
    }

    /**
     * Writes the file's own name as its content, so copies can be compared byte for byte. It also
     * sets the modification time the screens sort by: b.png at 3,000,000 lists before a.jpg at
     * 1,000,000. mkdirs creates the folder on first use and is harmless after that.
     */
    private static File file(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(time);
        return f;
    }

    private static File statuses() {
        return new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");
    }

    private static File saved() {
        // Downloads land here, under DCIM, which setUp placed inside external storage so
        // FileProvider can share files from it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/whats status/");
    }

    private static void idle() {
        // Advances the main looper by 100 ms, which runs posted layout and UI work due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static P_W_MainActivity main() {
        // setupActivity drives create, start and resume; the idle then lets the tabs' posted work
        // settle before the test reads the grids.
        P_W_MainActivity activity = Robolectric.setupActivity(P_W_MainActivity.class);
        idle();
        return activity;
    }

    private static View row(Activity activity, int grid, int position) {
        GridView view = activity.findViewById(grid);
        // Asks the adapter for a new row view rather than reading one on screen, so no layout pass
        // is needed. Each call builds a new view, so a click on one row object must be checked on
        // that same object.
        return view.getAdapter().getView(position, null, view);
    }

    private static Intent tap(Activity activity, int grid, int position) {
        GridView view = activity.findViewById(grid);
        // The position doubles as the item id; any started intent is read back from the activity's
        // shadow.
        view.performItemClick(row(activity, grid, position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static <T extends Activity> T open(Class<T> viewer, Intent intent) {
        // setup runs create through resume with the given intent, so the viewer reads its extras
        // exactly as it would when started from a grid.
        T activity = Robolectric.buildActivity(viewer, intent).setup().get();
        idle();
        return activity;
    }

    private static void installWhatsApp() {
        // A bare PackageInfo is enough: once it is registered, the WhatsApp buttons target the
        // com.whatsapp package instead of showing the not-installed toast.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The chooser's inner intent, after checking the FileProvider stream. */
    private Intent chosen(Activity activity, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share and set-as both go through a chooser, and the real request is the intent inside
        // it.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        // Send carries the file as EXTRA_STREAM and attach-data carries it as data. Either way it
        // must be a content URI under the package name plus ".provider".
        Uri uri = Intent.ACTION_SEND.equals(action) ? inner.getParcelableExtra(Intent.EXTRA_STREAM) : inner.getData();
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        return inner;
    }

    /** Pulls to refresh: the load runs off the main thread and leaves the shown list as it is. */
    private static void refresh(Activity activity, int layout, List<?> shown) {
        ArrayList<Runnable> background = new ArrayList<>();
        // Background work is queued here instead of run, so the test can check the list between
        // the load and its delivery.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // The listener is read from the layout's private field and called directly, as a pull
        // gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(layout), "mListener").onRefresh();
        int size = shown.size();
        // Only the first queued task runs, so the refresh must queue its load as the first task.
        background.get(0).run();
        // The load must not touch the list the grid is showing; the new items arrive only after
        // the main-looper idle below.
        assertEquals(size, shown.size());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();
    }

    private static void confirmDelete() {
        // The positive button confirms the delete, and the idle lets the work the deletion posts
        // finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void mainScreenButtonsAndTabsSelectTheSamePageBackSetsAdFlagListsStoredOnDestroy() throws Exception {
        file(statuses(), "a.jpg", 1_000_000L);
        file(statuses(), "b.mp4", 2_000_000L);
        ActivityController<P_W_MainActivity> controller = Robolectric.buildActivity(P_W_MainActivity.class).setup();
        idle();
        P_W_MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Button images = activity.findViewById(R.id.btn_images);
        Button videos = activity.findViewById(R.id.btn_videos);
        Button savedButton = activity.findViewById(R.id.btn_saved);
        // Three pages, in the order images, videos, saved, matching both the buttons and the tabs.
        assertEquals(3, pager.getAdapter().getCount());

        // A button click moves the pager and the tab strip together. The chosen button's text
        // turns black and the others' turn white.
        videos.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(Color.BLACK, videos.getCurrentTextColor());
        assertEquals(Color.WHITE, images.getCurrentTextColor());

        // Selecting a tab moves the pager and recolours the buttons the same way, so both controls
        // stay in step.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.BLACK, savedButton.getCurrentTextColor());
        assertEquals(Color.WHITE, videos.getCurrentTextColor());

        // Coming back with an ad due: the loading dialog, then the ad, which clears the flag.
        P_ThirdSplashActivity.showAdFlag = "1";
        // Pausing and resuming the same activity is enough to set off the ad check.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // One second of looper time is enough for the dialog to close and the flag to drop back to
        // "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", P_ThirdSplashActivity.showAdFlag);

        // Back finishes the screen and sets the ad flag to "1" again.
        click(activity, R.id.ivBack);
        assertTrue(activity.isFinishing());
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);
        // On destroy, the image and video lists are written as JSON to the "MyPref" preferences
        // under "list" and "listvideo", so the stored text contains the file names.
        controller.pause().stop().destroy();
        SharedPreferences stored = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertTrue(stored.getString("list", "").contains("a.jpg"));
        assertTrue(stored.getString("listvideo", "").contains("b.mp4"));
    }

    @Test
    public void listCopiesAreStoredToo() {
        ArrayList<MediaItem> images = new ArrayList<>();
        images.add(new MediaItem());
        // The stored text must be exactly Gson's JSON of the list, and an empty list is stored as
        // "[]".
        StatusListStore.saveImageListCopy(app, images);
        StatusListStore.saveVideoListCopy(app, new ArrayList<>());
        SharedPreferences stored = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals(new Gson().toJson(images), stored.getString("list", ""));
        assertEquals("[]", stored.getString("listvideo", ""));
    }

    @Test
    public void emptyViewsShowWhenNoStatusesOrSavedFiles() {
        P_W_MainActivity activity = main();
        for (int grid : new int[] {R.id.gvimagelist, R.id.gvvideolist, R.id.gvsavedlist}) {
            // Each tab's empty view is found two parents above its grid, so every tab has its own
            // llnomedia.
            View tab = (View) activity.findViewById(grid).getParent().getParent();
            assertEquals(View.VISIBLE, tab.findViewById(R.id.llnomedia).getVisibility());
        }
    }

    @Test
    public void imagesTabListsNewestFirstDownloadsRecordsAndOpensViewer() throws Exception {
        File older = file(statuses(), "a.jpg", 1_000_000L);
        file(statuses(), "b.png", 3_000_000L);
        // The text file and the video are left out of the image tab, so only a.jpg and b.png are
        // listed.
        file(statuses(), "c.txt", 4_000_000L);
        file(statuses(), "d.mp4", 5_000_000L);
        P_W_MainActivity activity = main();
        GridView grid = activity.findViewById(R.id.gvimagelist);
        assertEquals(2, grid.getAdapter().getCount());
        // Newest first: b.png at 3,000,000 comes before a.jpg at 1,000,000, so row 1 is a.jpg, the
        // older file.
        assertEquals("b.png", AppConstants.imageList.get(0).getPath());

        View row = row(activity, R.id.gvimagelist, 1);
        row.findViewById(R.id.imgdownload).performClick();
        File[] copies = saved().listFiles();
        assertEquals(1, copies.length);
        // An image copy is named wa_img_ followed by seventeen digits and .jpg, and its bytes must
        // equal the status it came from.
        assertTrue(copies[0].getName().matches("wa_img_\\d{17}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(copies[0].toPath()));
        // The status's own name is recorded, and that record drives the saved mark on the row.
        assertTrue(new StatusStorage(app).isWaNameSaved("a.jpg"));
        assertEquals(View.GONE, row.findViewById(R.id.imgdownload).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgsaved).getVisibility());
        assertEquals("Status downloaded", ShadowToast.getTextOfLatestToast());

        // Pull to refresh picks up a new status; the downloaded one keeps its saved mark.
        file(statuses(), "e.jpg", 6_000_000L);
        // The refresh finds e.jpg at 6,000,000, so it moves to the top and a.jpg shifts from row 1
        // to row 2.
        refresh(activity, R.id.recentImageSwipeRefreshLayout, AppConstants.imageList);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("e.jpg", AppConstants.imageList.get(0).getPath());
        // The saved mark follows the file rather than the position: a.jpg keeps it at row 2, and
        // b.png, now at row 1, has none.
        assertEquals(View.VISIBLE, row(activity, R.id.gvimagelist, 2).findViewById(R.id.imgsaved).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.gvimagelist, 1).findViewById(R.id.imgsaved).getVisibility());

        Intent intent = tap(activity, R.id.gvimagelist, 1);
        assertEquals(P_W_ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets only the index into AppConstants.imageList, so that shared list must
        // still be in place when the viewer opens.
        assertEquals(1, intent.getIntExtra(AppConstants.imagePositionKey, -1));
    }

    @Test
    public void imageViewerPagesFromTappedStatusDownloadsSharesSendsAndSetsAs() throws Exception {
        file(statuses(), "a.jpg", 1_000_000L);
        file(statuses(), "b.jpg", 2_000_000L);
        file(statuses(), "c.jpg", 3_000_000L);
        file(statuses(), "z.jpg", 500_000L);
        StatusImagesFragment list = new StatusImagesFragment();
        // The list is filled without the main screen, through the fragment's own load and sort,
        // into the static list the viewer reads. The order is c, b, a, z, so position 1 is b.jpg.
        list.loadStatuses(AppConstants.imageList);
        list.sortStatuses(AppConstants.imageList);
        Intent intent = new Intent(app, P_W_ImageViewerActivity.class).putExtra(AppConstants.imagePositionKey, 1);
        P_W_ImageViewerActivity activity = open(P_W_ImageViewerActivity.class, intent);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // llDownload is the control for a status not yet saved, and llDownload1 is for one already
        // saved; only one of them shows at a time.
        assertEquals(View.VISIBLE, shown(activity, R.id.llDownload));
        assertEquals(View.GONE, shown(activity, R.id.llDownload1));

        click(activity, R.id.btnDownload);
        assertEquals(1, saved().listFiles().length);
        assertTrue(new StatusStorage(app).isWaNameSaved("b.jpg"));
        // After a download the viewer swaps the two controls, and the saved control only reports
        // that the file is already there.
        assertEquals("Image Download", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(activity, R.id.llDownload));
        assertEquals(View.VISIBLE, shown(activity, R.id.llDownload1));
        click(activity, R.id.btnDownload1);
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.btnShare);
        Intent share = chosen(activity, Intent.ACTION_SEND);
        assertEquals("image/*", share.getType());
        assertEquals(AppConstants.shareMessage, share.getStringExtra(Intent.EXTRA_TEXT));
        // The shared file is the status itself, b.jpg, not the copy in the saved folder.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/b.jpg"));

        click(activity, R.id.btnWhatsApp);
        // No package has been installed in this test yet, so the toast shows and nothing starts.
        assertEquals("Whatsapp app is not installed", ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        click(activity, R.id.btnWhatsApp);
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        click(activity, R.id.btnprofile);
        // Set-as goes through a chooser with ATTACH_DATA, carrying the file as data rather than as
        // a stream.
        chosen(activity, Intent.ACTION_ATTACH_DATA);

        // Paging on drops the first pages and shows the next status's own download state.
        pager.setCurrentItem(3, false);
        // The jump skips animation. With ViewPager's default limit of one page on each side, only
        // pages 2 and 3 are kept as children. Page 3 is z.jpg, which is not saved, so the download
        // control shows again.
        idle();
        assertEquals(2, pager.getChildCount());
        assertEquals(View.VISIBLE, shown(activity, R.id.llDownload));
        assertEquals(View.GONE, shown(activity, R.id.llDownload1));

        // A status gone from disk is not copied, recorded or shown as downloaded.
        new File(statuses(), "z.jpg").delete();
        // z.jpg has been deleted, so the download finds no source: the saved folder still holds
        // one file, no record is written, and llDownload stays visible.
        click(activity, R.id.btnDownload);
        assertEquals(1, saved().listFiles().length);
        assertFalse(new StatusStorage(app).isWaNameSaved("z.jpg"));
        assertEquals(View.VISIBLE, shown(activity, R.id.llDownload));
    }

    @Test
    public void videosTabListsVideosNewestFirstDownloadsUnderStatusNameAndOpensViewer() throws Exception {
        file(statuses(), "v1.mp4", 1_000_000L);
        file(statuses(), "v2.3gp", 2_000_000L);
        file(statuses(), "x.jpg", 3_000_000L);
        P_W_MainActivity activity = main();
        assertEquals(2, ((GridView) activity.findViewById(R.id.gvvideolist)).getAdapter().getCount());
        // x.jpg is left out, and v2.3gp at 2,000,000 comes before v1.mp4 at 1,000,000.
        assertEquals("v2.3gp", AppConstants.videoList.get(0).getName());

        View row = row(activity, R.id.gvvideolist, 0);
        row.findViewById(R.id.imgdownload).performClick();
        File[] copies = saved().listFiles();
        assertEquals(1, copies.length);
        // A video copy keeps the status's full name after wa_video_, seventeen digits and a dot,
        // so v2.3gp becomes wa_video_ plus digits plus .v2.3gp.
        assertTrue(copies[0].getName().matches("wa_video_\\d{17}\\.v2\\.3gp"));
        assertTrue(new StatusStorage(app).isWaNameSaved("v2.3gp"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgsaved).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.gvvideolist, 1).findViewById(R.id.imgsaved).getVisibility());

        // A status gone from disk is not recorded or shown as downloaded.
        new File(statuses(), "v1.mp4").delete();
        // Toasts are reset so the count below shows that the failed download gives no message at
        // all.
        ShadowToast.reset();
        row = row(activity, R.id.gvvideolist, 1);
        row.findViewById(R.id.imgdownload).performClick();
        assertFalse(new StatusStorage(app).isWaNameSaved("v1.mp4"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgdownload).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
        file(statuses(), "v3.mp4", 4_000_000L);
        // v3.mp4 at 4,000,000 is newer than v2.3gp, so it becomes the first item after the
        // refresh.
        refresh(activity, R.id.recentVideoSwipeRefreshLayout, AppConstants.videoList);
        assertEquals("v3.mp4", AppConstants.videoList.get(0).getName());

        Intent intent = tap(activity, R.id.gvvideolist, 1);
        assertEquals(P_W_VideoViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(AppConstants.videoPositionKey, -1));
        // The default passed here is true, so false proves the grid set the extra to false for a
        // status video.
        assertFalse(intent.getBooleanExtra(AppConstants.fromAllStatusKey, true));
    }

    @Test
    public void videoViewerPlaysStatusDownloadsSharesAndShowsDownloadedOnReopen() throws Exception {
        File video = file(statuses(), "v.mp4", 1_000_000L);
        StatusVideoFragment list = new StatusVideoFragment();
        // With one file there is nothing to sort, so loading alone gives position 0.
        list.loadStatuses(AppConstants.videoList);
        Intent intent = new Intent(app, P_W_VideoViewerActivity.class).putExtra(AppConstants.videoPositionKey, 0);
        P_W_VideoViewerActivity activity = open(P_W_VideoViewerActivity.class, intent);
        // The player is given the status file's own path.
        assertEquals(video.getPath(), shadowOf((VideoView) activity.findViewById(R.id.playVidioView)).getVideoPath());
        assertEquals(View.VISIBLE, shown(activity, R.id.llDownload));
        // A status video offers download and no delete.
        assertEquals(View.GONE, shown(activity, R.id.lldelete));

        click(activity, R.id.btnShare);
        assertEquals("video/*", chosen(activity, Intent.ACTION_SEND).getType());
        click(activity, R.id.btnWhatsApp);
        // No package is installed in this test, so the not-installed toast shows.
        assertEquals("Whatsapp app is not installed", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.btnDownload);
        File[] copies = saved().listFiles();
        // The same naming as in the video tab: v.mp4 becomes wa_video_ plus seventeen digits plus
        // .v.mp4.
        assertTrue(copies[0].getName().matches("wa_video_\\d{17}\\.v\\.mp4"));
        assertTrue(new StatusStorage(app).isWaNameSaved("v.mp4"));
        assertEquals("Video Download", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(activity, R.id.llDownload1));

        // A second viewer opened with the same intent shows the saved state, so that state comes
        // from the stored record and not from the first viewer.
        P_W_VideoViewerActivity again = open(P_W_VideoViewerActivity.class, intent);
        assertEquals(View.GONE, shown(again, R.id.llDownload));
        assertEquals(View.VISIBLE, shown(again, R.id.llDownload1));
        click(again, R.id.btnDownload1);
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTabListsSavedFilesNewestFirstAndOpensTheRightViewer() throws Exception {
        file(saved(), "wa_img_1.jpg", 1_000_000L);
        File video = file(saved(), "wa_video_2.v.mp4", 3_000_000L);
        file(saved(), "wa_img_3.png", 2_000_000L);
        // other.jpg is the newest file but lacks the wa_ naming, so only three files are listed.
        file(saved(), "other.jpg", 4_000_000L);
        ActivityController<P_W_MainActivity> controller = Robolectric.buildActivity(P_W_MainActivity.class).setup();
        idle();
        P_W_MainActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.gvsavedlist);
        assertEquals(3, grid.getAdapter().getCount());
        // Newest first: wa_video_2 at 3,000,000, then wa_img_3, then wa_img_1. Only the video row
        // shows the video mark.
        assertEquals(View.VISIBLE, row(activity, R.id.gvsavedlist, 0).findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.gvsavedlist, 1).findViewById(R.id.imgVideo).getVisibility());

        Intent intent = tap(activity, R.id.gvsavedlist, 0);
        assertEquals(P_W_VideoViewerActivity.class.getName(), intent.getComponent().getClassName());
        // A saved video is opened by its path and name with fromAllStatus set to true, not by an
        // index as a status video is.
        assertEquals(video.getPath(), intent.getStringExtra(AppConstants.videoPathKey));
        assertEquals("wa_video_2.v.mp4", intent.getStringExtra(AppConstants.videoNameKey));
        assertTrue(intent.getBooleanExtra(AppConstants.fromAllStatusKey, false));

        intent = tap(activity, R.id.gvsavedlist, 2);
        assertEquals(P_W_SaveImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        // Index 1 among the saved images: wa_img_3.png, then wa_img_1.jpg.
        assertEquals(1, intent.getIntExtra(AppConstants.imagePositionKey, -1));

        // Back from viewers while more files were saved: the same grid reloads in place.
        for (int more = 5; more <= 7; more++) {
            // Each pass adds an image newer than every other file, opens a viewer from the grid,
            // then pauses and resumes the main screen. After the idle the grid must have laid out
            // the reloaded rows: at more = 5 there are four files, so four children.
            file(saved(), "wa_img_" + more + ".jpg", more * 1_000_000L);
            tap(activity, R.id.gvsavedlist, 0);
            controller.pause().resume();
            idle();
            assertEquals(more - 1, grid.getChildCount());
        }
        file(saved(), "wa_img_8.jpg", 8_000_000L);
        // wa_img_8 makes seven listed files: the three from the start plus the images numbered 5
        // to 8.
        refresh(activity, R.id.saveImageSwipeRefreshLayout, AppConstants.mediaList);
        assertEquals(7, grid.getAdapter().getCount());
    }

    @Test
    public void savedImageViewerSharesThenDeletesFileRecordAndPageUntilEmpty() throws Exception {
        file(saved(), "wa_img_a.jpg", 1_000_000L);
        File b = file(saved(), "wa_img_b.jpg", 2_000_000L);
        file(saved(), "wa_video_c.mp4", 3_000_000L);
        StatusStorage storage = new StatusStorage(app);
        // The record ties the status name b.jpg to the saved name, so deleting the saved file must
        // also clear the record.
        storage.insertImage("b.jpg", "wa_img_b.jpg");
        P_W_MainActivity main = main();
        // The saved grid lists c, b, a, newest first, so row 1 is wa_img_b.jpg. The image viewer
        // pages only the two saved images and opens on b.
        P_W_SaveImageViewerActivity activity = open(P_W_SaveImageViewerActivity.class, tap(main, R.id.gvsavedlist, 1));
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        click(activity, R.id.btnShare);
        // Sharing from the saved viewer uses the saved file's own path.
        assertTrue(((Uri) chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/wa_img_b.jpg"));
        installWhatsApp();
        click(activity, R.id.btnWhatsApp);
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        click(activity, R.id.btnprofile);
        chosen(activity, Intent.ACTION_ATTACH_DATA);

        click(activity, R.id.btnDelete);
        confirmDelete();
        assertFalse(b.exists());
        // Deleting removes both the file and its record, and the pager drops that page and stays
        // open while any page is left.
        assertFalse(storage.isSavedNameExists("wa_img_b.jpg"));
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        // HomeViews.emptyView is the Saved tab's empty view; it stays hidden while saved files
        // remain.
        assertEquals(View.GONE, HomeViews.emptyView.getVisibility());

        click(activity, R.id.btnDelete);
        confirmDelete();
        // With the last image gone the pager is empty and the viewer finishes.
        assertEquals(0, pager.getAdapter().getCount());
        // The saved video is left, so the Saved tab's empty view stays hidden.
        assertEquals(View.GONE, HomeViews.emptyView.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedVideoOffersDeleteSendsToWhatsAppAndDeleteRemovesFileAndRecord() throws Exception {
        File video = file(saved(), "wa_video_v.mp4", 1_000_000L);
        file(saved(), "wa_img_i.jpg", 500_000L);
        StatusStorage storage = new StatusStorage(app);
        storage.insertImage("v.mp4", "wa_video_v.mp4");
        ActivityController<P_W_MainActivity> controller = Robolectric.buildActivity(P_W_MainActivity.class).setup();
        idle();
        P_W_MainActivity main = controller.get();
        // The saved video is newer than the saved image, so it is row 0.
        P_W_VideoViewerActivity activity = open(P_W_VideoViewerActivity.class, tap(main, R.id.gvsavedlist, 0));
        // A saved video offers delete and neither download control.
        assertEquals(View.VISIBLE, shown(activity, R.id.lldelete));
        assertEquals(View.GONE, shown(activity, R.id.llDownload));
        assertEquals(View.GONE, shown(activity, R.id.llDownload1));

        installWhatsApp();
        click(activity, R.id.btnWhatsApp);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        // For a saved video the WhatsApp button starts its send directly, with no chooser, and
        // streams the saved file.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/wa_video_v.mp4"));

        click(activity, R.id.btndelete);
        confirmDelete();
        assertFalse(video.exists());
        // Both the file and its record are gone once the delete is confirmed.
        assertFalse(storage.isSavedNameExists("wa_video_v.mp4"));
        // The saved image is left, so the empty view stays hidden until it is deleted too.
        assertEquals(View.GONE, HomeViews.emptyView.getVisibility());
        assertTrue(activity.isFinishing());
        // Closing the viewer after a delete sets the ad flag to "1".
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);
        controller.pause().resume();
        idle();
        // Resuming the main screen reloads the saved grid, which now lists only the image.
        assertEquals(1, ((GridView) main.findViewById(R.id.gvsavedlist)).getAdapter().getCount());
        P_W_SaveImageViewerActivity images = open(P_W_SaveImageViewerActivity.class, tap(main, R.id.gvsavedlist, 0));
        click(images, R.id.btnDelete);
        confirmDelete();
        // Deleting the last saved file of either kind shows the Saved tab's empty view.
        assertEquals(View.VISIBLE, HomeViews.emptyView.getVisibility());
    }
}
