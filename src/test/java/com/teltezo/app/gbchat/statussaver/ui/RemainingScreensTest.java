/*
 * Tests the home screen and screens opened directly by intent. These are the home tiles and
 * storage-permission handling, the picture pager and video player, and the updater's up arrow. The
 * pager and player save into a folder on external storage and share through the app's
 * FileProvider, and the helpers check both the saved files and the shared stream. Static state
 * that would carry over between tests is reset: FileProvider's root cache before each test, and
 * LabelListAdapter.labels and the ad flag inside the tests that use them.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.ui.list.LabelListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Screens reached only by an explicit intent: home tiles, picture pager, video player, up arrow. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    /**
     * The folder is relative to the external storage root; the expected toasts and savedFile both
     * build their paths from it.
     */
    private static final String SAVED_DIR = "/Status Saver";

    @Test
    public void homeCopiesDatabaseAndTilesOpenTheirScreens() {
        P_Home_MainActivity home = Robolectric.setupActivity(P_Home_MainActivity.class);
        // Creating the home screen leaves a "Main" database in the app's database directory.
        assertTrue(home.getDatabasePath("Main").exists());
        // Tiles and screens are parallel arrays: a click on tiles[i] must start screens[i].
        int[] tiles = {R.id.cd1, R.id.cd2, R.id.cd3, R.id.cd5, R.id.cd6, R.id.cd7, R.id.cd8, R.id.cd9, R.id.cd11, R.id.cd12};
        Class<?>[] screens = {P_DirectChatActivity.class, P_BlankMessActivity.class, P_MessActivity.class,
                P_W_MainActivity.class, P_QuickReplyActivity.class, P_TextToEmojiActivity.class,
                P_TextReapeaterActivity.class, P_CaptionStatusActivity.class, P_WhatsAppUpdaterActivity.class,
                P_SearchProfileActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeStorageDenialShowsToastAndRationaleDialogAsksAgain() {
        P_Home_MainActivity home = Robolectric.setupActivity(P_Home_MainActivity.class);
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Without a rationale: only the toast.
        home.onRequestPermissionsResult(200, perms, new int[]{0, -1});
        assertEquals("Permission Denied, You cannot access Storage.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Other request codes and grants are ignored.
        home.onRequestPermissionsResult(200, perms, new int[]{0, 0});
        home.onRequestPermissionsResult(7, perms, new int[]{-1, -1});
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowToast.shownToastCount());

        // Once a rationale should be shown for the read permission, a denial opens a dialog
        // instead.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], true);
        home.onRequestPermissionsResult(200, perms, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button asks again with the same code and the same two permissions.
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(perms, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Before
    public void forgetProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static map, but each test gets new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so access is forced before it is read as a static through a null
        // receiver.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Lists the files in the saved folder that end with the suffix and requires exactly one, so a
     * second file from a repeated save fails the check. listFiles returns null when the folder is
     * missing, which fails at saved.length.
     */
    private static File savedFile(String suffix) {
        File[] saved = new File(Environment.getExternalStorageDirectory() + SAVED_DIR).listFiles((d, n) -> n.endsWith(suffix));
        assertEquals(1, saved.length);
        return saved[0];
    }

    /**
     * Unwraps the chooser into its send intent, checks the MIME type, and requires the stream URI
     * to use the app's FileProvider authority.
     */
    private static Uri sharedStream(Activity activity, String type) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.teltezo.app.gbchat.statussaver.provider", uri.getAuthority());
        return uri;
    }

    @Test
    public void picPagesFromImageExtraThenSavesAndShares() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            File f = new File(ctx.getCacheDir(), "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The two PNGs are 4 and 5 pixels wide, so the two files differ.
                Bitmap.createBitmap(4 + i, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = f.getPath();
        }
        // The pager takes its image paths from this static array, and the "image" extra of 1 picks
        // the second path as the start page.
        LabelListAdapter.labels = paths;
        P_PicActivity pic = Robolectric.buildActivity(P_PicActivity.class,
                new Intent().putExtra("image", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = pic.findViewById(R.id.slider);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Each page view is tagged with its own path, so the current image can be found by tag.
        assertNotNull(pager.findViewWithTag(paths[1]));

        pic.findViewById(R.id.save).performClick();
        assertEquals("Save Image Successfully at " + Environment.getExternalStorageDirectory() + SAVED_DIR,
                ShadowToast.getTextOfLatestToast());
        // The save writes a .jpg into the saved folder.
        assertTrue(savedFile(".jpg").length() > 0);

        pic.findViewById(R.id.share).performClick();
        Uri uri = sharedStream(pic, "image/jpeg");
        // Sharing writes a temporary copy into a share subfolder of the saved folder and shares
        // that copy.
        assertTrue(uri.getPath().endsWith("/share/.temp_share.jpg"));
        assertTrue(new File(Environment.getExternalStorageDirectory() + SAVED_DIR + "/share/.temp_share.jpg").length() > 0);
    }

    @Test
    public void videoPlaysPathThenSavesCopyAndShares() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Five known bytes let the saved copy be compared byte for byte.
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4, 5});
        P_VideoActivity player = Robolectric.buildActivity(P_VideoActivity.class,
                new Intent().putExtra("video", video.getPath())).setup().get();
        // The VideoView is given the path string from the "video" extra as its URI.
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.vdView)).getVideoURIString());

        player.findViewById(R.id.action_save).performClick();
        assertEquals("Save Video Successfully at " + Environment.getExternalStorageDirectory() + SAVED_DIR,
                ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(savedFile(".mp4").toPath()));

        player.findViewById(R.id.action_share).performClick();
        // The video is shared from its source file, not from the saved copy.
        assertTrue(sharedStream(player, "video/*").getPath().endsWith("/clip.mp4"));

        // With the source gone the copy fails, and the error is shown instead of success.
        video.delete();
        player.findViewById(R.id.action_save).performClick();
        assertEquals("Error: please try again.", ShadowToast.getTextOfLatestToast());
        // After the failed save there must still be exactly one .mp4, so the failure left no
        // second file.
        savedFile(".mp4");
    }

    @Test
    public void upArrowRunsTheScreensBackHandling() {
        // Offline, so the version check that starts on resume opens no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The flag is static, so it is reset here to show that the up arrow sets it.
        P_ThirdSplashActivity.showAdFlag = "0";
        P_WhatsAppUpdaterActivity updater = Robolectric.setupActivity(P_WhatsAppUpdaterActivity.class);
        // onSupportNavigateUp returns true, finishes the screen and sets the flag, the same as the
        // screen's back handling.
        assertTrue(updater.onSupportNavigateUp());
        assertTrue(updater.isFinishing());
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);
    }
}
