/*
 * Shows an exit screen with a grid of promoted apps and an exit button that either opens a rate
 * dialog or moves on to the thank-you screen. loadApps takes the list from AdManager into both
 * fetchedApps and apps. showApps puts that list in a three-column grid, and showRateDialog reads
 * apps to fill its single promotion slot. The stored "Rate_Dialog" flag, read and written through
 * ExploreAppHelper, is shared by the exit button, the dialog's toggle and its rating controls, and
 * decides whether the dialog appears. A connectivity receiver is registered in onResume and
 * removed in onPause.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.adapter.AppListAdapter;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;
import com.teltezo.app.gbchat.statussaver.Splashexit.receiver.ConnectivityReceiver;

import java.util.ArrayList;

public class P_ExitActivity extends AppCompatActivity {

    private ImageView exitButton;
    /**
     * Holds the last list returned by AdManager in loadApps; after that call apps refers to the
     * same list object.
     */
    private ArrayList<AdItem> fetchedApps;
    private ConnectivityReceiver receiver;
    private AnimatedRecyclerView appRecycler;
    private AppListAdapter appAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Scratch copy of the stored "Rate_Dialog" flag; each click handler reloads it from
     * ExploreAppHelper before using it.
     */
    private boolean rated = false;
    ImageView noDataView;
    /**
     * Starts empty, so a rate dialog opened before loadApps runs hides its promotion slot.
     */
    ArrayList<AdItem> apps = new ArrayList<>();

    /**
     * Looks up views in the exit layout, so it must run after setContentView, as onCreate does.
     */
    private void initViews() {
        exitButton = findViewById(R.id.exitBtn);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the flag fresh on each tap, so a choice made in an earlier dialog (done, a
                // star or the toggle) takes effect here.
                rated = ExploreAppHelper.getBoolean(P_ExitActivity.this, "Rate_Dialog");

                // When the flag is false the dialog opens and this screen stays; when it is true
                // the thank-you screen starts and this one closes.
                if (!rated)
                    showRateDialog();
                else {
                    Intent intent = new Intent(P_ExitActivity.this, P_ThankYouActivity.class);
                    // The thank-you screen starts with no screens behind it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
        noDataView = findViewById(R.id.iv_nodata);
        appRecycler = findViewById(R.id.rvAppList);
    }

    private void initData() {
    }

    /**
     * Asks the package manager for the package's application info; NameNotFoundException means it
     * is not installed, so the method returns false instead of throwing.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a translucent full-screen dialog with one promotion slot, five stars, done, cancel
     * and a don't-show-again toggle. The slot shows the first item of apps that is not installed
     * on the device. Stars and done set the flag and open this app's market page; cancel moves on
     * to the thank-you screen.
     */
    private void showRateDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.p_ad_dialog_exit);
        dialog.setCancelable(true);

        ImageView noShowAgainIcon = (ImageView) dialog.findViewById(R.id.noshowagain);
        RelativeLayout adLayout = (RelativeLayout) dialog.findViewById(R.id.rl_ad);
        RelativeLayout noShowAgainLayout = (RelativeLayout) dialog.findViewById(R.id.noshowagain_layout);
        TextView adTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView installButton = (TextView) dialog.findViewById(R.id.btn_install);
        ImageView adIcon = (ImageView) dialog.findViewById(R.id.iv_icon);
        ImageView star1 = (ImageView) dialog.findViewById(R.id.rate_star_img1);
        ImageView star2 = (ImageView) dialog.findViewById(R.id.rate_star_img2);
        ImageView star3 = (ImageView) dialog.findViewById(R.id.rate_star_img3);
        ImageView star4 = (ImageView) dialog.findViewById(R.id.rate_star_img4);
        ImageView star5 = (ImageView) dialog.findViewById(R.id.rate_star_img5);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel_rate);
        TextView doneButton = (TextView) dialog.findViewById(R.id.done_rate);
        // With no items the promotion slot is hidden and no install handler is attached.
        if (apps.size() < 1) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            // Index of the item the slot shows; it stays 0 unless a later, uninstalled item is
            // found.
            int shown = 0;
            // If item 0 is installed the scan starts at index 1; for example, with [installed,
            // installed, not installed] it stops at i = 2 and sets shown to 2. If every item is
            // installed the loop ends without setting text or icon, and shown stays 0.
            if (isPackageInstalled(this, apps.get(0).getPackageName())) {
                int i = 1;

                // show the first app that is not installed yet
                while (true) {
                    if (i >= apps.size()) {
                        break;
                    }
                    if (!isPackageInstalled(this, apps.get(i).getPackageName())) {
                        shown = i;
                        // The name field may carry a link after a comma: the text before the first
                        // comma is the title, and a second part makes the button read Visit and
                        // open that link instead of the store page.
                        adTitle.setText(apps.get(i).getAppName().split(",")[0]);
                        if (apps.get(i).getAppName().split(",").length > 1) {
                            installButton.setText("Visit");
                        } else {
                            installButton.setText("Install");
                        }
                        // Glide loads the icon asynchronously and shows the launcher icon until it
                        // arrives.
                        Glide.with(this).load(apps.get(i).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher)).into(adIcon);
                        break;
                    }
                    i++;
                }


            } else {
                adTitle.setText(apps.get(0).getAppName().split(",")[0]);
                if (apps.get(0).getAppName().split(",").length > 1) {
                    installButton.setText("Visit");
                } else {
                    installButton.setText("Install");
                }
                Glide.with(this).load(apps.get(0).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher)).into(adIcon);
            }
            // The button opens the item the slot shows (item 0 when all are installed).
            final AdItem target = apps.get(shown);
            // If the name contains a comma, split[1] is opened as a view URI; otherwise the store
            // web page for the item's package is opened. If no app can handle the intent, a toast
            // appears instead of a crash.
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String[] split = target.getAppName().split(",");
                        if (split.length > 1) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                        } else {
                            Context context = P_ExitActivity.this;
                            StringBuilder sb = new StringBuilder();
                            sb.append("https://play.google.com/store/apps/details?id=");
                            sb.append(target.getPackageName());
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(P_ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        // Flips the stored flag on each tap and sets the radio icon to match the new value.
        noShowAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rated = ExploreAppHelper.getBoolean(P_ExitActivity.this, "Rate_Dialog");
                if (!rated) {
                    noShowAgainIcon.setImageResource(R.drawable.p_ad_score_button_radio_on);
                    ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", true);
                } else {
                    noShowAgainIcon.setImageResource(R.drawable.p_ad_score_button_radio);
                    ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", false);
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", true);

                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Leaves without writing the flag, so the dialog appears again on the next exit tap unless
        // the toggle has set it.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P_ExitActivity.this, P_ThankYouActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        // Every star does the same as done, and which star was chosen is not recorded.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", true);

                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", true);

                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", true);

                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", true);

                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExploreAppHelper.putBoolean(P_ExitActivity.this, "Rate_Dialog", true);

                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Any exception from show() is swallowed, so the screen stays as it was without the
        // dialog.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The grid appears only with more than one item; a list of 0 or 1 items shows the no-data
     * image instead. It uses the layoutManager built in onCreate, so it must be called after
     * onCreate.
     */
    private void showApps(ArrayList<AdItem> arrayList) {
        if (arrayList.size() > 1) {
            noDataView.setVisibility(View.GONE);
            appRecycler.setVisibility(View.VISIBLE);
            appAdapter = new AppListAdapter(this, arrayList);
            appRecycler.setLayoutManager(layoutManager);
            appRecycler.setAdapter(appAdapter);
            return;
        }

        noDataView.setVisibility(View.VISIBLE);
        appRecycler.setVisibility(View.GONE);
    }

    public void loadApps() {
        // Both fields end up pointing to the same list, which the rate dialog later reads through
        // apps.
        this.apps = this.fetchedApps = AdManager.getInstance(this).getAppList();
        showApps(this.fetchedApps);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 with RESULT_OK passes success back to the caller and closes this screen.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Empty override: the back key does nothing, so leaving goes through the exit button and its
     * dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fullscreen flag hides the status bar before the layout is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.p_ad_activity_exit);
        initViews();
        initData();
        // A three-column vertical grid, built after initViews; showApps attaches it to the
        // recycler when it has items to show.
        this.layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so at most one receiver is registered at a time.
        unregisterReceiver(this.receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume, replacing the reference that onPause
        // unregistered.
        this.receiver = new ConnectivityReceiver(this);
        registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
