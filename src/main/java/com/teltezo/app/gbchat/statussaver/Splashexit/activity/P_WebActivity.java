/*
 * Opens one web page inside the app; onCreate inflates the layout and loads the URL held in
 * AdManager's static field.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;

/**
 * The drawer's policy page: shows AdManager.policyUrl.
 */
public class P_WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_ad_activity_web);
        WebView webView = findViewById(R.id.webView);
        // policyUrl is read only here, so a later change to it shows the next time this screen
        // opens.
        webView.loadUrl(AdManager.policyUrl);
    }
}
