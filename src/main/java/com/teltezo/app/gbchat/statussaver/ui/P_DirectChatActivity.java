/*
 * Opens a WhatsApp chat with a typed number and message, without saving a contact. The
 * CountryCodePicker is bound to the number field, so getFullNumber can join the selected country
 * code to the entered digits. The chat button requires both fields to be non-empty and checks that
 * the com.whatsapp package is installed. It then either shows an install dialog or launches a VIEW
 * intent for the send URL, pinned to that package. A back press sets the splash-ad flag shared
 * through P_ThirdSplashActivity.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

public class P_DirectChatActivity extends AppCompatActivity {
    LinearLayout chatButton;
    CountryCodePicker countryPicker;
    EditText numberInput;
    public EditText messageInput;

    /**
     * Shown only when com.whatsapp is not installed. Its "inst" view opens the store page for that
     * package and closes the dialog. Tapping outside also closes it, since the dialog is
     * cancelable.
     */
    public void showInstallDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.p_whtsapp_diloge);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.inst)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses a plain VIEW intent on the store URL, so whichever app handles that link
                // opens it.
                P_DirectChatActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                dialog.cancel();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the next screen's onResume to show the loading dialog and splash ad.
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_directchat);
        // Both listener callbacks are empty, so the chat form works the same whether or not the
        // native ad loads.
        AdManager.getInstance(this).loadNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
            }
        }, AdManager.adPlacement, AdManager.directChatAdSlot);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_DirectChatActivity.this.onBackPressed();
            }
        });
        this.chatButton = (LinearLayout) findViewById(R.id.btn_Chat);
        this.numberInput = (EditText) findViewById(R.id.etNum);
        this.messageInput = (EditText) findViewById(R.id.edt_input);
        CountryCodePicker countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp);
        this.countryPicker = countryCodePicker;
        // Binding the field lets the picker read the digits typed there. getFullNumber on the chat
        // button depends on this binding.
        countryCodePicker.registerCarrierNumberEditText(this.numberInput);
        this.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationInfo applicationInfo;
                // Only a completely empty field is rejected. A field holding just spaces passes
                // this check.
                if (P_DirectChatActivity.this.numberInput.getText().toString().equals("")) {
                    Toast.makeText(P_DirectChatActivity.this, "Please Enter number", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (P_DirectChatActivity.this.messageInput.getText().toString().equals("")) {
                    Toast.makeText(P_DirectChatActivity.this, "Please Enter Message", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getApplicationInfo throws NameNotFoundException when the package is absent. The
                // catch turns that into null, so the next check shows the install dialog instead.
                try {
                    applicationInfo = P_DirectChatActivity.this.getPackageManager().getApplicationInfo("com.whatsapp", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    P_DirectChatActivity.this.showInstallDialog();
                    return;
                }
                StringBuilder sb = new StringBuilder("https://api.whatsapp.com/send");
                // Only the message is passed through Uri.encode, so spaces and "&" in it cannot
                // break the query string. For example, "hi there" becomes text=hi%20there. The
                // number is appended as the picker returns it.
                sb.append("?phone=" + P_DirectChatActivity.this.countryPicker.getFullNumber() + "&text=" + Uri.encode(P_DirectChatActivity.this.messageInput.getText().toString()));
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                // Pinning the package makes WhatsApp handle the link directly instead of offering
                // a browser.
                intent.setPackage("com.whatsapp");
                P_DirectChatActivity.this.startActivity(intent);
            }
        });
    }
}
