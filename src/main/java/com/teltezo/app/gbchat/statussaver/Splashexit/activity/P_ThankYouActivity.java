package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.teltezo.app.gbchat.statussaver.R;

/**
 * Exit's last screen: thanks the user, then the app closes.
 */
public class P_ThankYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_ad_activity_thank_you);
        // The exit screen starts this one in a cleared task, so finishing it closes the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The no-argument Handler posts to the looper of onCreate's thread. After 2000 ms
                // this runs even if the user has already left the screen.
                finish();
            }
        }, 2000);
    }
}
