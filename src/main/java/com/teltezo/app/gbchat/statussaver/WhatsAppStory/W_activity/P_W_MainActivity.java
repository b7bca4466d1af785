/*
 * Hosts a three-page pager (images, videos, saved) driven both by a TabLayout and by three
 * buttons, which share one highlight style for the selected page. The pager adapter is created in
 * a Runnable posted to the main-thread handler, so it is attached only after onCreate returns. On
 * resume, if P_ThirdSplashActivity.showAdFlag is "1", a full-screen loading dialog shows for one
 * second and then an interstitial is requested; the flag goes back to "0" when that ad is
 * dismissed or fails. On destroy, the shared image and video lists are written out through
 * StatusListStore.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.P_W_CustomViewPager;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusListStore;
import app.gallery.pager.MainPagerAdapter;

@SuppressLint("WrongConstant")
public class P_W_MainActivity extends AppCompatActivity implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

    SharedPreferences prefs;

    /**
     * Static, so it points at the pager of the most recently created instance and stays reachable
     * after that instance is gone.
     */
    public static P_W_CustomViewPager viewPager;
    PagerAdapter pagerAdapter;
    private ImageView gifView;
    private Dialog loadingDialog;
    TabLayout tabLayout;
    ImageView backButton;
    private Button imagesButton;
    private Button videosButton;
    private Button savedButton;
    /**
     * Created in onCreate on the main thread before setupPagerAdapter posts to it, so the posted
     * work runs on the main looper.
     */
    private Handler handler;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The order is: finish via super, let AdManager handle the back press, then set the flag
        // that the next onResume reads.
        AdManager.getInstance(P_W_MainActivity.this).handleBackPressed();
        P_ThirdSplashActivity.showAdFlag = "1";

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.p_w_activity_main);
        AdManager.getInstance(this).showNativeAd(P_W_MainActivity.this, (ViewGroup) this.findViewById(R.id.native_ad_container), new AdManager.AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {
            }
        }, AdManager.nativeAdType, AdManager.nativeAdSize);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow reuses onBackPressed, so it gets the same ad handling and flag
                // change as the system back key.
                onBackPressed();
            }
        });

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        handler = new Handler();

        viewPager = (P_W_CustomViewPager) findViewById(R.id.viewpager);


        tabLayout = (TabLayout) findViewById(R.id.tabs);

        imagesButton = (Button) findViewById((R.id.btn_images));
        videosButton = (Button) findViewById((R.id.btn_videos));
        savedButton = (Button) findViewById((R.id.btn_saved));


// Pager listener over indicator
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // onTabSelected sets the pager to the tab's index and restyles the buttons. Only indices 0
        // to 2 change the styles.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0) {
                    imagesButton.setBackground(getDrawable(R.drawable.btn_white));
                    imagesButton.setTextColor(getResources().getColor(R.color.black));
                    videosButton.setBackground(getDrawable(R.drawable.btn_trans));
                    videosButton.setTextColor(getResources().getColor(R.color.white));
                    savedButton.setBackground(getDrawable(R.drawable.btn_trans));
                    savedButton.setTextColor(getResources().getColor(R.color.white));
                } else if (tab.getPosition() == 1) {
                    imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
                    imagesButton.setTextColor(getResources().getColor(R.color.white));
                    videosButton.setBackground(getDrawable(R.drawable.btn_white));
                    videosButton.setTextColor(getResources().getColor(R.color.black));
                    savedButton.setBackground(getDrawable(R.drawable.btn_trans));
                    savedButton.setTextColor(getResources().getColor(R.color.white));
                } else if (tab.getPosition() == 2) {
                    imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
                    imagesButton.setTextColor(getResources().getColor(R.color.white));
                    videosButton.setBackground(getDrawable(R.drawable.btn_trans));
                    videosButton.setTextColor(getResources().getColor(R.color.white));
                    savedButton.setBackground(getDrawable(R.drawable.btn_white));
                    savedButton.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        // Each button moves the pager directly. The pager's page-change listener then selects the
        // matching tab, whose onTabSelected applies the same styles again.
        imagesButton.setOnClickListener(view -> selectImagesTab(view));
        videosButton.setOnClickListener(view -> selectVideosTab(view));
        savedButton.setOnClickListener(view -> selectSavedTab(view));


// Set up the pager adapter in a posted runnable
        setupPagerAdapter();
    }


    /**
     * The selected button gets the white background with black text and the other two get the
     * transparent background with white text; the pager then moves to page 0. The other two
     * methods do the same for pages 1 and 2.
     */
    private void selectImagesTab(View view) {
        imagesButton.setBackground(getDrawable(R.drawable.btn_white));
        imagesButton.setTextColor(getResources().getColor(R.color.black));
        videosButton.setBackground(getDrawable(R.drawable.btn_trans));
        videosButton.setTextColor(getResources().getColor(R.color.white));
        savedButton.setBackground(getDrawable(R.drawable.btn_trans));
        savedButton.setTextColor(getResources().getColor(R.color.white));
        viewPager.setCurrentItem(0);
    }

    private void selectVideosTab(View view) {
        imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
        imagesButton.setTextColor(getResources().getColor(R.color.white));
        videosButton.setBackground(getDrawable(R.drawable.btn_white));
        videosButton.setTextColor(getResources().getColor(R.color.black));
        savedButton.setBackground(getDrawable(R.drawable.btn_trans));
        savedButton.setTextColor(getResources().getColor(R.color.white));
        viewPager.setCurrentItem(1);
    }

    private void selectSavedTab(View view) {
        imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
        imagesButton.setTextColor(getResources().getColor(R.color.white));
        videosButton.setBackground(getDrawable(R.drawable.btn_trans));
        videosButton.setTextColor(getResources().getColor(R.color.white));
        savedButton.setBackground(getDrawable(R.drawable.btn_white));
        savedButton.setTextColor(getResources().getColor(R.color.black));
        viewPager.setCurrentItem(2);
    }

    /**
     * The page count comes from tabLayout.getTabCount() when the runnable runs, so the pager shows
     * as many pages as the layout defines tabs.
     */
    private void setupPagerAdapter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {


                    pagerAdapter = new MainPagerAdapter(P_W_MainActivity.this, getSupportFragmentManager(), tabLayout.getTabCount());


                    viewPager.setAdapter(pagerAdapter);
                    // Keeps up to three pages retained on each side of the current one. With three
                    // tabs, no page is destroyed when switching between them.
                    viewPager.setOffscreenPageLimit(3);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases AdManager resources before the lists are persisted below.
        AdManager.getInstance(P_W_MainActivity.this).destroy();
        // All four lists are saved on destroy. The copy methods receive the same AppConstants lists
        // as the plain ones.
        StatusListStore.saveImageList(this, AppConstants.imageList);
        StatusListStore.saveVideoList(this, AppConstants.videoList);
        StatusListStore.saveVideoListCopy(this, AppConstants.videoList);
        StatusListStore.saveImageListCopy(this, AppConstants.imageList);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The flag is a static String shared across screens and set to "1" by back presses, so an
        // interstitial is attempted on the first resume after returning from another screen.
        if (P_ThirdSplashActivity.showAdFlag.equals("1")) {


            // A new dialog is built on each qualifying resume. It fills the window with a
            // transparent background and an animated image loaded by Glide.
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.ad_fbads_dailog);
            loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            gifView = (ImageView) loadingDialog.findViewById(R.id.adgif);
            Glide.with(this).load(R.raw.popcorn).into(gifView);
            loadingDialog.show();
            // After 1000 ms the dialog is dismissed and the interstitial requested. Both callbacks
            // reset the flag to "0", so later resumes show no ad until another back press sets it
            // again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadingDialog.dismiss();
                    AdManager.getInstance(P_W_MainActivity.this).showInterstitialAd(P_W_MainActivity.this, new AdManager.AdDismissCallback() {
                        @Override
                        public void onAdDismissed() {
                            P_ThirdSplashActivity.showAdFlag = "0";
                        }

                        @Override
                        public void onAdFailed() {
                            P_ThirdSplashActivity.showAdFlag = "0";
                        }
                    }, AdManager.interstitialAdType);
                }
            }, 1000);
        }

    }

}
