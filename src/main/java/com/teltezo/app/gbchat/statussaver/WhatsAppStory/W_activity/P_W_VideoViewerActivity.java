/*
 * Plays one video full screen and offers WhatsApp, share, save and delete actions on it. onCreate
 * reads the file path and name either from intent extras, when fromAllStatusKey is set, or from
 * AppConstants.videoList at the given index. It then starts playback and uses StatusStorage to
 * decide which single action row to show: delete, downloaded, or download. Taps go through onClick
 * into handleAction. Saving copies the file and records it in StatusStorage, which is the same
 * record later read back by isWaNameSaved. Deleting removes the file and record and refreshes the
 * home screen's empty view.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.FileUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.ShareUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusStorage;
import app.gallery.fragment.HomeViews;

import java.io.File;
import java.io.IOException;

@SuppressLint({"WrongConstant"})
public class P_W_VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {
   // Reference to this activity, used as the MediaController's context.
   Activity activity;
   Button downloadButton;
   Button shareButton;
   Button whatsAppButton;
   Button deleteButton;
   Button downloadedButton;
   LinearLayout downloadLayout;
   LinearLayout downloadedLayout;
   LinearLayout deleteLayout;
   File file;
   String fileName;
   ImageView backButton;
   // Id of the tapped button, set by onClick and read by handleAction.
   int clickedId;
   // Position from the intent; it indexes mediaList when fromAllStatusKey is true and videoList
   // otherwise.
   int index;
   MediaController mediaController;
   // Path of the playing video, set in onCreate; the URI and every action below depend on it.
   String filePath;
   StatusStorage statusStorage;
   SharedPreferences prefs;

   public P_W_VideoViewerActivity() {
      this.activity = this;
      this.clickedId = 0;
      this.index = 0;
   }

   // The content URI is built once for every button, so filePath must already be set, because new
   // File(null) throws NullPointerException.
   private void handleAction() {
      Parcelable uri = ShareUtils.getFileProviderUri(this, new File(this.filePath));

      if(this.clickedId == R.id.btnWhatsApp) {
         if(ShareUtils.isAppInstalled(this, AppConstants.whatsAppPackage)) {
            Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
            // The wildcard type is used with a fixed package, so WhatsApp decides how to handle
            // the stream.
            whatsAppIntent.setType("*/*");
            whatsAppIntent.setPackage(AppConstants.whatsAppPackage);
            // Lets WhatsApp read the content URI it receives.
            whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, uri);
            this.startActivity(whatsAppIntent);
         } else {
            Toast.makeText(this, AppConstants.notInstalledMessage, Toast.LENGTH_SHORT).show();
         }
      }

      if(this.clickedId == R.id.btnShare) {
         Intent shareIntent = new Intent(Intent.ACTION_SEND);
         shareIntent.setType(AppConstants.videoMimeType);
         shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
         // Share goes through a chooser with the video MIME type rather than a fixed app.
         startActivity(Intent.createChooser(shareIntent, AppConstants.shareOnTitle));
      }

      if(this.clickedId == R.id.btnDownload) {
         try {
            this.file = new File(this.filePath);
            File fileDestination = null;
            // When fromAllStatusKey is true the name comes from mediaList, otherwise from
            // videoList, both at index; an index beyond that list throws outside the IOException
            // catch.
            if(this.getIntent().getBooleanExtra(AppConstants.fromAllStatusKey, false)) {
               // The copy's name is the source file name passed through FileUtils.encodeFileName,
               // inside the WhatsApp video media folder.
               fileDestination = FileUtils.createMediaFile(this, AppConstants.waVideoKey, FileUtils.encodeFileName(new File(AppConstants.mediaList.get(this.index).getDescription()).getName()));
            } else {
               fileDestination = FileUtils.createMediaFile(this, AppConstants.waVideoKey, FileUtils.encodeFileName(new File(AppConstants.videoList.get(this.index).getPath()).getName()));
            }

            // The copy must succeed before the record is written, so a failed copy leaves no false
            // downloaded state.
            FileUtils.copyFile(this.file, fileDestination);
            // Records source and copy names so isWaNameSaved can show the downloaded state on the
            // next open.
            this.statusStorage.insertImage(this.file.getName(), fileDestination.getName());
            Toast.makeText(this.getApplicationContext(), AppConstants.videoDownloadTitle, Toast.LENGTH_SHORT).show();
         } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the method returns early, so the download row stays visible.
            return;
         }
         // After a successful save, only the downloaded row is left showing.
         this.findViewById(R.id.llDownload).setVisibility(View.GONE);
         this.deleteLayout.setVisibility(View.GONE);
         this.findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);
      }

      if(this.clickedId == R.id.btndelete) {
         AlertDialog.Builder alertdialog = new AlertDialog.Builder(P_W_VideoViewerActivity.this);
         alertdialog.setMessage("Are you sure you want delete this?");
         alertdialog.setPositiveButton(Html.fromHtml("<font color='#FFC50C'>Yes</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
               // The name check uses fileName from the intent or list, while the record is deleted
               // by the file's own name.
               file = new File(filePath);
               FileUtils.deleteFile(new File(filePath));
               Boolean bool = statusStorage.isSavedNameExists(fileName);
               if (bool){
                  statusStorage.deleteBySavedName(file.getName());
               }
               // If no saved files remain, the home screen shows its empty view and this screen
               // finishes; otherwise the empty view is hidden.
               if(!HomeViews.hasSavedFiles()) {
                  HomeViews.emptyView.setVisibility(View.VISIBLE);
                  finish();
               }else {
                  HomeViews.emptyView.setVisibility(View.GONE);
               }
               // Runs even after finish above, also setting showAdFlag.
               onBackPressed();
            }
         });
         alertdialog.setNegativeButton(Html.fromHtml("<font color='#FF2948'>No</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
         });
         alertdialog.show();

      }

      // The downloaded row's button only reports that the video is already saved.
      if (this.clickedId == R.id.btnDownload1){
         Toast.makeText(getApplicationContext(),"Already Downloaded",Toast.LENGTH_LONG).show();
      }
   }

   public void onBackPressed() {
      super.onBackPressed();
      // Every back press here, including from the toolbar image and the delete path, sets
      // showAdFlag to "1".
      P_ThirdSplashActivity.showAdFlag="1";
   }

   @Override
   public void onClick(View view) {
      this.clickedId = view.getId();
      this.handleAction();
   }

   // Reads the source, starts playback, then shows exactly one of the three action rows.
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.p_w_activity_view_status1);
      AdManager.getInstance(this).loadNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.AdListener() {
         @Override
         public void onAdLoaded() {

         }

         @Override
         public void onAdFailed() {

         }
      },AdManager.NATIVE_AD_UNIT_ID,AdManager.NATIVE_AD_KEY);
      this.backButton = (ImageView)this.findViewById(R.id.back);
      // The back image routes through onBackPressed, so it also sets showAdFlag.
      this.backButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            P_W_VideoViewerActivity.this.onBackPressed();
         }
      });
      this.statusStorage = new StatusStorage(this.getApplicationContext());
      this.downloadLayout = (LinearLayout)this.findViewById(R.id.llDownload);
      this.deleteLayout = (LinearLayout)this.findViewById(R.id.lldelete);
      this.downloadedLayout = (LinearLayout)this.findViewById(R.id.llDownload1);
      this.downloadButton = (Button)this.findViewById(R.id.btnDownload);
      this.deleteButton = (Button)this.findViewById(R.id.btndelete);
      this.whatsAppButton = (Button)this.findViewById(R.id.btnWhatsApp);
      this.whatsAppButton.setOnClickListener(this);
      this.shareButton = (Button)this.findViewById(R.id.btnShare);
      this.shareButton.setOnClickListener(this);
      this.downloadedButton = (Button)this.findViewById(R.id.btnDownload1);
      this.downloadedButton.setOnClickListener(this);
      this.activity = this;
      // getExtras() is dereferenced directly, so the intent must carry extras.
      this.index = this.getIntent().getExtras().getInt(AppConstants.videoPositionKey, 0);
      VideoView videoView = (VideoView)this.findViewById(R.id.playVidioView);
      this.mediaController = new MediaController(this);
      this.mediaController.setPadding(0,0,0,120);

      try {
         // Extras are read only when each is non-null, so a missing path leaves filePath null.
         if(this.getIntent().getBooleanExtra(AppConstants.fromAllStatusKey, false)) {
            if(this.getIntent().getStringExtra(AppConstants.videoPathKey) != null) {
               this.filePath = this.getIntent().getStringExtra(AppConstants.videoPathKey);
            }

            if(this.getIntent().getStringExtra(AppConstants.videoNameKey) != null) {
               this.fileName = this.getIntent().getStringExtra(AppConstants.videoNameKey);
            }
         }else if (AppConstants.videoList != null) {
            this.filePath = AppConstants.videoList.get(this.index).getPath();
            this.fileName=AppConstants.videoList.get(this.index).getName();
         }else {
            Toast.makeText(getApplicationContext(),"Video Not Available",Toast.LENGTH_LONG).show();
            finish();
         }
      }catch (Exception e){
         e.printStackTrace();
      }

      this.downloadButton.setOnClickListener(this);
      this.deleteButton.setOnClickListener(this);

      VideoView vidioView = (VideoView)this.findViewById(R.id.playVidioView);
      MediaController videoMediaController = new MediaController(this.activity);
      // Anchoring to the video view places the playback controls over it.
      videoMediaController.setAnchorView(vidioView);
      videoMediaController.setMediaPlayer(vidioView);
      vidioView.setMediaController(videoMediaController);
      // Keeps the display awake while the video plays.
      vidioView.setKeepScreenOn(true);
      vidioView.setVideoPath(this.filePath);
      vidioView.start();
      vidioView.requestFocus();

      StatusStorage storage = null;
      String prefsName = null;
      // The key checked for a saved copy is the mediaList title or the videoList name at the same
      // index as the path.
      if(this.getIntent().getBooleanExtra(AppConstants.fromAllStatusKey, false)) {
         storage = this.statusStorage;
         prefsName = AppConstants.mediaList.get(this.index).getTitle();
      } else {
         storage = this.statusStorage;
         prefsName = AppConstants.videoList.get(this.index).getName();
      }

      boolean isDownloadedBit = storage.isWaNameSaved(prefsName);
      LinearLayout visibilityLayout;
      // For example, when opened from all statuses only delete shows; from the list with a saved
      // copy only downloaded shows; otherwise only download shows.
      if(this.getIntent().getBooleanExtra(AppConstants.fromAllStatusKey, false)) {
         this.downloadLayout.setVisibility(View.GONE);
         this.downloadedLayout.setVisibility(View.GONE);
         visibilityLayout = this.deleteLayout;
      } else if(isDownloadedBit) {
         this.downloadLayout.setVisibility(View.GONE);
         this.deleteLayout.setVisibility(View.GONE);
         visibilityLayout = this.downloadedLayout;
      } else {
         this.deleteLayout.setVisibility(View.GONE);
         this.downloadedLayout.setVisibility(View.GONE);
         visibilityLayout = this.downloadLayout;
      }

      // Exactly one of the three rows is made visible; the other two were hidden in the chosen
      // branch.
      visibilityLayout.setVisibility(View.VISIBLE);
      this.prefs = this.getSharedPreferences("myPref",Context.MODE_PRIVATE);
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // android.R.id.home is the action-bar up button.
      if(item.getItemId() == android.R.id.home) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }
}
