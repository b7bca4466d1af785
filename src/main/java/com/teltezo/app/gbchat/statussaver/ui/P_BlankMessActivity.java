package com.teltezo.app.gbchat.statussaver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import text.repeater.util.TextRepeater;

/**
 * Sends a blank message on WhatsApp: the typed number of invisible characters.
 */
public class P_BlankMessActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so onClickG depends on onCreate having run first.
     */
    EditText limitInput;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set only after the back press is handled. A screen such as P_CaptionStatusActivity then
        // sees "1" in onResume and shows its loading dialog and splash ad.
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    /**
     * parseInt throws on an empty or non-numeric count, which gives the toast.
     */
    public void onClickG(View view) {
        String blank;
        try {
            // U+2800 shows as nothing but is not trimmed away as white space.
            blank = TextRepeater.repeat("\u2800", Integer.parseInt(this.limitInput.getText().toString()), false, false, false, "");
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please Enter All Requirement", Toast.LENGTH_SHORT).show();
            return;
        }
        // A zero or negative count is not rejected here and goes to TextRepeater unchanged.
        P_MessActivity.sendOnWhatsApp(this, blank);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_blankmess);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_BlankMessActivity.this.onBackPressed();
            }
        });
        this.limitInput = (EditText) findViewById(R.id.editText_limit);
    }
}
