/*
 * Home menu that copies the bundled database into place and routes each tile tap to a tool screen.
 * onCreate calls copyDatabaseFromAssets before registering this activity as the single click
 * listener for ten ImageView tiles. onClick then maps each view ID to the activity it starts.
 * onRequestPermissionsResult handles storage request code 200, and when Android says a rationale
 * should be shown, it offers to ask again.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_MainActivity;

import app.quickreply.util.MainDatabaseHelper;

import java.io.IOException;

public class P_Home_MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Builds a two-button alert. OK runs the given listener, and Cancel has no listener, so it
     * only closes the dialog.
     */
    private void showPermissionDialog(String str, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setPositiveButton("OK", onClickListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen directly and, unlike the tool screens' back handlers, sets no ad
        // flag.
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each tile ID starts its own screen without extras. An ID with no case does nothing.
        switch (view.getId()) {
            case R.id.cd1:
                intent = new Intent(this, P_DirectChatActivity.class);
                startActivity(intent);
                return;
            case R.id.cd11:
                intent = new Intent(this, P_WhatsAppUpdaterActivity.class);
                startActivity(intent);
                return;
            case R.id.cd12:
                intent = new Intent(this, P_SearchProfileActivity.class);
                startActivity(intent);
                return;
            case R.id.cd2:
                intent = new Intent(this, P_BlankMessActivity.class);
                startActivity(intent);
                return;
            case R.id.cd3:
                intent = new Intent(this, P_MessActivity.class);
                startActivity(intent);
                return;
            case R.id.cd5:
                intent = new Intent(this, P_W_MainActivity.class);
                startActivity(intent);
                return;
            case R.id.cd6:
                intent = new Intent(this, P_QuickReplyActivity.class);
                startActivity(intent);
                return;
            case R.id.cd7:
                intent = new Intent(this, P_TextToEmojiActivity.class);
                startActivity(intent);
                return;
            case R.id.cd8:
                intent = new Intent(this, P_TextReapeaterActivity.class);
                startActivity(intent);
                return;
            case R.id.cd9:
                intent = new Intent(this, P_CaptionStatusActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_home_activity_main);
        MainDatabaseHelper mainDatabaseHelper = new MainDatabaseHelper(this);
        try {
            // A failed copy is only printed, and the menu still loads and wires its tiles.
            mainDatabaseHelper.copyDatabaseFromAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.cd1)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd2)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd3)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd5)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd6)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd7)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd8)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd9)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd11)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cd12)).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only handles request code 200, which is also the code used by the re-request below, so a
        // second answer comes back here as well.
        if (requestCode == 200 && grantResults.length > 0) {
            boolean firstGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean secondGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            // If either storage permission was refused, the user is told that storage cannot be
            // accessed.
            if (!firstGranted || !secondGranted) {
                Toast.makeText(this, "Permission Denied, You cannot access Storage.", Toast.LENGTH_LONG).show();
                // The rationale check exists only from API 23, where runtime permissions were
                // introduced. It returns true after a plain denial, which is when asking again is
                // offered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    showPermissionDialog("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Asks for both storage permissions again with the same request
                                // code, so the result returns to this method.
                                P_Home_MainActivity.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
