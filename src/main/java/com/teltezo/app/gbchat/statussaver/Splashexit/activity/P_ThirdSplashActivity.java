package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.adapter.ThirdSplashAdapter;
import com.teltezo.app.gbchat.statussaver.Splashexit.receiver.ConnectivityReceiver;

import java.util.ArrayList;

/**
 * Third splash: the screen before the start screen, with a grid of promoted apps, a start and a
 * more control; back goes to the exit screen.
 */
public class P_ThirdSplashActivity extends AppCompatActivity implements View.OnClickListener {

    /** "1" when an ad is due as the user comes back to a list screen, "0" once it was shown. */
    public static String showAdFlag = "0";

    private AnimatedRecyclerView appRecyclerView;
    private ImageView noDataView;
    private GridLayoutManager layoutManager;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * The grid needs two or more items; otherwise the no-data image is shown.
     */
    public void loadAppList() {
        ArrayList<AdItem> adList = AdManager.getInstance(this).getAppList();
        if (adList.size() > 1) {
            noDataView.setVisibility(View.GONE);
            appRecyclerView.setVisibility(View.VISIBLE);
            // The layout manager and a new adapter are set on every call, so each reload rebuilds
            // the grid from the current list.
            appRecyclerView.setLayoutManager(layoutManager);
            appRecyclerView.setAdapter(new ThirdSplashAdapter(this, adList));
        } else {
            noDataView.setVisibility(View.VISIBLE);
            appRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_ad_activity_third_splash);
        noDataView = findViewById(R.id.iv_nodata);
        appRecyclerView = findViewById(R.id.rvApplist);
        findViewById(R.id.iv_start).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        // Three columns, vertical, not reversed. onCreate never calls loadAppList, so the grid
        // fills only when ConnectivityReceiver sees the network up.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_start) {
            // The start screen shows its full ad on resume while the flag is "1".
            showAdFlag = "1";
            startActivity(new Intent(this, P_StartActivity.class));
        } else if (v.getId() == R.id.iv_more) {
            startActivity(new Intent(this, P_MoreAppsActivityThird.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays in the back stack below the exit
        // screen.
        startActivity(new Intent(this, P_ExitActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause.
        // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once and
        // triggers the first load.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must be the receiver registered in onResume. Unregistering one that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }
}
