/*
 * Shows the images whose paths sit in LabelListAdapter.labels as swipeable pages and lets the user
 * save or share the one on screen. currentIndex links the pager and the buttons: it starts from
 * the "image" extra and onPageSelected updates it. Both buttons decode imagePaths[currentIndex]
 * and re-encode it as a JPEG at quality 100 under the app-named folder on external storage. Saving
 * writes a new file named by the current time, while sharing overwrites one hidden file and sends
 * it through a FileProvider URI.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.teltezo.app.gbchat.statussaver.R;

import app.ui.list.FragmentTabsAdapter;
import app.ui.list.LabelListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class P_PicActivity extends AppCompatActivity {

    /**
     * Refers to the array that LabelListAdapter.labels held when onCreate ran; the assignment does
     * not copy it.
     */
    String[] imagePaths;

    private ImageView saveButton;

    ViewPager viewPager;

    /**
     * Zero-based page index; it stays 0 if no extras arrive.
     */
    int currentIndex;

    private ImageView shareButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_activity_pic);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_PicActivity.this.onBackPressed();
            }
        });
        this.saveButton = (ImageView) findViewById(R.id.save);
        this.shareButton = (ImageView) findViewById(R.id.share);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is decoded and recompressed rather than copied byte for byte, so the
                // saved file is a JPEG whatever the source format.
                Bitmap decodeFile = BitmapFactory.decodeFile(String.valueOf(new File(P_PicActivity.this.imagePaths[P_PicActivity.this.currentIndex])));
                File file = new File(Environment.getExternalStorageDirectory() + "/" + P_PicActivity.this.getString(R.string.app_name));
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    // Naming by the millisecond clock gives each save its own file, so earlier
                    // saves are kept.
                    FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                    decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Toast.makeText(P_PicActivity.this, "Save Image Successfully at " + Environment.getExternalStorageDirectory() + "/" + P_PicActivity.this.getString(R.string.app_name), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(P_PicActivity.this, "Error: please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap decodeFile = BitmapFactory.decodeFile(String.valueOf(new File(P_PicActivity.this.imagePaths[P_PicActivity.this.currentIndex])));
                // Shared copies go to a "share" subfolder of the save folder.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + P_PicActivity.this.getString(R.string.app_name) + "/share");
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    // The fixed name ".temp_share.jpg" means each share overwrites the previous
                    // one, and the leading dot marks it as a hidden file.
                    File file2 = new File(file.getAbsolutePath()+"/"+".temp_share.jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath()+"/"+".temp_share.jpg");
                    decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for this app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(P_PicActivity.this, P_PicActivity.this.getPackageName() + ".provider", file2);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    // The content URI goes in EXTRA_STREAM, and the chooser lets the user pick the
                    // receiving app.
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    P_PicActivity.this.startActivity(Intent.createChooser(intent, "Share image using"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The click handlers read imagePaths only when tapped, and no tap can arrive before
        // onCreate returns, so assigning it after them works.
        this.imagePaths = LabelListAdapter.labels;
        this.viewPager = (ViewPager) findViewById(R.id.slider);
        this.viewPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), this.imagePaths));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                P_PicActivity.this.currentIndex = i;
            }
        });
        // Without extras the pager opens on page 0 and currentIndex keeps its default of 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.currentIndex = extras.getInt("image");
            this.viewPager.setCurrentItem(this.currentIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
