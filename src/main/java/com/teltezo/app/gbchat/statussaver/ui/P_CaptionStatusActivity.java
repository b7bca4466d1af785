/*
 * Lists status categories read from a local database and opens a detail list when a row is tapped,
 * with ad calls around navigation. onCreate opens the database helper and starts LoadStatusTask.
 * The task reads the items on the UI thread, turns them into maps off the main thread, and hands
 * them to a CategoryAdapter on the list. Tapping a row shows an interstitial ad, and once it
 * closes, starts P_MainListview with that row's id, text and a one-based page number. onResume
 * reads the flag shared through P_ThirdSplashActivity, which back presses set to "1", to decide
 * whether to show a loading dialog and then a splash ad.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import app.ui.list.CategoryAdapter;
import app.quickreply.model.StatusGroup;
import app.quickreply.model.StatusItem;
import app.quickreply.util.MainDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class P_CaptionStatusActivity extends AppCompatActivity {
    public static Boolean adsEnabled = Boolean.TRUE;
    CategoryAdapter adapter;
    ListView listView;
    MainDatabaseHelper statusManager;
    /**
     * One-based index of the last tapped row. It is used both to query tagged statuses and as the
     * "pos" extra, so row 0 becomes page 1.
     */
    public int selectedPage;

    private Dialog loadingDialog;
    private ImageView gifView;

    /**
     * Loads the rows once per call to execute. onPostExecute replaces the list's adapter with a
     * new one built from the maps.
     */
    class LoadStatusTask extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>> {
        ArrayList<StatusItem> statusList = new ArrayList<>();
        ProgressDialog progressDialog;

        LoadStatusTask() {
            // The constructor runs where the task is created, which is on the UI thread in
            // onCreate. The database must already be open, which is why openDatabase comes first
            // there.
            this.statusList = P_CaptionStatusActivity.this.statusManager.getStatusItems();
            this.progressDialog = new ProgressDialog(P_CaptionStatusActivity.this);
        }

        @Override
        public void onPreExecute() {
            this.progressDialog.setMessage("LOADING...");
            this.progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it or the screen ends.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            // Builds one map per item, in list order. For example, an item with id 3, text "Love"
            // and category 2 becomes {"id":"3","name":"Love","description":"2"}. An empty list
            // gives an empty adapter.
            for (int i = 0; i < this.statusList.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", String.valueOf(this.statusList.get(i).getId()));
                hashMap.put("name", this.statusList.get(i).getText());
                hashMap.put("description", String.valueOf(this.statusList.get(i).getCategory()));
                arrayList.add(hashMap);
            }
            return arrayList;
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> arrayList) {
            // A destroyed screen's window is gone, so there is no dialog or list left to update.
            if (P_CaptionStatusActivity.this.isDestroyed()) {
                return;
            }
            this.progressDialog.dismiss();
            // The adapter gets a new list each run, so a second execute would not append to the
            // old rows.
            P_CaptionStatusActivity.this.adapter = new CategoryAdapter(P_CaptionStatusActivity.this, arrayList);
            P_CaptionStatusActivity.this.listView.setAdapter(P_CaptionStatusActivity.this.adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the shared flag, which this class's onResume checks before showing the loading
        // dialog and splash ad.
        P_ThirdSplashActivity.showAdFlag = "1";
        AdManager.getInstance(this).showBackAd();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_captionstatus);

        // Both listener callbacks are empty, so the screen behaves the same whether or not the
        // native ad fills the container.
        AdManager.getInstance(this).loadNativeAdWithListener(
                this,
                (ViewGroup) findViewById(R.id.native_ad_container),
                new AdManager.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailed() {
                    }
                }, AdManager.adPlacement,
                AdManager.captionAdSlot
        );

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_CaptionStatusActivity.this.onBackPressed();
            }
        });
        this.listView = (ListView) findViewById(R.id.list);
        MainDatabaseHelper mainDatabaseHelper = new MainDatabaseHelper(this);
        this.statusManager = mainDatabaseHelper;
        // Opening must come before the task is created on the next line, because the task's
        // constructor queries the helper at once.
        mainDatabaseHelper.openDatabase();
        new LoadStatusTask().execute();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long j) {
                // The list position is zero-based and the page number is one-based, so tapping the
                // third row sets 3.
                P_CaptionStatusActivity.this.selectedPage = position + 1;
                // The tagged statuses are fetched only so their count can be logged; nothing else
                // on this screen uses the list.
                ArrayList<StatusGroup> taggedStatuses = P_CaptionStatusActivity.this.statusManager.getTaggedStatuses(P_CaptionStatusActivity.this.selectedPage);
                Log.e("message data i", String.valueOf(taggedStatuses.size()));

                AdManager.getInstance(P_CaptionStatusActivity.this).showInterstitialAd(P_CaptionStatusActivity.this
                        , new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent();
                        intent.setClass(P_CaptionStatusActivity.this, P_MainListview.class);
                        // Queries the database again and indexes it by the zero-based position.
                        // This assumes getStatusItems returns the same order that was used to
                        // build the rows.
                        intent.putExtra("position", P_CaptionStatusActivity.this.statusManager.getStatusItems().get(position).getId());
                        intent.putExtra("title", P_CaptionStatusActivity.this.statusManager.getStatusItems().get(position).getText());
                        intent.putExtra("pos", P_CaptionStatusActivity.this.selectedPage);
                        P_CaptionStatusActivity.this.startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog from onResume closes with the screen rather than outliving its window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

        AdManager.getInstance(this).destroyAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Comparing with equals means the shared flag must never be null when this screen resumes.
        if (P_ThirdSplashActivity.showAdFlag.equals("1")) {

            // A new dialog is made on each flagged resume and kept in the field, so onDestroy can
            // dismiss the most recent one.
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.ad_fbads_dailog);
            loadingDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            gifView = loadingDialog.findViewById(R.id.adgif);
            Glide.with(this)
                    .load(R.raw.popcorn)
                    .into(gifView);

            loadingDialog.show();

            // Show the loading dialog for one second, then the splash ad, unless the screen is gone
            new Handler().postDelayed(() -> {
                if (isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();

                AdManager.getInstance(this).showSplashAd(this, new AdManager.AdDismissCallback() {
                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdSkipped() {
                    }
                }, AdManager.splashAdSlot);

            }, 1000);
        }

        // The resume ad is requested on every resume, whether or not the flag was set.
        AdManager.getInstance(this).showResumeAd(this, new AdManager.AdShowCallback() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdShowFailed() {
            }
        }, AdManager.resumeAdSlot);
    }
}
