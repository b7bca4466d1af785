package com.teltezo.app.gbchat.statussaver.Splashexit.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Third splash: the screen before the start screen.
 */
public class P_ThirdSplashActivity extends AppCompatActivity {

    /** "1" when an ad is due as the user comes back to a list screen, "0" once it was shown. */
    public static String showAdFlag = "0";
}
