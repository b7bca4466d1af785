/*
 * Takes the text from one input field and shares it with WhatsApp. The static sendOnWhatsApp is
 * shared with the blank-message screen. Leaving by the system back key or the back icon sets
 * P_ThirdSplashActivity.showAdFlag to "1".
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

/**
 * Sends a typed message on WhatsApp.
 */
public class P_MessActivity extends AppCompatActivity {

    EditText messageInput;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is a static field, so whichever list screen reads it next sees "1".
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    public void onClickG(View view) {
        String message = this.messageInput.getText().toString();
        // Only a completely empty input is refused; a message of only spaces is still sent.
        if (message.equals("")) {
            Toast.makeText(this, "Please Enter Message", Toast.LENGTH_SHORT).show();
            return;
        }
        sendOnWhatsApp(this, message);
    }

    /** Shares the text to WhatsApp, or says it is not installed; the blank message sends this way too. */
    static void sendOnWhatsApp(Activity activity, String text) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // Throws NameNotFoundException when com.whatsapp is not installed.
            activity.getPackageManager().getPackageInfo("com.whatsapp", 0);
            // Limiting the intent to the WhatsApp package limits the chooser to WhatsApp's share
            // targets.
            intent.setPackage("com.whatsapp");
            intent.putExtra("android.intent.extra.TEXT", text);
            activity.startActivity(Intent.createChooser(intent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_mess);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon goes through onBackPressed, so it sets the ad flag the same way
                // the system back key does.
                P_MessActivity.this.onBackPressed();
            }
        });
        this.messageInput = (EditText) findViewById(R.id.edt_input);
    }
}
