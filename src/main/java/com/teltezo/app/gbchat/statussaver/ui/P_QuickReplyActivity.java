/*
 * Lists quick reply messages and lets the user add more. onCreate fills quickReplies with ten
 * built-in messages, appends the ones QuickReplyDao returns, and hands the list to a
 * QuickReplyAdapter. The add button opens SaveQuickReplyFragment with an OnReplyAddedListener that
 * appends the new reply to the same list and passes that list to the adapter again.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import app.quickreply.dialog.SaveQuickReplyFragment;
import app.quickreply.model.QuickReply;
import app.quickreply.util.QuickReplyDao;
import app.ui.list.QuickReplyAdapter;

import java.util.ArrayList;
import java.util.List;

public class P_QuickReplyActivity extends AppCompatActivity {

    /**
     * Shared by onCreate and the add callback; the order is built-ins first, then stored replies,
     * then replies added during this visit.
     */
    List<QuickReply> quickReplies = new ArrayList<>();

    private RecyclerView recyclerView;

    public QuickReplyAdapter adapter;

    /**
     * Kept only in memory and rebuilt on each onCreate; this code never passes them to
     * QuickReplyDao.
     */
    private String[] defaultReplies = {"Hi, How are you?", "Good Morning", "Good Night", "Where are you?", "When will you reach?", "I have reached home.", "Where are going?", "Have you had dinner?", "How's your day?", "Where will we meet?"};

    /**
     * Callback through which the save dialog returns the reply it created.
     */
    public interface OnReplyAddedListener {
        void onReplyAdded(QuickReply quickReply);
    }

    @Override
    public void onBackPressed() {
        // Sets the static flag that P_MainListview.onResume checks.
        super.onBackPressed();
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_quick_reply);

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

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_QuickReplyActivity.this.onBackPressed();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.adapter = new QuickReplyAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        for (String replies : this.defaultReplies) {
            QuickReply quickReply = new QuickReply();
            quickReply.setMessage(replies);
            this.quickReplies.add(quickReply);
        }
        // Stored replies come after the ten built-ins, so the first stored one is at position 10.
        this.quickReplies.addAll(new QuickReplyDao(this).getQuickReplies());
        // The list is given to the adapter before the adapter is attached to the RecyclerView.
        this.adapter.setReplies(this.quickReplies);
        this.recyclerView.setAdapter(this.adapter);
        ((LinearLayout) findViewById(R.id.create_floatingactionbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is null here; the listener is how the new reply reaches this
                // screen.
                SaveQuickReplyFragment.newInstance(new OnReplyAddedListener() {
                    @Override
                    public void onReplyAdded(QuickReply quickReply) {
                        P_QuickReplyActivity.this.quickReplies.add(quickReply);
                        // setReplies is called again with the same list so the adapter is handed
                        // the grown list.
                        P_QuickReplyActivity.this.adapter.setReplies(P_QuickReplyActivity.this.quickReplies);
                    }
                }, null).show(P_QuickReplyActivity.this.getSupportFragmentManager(), "Dialog Fragment");
            }
        });
    }
}
