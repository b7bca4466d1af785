/*
 * Runs the home screen: a grid of tiles that each open a tool screen after an interstitial from
 * AdManager, a navigation drawer with rate, share and policy rows, a drawer header that cycles
 * through promoted apps, and native, main and full-screen ads. The static ad_adItems list is
 * shared by the drawer header, the pop-up built by showAdDialog and fetchAdsAndShowLater, and
 * adIndex picks which entry the header shows. onCreate wires the views and listeners, calling
 * setupToolbar before setupDrawerToggle so the toggle is built with the toolbar field set.
 * onResume runs the popcorn-then-full-ad sequence when P_ThirdSplashActivity.showAdFlag is "1",
 * loads the main ad and registers a connectivity receiver that onPause unregisters. Each ad item's
 * name is read as comma-separated text: the first part is the title, and an optional second part
 * is a URL opened instead of the store page.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_MainActivity;
import com.teltezo.app.gbchat.statussaver.Splashexit.adapter.IconArrayAdapter;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;
import com.teltezo.app.gbchat.statussaver.Splashexit.model.DrawerItem;
import com.teltezo.app.gbchat.statussaver.Splashexit.receiver.ConnectivityReceiver;
import com.teltezo.app.gbchat.statussaver.ui.P_BlankMessActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_CaptionStatusActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_DirectChatActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_MessActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_QuickReplyActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_SearchProfileActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_TextReapeaterActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_TextToEmojiActivity;
import com.teltezo.app.gbchat.statussaver.ui.P_WhatsAppUpdaterActivity;

import app.quickreply.util.MainDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class P_StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the list is shared across instances of this activity; fetchAdsAndShowLater
     * assigns it from AdManager, showAdDialog shuffles it in place, and the drawer header reads it
     * at adIndex.
     */
    public static ArrayList<AdItem> ad_adItems = new ArrayList<>();
    /**
     * Holds the URI of the last shared banner image, set by shareImage as a FileProvider content
     * URI on API 23 and up and as a file URI below that.
     */
    public static Uri imageUri;
    /**
     * Index into ad_adItems for the drawer header; each advance wraps to 0 on reaching the list
     * size, so with three items it runs 0, 1, 2, 0.
     */
    int adIndex = 0;
    /**
     * Titles from navigation_drawer_items_array, read by drawer position in selectDrawerItem, so
     * the array needs an entry for each of the three drawer rows.
     */
    private String[] mDrawerItems;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ArrayList<AdItem> pendingAds;
    LinearLayout slidLayout;
    private TextView appName;

    /**
     * Set to true only when showAdDialog actually shows its dialog and never reset, so the delayed
     * task in fetchAdsAndShowLater skips the pop-up once it has appeared.
     */
    private boolean adCalled = false;

    Toolbar toolbar;
    ActionBarDrawerToggle mDrawerToggle;
    private Dialog gifDialog;
    private ImageView gifImage;

    /**
     * Hands the tapped row position to selectDrawerItem, which both runs the action and updates
     * the selection.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            P_StartActivity.this.selectDrawerItem(position);
        }
    }

    /**
     * Position 0 rates the app, 1 shares the banner image, and 2 opens P_WebActivity only when
     * online and AdManager has a policy URL; any other position runs no action but still updates
     * the selection and title below.
     */
    private void selectDrawerItem(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    if (ExploreAppHelper.isOnline(this)) {
                        // The returned instance is not kept; only the static policyUrl is read
                        // next.
                        AdManager.getInstance(this);
                        // A null policyUrl shows the same connection message as being offline, so
                        // the user sees one message for both causes.
                        if (AdManager.policyUrl != null) {
                            startActivity(new Intent(this, P_WebActivity.class));
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                shareImage();
            }
        } else {
            rateApp();
        }
        this.mDrawerList.setItemChecked(i, true);
        this.mDrawerList.setSelection(i);
        setTitle(this.mDrawerItems[i]);
        // Closes the start-side drawer after any choice.
        this.mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Writes the launcher banner bitmap as image.png in the external cache directory, then opens a
     * share chooser carrying that image plus a store link to this app.
     */
    private void shareImage() {
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.mipmap.p_banner);
        File file = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG ignores the quality value, so 100 only satisfies the parameter.
            decodeResource.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            // A failed write is rethrown unchecked, which stops here before any share intent is
            // built.
            throw new RuntimeException(e);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
        // FileProvider.getUriForFile throws unless a provider with the authority packageName +
        // ".provider" is declared for this app; below API 23 a plain file URI is shared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra("android.intent.extra.STREAM", imageUri);
        // The chooser lets the user pick the receiving app on each share.
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    ImageView topAdImage;

    /**
     * When online with a non-empty list, shuffles ad_adItems and shows a full-screen,
     * non-cancelable promo for item 0; otherwise it shows a toast naming which check failed.
     */
    private void showAdDialog() {
        String str;
        if (ExploreAppHelper.isOnline(this)) {
            if (ad_adItems.size() > 0) {
                final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.p_ad_dialog_ad);
                ImageView dismissIcon = (ImageView) dialog.findViewById(R.id.dialog_dismiss);
                TextView downloadButton = (TextView) dialog.findViewById(R.id.dialog_download);
                TextView adTitle = (TextView) dialog.findViewById(R.id.dialog_ad_title);
                TextView noThanksButton = (TextView) dialog.findViewById(R.id.tv_nothanks);
                ImageView adIcon = (ImageView) dialog.findViewById(R.id.dialog_ad_icon);
                // With the close icon hidden and setCancelable(false) set, only the No thanks and
                // action buttons can close this dialog.
                dismissIcon.setVisibility(View.GONE);
                // Selecting the title lets it marquee-scroll when the layout enables that.
                adTitle.setSelected(true);
                Collections.shuffle(ad_adItems);
                adTitle.setText(ad_adItems.get(0).getName().split(",")[0]);
                if (ad_adItems.get(0).getName().split(",").length > 1) {
                    str = "Visit";
                } else {
                    str = "Download";
                }
                downloadButton.setText(str);
                Glide.with(this).load(ad_adItems.get(0).getIconUrl()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher)).into(adIcon);
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p_ad_shake).setRepeatCount(Animation.INFINITE);
                noThanksButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        try {
                            // Item 0 is read again at click time; a second name part opens as a
                            // URL, otherwise the store page is built from getAppPackage.
                            String[] split = P_StartActivity.ad_adItems.get(0).getName().split(",");
                            if (split.length > 1) {
                                P_StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                            } else {
                                P_StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(P_StartActivity.ad_adItems.get(0).getAppPackage()).toString())));
                            }
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(P_StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                        // Runs after both the success and the no-handler path, so the dialog
                        // closes either way.
                        dialog.dismiss();
                    }
                });
                dismissIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The flag is set before show, so a delayed task that runs later skips this
                // method.
                adCalled = true;
                dialog.show();
                return;
            }
            // Reached only when online but the list is empty.
            str = "No Data Found!!";
        } else {
            str = "Check Your Internet Conncetion!!!";
        }
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores Rate_Dialog as true through ExploreAppHelper before launching the market: URI, so the
     * flag is recorded even when no app can open it.
     */
    public void rateApp() {
        ExploreAppHelper.putBoolean(this, "Rate_Dialog", true);
        Uri parse = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Assigns AdManager's current list to both pendingAds and ad_adItems and, when it has entries,
     * schedules showAdDialog 1500 ms later on the calling thread's looper.
     */
    public void fetchAdsAndShowLater() {
        ArrayList<AdItem> adItems = AdManager.getInstance(this).getAdItems();
        pendingAds = adItems;
        ad_adItems = adItems;
        if (adItems.size() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // adCalled is checked when the task runs, not when it is posted, so a
                        // dialog shown in the meantime is not repeated.
                        if (!P_StartActivity.this.adCalled) {
                            P_StartActivity.this.showAdDialog();
                        }
                    } catch (RuntimeException unused) {
                    }
                }
            }, 1500);
        }
    }

    private ConnectivityReceiver connectivityReceiver;

    /**
     * Needs mDrawerLayout and toolbar to be assigned first; the toggle becomes a drawer listener,
     * and syncState draws the indicator for the drawer's current state.
     */
    void setupDrawerToggle() {
        // app_name serves as both the open and close accessibility description.
        this.mDrawerToggle = new ActionBarDrawerToggle(this, this.mDrawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
        this.mDrawerLayout.addDrawerListener(this.mDrawerToggle);
        this.mDrawerToggle.syncState();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Syncing again after onCreate makes the indicator match a drawer state restored from the
        // bundle.
        this.mDrawerToggle.syncState();
    }

    void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // Shows the home button that the drawer toggle turns into its indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when it is already closed does the activity
        // handle back and AdManager's handleBackPressed run, after super.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            AdManager.getInstance(this).handleBackPressed();
        }
    }

    /**
     * Each tile first shows an interstitial; the target screen opens only in onAdClosed, which
     * resets P_ThirdSplashActivity.showAdFlag to "0" so onResume does not run the popcorn and
     * full-ad sequence again.
     */
    @Override
    public void onClick(View view) {
        AdManager adManager;
        AdManager.AdCloseCallback callback;
        // Each case only picks the target screen; the single showInterstitial call after the
        // switch shows the ad.
        switch (view.getId()) {
            case R.id.cd1:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_DirectChatActivity.class));
                    }
                };
                break;
            case R.id.cd11:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_WhatsAppUpdaterActivity.class));
                    }
                };
                break;
            case R.id.cd12:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_SearchProfileActivity.class));
                    }
                };
                break;
            case R.id.cd2:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_BlankMessActivity.class));
                    }
                };
                break;
            case R.id.cd3:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_MessActivity.class));
                    }
                };
                break;
            case R.id.cd5:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_W_MainActivity.class));
                    }
                };
                break;
            case R.id.cd6:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_QuickReplyActivity.class));
                    }
                };
                break;
            case R.id.cd7:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_TextToEmojiActivity.class));
                    }
                };
                break;
            case R.id.cd8:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_TextReapeaterActivity.class));
                    }
                };
                break;
            case R.id.cd9:
                adManager = AdManager.getInstance(this);
                callback = new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        P_ThirdSplashActivity.showAdFlag = "0";
                        P_StartActivity.this.startActivity(new Intent(P_StartActivity.this, P_CaptionStatusActivity.class));
                    }
                };
                break;
            default:
                // Ids without a case return before the interstitial call, so only the ten tiles
                // cd1 to cd12 trigger an ad.
                return;
        }
        // Both variables are assigned on every path that reaches here, because the default case
        // has already returned.
        adManager.showInterstitial(this, callback);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_ad_activity_start);
        AdManager adManager = AdManager.getInstance(this);
        final AdManager.AdListener nativeAdListener = new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
            }
        };
        // Places a native ad in native_ad_container; the listener ignores both success and
        // failure.
        adManager.showNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), nativeAdListener, AdManager.ad_NATIVE);
        this.mDrawerItems = getResources().getStringArray(R.array.navigation_drawer_items_array);
        this.mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.mDrawerList = (ListView) findViewById(R.id.left_drawer);
        this.topAdImage = (ImageView) findViewById(R.id.iv_adtop);
        this.slidLayout = (LinearLayout) findViewById(R.id.ll_sliderad);
        this.appName = (TextView) findViewById(R.id.tv_appname);
        // Runs before getSupportActionBar is used below and before setupDrawerToggle, because the
        // support action bar exists only after setSupportActionBar.
        setupToolbar();
        MainDatabaseHelper initializer = new MainDatabaseHelper(this);
        try {
            // A failure in the database copy is only logged, and the rest of the setup goes on.
            initializer.copyDatabaseFromAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.cd1)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd2)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd3)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd5)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd6)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd7)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd8)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd9)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd11)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd12)).setOnClickListener(this);
        // Row order rate, share, policy matches positions 0, 1 and 2 in selectDrawerItem.
        DrawerItem[] drawerItems = {new DrawerItem(R.drawable.p_ad_ic_rate_drawer, "Rate for us"), new DrawerItem(R.drawable.p_ad_ic_share_drawer, "Share"), new DrawerItem(R.drawable.p_ad_ic_privacy_drawer, "Policy")};
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Makes the home button tappable so taps reach onOptionsItemSelected and the drawer
        // toggle.
        getSupportActionBar().setHomeButtonEnabled(true);
        IconArrayAdapter drawerAdapter = new IconArrayAdapter(this, R.layout.p_ad_list_view_item_row, drawerItems);
        this.mDrawerList.setAdapter(drawerAdapter);
        this.mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // mDrawerToggle is still null at this point because setupDrawerToggle runs further down,
        // so this registers a null listener; setupDrawerToggle attaches the toggle.
        this.mDrawerLayout.setDrawerListener(this.mDrawerToggle);
        // Drawer callbacks: onDrawerOpened fills the header with the promoted app at adIndex, and
        // onDrawerClosed advances adIndex.
        this.mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerSlide(View view, float f) {
            }

            @Override
            public void onDrawerOpened(View view) {
                // A non-null but empty list leaves the header as it was; only a null list uses the
                // app-name fallback below.
                if (P_StartActivity.ad_adItems != null) {
                    if (P_StartActivity.ad_adItems.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        // Only the part before the first comma is shown as the name.
                        sb.append(P_StartActivity.ad_adItems.get(P_StartActivity.this.adIndex).getName().split(",")[0]);
                        P_StartActivity.this.appName.setText(sb.toString());
                        RequestBuilder requestBuilder = Glide.with(P_StartActivity.this).load(P_StartActivity.ad_adItems.get(P_StartActivity.this.adIndex).getIconUrl());
                        RequestOptions options = RequestOptions.placeholderOf(R.mipmap.p_ic_launcher);
                        requestBuilder.apply(options).into((ImageView) P_StartActivity.this.findViewById(R.id.iv_appicon));
                    }
                } else {
                    // With no list, the header shows this app's own name and launcher icon.
                    TextView nameView = P_StartActivity.this.appName;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(P_StartActivity.this.getResources().getString(R.string.app_name));
                    nameView.setText(sb2.toString());
                    RequestBuilder placeholderRequest = Glide.with(P_StartActivity.this).load(R.mipmap.p_ic_launcher);
                    RequestOptions placeholderOptions = RequestOptions.placeholderOf(R.mipmap.p_ic_launcher);
                    placeholderRequest.apply(placeholderOptions).into((ImageView) P_StartActivity.this.findViewById(R.id.iv_appicon));
                }
                ((LinearLayout) P_StartActivity.this.findViewById(R.id.ll_applayout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With items, the click opens the current entry, then advances adIndex and
                        // refreshes the header; with two items and adIndex 1 it opens item 1,
                        // wraps to 0 and shows item 0.
                        if (P_StartActivity.ad_adItems.size() > 0) {
                            try {
                                String[] split = P_StartActivity.ad_adItems.get(P_StartActivity.this.adIndex).getName().split(",");
                                if (split.length > 1) {
                                    P_StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                                } else {
                                    P_StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(P_StartActivity.ad_adItems.get(P_StartActivity.this.adIndex).getAppPackage()).toString())));
                                }
                            } catch (ActivityNotFoundException unused) {
                                Toast.makeText(P_StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                            if (P_StartActivity.ad_adItems != null) {
                                P_StartActivity.this.adIndex++;
                                // Wraps only on an exact match with the size, so the index stays
                                // within 0 to size minus 1 while the list keeps its length.
                                if (P_StartActivity.this.adIndex == P_StartActivity.ad_adItems.size()) {
                                    P_StartActivity.this.adIndex = 0;
                                }
                            }
                            if (P_StartActivity.ad_adItems.size() > 0) {
                                ((TextView) P_StartActivity.this.findViewById(R.id.tv_appname)).setText(P_StartActivity.ad_adItems.get(P_StartActivity.this.adIndex).getName().split(",")[0] + "");
                                Glide.with(P_StartActivity.this).load(P_StartActivity.ad_adItems.get(P_StartActivity.this.adIndex).getIconUrl()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher)).into((ImageView) P_StartActivity.this.findViewById(R.id.iv_appicon));
                            }
                        } else {
                            // With an empty list the header opens this app's own store page.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + P_StartActivity.this.getPackageName()));
                            P_StartActivity.this.startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onDrawerClosed(View view) {
                // Closing the drawer also advances adIndex, so a header click followed by closing
                // moves the header on by two entries, e.g. from 0 to 2 with three items.
                if (P_StartActivity.ad_adItems != null) {
                    P_StartActivity.this.adIndex++;
                    if (P_StartActivity.this.adIndex == P_StartActivity.ad_adItems.size()) {
                        P_StartActivity.this.adIndex = 0;
                    }
                }
            }
        });
        // Builds the toggle after the listeners above are in place and after setupToolbar has set
        // the toolbar field.
        setupDrawerToggle();
        // Both promo areas open a hot-apps screen and close the drawer behind it.
        this.topAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(P_StartActivity.this, P_HotAppsActivitySplash.class));
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        this.slidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(P_StartActivity.this, P_HotAppsActivityExit.class));
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown of AdManager's resources to its destroy method when this activity is
        // destroyed.
        AdManager.getInstance(this).destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle consumes home-button taps to open or close the drawer; other items fall
        // through to super.
        if (this.mDrawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which builds a new receiver on every resume.
        unregisterReceiver(this.connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A showAdFlag of "1" starts the popcorn screen followed by a full-screen ad.
        if (P_ThirdSplashActivity.showAdFlag.equals("1")) {
            gifDialog = new Dialog(this);
            gifDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            gifDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            gifDialog.setContentView(R.layout.ad_fbads_dailog);
            // The GIF dialog fills the screen over the transparent background.
            gifDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            gifImage = (ImageView) gifDialog.findViewById(R.id.adgif);
            // Glide loads the popcorn resource from res/raw into the dialog image.
            Glide.with(this).load(R.raw.popcorn).into(gifImage);
            gifDialog.show();
            // After 1000 ms the dialog closes and a full ad is requested; both dismissal and
            // failure set the flag to "0", so later resumes skip this block until the flag is set
            // to "1" again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    P_StartActivity.this.gifDialog.dismiss();
                    AdManager.getInstance(P_StartActivity.this).showFullAd(P_StartActivity.this, new AdManager.AdDismissCallback() {
                        @Override
                        public void onAdDismissed() {
                            P_ThirdSplashActivity.showAdFlag = "0";
                        }

                        @Override
                        public void onAdFailed() {
                            P_ThirdSplashActivity.showAdFlag = "0";
                        }
                    }, AdManager.ad_FULL);
                }
            }, 1000);
        }
        AdManager adManager = AdManager.getInstance(this);
        final AdManager.AdShowCallback mainAdCallback = new AdManager.AdShowCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
            }
        };
        // The main ad is requested on every resume; the callback ignores both outcomes.
        adManager.loadMainAd(this, mainAdCallback, AdManager.ad_MAIN);
        this.connectivityReceiver = new ConnectivityReceiver(this);
        // Listens for connectivity-change broadcasts only while the activity is between onResume
        // and onPause.
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
