/*
 * Loads AdManager's app list into a three-column grid and falls back to a placeholder image when
 * fewer than two entries are available. Unlike the other screens here, it registers no click
 * listeners and plays no animations, and back uses the default behaviour. onCreate must run before
 * loadApps, because showApps attaches the grid manager built there. A connectivity receiver is
 * active only between onResume and onPause.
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
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.adapter.MoreAdapter;
import com.teltezo.app.gbchat.statussaver.Splashexit.receiver.ConnectivityReceiver;
import com.pesonal.adsdk.AdManager;

import java.util.ArrayList;

public class P_MoreAppsActivityThird extends AppCompatActivity {

    private AnimatedRecyclerView appList;
    ImageView noDataView;


    private MoreAdapter adapter;
    private ArrayList<AdItem> apps;
    private GridLayoutManager gridLayoutManager;
    private ConnectivityReceiver connectivityReceiver;

    private void initViews() {
        ImageView backImage = (ImageView) findViewById(R.id.iv_bg_back);
        noDataView = (ImageView) findViewById(R.id.iv_nodata);
        LinearLayout topView = (LinearLayout) findViewById(R.id.fl_topview);
        RelativeLayout centerLayout = (RelativeLayout) findViewById(R.id.rl_center);

        appList = (AnimatedRecyclerView) findViewById(R.id.rvAppList);

    }

    private void setupBackButton() {
    }

    private void showApps(ArrayList<AdItem> apps) {
        // The threshold is two items. For example, a list with one entry makes the no-data image
        // visible and hides the grid.
        if (apps.size() > 1) {
            noDataView.setVisibility(View.GONE);
            appList.setVisibility(View.VISIBLE);
            // Each call constructs a new MoreAdapter over the list, so reloading replaces the grid
            // contents entirely.
            adapter = new MoreAdapter(P_MoreAppsActivityThird.this, apps);
            appList.setLayoutManager(gridLayoutManager);
            appList.setAdapter(adapter);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            appList.setVisibility(View.GONE);
        }
    }

    public void loadApps() {
        apps = AdManager.getInstance(this).getAppList();
        showApps(apps);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.p_ad_activity_moreappsthird);
        initViews();
        setupBackButton();

        // Vertical scrolling with three columns per row. showApps attaches this manager, so it
        // must be assigned before any loadApps call.
        gridLayoutManager = new GridLayoutManager(P_MoreAppsActivityThird.this, 3, GridLayoutManager.VERTICAL,false); // 3 column

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets a RESULT_OK returned for request code 1001 propagate: this activity reports the
        // same result to its caller and closes.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver created by the preceding onResume, so it does not keep receiving
        // broadcasts after the screen is paused.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is built on every resume because the previous one was unregistered in
        // onPause.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
