/*
 * Shows the installed WhatsApp version next to the latest version reported by a check, and links
 * to the WhatsApp download page. Each onResume starts a new VersionChecker with this activity as
 * its UpdateCallback. The checker reports back through onCheckStarted, onUpdateAvailable and
 * onError. Each callback applies its view changes inside runOnUiThread, so they happen on the main
 * thread whichever thread calls them. The spinner and latestVersionText swap visibility: the
 * spinner shows while checking and the text shows once a result or error arrives.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import app.quickreply.util.ErrorType;
import app.quickreply.util.LinkUtils;
import app.quickreply.util.UpdateCallback;
import app.quickreply.util.UpdateInfo;
import app.quickreply.util.VersionChecker;
import app.quickreply.util.VersionUtils;

public class P_WhatsAppUpdaterActivity extends BaseActivity implements UpdateCallback {


    TextView downloadText;
    TextView installedVersionText;
    LinearLayout downloadButton;
    TextView latestVersionText;
    ProgressBar progressBar;
    TextView errorText;

    public void showInstalledVersion() {
        // Falls back to the whatsapp_not_installed string when VersionUtils reports WhatsApp
        // missing; booleanValue() unboxes the Boolean it returns.
        this.installedVersionText.setText(VersionUtils.isWhatsAppInstalled(this).booleanValue() ? VersionUtils.getInstalledVersion(this) : getResources().getString(R.string.whatsapp_not_installed));
    }

    /**
     * Opens the WhatsApp Android page through LinkUtils using the base context, then passes a hint
     * to paste the link into a browser.
     */
    public void openInstallPage() {
        LinkUtils.openUrl(getBaseContext(), "http://www.whatsapp.com/android/");
        LinkUtils.showMessage(getBaseContext(), "Open browser and paste this link to Install latest Version");
    }

    @Override
    public void onCheckStarted() {
        runOnUiThread(new Runnable() {
            public void run() {
                P_WhatsAppUpdaterActivity.this.showInstalledVersion();
                // The spinner takes the place of the version text while the check runs.
                P_WhatsAppUpdaterActivity.this.latestVersionText.setVisibility(View.GONE);
                P_WhatsAppUpdaterActivity.this.progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onUpdateAvailable(final UpdateInfo info, boolean isNewer) {
        runOnUiThread(new Runnable() {
            public void run() {
                P_WhatsAppUpdaterActivity.this.progressBar.setVisibility(View.GONE);
                P_WhatsAppUpdaterActivity.this.latestVersionText.setVisibility(View.VISIBLE);
                // The latest-version text is the message carried by the UpdateInfo.
                P_WhatsAppUpdaterActivity.this.latestVersionText.setText(info.getMessage());
            }
        });
    }

    /**
     * As on the text-to-emoji screen, the static showAdFlag on P_ThirdSplashActivity becomes "1"
     * after the normal back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p_whatsapp_update_activity);

        AdManager adManager = AdManager.getInstance(this);
        // Uses the alternate slot id; the empty listener leaves the screen unchanged whether the
        // banner loads or fails.
        adManager.showBannerAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
            }
        }, AdManager.adUnitId , AdManager.altAdSlotId);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                P_WhatsAppUpdaterActivity.this.onBackPressed();
            }
        });
        this.installedVersionText = (TextView) findViewById(R.id.whatsapp_installed_version);
        this.latestVersionText = (TextView) findViewById(R.id.whatsapp_latest_version);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_wheel);
        this.errorText = (TextView) findViewById(R.id.error_text);
        this.downloadText = (TextView) findViewById(R.id.download);
        this.downloadButton = (LinearLayout) findViewById(R.id.download_btn);
        this.downloadButton.setClickable(false);
        // Setting a click listener marks the view clickable again, so taps still reach
        // openInstallPage despite the setClickable(false) just before.
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                P_WhatsAppUpdaterActivity.this.openInstallPage();
            }
        });
        // Html.fromHtml renders the <small> tag, so the link appears in a smaller font.
        this.downloadText.setText(Html.fromHtml("<small>http://www.whatsapp.com/android/</small>"));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        // A new checker starts on every resume, so returning to this screen repeats the check; it
        // receives the installed version from VersionUtils.
        new VersionChecker(this, VersionUtils.getInstalledVersion(this), this).execute();
    }

    public void onStart() {
        super.onStart();
    }


    @Override
    public void onError(final ErrorType error) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only a missing connection writes a message to errorText; other error types leave
                // errorText as it was. Every error replaces the latest version with
                // whatsapp_not_available.
                if (error == ErrorType.NO_INTERNET_CONNECTION) {
                    P_WhatsAppUpdaterActivity.this.errorText.setText(P_WhatsAppUpdaterActivity.this.getResources().getString(R.string.update_not_connection));
                }
                P_WhatsAppUpdaterActivity.this.progressBar.setVisibility(View.GONE);
                P_WhatsAppUpdaterActivity.this.latestVersionText.setVisibility(View.VISIBLE);
                P_WhatsAppUpdaterActivity.this.latestVersionText.setText(P_WhatsAppUpdaterActivity.this.getString(R.string.whatsapp_not_available));
            }
        });
    }
}
