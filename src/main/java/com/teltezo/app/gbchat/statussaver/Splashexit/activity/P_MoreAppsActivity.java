/*
 * Presents the AdManager app list in a three-column grid inside a panel that animates in and out.
 * onCreate binds the views and, 5 ms later, slides the top bar, centre panel, note text and
 * background image in over 1200 ms. At 2200 ms it starts a bounce animation on the arrow. Tapping
 * the arrow or pressing back runs onBackPressed, which plays slide-out animations and, after the
 * same 1200 ms, sets RESULT_OK and leaves with no window transition. showApps depends on the grid
 * manager built in onCreate, and a connectivity receiver is registered only between onResume and
 * onPause.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.pesonal.adsdk.AdItem;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.adapter.MoreAdapter;
import com.teltezo.app.gbchat.statussaver.Splashexit.receiver.ConnectivityReceiver;

import java.util.ArrayList;

public class P_MoreAppsActivity extends AppCompatActivity implements View.OnClickListener {

    private AnimatedRecyclerView appList;
    ImageView noDataView;
    LinearLayout topView;
    FrameLayout arrowView;
    RelativeLayout centerLayout;

    private MoreAdapter adapter;
    private ArrayList<AdItem> apps;
    private GridLayoutManager gridLayoutManager;
    private ConnectivityReceiver connectivityReceiver;

    private void initViews() {
        ImageView backImage = (ImageView) findViewById(R.id.iv_bg_back);
        noDataView = (ImageView) findViewById(R.id.iv_nodata);
        topView = (LinearLayout) findViewById(R.id.fl_topview);
        arrowView = (FrameLayout) findViewById(R.id.fl_arrow);
        centerLayout = (RelativeLayout) findViewById(R.id.rl_center);

        // All three containers send their clicks to onClick, which reacts only to the arrow. The
        // top and centre views simply absorb taps.
        topView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        centerLayout.setOnClickListener(this);


        appList = (AnimatedRecyclerView) findViewById(R.id.rvAppList);

    }

    private void setupBackButton() {
    }

    private void showApps(ArrayList<AdItem> apps) {
        // At least two items are required. With 0 or 1 entries, the placeholder image is shown and
        // the grid is hidden.
        if (apps.size() > 1) {
            noDataView.setVisibility(View.GONE);
            appList.setVisibility(View.VISIBLE);
            adapter = new MoreAdapter(P_MoreAppsActivity.this, apps);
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
    public void onBackPressed() {
        // Leave only after the slide-out animations have finished
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without this, the caller would get the default RESULT_CANCELED. This screen
                // always reports RESULT_OK when it is backed out of.
                setResult(RESULT_OK);
                P_MoreAppsActivity.super.onBackPressed();
                // Zero animation resources turn off the system exit transition, because the views
                // have already slid off screen.
                P_MoreAppsActivity.this.overridePendingTransition(0, 0);
            }
        }, 1200);


        // The top bar and note leave upward, the centre panel to the right and the background
        // image downward, all over 1200 ms with no repeat.
        YoYo.with(Techniques.SlideOutUp)
                .duration(1200)
                .repeat(0)
                .playOn(findViewById(R.id.fl_topview));
        YoYo.with(Techniques.SlideOutRight)
                .duration(1200)
                .repeat(0)
                .playOn(findViewById(R.id.rl_center));
        YoYo.with(Techniques.SlideOutUp)
                .duration(1200)
                .repeat(0)
                .playOn(findViewById(R.id.tv_note));
        YoYo.with(Techniques.SlideOutDown)
                .duration(1200)
                .repeat(0)
                .playOn(findViewById(R.id.iv_bg_back));



    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.p_ad_activity_moreapps);
        initViews();
        setupBackButton();

        // Posting the slide-in lets onCreate return first, so the animations start on views that
        // are already attached to the window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                YoYo.with(Techniques.SlideInDown)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.fl_topview));
                YoYo.with(Techniques.SlideInRight)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.rl_center));
                YoYo.with(Techniques.SlideInDown)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.tv_note));
                YoYo.with(Techniques.SlideInUp)
                        .duration(1200)
                        .repeat(0)
                        .playOn(findViewById(R.id.iv_bg_back));

            }
        }, 5);


        // This is built after the views and is used only inside showApps. A loadApps call before
        // onCreate reaches here would attach a null manager.
        gridLayoutManager = new GridLayoutManager(P_MoreAppsActivity.this, 3, GridLayoutManager.VERTICAL,false); // 3 column

        // The slide-in starts at 5 ms and runs 1200 ms, ending near 1205 ms. At 2200 ms, about a
        // second later, the arrow bounce begins on a settled screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animSkip;
                animSkip = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p_skip_skip_bounce);
                arrowView.startAnimation(animSkip);
            }
        }, 2200);


    }

    @Override
    public void onClick(View v) {
        // Only the arrow closes the screen. Clicks from the top and centre views also arrive here
        // but fall through with no effect.
        if (v.getId() == R.id.fl_arrow) {
            onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 1001 returns RESULT_OK, this activity forwards
        // RESULT_OK and finishes, skipping its slide-out animation.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver made in onResume. Each resume creates a new instance, so
        // registration and unregistration stay paired one to one.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


}
