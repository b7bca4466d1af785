/*
 * Shows the statuses of one category as a list and opens a pager screen for the tapped row.
 * onCreate reads the launch extras, splits an asset text into three parallel arrays and starts
 * LoadListTask. That task's constructor queries the database for the category, its background step
 * turns each status into a string map, and onPostExecute hands the maps to a QuotesAdapter. Ads
 * wrap the navigation: a close ad before the pager opens and a back ad on leaving. On resume it
 * shows a short loading dialog and then a dismiss ad when the shared flag is "1", and it requests
 * an interstitial every time.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import app.quickreply.model.StatusGroup;
import app.quickreply.util.MainDatabaseHelper;
import app.ui.list.QuotesAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class P_MainListview extends AppCompatActivity {

    /**
     * Built only in onPostExecute, so it stays null until the task finishes.
     */
    public QuotesAdapter adapter;

    public ListView listView;

    String assetFileName;

    public int categoryPosition;

    MainDatabaseHelper databaseHelper;

    TextView titleView;

    String name;

    private String[] assetParts;

    /**
     * The 1000-slot starting arrays are replaced in loadAssetEntries by arrays sized to a third of
     * the piece count.
     */
    private String[] secondEntries = new String[1000];

    private String[] thirdEntries = new String[1000];

    String title;

    private String[] firstEntries = new String[1000];

    private Dialog adDialog;

    private ImageView adGifView;

    /**
     * Index of the next piece to place; as a field that is never reset, a second call to
     * loadAssetEntries would start where the first stopped.
     */
    int parseIndex = 0;

    /**
     * Registered in onCreate for the "custom.event.beststatus" action and unregistered in
     * onDestroy, so each registration has a matching removal.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("name");
        }
    };

    /**
     * Loads the rows for categoryPosition: the query runs when the task is constructed, on the
     * creating thread, and only the map building runs in the background.
     */
    class LoadListTask extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>> {

        ArrayList<StatusGroup> statuses = new ArrayList<>();

        ProgressDialog progressDialog;

        LoadListTask() {
            this.statuses = P_MainListview.this.databaseHelper.getTaggedStatuses(P_MainListview.this.categoryPosition);
            this.progressDialog = new ProgressDialog(P_MainListview.this);
        }

        /**
         * Builds one map per status, in query order, with every value as a string; an empty status
         * list gives an empty list and so an empty ListView.
         */
        @Override
        public ArrayList<HashMap<String, String>> doInBackground(Void... voidArr) {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            for (int i = 0; i < this.statuses.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                // "id" is the zero-based index in this list, not a database key.
                hashMap.put("id", String.valueOf(i));
                hashMap.put("name", this.statuses.get(i).getName());
                hashMap.put("subname", this.statuses.get(i).getSubname());
                hashMap.put("desc", this.statuses.get(i).getDesc());
                // Booleans become "true" or "false", so readers of the map must compare strings.
                hashMap.put("read", String.valueOf(this.statuses.get(i).isRead()));
                hashMap.put("bookmark", String.valueOf(this.statuses.get(i).isBookmarked()));
                arrayList.add(hashMap);
            }
            return arrayList;
        }

        /**
         * Runs on the UI thread after doInBackground, so the adapter and ListView can be touched
         * here.
         */
        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> arrayList) {
            // A destroyed screen's window is gone, so there is no dialog or list left to update.
            if (P_MainListview.this.isDestroyed()) {
                return;
            }
            // onPreExecute made the dialog non-cancelable, so only this call or the screen's end closes it.
            this.progressDialog.dismiss();
            P_MainListview.this.adapter = new QuotesAdapter(P_MainListview.this, arrayList);
            P_MainListview.this.listView.setAdapter(P_MainListview.this.adapter);
        }

        @Override
        public void onPreExecute() {
            this.progressDialog.setMessage("LOADING...");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Reads the whole asset into memory, splits it and deals the pieces round-robin into
     * firstEntries, secondEntries and thirdEntries; any failure, including the end-of-array one
     * that stops the loop, is printed and swallowed, so the screen still opens.
     */
    private void loadAssetEntries() {
        try {
            InputStream open = getAssets().open(this.assetFileName);
            int available = open.available();
            Log.i("Size", available + "***");
            byte[] bArr = new byte[available];
            open.read(bArr);
            open.close();
            this.assetParts = new String(bArr).split("@xyz@");
            // Integer division drops a trailing partial group: 7 pieces give length 2, pieces 0 to
            // 5 fill two entries in each array, and piece 6 maps to firstEntries[2], which throws
            // and ends the loop.
            int length = this.assetParts.length / 3;
            this.firstEntries = new String[length];
            this.secondEntries = new String[length];
            this.thirdEntries = new String[length];
            // Runs until the index leaves the arrays; the exception ends the loop.
            while (true) {
                // Example with 6 pieces: 0 goes to firstEntries[0], 1 to secondEntries[0], 2 to
                // thirdEntries[0], 3 to firstEntries[1], 4 and 5 likewise, then index 6 is past
                // assetParts and the exception exits.
                int i = this.parseIndex;
                if (i % 3 == 0) {
                    this.firstEntries[i / 3] = this.assetParts[i];
                } else if (i % 3 == 1) {
                    this.secondEntries[i / 3] = this.assetParts[i];
                } else if (i % 3 == 2) {
                    this.thirdEntries[i / 3] = this.assetParts[i];
                }
                this.parseIndex++;
            }
        } catch (Exception e) {
            System.out.println("excepton occur" + e);
        }
    }

    /**
     * Sets the shared static flag that onResume checks, then asks the ad manager for its back ad
     * once the system back handling has begun finishing the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        P_ThirdSplashActivity.showAdFlag = "1";
        AdManager.getInstance(this).showBackAd();
    }

    /**
     * Expects the launching intent to carry extras "position", "name" and "title"; getExtras()
     * returns null when there are none, and the getInt call would then throw.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_category_item_list);


        // Load native ad for this specific activity
        AdManager.getInstance(this).loadNativeAd(
                this,
                (ViewGroup) findViewById(R.id.native_ad_container),
                new AdManager.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailed() {
                    }
                },
                AdManager.nativeAdId,
                AdManager.nativeAdLargeId);

        this.titleView = (TextView) findViewById(R.id.title);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_MainListview.this.onBackPressed();
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(this.eventReceiver, new IntentFilter("custom.event.beststatus"));
        // Must be assigned before new LoadListTask() below, because the task's constructor queries
        // it.
        this.databaseHelper = new MainDatabaseHelper(this);
        this.categoryPosition = getIntent().getExtras().getInt("position");
        this.name = getIntent().getExtras().getString("name");
        this.title = getIntent().getExtras().getString("title");
        loadAssetEntries();
        // Looked up before the task starts so onPostExecute has a list to fill.
        this.listView = (ListView) findViewById(R.id.msg_list);
        registerForContextMenu(this.listView);
        new LoadListTask().execute();
        // A tap first shows a close ad; only when the ad manager reports it closed does the pager
        // screen start.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                AdManager.getInstance(P_MainListview.this).showCloseAd(P_MainListview.this, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        // Forwards the category's title, name and position, plus the tapped row
                        // index i under "position"; i is final so this callback can read it.
                        Intent intent = new Intent(P_MainListview.this, P_FragmentPagerSupport.class);
                        intent.putExtra("maintitle", P_MainListview.this.title);
                        intent.putExtra("name", P_MainListview.this.name);
                        intent.putExtra("cat_pos", P_MainListview.this.categoryPosition);
                        intent.putExtra("position", i);
                        P_MainListview.this.startActivity(intent);
                    }
                });
            }
        });
        this.titleView.setText(this.title);
    }

    /**
     * Undoes onCreate's receiver registration and closes the ad dialog before super.onDestroy; the
     * ad manager's resources are released last.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.eventReceiver);
        // The ad dialog from onResume closes with the screen rather than outliving its window.
        if (this.adDialog != null) {
            this.adDialog.dismiss();
        }
        super.onDestroy();
        AdManager.getInstance(this).releaseAds();
    }

    /**
     * The dialog branch runs only when the shared flag is "1"; the interstitial request at the end
     * runs on every resume, including the first one after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (P_ThirdSplashActivity.showAdFlag.equals("1")) {
            this.adDialog = new Dialog(this);
            this.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.adDialog.setContentView(R.layout.ad_fbads_dailog);
            this.adDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.adGifView = (ImageView) this.adDialog.findViewById(R.id.adgif);
            // Glide plays the raw popcorn resource into the dialog's image view.
            Glide.with(this).load(R.raw.popcorn).into(this.adGifView);
            this.adDialog.show();
            // onResume runs on the UI thread, so this Handler posts to the main looper. The
            // runnable closes the dialog first, then requests the ad, unless the screen is gone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (P_MainListview.this.isDestroyed()) {
                        return;
                    }
                    P_MainListview.this.adDialog.dismiss();
                    AdManager.getInstance(P_MainListview.this).showDismissAd(P_MainListview.this, new AdManager.AdDismissCallback() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onDismissFailed() {
                        }
                    }, AdManager.dismissAdId);
                }
            }, 1000);
        }

        AdManager.getInstance(this).showInterstitial(this, new AdManager.AdShowCallback() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToShow() {
            }
        }, AdManager.interstitialAdId);
    }
}
