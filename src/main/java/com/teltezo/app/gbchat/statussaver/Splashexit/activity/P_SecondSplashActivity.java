/*
 * Runs a full-screen splash screen. onCreate sets the layout and asks for both storage
 * permissions, or calls startAppFlow if they are already held. It then starts a native ad, the
 * shimmer, the view wiring and timed entry animations. Every click goes through onClick, which can
 * open the next screen from an ad callback, slide the panels out and open a result screen with
 * request code 203, share a bundled banner image, or open a store page. onActivityResult plays the
 * panels back in when code 203 returns OK. A connectivity receiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.receiver.ConnectivityReceiver;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.AppStartHelper;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;
import com.teltezo.app.gbchat.statussaver.Splashexit.adapter.SecSplashAdapter;
import com.teltezo.app.gbchat.statussaver.Splashexit.view.P_ShimmerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the five views wired in initViews, and each of their ids has a
 * case in onClick.
 */
public class P_SecondSplashActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView createButton;
    private SecSplashAdapter appListAdapter;
    ImageView shareButton, rateButton, moreButton;
    FrameLayout bottomLayout, arrowLayout;

    /**
     * A three-column vertical grid built in onCreate, attached to the recycler only when
     * showAppList has enough items to show.
     */
    private GridLayoutManager layoutManager;
    private ArrayList<AdItem> adList;

    /**
     * Static, so it outlives this activity instance. It holds the URI of the last image passed to
     * the share chooser.
     */
    public static Uri shareImageUri;
    ImageView noDataView;


    private AnimatedRecyclerView appRecyclerView;
    /**
     * Replaced with a new instance on every onResume and unregistered in onPause. The platform
     * throws if an unregistered receiver is removed, so onPause relies on the lifecycle always
     * running onResume first.
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Must run after setContentView, because findViewById only searches the inflated layout. Views
     * that later get clicks or animations are kept in fields.
     */
    private void initViews() {
        ImageView bgBackView = findViewById(R.id.iv_bg_back);
        LinearLayout appLayout = findViewById(R.id.fl_app);
        bottomLayout = findViewById(R.id.fl_bottomview);
        arrowLayout = findViewById(R.id.fl_arrow);
        shareButton = findViewById(R.id.iv_share);
        rateButton = findViewById(R.id.iv_rate);
        moreButton = findViewById(R.id.iv_more);
        noDataView = findViewById(R.id.iv_nodata);
        createButton = findViewById(R.id.iv_create);
        createButton.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        TextView moreTxt = findViewById(R.id.tv_counttop);
        appRecyclerView = findViewById(R.id.rvApplist);
        // Tells the recycler that adapter changes never change its own size, so item updates can
        // skip a full relayout.
        appRecyclerView.setHasFixedSize(true);

    }

    /**
     * Posts two delayed runs on the main thread. At 100 ms the app panel slides in and the
     * more-panel zooms in, both over 1200 ms. At 1200 ms the arrow bounces and the more-panel
     * starts flashing.
     */
    private void startAnimations(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideInRight)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_app));
                YoYo.with(Techniques.ZoomIn)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_more));
            }
        },100);

        // Starts at 1200 ms, while the entry animations that began at 100 ms run until 1300 ms, so
        // the flash overlaps the last 100 ms of the zoom on fl_more. The flash lasts 1800 ms and
        // repeats 100 times.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation skipScaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p_skip_skip_bounce);
                arrowLayout.startAnimation(skipScaleAnim);
                YoYo.with(Techniques.Flash)
                        .duration(1800)
                        .repeat(100)
                        .playOn(findViewById(R.id.fl_more));
            }
        },1200);

    }

    /**
     * Request code 121 must match the case in onRequestPermissionsResult, where the asynchronous
     * answer is handled.
     */
    private void requestStoragePermission() {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 121);
    }

    /**
     * The grid needs at least two items. A list of one item gets the no-data image, the same as an
     * empty list, and a null list throws at size(). The adapter is rebuilt on every call.
     */
    private void showAppList(ArrayList<AdItem> adList){
        if (adList.size() > 1) {
            noDataView.setVisibility(View.GONE);
            appRecyclerView.setVisibility(View.VISIBLE);
            appListAdapter = new SecSplashAdapter(P_SecondSplashActivity.this, adList);
            appRecyclerView.setLayoutManager(layoutManager);
            appRecyclerView.setAdapter(appListAdapter);
        } else {
            noDataView.setImageResource(R.drawable.p_ad_no_data);
            noDataView.setVisibility(View.VISIBLE);
            appRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the banner resource and writes it as a PNG at quality 100 to image.png in the
     * external cache directory, replacing any earlier copy. Any failure is rethrown unchecked, so
     * the chooser is never shown in that case.
     */
    private void shareApp() {

        Bitmap bitmap = BitmapFactory.decodeResource(P_SecondSplashActivity.this.getResources(), R.mipmap.p_banner);
        File file = new File(P_SecondSplashActivity.this.getExternalCacheDir() + "/" + "image.png");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The text part is a store link built from this app's package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // From API 23 the file is exposed through FileProvider under the authority package name
        // plus ".provider". getUriForFile throws if no provider with that authority is declared.
        // Older versions get a plain file URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            shareImageUri = Uri.fromFile(file);
        }
        share.putExtra(Intent.EXTRA_STREAM, shareImageUri);
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Returns true only when both write and read storage are granted. If either is missing it
     * returns false.
     */
    public boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.p_ad_activity_second_splash);


        // In the granted branch, startAppFlow runs here, before initViews and the grid manager are
        // set up later in this method.
        if (!hasStoragePermissions()) {
            requestStoragePermission();
        } else {
            startAppFlow();
        }

        // Fills native_ad_container using a primary and a backup ad id. Both listener callbacks
        // are empty, so the result has no effect here.
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {
            }
        }, AdManager.nativeAdId, AdManager.nativeAdBackupId);

        ((P_ShimmerLayout) findViewById(R.id.shimmer_layout)).startShimmer();

        // Installs a VM policy with no checks enabled, replacing any VM-level StrictMode checks
        // that were active for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        initViews();

        // Three columns, vertical, not reversed.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);

        startAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 121:
                // Both entries start as GRANTED, so a permission missing from the result arrays
                // counts as granted. Example: results [WRITE, READ] with [GRANTED, DENIED] put
                // READ at DENIED, which leads to the toast and finish(). Empty arrays, which a
                // cancelled request returns, leave both GRANTED and run startAppFlow.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Only on API 23 and above does a denial show the toast and close the screen.
                    // Below that, the screen stays open without calling startAppFlow.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    startAppFlow();
                }
                break;
            default:
                // Any other request code is passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks for an interstitial on every resume, including a return from any screen this one
        // opened. Both callbacks are empty.
        AdManager.getInstance(this).showInterstitial(this, new AdManager.AdShowCallback() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailed() {

            }
        },AdManager.interstitialAdId);

        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void rateApp() {
        // The "Rate_Dialog" flag is stored before the store is opened, so it is set even when no
        // app can open the link.
        ExploreAppHelper.putBoolean(this, "Rate_Dialog", true);
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // ActivityNotFoundException means no installed app handles the market URI, and the
            // toast reports it.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void startAppFlow() {
        AppStartHelper.start(this);
    }

    /**
     * Keeps the fetched list in adList and shows it. It needs initViews and the grid manager from
     * onCreate, since showAppList uses both.
     */
    public void loadAppList(){
        adList = AdManager.getInstance(this).getAds();
        showAppList(adList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK from request 1001, passes OK to this screen's caller and closes this screen.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 203 && resultCode == RESULT_OK) {

            // Code 203 comes from the slide-out paths in onClick. On OK, each of the five views
            // slides back in, opposite to the way it left, over 1200 ms. Any other result leaves
            // them off screen.
            YoYo.with(Techniques.SlideInDown)
                    .duration(1200)
                    .repeat(0)
                    .playOn(findViewById(R.id.fl_ad));
            YoYo.with(Techniques.SlideInRight)
                    .duration(1200)
                    .repeat(0)
                    .playOn(findViewById(R.id.fl_app));
            YoYo.with(Techniques.SlideInUp)
                    .duration(1200)
                    .repeat(0)
                    .playOn(findViewById(R.id.fl_bottomview));
            YoYo.with(Techniques.SlideInUp)
                    .duration(1200)
                    .repeat(0)
                    .playOn(findViewById(R.id.fl_arrow));
            YoYo.with(Techniques.SlideInDown)
                    .duration(1200)
                    .repeat(0)
                    .playOn(findViewById(R.id.iv_bg_back));

            // Restarts the arrow bounce at 1200 ms, when the slide-ins end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation skipScaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p_skip_skip_bounce);
                    arrowLayout.startAnimation(skipScaleAnim);
                }
            },1200);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_create:
                // The next screen is started only inside onAdClosed, so opening it depends on
                // AdManager calling that callback.
                AdManager.getInstance(P_SecondSplashActivity.this).showAd(this, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(P_SecondSplashActivity.this, P_ThirdSplashActivity.class);
                        startActivity(i);
                    }
                });

                break;

            case R.id.iv_more:
                // Each of the five views slides off screen over 1200 ms before the more-apps
                // screen opens.
                YoYo.with(Techniques.SlideOutUp)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_ad));
                YoYo.with(Techniques.SlideOutRight)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_app));
                YoYo.with(Techniques.SlideOutDown)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_bottomview));
                YoYo.with(Techniques.SlideOutDown)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_arrow));
                YoYo.with(Techniques.SlideOutUp)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.iv_bg_back));

                // Fires at 1150 ms, 50 ms before the slides end. overridePendingTransition(0, 0)
                // removes the window transition, so the slide-out is the only visible change. Code
                // 203 links back to onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(P_SecondSplashActivity.this, P_MoreAppsActivity.class);
                        startActivityForResult(intent, 203);
                        overridePendingTransition(0, 0);
                    }
                }, 1150);
                break;

            case R.id.fl_arrow:
                // Repeats the iv_more path exactly: the same slide-outs, delay and request code.
                YoYo.with(Techniques.SlideOutUp)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_ad));
                YoYo.with(Techniques.SlideOutRight)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_app));
                YoYo.with(Techniques.SlideOutDown)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_bottomview));
                YoYo.with(Techniques.SlideOutDown)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_arrow));
                YoYo.with(Techniques.SlideOutUp)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.iv_bg_back));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(P_SecondSplashActivity.this, P_MoreAppsActivity.class);
                        startActivityForResult(intent, 203);
                        overridePendingTransition(0, 0);
                    }
                }, 1150);
                break;

            case R.id.iv_share:

                // Runs on the main thread, including the bitmap encoding and file write.
                shareApp();

                break;

            case R.id.iv_rate:

                rateApp();

                break;
        }
    }


}
