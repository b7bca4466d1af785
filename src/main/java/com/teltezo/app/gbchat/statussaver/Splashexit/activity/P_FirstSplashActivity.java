/*
 * Runs the first splash screen: it plays an animated splash, logs the signing-certificate digests
 * and passes the app's version code to ADSinit from the SDK base class. It then reacts to
 * whichever AdsInitCallback method is called. On success it may create an app-open ad manager,
 * starts loading ads and after four seconds shows an interstitial whose close opens the second
 * splash. Update and redirect answers show a non-cancelable dialog instead, and a reload answer
 * restarts this screen. The back key is ignored.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AdManager;
import com.pesonal.adsdk.AdsInitCallback;
import com.pesonal.adsdk.AppOpenManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class P_FirstSplashActivity extends ADS_SplashActivity {

    ImageView splashGif;

    /**
     * Returns true only when an active network exists and reports connected; no active network
     * gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) P_FirstSplashActivity.this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return ((networkInfo != null) && (networkInfo.isConnected()));
    }

    /**
     * Glide plays the raw splash resource into the image view; the layout must already be set,
     * which onCreate does first.
     */
    private void loadSplashGif() {
        splashGif = findViewById(R.id.ivFirstSplashGif);

        Glide.with(this).load(R.raw.p_splash).into(splashGif);
    }

    /**
     * Takes a SHA digest of each signing certificate and logs it Base64-encoded; any failure is
     * logged and ignored, so start-up goes on.
     */
    private void printKeyHash() {
        try {
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatureArr = packageInfo.signatures;
            for (android.content.pm.Signature signature : signatureArr) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Log.e("dsity_hash key", new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("dsity_name not found", e.toString());
        } catch (NoSuchAlgorithmException e2) {
            Log.e("dsity_no such algorithm", e2.toString());
        } catch (Exception e3) {
            Log.e("dsity_exception", e3.toString());
        }
    }

    /**
     * The next screen opens only from the ad-close callback, so the second splash starts when
     * AdManager reports the interstitial closed. This screen then finishes, so back does not
     * return to it.
     */
    private void goToSecondSplash() {


        AdManager.getInstance(P_FirstSplashActivity.this).showInterstitialAd(this, new AdManager.AdCloseCallback() {
            @Override
            public void onAdClosed() {
                P_FirstSplashActivity.this.startActivity(new Intent(P_FirstSplashActivity.this,
                        P_SecondSplashActivity.class));
                finish();
            }
        });

    }

    /**
     * Returns 0 if the package info cannot be read; ADSinit receives this value.
     */
    public int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A non-cancelable dialog whose button calls the inherited installNewApp; an
     * ActivityNotFoundException from that call is swallowed, so the dialog stays up.
     */
    public void showInstallDialog(final String url) {
        Dialog dialog = new Dialog(P_FirstSplashActivity.this);
        dialog.setCancelable(false);
        View inflate = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(inflate);
        TextView updateButton = inflate.findViewById(R.id.update);
        TextView titleView = inflate.findViewById(R.id.txt_title);
        TextView descriptionView = inflate.findViewById(R.id.txt_decription);
        updateButton.setText("Install Now");
        titleView.setText("Install our new app now and enjoy");
        descriptionView.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    P_FirstSplashActivity.this.installNewApp(P_FirstSplashActivity.this);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        // On Lollipop and later the dialog is created before show(); on older versions show()
        // creates it itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        // The window is taken after show(), then given full width, wrapped height and a
        // transparent background.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Uses the same layout as the install dialog, with the description hidden; the button opens
     * the given url as a view intent. The dialog can't be cancelled, so the user stays on it
     * unless the link opens.
     */
    public void showUpdateDialog(final String url) {
        Dialog dialog = new Dialog(P_FirstSplashActivity.this);
        dialog.setCancelable(false);
        View inflate = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(inflate);
        TextView updateButton = inflate.findViewById(R.id.update);
        TextView titleView = inflate.findViewById(R.id.txt_title);
        TextView descriptionView = inflate.findViewById(R.id.txt_decription);
        updateButton.setText("Update Now");
        titleView.setText("Update our new app now and enjoy");
        descriptionView.setText("");
        descriptionView.setVisibility(View.GONE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri parse = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    P_FirstSplashActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.p_ad_activity_first_splash);

        // Hands this activity to AppOpenManager before onSuccess may build an app-open manager.
        AppOpenManager.setActivity(this);
        printKeyHash();
        ADSinit(this, getVersionCode(), new AdsInitCallback() {
            @Override
            public void onUpdate(String str) {
                Log.e("my_log", "onUpdate: " + str);
                showUpdateDialog(str);
            }

            @Override
            public void onSuccess() {
                Log.e("dsity", "ADSinit onsuccess: ");

                // Reads settings from the app's private preferences file, named after the package.
                // The app-open manager is created only when its status flag is on, an ID is stored
                // and a network is connected.
                SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

                boolean openstatus = pref.getBoolean("app_AppOpenAdStatus", false);
                String appId = pref.getString("AppOpenID", "");
                if (openstatus && !appId.isEmpty() && isNetworkConnected()) {
                    new AppOpenManager();
                }

                // Both load callbacks are empty, so the timer below runs whether or not the ads
                // loaded.
                AdManager.getInstance(P_FirstSplashActivity.this).loadAds(P_FirstSplashActivity.this, new AdManager.AdShowCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                }, AdManager.loadMode);
                // A fixed 4000 ms delay before moving on, posted to a Handler created on this
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // without internet the flow stops here when the ad setup needs it
                        if (ADS_SplashActivity.needInternet) {
                            // The check runs once, when the delay ends; coming online later does
                            // not retry it, and the user stays on this screen.
                            if (!ExploreAppHelper.isOnline(P_FirstSplashActivity.this)) {
                                Toast.makeText(P_FirstSplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            goToSecondSplash();
                        } else {
                            goToSecondSplash();
                        }
                    }
                }, 4000);
            }

            @Override
            public void onRedirect(String url) {
                Log.e("my_log", "onRedirect: " + url);
                // A redirect answer replaces the normal flow with the non-cancelable install
                // dialog.
                P_FirstSplashActivity.this.showInstallDialog(url);
            }

            @Override
            public void onGetExtraData(JSONObject jSONObject) {
                // Extra data is only logged.
                Log.e("my_log", "ongetExtradata: " + jSONObject.toString());
            }

            @Override
            public void onReload() {
                // Starts a fresh copy of this screen and finishes the current one, so the whole
                // init sequence runs again.
                P_FirstSplashActivity.this.startActivity(new Intent(P_FirstSplashActivity.this, P_FirstSplashActivity.class));
                finish();
            }
        });
        // The splash animation starts right after ADSinit is called, whichever callback later
        // fires.
        loadSplashGif();
    }
}
