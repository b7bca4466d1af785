/*
 * Opens a WhatsApp chat link for a phone number. The user picks a country code in a
 * CountryCodePicker linked to the number field, and the chat button builds an api.whatsapp.com
 * send link from the picker's full number and starts a VIEW intent for it. A compact native ad is
 * loaded into the layout's ad container.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

public class P_SearchProfileActivity extends AppCompatActivity {

    LinearLayout chatButton;

    CountryCodePicker countryCodePicker;

    EditText numberInput;

    /**
     * Sets the static flag that P_MainListview.onResume checks.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_searchprofile);

        // Load native ad for this specific activity
        AdManager.getInstance(this).loadCompactNativeAd(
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
                AdManager.nativeAdCompactId);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_SearchProfileActivity.this.onBackPressed();
            }
        });
        this.chatButton = (LinearLayout) findViewById(R.id.btn_Chat);
        this.numberInput = (EditText) findViewById(R.id.etNum);
        this.countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp);
        // Linking the field lets the picker read the typed digits, so getFullNumber below combines
        // them with the selected country code.
        this.countryCodePicker.registerCarrierNumberEditText(this.numberInput);
        this.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; any other text, spaces included, goes on to the
                // picker and into the link.
                if (P_SearchProfileActivity.this.numberInput.getText().toString().equals("")) {
                    Toast.makeText(P_SearchProfileActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The link opens with a plain VIEW intent, so whichever app handles that URL on
                // the device receives it.
                P_SearchProfileActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=" + P_SearchProfileActivity.this.countryCodePicker.getFullNumber())));
            }
        });
    }
}
