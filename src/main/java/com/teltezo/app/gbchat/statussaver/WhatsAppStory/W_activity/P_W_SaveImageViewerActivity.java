/*
 * Shows the images from the shared AppConstants.mediaList in a swipeable, zoomable pager and acts
 * on whichever page is on screen. onCreate copies each mediaList entry whose isVisible() is false
 * into the static mediaItems list. That list backs ImagePagerAdapter, and the pager opens at the
 * position passed in the intent. Each button tap goes through onClick, which stores the view id in
 * clickedId and calls handleAction. handleAction reads the current page and sends it to WhatsApp,
 * shares it, opens a set-as chooser, or deletes it after confirmation. A delete updates
 * mediaItems, StatusStorage and the home screen's empty view together.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.FileUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.P_W_CustomViewPager;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.ShareUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusStorage;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.ZoomPageTransformer;
import app.gallery.fragment.HomeViews;
import app.model.MediaItem;
import app.model.StatusItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over images built from the non-video entries of AppConstants.mediaList,
 * with WhatsApp, share, set-as and delete actions on the page currently shown.
 */
@SuppressLint({"WrongConstant"})
public class P_W_SaveImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
   // Id of the button last tapped; onClick sets it before handleAction compares it against each
   // button id.
   int clickedId = 0;
   ImagePagerAdapter pagerAdapter;
   // Starts as the intent's image position, then tracks the selected page and is re-read just
   // before a delete.
   int position = 0;
   // Static so ImagePagerAdapter and the delete callback share one list; onCreate replaces it each
   // time the screen opens.
   public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
   P_W_CustomViewPager viewPager;
   Button whatsAppButton;
   Button shareButton;
   Button deleteButton;
   LinearLayout deleteLayout;
   Button profileButton;
   SharedPreferences prefs;
   StatusStorage statusStorage;
   // Page the last action applies to, refreshed by handleAction and by onPageSelected.
   MediaItem currentItem;


   // Each button is handled in its own if block keyed on clickedId, and every block reads the file
   // path from currentItem.
   public void handleAction() {
      // Throws IndexOutOfBoundsException if the list is empty, for example when no saved images
      // were found.
      this.currentItem = mediaItems.get(this.viewPager.getCurrentItem());
      boolean installed;
      String packageName;
      if(this.clickedId == R.id.btnWhatsApp) {
         packageName = AppConstants.whatsAppPackage;
         installed = ShareUtils.isAppInstalled(this, packageName);
         if(installed) {
            Intent whatsAppIntent = new Intent("android.intent.action.SEND");
            whatsAppIntent.setType(AppConstants.imageMimeType);
            String text = AppConstants.shareMessage;
            whatsAppIntent.putExtra("android.intent.extra.TEXT", text);
            // Wraps the file path in a content URI through ShareUtils, so the receiving app gets a
            // URI instead of a raw path.
            Parcelable uri = ShareUtils.getFileProviderUri(this, new File(this.currentItem.getPath()));
            whatsAppIntent.putExtra("android.intent.extra.STREAM", uri);
            // Fixing the package sends the image straight to WhatsApp without a chooser; the
            // install check above avoids launching a target that is not there.
            whatsAppIntent.setPackage(packageName);
            this.startActivity(whatsAppIntent);
         } else {
            Toast.makeText(this, AppConstants.notInstalledMessage, Toast.LENGTH_SHORT).show();
         }
      }

      Intent shareIntent;
      String title;
      String shareText;
      Parcelable streamUri;
      if(this.clickedId == R.id.btnShare) {
         shareIntent = new Intent("android.intent.action.SEND");
         shareIntent.setType(AppConstants.imageMimeType);
         shareText = AppConstants.shareMessage;
         shareIntent.putExtra("android.intent.extra.TEXT", shareText);
         streamUri = ShareUtils.getFileProviderUri(this, new File(this.currentItem.getPath()));
         shareIntent.putExtra("android.intent.extra.STREAM", streamUri);
         title = AppConstants.shareImageTitle;
         // The chooser lets the user pick any app that accepts the image type.
         this.startActivity(Intent.createChooser(shareIntent, title));
      }

      if(this.clickedId == R.id.btnprofile) {
         Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
         // FileProvider needs the authority packageName + ".provider" to match a provider declared
         // in the manifest, or getUriForFile throws.
         Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(currentItem.getPath()));
         intent.setDataAndType(imageUri, "image/jpg");
         intent.putExtra("mimeType", "image/jpg");
         // Without this flag the chosen app could not read the content URI.
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
      }
      if(this.clickedId == R.id.btnDelete) {
         AlertDialog.Builder alertdialog = new AlertDialog.Builder(P_W_SaveImageViewerActivity.this);
         alertdialog.setMessage("Are you sure you want delete this?");
         alertdialog.setPositiveButton(Html.fromHtml("<font color='#FFC50C'>Yes</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
               try {
                  // Reads the page at confirm time and uses that index for both the file and the
                  // list entry.
                  P_W_SaveImageViewerActivity.this.position = P_W_SaveImageViewerActivity.this.viewPager.getCurrentItem();
                  FileUtils.deleteFile(new File(mediaItems.get(position).getPath()));
                  // The entry is removed only after its file is deleted, while the index still
                  // points at it.
                  mediaItems.remove(position);
                  // getItemPosition returns POSITION_NONE for every page, so all pages are rebuilt
                  // from the shortened list.
                  pagerAdapter.notifyDataSetChanged();
                  // The storage record is found by the name captured when the dialog opened, which
                  // is the same page because the dialog is modal.
                  Boolean bool = statusStorage.isSavedNameExists(currentItem.getName());
                  if (bool){
                     statusStorage.deleteBySavedName(currentItem.getName());
                  }

                  // When the last image is gone this screen closes; the shared empty view on the
                  // home screen is shown only when no saved video is left either.
                  HomeViews.emptyView.setVisibility(HomeViews.hasSavedFiles() ? View.GONE : View.VISIBLE);
                  if (mediaItems.size() <= 0) {
                     P_W_SaveImageViewerActivity.this.finish();
                  }
               } catch (Exception e) {
                  // Any failure in the delete steps, such as a bad index, is only logged, and the
                  // dialog simply closes.
                  e.printStackTrace();
               }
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


   }


   public void onBackPressed() {
      super.onBackPressed();
      // Sets the shared showAdFlag to "1" each time this screen is left with back.
      P_ThirdSplashActivity.showAdFlag="1";
   }

   public void onClick(View view) {
      this.clickedId = view.getId();
      this.handleAction();
   }

   // Loads the native ad, wires the four buttons to this listener, builds mediaItems, then
   // attaches the adapter and page listener.
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.p_w_activity_view_image1);
      AdManager.getInstance(this).loadNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.AdListener() {

         @Override
         public void onAdLoaded() {

         }

         @Override
         public void onAdFailed() {

         }
      },AdManager.NATIVE_AD_UNIT_ID,AdManager.NATIVE_AD_KEY);
      this.statusStorage = new StatusStorage(this.getApplicationContext());
      this.deleteLayout = (LinearLayout)this.findViewById(R.id.llDelete);
      Button button = (Button)this.findViewById(R.id.btnDelete);
      this.deleteButton = button;
      button.setOnClickListener(this);
      button = (Button)this.findViewById(R.id.btnprofile);
      this.profileButton = button;
      button.setOnClickListener(this);
      button = (Button)this.findViewById(R.id.btnWhatsApp);
      this.whatsAppButton = button;
      button.setOnClickListener(this);
      button = (Button)this.findViewById(R.id.btnShare);
      this.shareButton = button;
      button.setOnClickListener(this);
      // Defaults to 0 when the intent has no position, which opens the first image.
      this.position = this.getIntent().getIntExtra(AppConstants.imagePositionKey, 0);
      P_W_CustomViewPager pager = (P_W_CustomViewPager)this.findViewById(R.id.pager);
      this.viewPager = pager;
      // Assigns the static list; item 2 of a 5-item mediaList with items 0 and 1 videos lands at
      // index 0 here.
      mediaItems = new ArrayList<>();
      int i = 0;

      // The loop ends only through the return below, once i reaches mediaList's size, which is
      // re-read on every pass.
      while(true) {
         int count = AppConstants.mediaList.size();
         if(i >= count) {
            P_W_SaveImageViewerActivity.ImagePagerAdapter adapter = new P_W_SaveImageViewerActivity.ImagePagerAdapter();
            this.pagerAdapter = adapter;
            this.viewPager.setAdapter(adapter);
            // position is an index into the image-only list HomeViews builds, the same filtered
            // list the pager indexes.
            this.viewPager.setCurrentItem(this.position);
            // Passing true draws pages in reverse order, so the depth transform layers correctly.
            this.viewPager.setPageTransformer(true, new ZoomPageTransformer(ZoomPageTransformer.ZoomMode.DEPTH));
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                  // Any scroll makes the delete row visible.
                  P_W_SaveImageViewerActivity.this.deleteLayout.setVisibility(View.VISIBLE);
               }

               public void onPageScrollStateChanged(int state) {
               }

               public void onPageSelected(int pagePosition) {
                  P_W_SaveImageViewerActivity.this.position = pagePosition;
                  // Reads getCurrentItem, which equals pagePosition here, so later actions target
                  // the newly selected image.
                  P_W_SaveImageViewerActivity.this.currentItem = P_W_SaveImageViewerActivity.mediaItems.get(P_W_SaveImageViewerActivity.this.viewPager.getCurrentItem());
               }
            });
            this.prefs = this.getSharedPreferences("myPref", MODE_PRIVATE);
            return;
         }

         // Only images are copied; videos never appear in this pager.
         if(!AppConstants.mediaList.get(i).isVisible()) {
            StatusItem statusItem = AppConstants.mediaList.get(i);
            MediaItem mediaItem = new MediaItem();
            // A status entry's description holds the file path, its title the name and its
            // timestamp the size.
            mediaItem.setPath(statusItem.getDescription());
            mediaItem.setName(statusItem.getTitle());
            mediaItem.setSize(statusItem.getTimestamp());
            mediaItems.add(mediaItem);
         }

         ++i;
      }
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


   public class ImagePagerAdapter extends PagerAdapter {
      public void destroyItem(ViewGroup container, int itemPosition, Object object) {
         // Removes the same view that instantiateItem added and returned.
         container.removeView((View)object);
      }

      public int getCount() {
         // Read live, so the count drops as soon as a delete removes an entry.
         return mediaItems.size();
      }

      /**
       * Returns POSITION_NONE for pages whose view is no longer in the list; views are never list
       * members, so every page is rebuilt after notifyDataSetChanged.
       */
      public int getItemPosition(Object object) {
         int itemPosition;
         if(mediaItems.contains(object)) {
            itemPosition = mediaItems.indexOf(object);
         } else {
            itemPosition = POSITION_NONE;
         }

         return itemPosition;
      }

      public Object instantiateItem(ViewGroup container, int itemPosition) {
         // Inflated without a parent and then added by hand, because the pager controls where
         // pages sit.
         View view = LayoutInflater.from(P_W_SaveImageViewerActivity.this).inflate(R.layout.p_w_imageview_row, null);
         // Glide loads the file path in the background into a PhotoView, which supports pinch
         // zoom.
         Glide.with(container.getContext()).load(mediaItems.get(itemPosition).getPath()).into((PhotoView)view.findViewById(R.id.imgDisplay));
         container.addView(view);
         return view;
      }

      /**
       * The key object returned by instantiateItem is the page view itself, so the test is plain
       * identity.
       */
      public boolean isViewFromObject(View view, Object object) {
         boolean same;
         if(view == object) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }
   }
}
