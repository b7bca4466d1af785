/*
 * Shows the saved status files from a folder under the public DCIM directory as a grid, telling
 * videos from images by extension text and a key in the file name. Every load fills the static
 * AppConstants.mediaList in one of two ways: on a background thread through LoadSavedTask, on a
 * normal resume and on pull to refresh, or inline on the main thread on the resume right after a
 * viewer, which startActivity signals through needsReload. SavedAdapter holds no copy and reads
 * mediaList on each call, so the list must be in place before the grid is notified. A tap shows an
 * ad and then opens the video viewer with the file's path and name, or the image viewer with the
 * file's index among the images.
 */
package app.gallery.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_SaveImageViewerActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_VideoViewerActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.P_W_SquareImageView;

import app.model.MediaItem;
import app.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint({"WrongConstant"})
public class HomeViews extends Fragment {

    // Static, so every instance shares it; startActivity sets it and the end of each onResume
    // clears it.
    private static boolean needsReload;
    private GridView gridView;
    // Static and reassigned in onCreateView, so it points at the empty-state layout of the most
    // recently created view.
    public static LinearLayout emptyView;
    SwipeRefreshLayout swipeRefresh;
    // Holds images only, in mediaList order; buildImageList rebuilds it on each image tap so its
    // indexes match the current mediaList.
    public ArrayList<MediaItem> imageList = new ArrayList<>();


    // Created in onPostExecute only when a load finds files; the in-place reload in onResume calls
    // notifyDataSetChanged on the one bound earlier.
    SavedAdapter savedAdapter;


    @Override
    public void onResume() {
        super.onResume();

        // needsReload is set by startActivity. A return from a viewer then reloads on the main
        // thread and only notifies the existing adapter.
        if (!needsReload) {
            // A normal resume rescans on a background thread and binds a new adapter when the scan
            // is done.
            new LoadSavedTask().execute();
        } else if (AppConstants.mediaList.size() > 0) {
            // After a viewer, this refills and sorts, on the main thread, the shared list the
            // bound adapter already reads, then notifies the adapter.
            loadSavedFiles(AppConstants.mediaList);
            sortSavedFiles(AppConstants.mediaList);
            savedAdapter.notifyDataSetChanged();
        } else {
            // Nothing was loaded before the viewer opened, so the empty view is shown without a
            // rescan.
            emptyView.setVisibility(View.VISIBLE);
        }
        // Cleared on every resume, so only the first resume after a viewer takes the in-place
        // path.
        needsReload = false;
    }

    // Copies the images (isVisible false) of mediaList into imageList in order, skipping videos.
    // Example: mediaList [video, imgA, video, imgB] gives [imgA, imgB], so imgB gets index 1. Each
    // MediaItem takes the entry's description (the full path) as its name, its title (the file
    // name) as its path, and its enabled flag as pinned.
    public void buildImageList() {
        imageList.clear();
        for (int i = 0; i < AppConstants.mediaList.size(); i++) {
            if (!AppConstants.mediaList.get(i).isVisible()) {
                StatusItem item = AppConstants.mediaList.get(i);
                MediaItem mediaItem = new MediaItem();
                mediaItem.setName(item.getDescription());
                mediaItem.setPath(item.getTitle());
                mediaItem.setPinned(item.isEnabled());
                imageList.add(mediaItem);
            }
        }
    }

    // Clears the given list first, so a missing folder or a failed listing leaves it empty. The
    // DCIM path and AppConstants.statusFolder are joined as plain strings, with no separator added
    // between them.
    public void loadSavedFiles(ArrayList<StatusItem> list) {
        list.clear();
        String dir = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        File targetDirector = new File(dir + AppConstants.statusFolder);
        if (targetDirector.isDirectory()) {
            File[] files = targetDirector.listFiles();
            // listFiles() returns null when the folder cannot be read
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Names are tested with contains, not endsWith, so the extension text and the
                // video key may appear anywhere in the name. Title holds the file name,
                // description the full path, and visible true marks a video for the adapter and
                // the click handler.
                if ((file.getName().contains(AppConstants.extMp4) || file.getName().contains(AppConstants.ext3gp)) && file.getName().contains(AppConstants.waVideoKey)) {
                    StatusItem media = new StatusItem();
                    media.setTitle(file.getName());
                    media.setDescription(file.getPath());
                    // lastModified gives 0 for a file that has gone, which sorts it last.
                    media.setTimestamp(new File(file.getPath()).lastModified());
                    media.setVisible(true);
                    list.add(media);
                } else if ((file.getName().contains(AppConstants.extJpg) || file.getName().contains(AppConstants.extPng) || file.getName().contains(AppConstants.extJepg)) && file.getName().contains(AppConstants.waImageKey)) {
                    // Images are marked visible false and enabled false; a file that matches
                    // neither test is skipped.
                    StatusItem media2 = new StatusItem();
                    media2.setTitle(file.getName());
                    media2.setDescription(file.getPath());
                    media2.setTimestamp(new File(file.getPath()).lastModified());
                    media2.setVisible(false);
                    media2.setEnabled(false);
                    list.add(media2);
                }
            }
        }
    }

    // True while a file of mediaList is still on disk; the viewers delete files without
    // changing mediaList, so the Saved tab's empty view shows only when none is left.
    public static boolean hasSavedFiles() {
        for (StatusItem item : AppConstants.mediaList) {
            // Returns at the first file still present; an empty mediaList gives false.
            if (new File(item.getDescription()).exists()) {
                return true;
            }
        }
        return false;
    }

    // Sorts newest first, and both branches give the same order. Example: for timestamps 100 and
    // 200, compare(item 100, item 200) returns 1, so 200 goes first. Collections.sort is stable,
    // so equal timestamps keep their listing order.
    public void sortSavedFiles(ArrayList<StatusItem> list) {
        Collections.sort(list, new Comparator<StatusItem>() {
            @Override
            public int compare(StatusItem item1, StatusItem item2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return item2.getTimestamp() > item1.getTimestamp() ? 1 : item2.getTimestamp() == item1.getTimestamp() ? 0 : -1;
                }
                return Long.valueOf(item2.getTimestamp()).compareTo(Long.valueOf(item1.getTimestamp()));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    // Set on each image tap to the tapped file's name and its index in imageList; the index is
    // read when the ad closes.
    String selectedName;
    int selectedIndex;
    // Recorded on every tap.
    View clickedView;
    int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_w_saved_list_fragment, container, false);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.saveImageSwipeRefreshLayout);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a new task, and that task's onPostExecute stops the spinner.
                new LoadSavedTask().execute();
            }
        });
        this.gridView = (GridView) view.findViewById(R.id.gvsavedlist);
        emptyView = (LinearLayout) view.findViewById(R.id.llnomedia);

        return view;
    }

    // Refresh the existing list in place when coming back from a viewer
    @Override
    public void startActivity(Intent intent) {
        // Set before launching so it is already true when onResume runs on return.
        needsReload = true;
        super.startActivity(intent);
    }


    // Scans and sorts on a background thread, then, on the main thread, swaps the result into
    // mediaList and binds a fresh adapter and click listener.
    private class LoadSavedTask extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; the grid's list is replaced by it only in onPostExecute.
        private final ArrayList<StatusItem> loaded = new ArrayList<>();

        private LoadSavedTask() {
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fills only the task's own list, so the bound adapter never reads a half-built list
            // while this runs.
            HomeViews.this.loadSavedFiles(loaded);
            HomeViews.this.sortSavedFiles(loaded);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stops the refresh spinner whether or not any files were found.
            HomeViews.this.swipeRefresh.setRefreshing(false);
            // The adapter reads this static field on every call, so the field must be replaced
            // before the adapter is created.
            AppConstants.mediaList = loaded;

            if (AppConstants.mediaList.size() > 0) {
                // A new adapter and click listener are bound on each non-empty load.
                HomeViews.this.savedAdapter = new SavedAdapter(HomeViews.this.getActivity());
                HomeViews.this.gridView.setAdapter(HomeViews.this.savedAdapter);
                HomeViews.emptyView.setVisibility(View.GONE);
                HomeViews.this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        HomeViews.this.clickedView = view;
                        HomeViews.this.selectedPosition = position;
                        // visible true marks a video, which opens the video viewer with its full
                        // path and file name.
                        if (AppConstants.mediaList.get(position).isVisible()) {


                            // The viewer opens only in onAdClosed, so nothing starts until the ad
                            // callback fires.
                            AdManager.getInstance(HomeViews.this.getActivity()).showAdAndContinue(HomeViews.this.getActivity(), new AdManager.AdCloseCallback() {
                                @Override
                                public void onAdClosed() {
                                    P_ThirdSplashActivity.showAdFlag="0";
                                    Intent intent = new Intent(HomeViews.this.getActivity(), P_W_VideoViewerActivity.class);
                                    intent.putExtra(AppConstants.videoPathKey, AppConstants.mediaList.get(position).getDescription());
                                    intent.putExtra(AppConstants.videoNameKey, AppConstants.mediaList.get(position).getTitle());
                                    intent.putExtra(AppConstants.fromAllStatusKey, true);
                                    // Going through startActivity sets needsReload, so the next
                                    // onResume refreshes in place instead of starting LoadSavedTask.
                                    HomeViews.this.startActivity(intent);
                                }
                            });
                            // Ends here so the image handling below runs only for images.
                            return;
                        }
                        // The image viewer gets an index into the image-only list, not into
                        // mediaList. Example: if position 2 is the second image, the loop sets
                        // selectedIndex to 1. Every match overwrites the index, so with duplicate
                        // names the last match wins, and with no match the previous value stays.
                        HomeViews.this.buildImageList();
                        HomeViews.this.selectedName = AppConstants.mediaList.get(position).getTitle();
                        for (int i = 0; i < HomeViews.this.imageList.size(); i++) {
                            if (HomeViews.this.imageList.get(i).getPath().equals(HomeViews.this.selectedName)) {
                                HomeViews.this.selectedIndex = i;
                            }
                        }
                        AdManager.getInstance(HomeViews.this.getActivity()).showAdAndContinue(HomeViews.this.getActivity(), new AdManager.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                P_ThirdSplashActivity.showAdFlag="0";
                                // The intent carries only the index and fromAllStatusKey.
                                Intent intent = new Intent(HomeViews.this.getActivity(), P_W_SaveImageViewerActivity.class);
                                intent.putExtra(AppConstants.imagePositionKey, HomeViews.this.selectedIndex);
                                intent.putExtra(AppConstants.fromAllStatusKey, true);
                                HomeViews.this.startActivity(intent);
                            }
                        });
                    }
                });
                return;
            }
            // No files were found, so mediaList becomes a new empty list and the empty view is
            // shown; any adapter still bound reads that list and shows no tiles.
            AppConstants.mediaList = new ArrayList<>();
            AppConstants.mediaList.clear();
            HomeViews.emptyView.setVisibility(View.VISIBLE);
        }
    }


    // Reads AppConstants.mediaList on every call rather than holding a copy, so refilling or
    // replacing that list and then notifying is enough to update the grid.
    private class SavedAdapter extends BaseAdapter {

        Context context;

        public SavedAdapter(FragmentActivity activity) {
            this.context = activity;
        }

        @Override
        public int getCount() {
            return AppConstants.mediaList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry; callers look entries up in mediaList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int i) {
            // One view type for every row: getView sets each row's icon and image anew, and the
            // count stays what setAdapter saw when a reload in place changes the list's size.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SavedViewHolder holder;
            // Inflates only when no recycled row is offered; otherwise it reuses the holder stored
            // in the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.p_w_saved_list_adapter, null);
                holder = new SavedViewHolder();
                holder.thumbnail = (P_W_SquareImageView) convertView.findViewById(R.id.imgView);
                holder.videoIcon = (ImageView) convertView.findViewById(R.id.imgVideo);
                convertView.setTag(holder);
            } else {
                holder = (SavedViewHolder) convertView.getTag();
            }
            // Set both ways on every call, because a recycled row may still show the previous
            // file's icon.
            if (AppConstants.mediaList.get(position).isVisible()) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
            // Glide draws the thumbnail from the full path, for images and videos alike.
            Glide.with(this.context).load(AppConstants.mediaList.get(position).getDescription()).into(holder.thumbnail);
            return convertView;
        }

        /**
         * Holds a row's two child views so findViewById runs once per inflated row.
         */
        public class SavedViewHolder {
            ImageView thumbnail;
            ImageView videoIcon;

            public SavedViewHolder() {
            }
        }
    }

}
