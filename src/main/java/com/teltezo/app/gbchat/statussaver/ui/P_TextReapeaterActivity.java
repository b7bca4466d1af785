/*
 * Repeats entered text a given number of times and lets the user copy the result or send it to
 * WhatsApp. onClickG passes the text, the parsed count and the new-line checkbox state to
 * TextRepeater.repeat and shows the result in resultView. onClickR clears every field, and onclick
 * copies or shares whatever resultView currently shows. Each of the three handlers takes a View,
 * the signature used for click handlers, and relies on the views that onCreate looks up.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import text.repeater.util.TextRepeater;

public class P_TextReapeaterActivity extends AppCompatActivity {

    EditText dataInput;

    EditText limitInput;

    CheckBox newLineCheckBox;

    TextView resultView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    /**
     * The two calls differ only in the fourth argument, which follows the checkbox; an empty or
     * non-numeric limit such as "abc" makes parseInt throw, and the catch shows the same toast as
     * for any other failure.
     */
    public void onClickG(View view) {
        try {
            if (this.newLineCheckBox.isChecked()) {
                this.resultView.setText(TextRepeater.repeat(this.dataInput.getText().toString(), Integer.parseInt(this.limitInput.getText().toString()), true, true, false, ""));
            } else {
                this.resultView.setText(TextRepeater.repeat(this.dataInput.getText().toString(), Integer.parseInt(this.limitInput.getText().toString()), true, false, false, ""));
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Enter All Requirement", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns both inputs and the result to empty text and unchecks the checkbox.
     */
    public void onClickR(View view) {
        this.dataInput.setText("");
        this.limitInput.setText("");
        this.newLineCheckBox.setChecked(false);
        this.resultView.setText("");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_textreapeater);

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
                P_TextReapeaterActivity.this.onBackPressed();
            }
        });
        this.dataInput = (EditText) findViewById(R.id.editText_data);
        this.limitInput = (EditText) findViewById(R.id.editText_limit);
        this.newLineCheckBox = (CheckBox) findViewById(R.id.newLine);
        this.resultView = (TextView) findViewById(R.id.textView);
    }

    /**
     * Handles two buttons by id; any other view returns without doing anything.
     */
    public void onclick(View view) {
        String str;
        if (view.getId() == R.id.button_copy) {
            ((ClipboardManager) getSystemService("clipboard")).setText(this.resultView.getText());
            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view.getId() == R.id.button_share) {
            PackageManager packageManager = getPackageManager();
            // Set before the try so the toast at the end has a message when the catch falls
            // through.
            str = "WhatsApp not Installed";
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // getPackageInfo throws NameNotFoundException when "com.whatsapp" is not
                // installed, skipping the send and reaching the toast; when it succeeds the intent
                // is pinned to that package and the method returns.
                packageManager.getPackageInfo("com.whatsapp", 0);
                intent.setPackage("com.whatsapp");
                intent.putExtra("android.intent.extra.TEXT", this.resultView.getText().toString());
                startActivity(Intent.createChooser(intent, "Share with"));
                return;
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            return;
        }
        // Reached only from the share branch after the package check failed.
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
