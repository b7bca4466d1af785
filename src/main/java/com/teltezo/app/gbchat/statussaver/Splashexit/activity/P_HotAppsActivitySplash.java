/*
 * Fills a three-column animated grid with the entries AdManager returns from getSplashAppList,
 * rendered by HotSecondAdapter, or shows a placeholder when there are too few. onCreate binds the
 * views and the back icon before creating the grid manager that showApps later attaches, so
 * loadApps is only valid after onCreate. A ConnectivityReceiver is registered for connectivity
 * broadcasts from onResume to onPause. A RESULT_OK coming back for request code 1001 is forwarded
 * to this screen's caller, and the screen finishes.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.adapter.HotSecondAdapter;
import com.teltezo.app.gbchat.statussaver.Splashexit.receiver.ConnectivityReceiver;

import java.util.ArrayList;

public class P_HotAppsActivitySplash extends AppCompatActivity implements View.OnClickListener {

    private AnimatedRecyclerView appList;

    ImageView noDataView;

    LinearLayout topView;
    RelativeLayout centerView;

    private HotSecondAdapter adapter;
    private ArrayList<AdItem> apps;
    private GridLayoutManager gridLayoutManager;
    private ConnectivityReceiver connectivityReceiver;

    private void initViews() {
        noDataView = (ImageView) findViewById(R.id.iv_nodata);
        topView = (LinearLayout) findViewById(R.id.fl_topview);
        centerView = (RelativeLayout) findViewById(R.id.rl_center);

        // Both containers become clickable through this listener, but onClick does nothing, so
        // they swallow taps that would otherwise fall through.
        topView.setOnClickListener(this);
        centerView.setOnClickListener(this);


        appList = (AnimatedRecyclerView) findViewById(R.id.rvAppList);
    }

    private void setupBackButton() {
        // The back icon goes through onBackPressed, so it behaves the same as the system back key.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showApps(ArrayList<AdItem> apps) {
        // Two entries is the minimum. For example, a splash list holding a single item hides the
        // grid and shows iv_nodata instead.
        if (apps.size() > 1) {
            noDataView.setVisibility(View.GONE);
            appList.setVisibility(View.VISIBLE);
            // Each call builds a fresh HotSecondAdapter over the given list, replacing whatever
            // the grid showed before.
            adapter = new HotSecondAdapter(P_HotAppsActivitySplash.this, apps);
            appList.setLayoutManager(gridLayoutManager);
            appList.setAdapter(adapter);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            appList.setVisibility(View.GONE);
        }
    }

    public void loadApps() {
        // Reads the splash-specific list rather than getAppList, which is what separates this
        // screen's content from the other hot-apps screen.
        apps = AdManager.getInstance(this).getSplashAppList();
        showApps(apps);
    }

   @Override
   public void onBackPressed() {
       super.onBackPressed();

   }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.p_ad_activity_hotapps);
        initViews();
        setupBackButton();

        // Three columns with vertical scrolling. It must exist before showApps runs, because
        // showApps only attaches it and never creates it.
        gridLayoutManager = new GridLayoutManager(P_HotAppsActivitySplash.this, 3, GridLayoutManager.VERTICAL,false); // 3 column

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a child started with request code 1001 that returns RESULT_OK, this screen passes
        // RESULT_OK up the chain and closes as well.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the receiver registered in onResume, so no connectivity broadcasts are
        // delivered while the screen is paused.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


}
