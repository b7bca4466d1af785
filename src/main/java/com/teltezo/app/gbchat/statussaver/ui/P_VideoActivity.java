/*
 * Plays a video whose file path arrives in the "video" intent extra and offers to save or share
 * it. Saving copies the file through two FileChannels into a folder named after the app at the
 * root of external storage. The copy is named by the current time in milliseconds. Sharing hands
 * the same file to other apps as a FileProvider content URI.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.teltezo.app.gbchat.statussaver.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class P_VideoActivity extends AppCompatActivity {
    /**
     * Filled by the save handler for one copy and closed once the transfer returns without an
     * exception.
     */
    FileChannel inChannel;

    private ImageView saveButton;
    private ImageView shareButton;

    private ImageView backButton;

    FileChannel outChannel;
    /**
     * Used as the playback URI, the copy source and the file to share.
     */
    String videoPath;

    public void onBackPressed() {
        super.onBackPressed();
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p_activity_video);

        VideoView videoView = (VideoView) findViewById(R.id.vdView);
        if (getIntent().hasExtra("video")) {
            this.videoPath = getIntent().getStringExtra("video");
        }
        // The MediaController adds play, pause and seek controls on top of the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(this.videoPath));
        videoView.start();
        this.backButton = (ImageView) findViewById(R.id.back);
        this.saveButton = (ImageView) findViewById(R.id.action_save);
        this.shareButton = (ImageView) findViewById(R.id.action_share);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                P_VideoActivity.this.onBackPressed();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The destination is the external storage root plus the app name; mkdirs also
                // creates any missing parent folders.
                File destination = new File(Environment.getExternalStorageDirectory() + "/" + P_VideoActivity.this.getString(R.string.app_name));

                if (!destination.exists()) {
                    destination.mkdirs();
                }
                try {
                    P_VideoActivity.this.inChannel = new FileInputStream(P_VideoActivity.this.videoPath).getChannel();
                    P_VideoActivity.this.outChannel = new FileOutputStream(destination.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4").getChannel();
                    // Copies from position 0 for inChannel.size() bytes, so it covers the whole
                    // source file.
                    P_VideoActivity.this.outChannel.transferFrom(P_VideoActivity.this.inChannel, 0, P_VideoActivity.this.inChannel.size());
                    if (P_VideoActivity.this.inChannel != null) {
                        P_VideoActivity.this.inChannel.close();
                    }
                    if (P_VideoActivity.this.outChannel != null) {
                        P_VideoActivity.this.outChannel.close();
                    }
                } catch (IOException e) {
                    // A failed copy reports the error instead of the success message below.
                    Toast.makeText(P_VideoActivity.this, "Error: please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The message names the folder, not the generated file name.
                StringBuilder sb = new StringBuilder();
                sb.append("Save Video Successfully at ");
                sb.append(Environment.getExternalStorageDirectory());
                sb.append("/");
                sb.append(P_VideoActivity.this.getString(R.string.app_name));
                Toast.makeText(P_VideoActivity.this, sb.toString(), Toast.LENGTH_LONG).show();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("video/*");
                // The app needs a provider declared with the authority "<package>.provider" whose
                // paths cover videoPath; getUriForFile throws IllegalArgumentException for a file
                // outside those paths.
                sendIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(P_VideoActivity.this, P_VideoActivity.this.getPackageName() + ".provider", new File(P_VideoActivity.this.videoPath)));
                P_VideoActivity.this.startActivity(Intent.createChooser(sendIntent, "Share video using"));
            }
        });
    }
}
