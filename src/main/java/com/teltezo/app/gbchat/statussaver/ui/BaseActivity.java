/*
 * Base activity whose toolbar up arrow runs the normal back handling and reports the event as
 * handled.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
