/*
 * Shows the shared AppConstants.imageList in a swipeable pager, starting at the index passed in
 * the intent, and lets the user save the visible image, share it, send it to the app named by
 * AppConstants.whatsAppPackage, or offer it through a "Set As" chooser. Each button click goes
 * through onClick, which stores the view id in clickedId and calls handleAction; handleAction then
 * runs the branch for that id against the page being shown. StatusStorage keeps saved images keyed
 * by item path, and both onCreate and the pager listener query it to choose between the download
 * and downloaded layouts. A back press sets P_ThirdSplashActivity.showAdFlag to "1".
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.FileUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.P_W_CustomViewPager;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.ShareUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusStorage;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.ZoomPageTransformer;
import app.gallery.pager.StatusImagePagerAdapter;
import app.model.MediaItem;

import java.io.File;
import java.io.IOException;

@SuppressLint("WrongConstant")
public class P_W_ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences prefs;

    /**
     * Initial pager index from the intent extra, 0 when absent; onPageSelected overwrites it with
     * each newly selected page.
     */
    int startPosition = 0;
    P_W_CustomViewPager viewPager;
    StatusImagePagerAdapter pagerAdapter;
    StatusStorage storage;
    MediaItem currentItem;


    Button downloadedButton;
    Button downloadButton;
    Button shareButton;
    Button deleteButton;

    Button whatsAppButton;

    Button profileButton;
    LinearLayout downloadLayout;
    LinearLayout downloadedLayout;
    /**
     * View id of the last click, set by onClick just before handleAction reads it; stays 0 until
     * the first click.
     */
    int clickedId = 0;

    /**
     * Re-reads the item at the pager's current index, so the action always targets the visible
     * page. The if blocks are independent, but one id matches at most one of them. An id with no
     * branch, such as the delete button's, does nothing.
     */
    private void handleAction() {
        currentItem = AppConstants.imageList.get(viewPager.getCurrentItem());
        if (clickedId == R.id.btnDownload) {

            try {
                // The copy reads the file named by getName, but the storage record below is keyed
                // by getPath, which is the value isWaNameSaved checks later.
                File sourceFile = new File(currentItem.getName());
                File targetFile = FileUtils.createImageFile(this, AppConstants.waImageKey);

                // If the copy throws, the catch returns before the item is marked hidden, the
                // toast is shown or the layouts swap, so the download button stays visible.
                FileUtils.copyFileStream(sourceFile, targetFile);
                String waName = targetFile.getName();
                // Insert into storage
                storage.insertImage(currentItem.getPath(), waName);
                // Change Status to hidden
                AppConstants.imageList.get(viewPager.getCurrentItem()).setHidden(true);
                // Show Downloaded
                Toast.makeText(getApplicationContext(), AppConstants.imageDownloadTitle, Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Swaps the layouts at once instead of waiting for the pager listener, which only
            // re-checks storage when the page scrolls.
            findViewById(R.id.llDownload).setVisibility(View.GONE);
            findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);

        }
        if (clickedId == R.id.btnWhatsApp) {
            String selectedPackage = AppConstants.whatsAppPackage;
            // setPackage sends the intent straight to that one app with no chooser, so the app's
            // presence is checked first to avoid starting an activity that nothing can handle.
            if (ShareUtils.isAppInstalled(P_W_ImageViewerActivity.this, selectedPackage)) {
                final Intent whatsAppImageIntent = new Intent(Intent.ACTION_SEND);
                whatsAppImageIntent.setType(AppConstants.imageMimeType);
                whatsAppImageIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareMessage);

                Uri uri = ShareUtils.getFileProviderUri(this, new File(currentItem.getName()));


                whatsAppImageIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsAppImageIntent.setPackage(selectedPackage);
                startActivity(whatsAppImageIntent);
            } else {
                Toast.makeText(this, AppConstants.notInstalledMessage, Toast.LENGTH_SHORT).show();

            }
        }
        if (clickedId == R.id.btnShare) {
            // Share On On Social Apps
            Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
            shareImageIntent.setType(AppConstants.imageMimeType);
            Uri uri = ShareUtils.getFileProviderUri(this, new File(currentItem.getName()));
            shareImageIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareImageIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareMessage);
            // Wrapping the intent in createChooser shows the app picker with this title on every
            // share, even if the user picked a default app before.
            startActivity(Intent.createChooser(shareImageIntent, AppConstants.shareImageTitle));

        }
        if (clickedId == R.id.btnprofile) {


            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            // getUriForFile needs a provider declared in the manifest with the authority
            // packageName + ".provider"; otherwise it throws IllegalArgumentException. The
            // read-grant flag below lets the chosen app open this content URI.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(currentItem.getName()));
            intent.setDataAndType(uri, "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
        }
        // The "downloaded" button is only visible once the image is saved, so it just reports
        // that.
        if (clickedId == R.id.btnDownload1) {
            Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed finishes this screen; P_W_MainActivity.onResume checks
        // this flag to decide whether to show an interstitial.
        P_ThirdSplashActivity.showAdFlag = "1";

    }


    @Override
    public void onClick(View v) {
        clickedId = v.getId();
        handleAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_w_activity_view_image);

        // The native ad goes into native_ad_container. Both listener callbacks are empty, so
        // whether the ad loads has no effect on the screen.
        AdManager.getInstance(this).showNativeAd(P_W_ImageViewerActivity.this, (ViewGroup) this.findViewById(R.id.native_ad_container), new AdManager.AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {
            }
        }, AdManager.nativeAdType, AdManager.nativeAdSize);

        storage = new StatusStorage(getApplicationContext());
        downloadButton = (Button) findViewById(R.id.btnDownload);

        downloadedButton = (Button) findViewById((R.id.btnDownload1));
        downloadedButton.setOnClickListener(this);

        downloadLayout = (LinearLayout) findViewById(R.id.llDownload);
        downloadedLayout = (LinearLayout) findViewById(R.id.llDownload1);

        deleteButton = (Button) findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        profileButton = (Button) findViewById(R.id.btnprofile);
        profileButton.setOnClickListener(this);

        whatsAppButton = (Button) findViewById(R.id.btnWhatsApp);
        whatsAppButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        startPosition = getIntent().getIntExtra(AppConstants.imagePositionKey, 0);
        viewPager = (P_W_CustomViewPager) findViewById(R.id.pager);
        // The adapter wraps the same static list that handleAction and the listener index into, so
        // pager position N always means AppConstants.imageList.get(N).
        pagerAdapter = new StatusImagePagerAdapter(this, AppConstants.imageList);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Must follow setAdapter, because ViewPager can only move to a page once it has an
        // adapter.
        viewPager.setCurrentItem(startPosition);
        viewPager.setPageTransformer(true, new ZoomPageTransformer(ZoomPageTransformer.ZoomMode.DEPTH));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
// Check if Item is downloaded
                if (storage.isWaNameSaved(AppConstants.imageList.get(viewPager.getCurrentItem()).getPath())) {
                    downloadLayout.setVisibility(View.GONE);
                    downloadedLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadedLayout.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
// Update Position
                startPosition = position;
                currentItem = AppConstants.imageList.get(viewPager.getCurrentItem());
            }
        });
// Check if Item is downloaded
        if (storage.isWaNameSaved(AppConstants.imageList.get(viewPager.getCurrentItem()).getPath())) {
            downloadLayout.setVisibility(View.GONE);
            downloadedLayout.setVisibility(View.VISIBLE);
        } else {
            downloadedLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        }

        downloadButton.setOnClickListener(this);

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle back button
        int id = item.getItemId();
        // The action-bar home arrow finishes the screen without setting showAdFlag, unlike
        // onBackPressed.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
