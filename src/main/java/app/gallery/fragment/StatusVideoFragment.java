/*
 * Lists the video statuses found in the WhatsApp .Statuses folder on external storage as a grid,
 * newest first, and lets each one be copied into saved media. A load fills the static
 * AppConstants.videoList through LoadStatusesTask, which scans and sorts off the main thread and
 * then binds a new VideoAdapter. VideoAdapter reads videoList on each call. Each resume shows an
 * ad and, unless needsReload is set, starts that task. A download button copies the file and
 * records it in StatusStorage, which then decides whether a tile shows the download icon or the
 * saved icon. A tap shows an ad and then opens the video viewer by position.
 */
package app.gallery.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_VideoViewerActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.FileUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusStorage;

import app.model.SavedItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint({"WrongConstant"})
public class StatusVideoFragment extends Fragment {
    // Private and static, and cleared at the end of each onResume; while it is false, every resume
    // starts a background load.
    private static boolean needsReload;
    private GridView gridView;

    LinearLayout emptyView;
    SwipeRefreshLayout swipeRefresh;


    VideoAdapter videoAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // The ad is shown on each resume with empty callbacks, and the loading below does not wait
        // for it.
        AdManager.getInstance(getActivity()).showAd(getActivity(), new AdManager.AdShowCallback() {
            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {

            }
        }, AdManager.defaultAdPlacement);
        if (!needsReload) {
            new LoadStatusesTask().execute();
        } else if (AppConstants.videoList.size() > 0) {
            // Refills and sorts, on the main thread, the list the bound adapter already reads,
            // then notifies the adapter.
            loadStatuses(AppConstants.videoList);
            sortStatuses(AppConstants.videoList);
            videoAdapter.notifyDataSetChanged();
        } else {
            // Nothing was loaded before, so the empty view is shown without a rescan.
            this.emptyView.setVisibility(View.VISIBLE);
        }
        needsReload = false;
    }


    // Rebuilds the given list from scratch. When the folder is missing or unreadable, the list
    // stays empty.
    public void loadStatuses(ArrayList<SavedItem> list) {
        list.clear();
        String dir = String.valueOf(Environment.getExternalStorageDirectory());
        // The string from getExternalStorageDirectory has no trailing separator, so the literal
        // begins with one.
        File targetDirector = new File(dir + "/WhatsApp/Media/.Statuses/");
        if (targetDirector.isDirectory()) {
            File[] files = targetDirector.listFiles();
            // listFiles() returns null when the folder cannot be read
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Matched with contains, so the extension text may appear anywhere in the name.
                // Each match keeps its name, full path and last-modified time, and every other
                // file is skipped.
                if (file.getName().contains(AppConstants.extMp4) || file.getName().contains(AppConstants.ext3gp)) {
                    SavedItem media = new SavedItem();
                    media.setName(file.getName());
                    media.setPath(file.getPath());
                    // lastModified gives 0 for a file that has gone, so that file sorts last.
                    media.setTimestamp(new File(file.getPath()).lastModified());
                    list.add(media);
                }
            }
        }
    }

    // Sorts newest first, and both branches give the same order. Example: timestamps 100 and 200
    // give compare(item 100, item 200) = 1, so 200 goes first. Equal times keep their listing
    // order because Collections.sort is stable.
    public void sortStatuses(ArrayList<SavedItem> list) {
        Collections.sort(list, new Comparator<SavedItem>() {
            @Override
            public int compare(SavedItem item1, SavedItem item2) {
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


    // Recorded inside the ad callback when a tile is tapped.
    View clickedView;
    int selectedPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.p_recent, container, false);
        this.swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.recentVideoSwipeRefreshLayout);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a new task, and onPostExecute stops the spinner.
                new LoadStatusesTask().execute();
            }
        });
        this.gridView = (GridView) rootView.findViewById(R.id.gvvideolist);
        this.emptyView = (LinearLayout) rootView.findViewById(R.id.llnomedia);
        return rootView;
    }


    // getView reads this to decide whether rows show their checkbox; null means selection mode is
    // off.
    private ActionMode actionMode;

    // Loads and sorts a list of its own off the main thread, then puts it in place and binds the
    // grid on the main thread.
    private class LoadStatusesTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<SavedItem> loaded = new ArrayList<>();

        private LoadStatusesTask() {
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fills only the task's own list, so the bound adapter never sees a half-built list.
            StatusVideoFragment.this.loadStatuses(loaded);
            StatusVideoFragment.this.sortStatuses(loaded);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stops the spinner whether or not any video was found.
            StatusVideoFragment.this.swipeRefresh.setRefreshing(false);
            // Replaced before the adapter is made, because the adapter reads this static field on
            // every call.
            AppConstants.videoList = loaded;

            if (AppConstants.videoList.size() > 0) {
                // Created only for a non-empty list, which keeps getViewTypeCount at 1 or more
                // when the grid reads it in setAdapter.
                StatusVideoFragment.this.videoAdapter = new VideoAdapter(StatusVideoFragment.this.getActivity());
                StatusVideoFragment.this.gridView.setAdapter(StatusVideoFragment.this.videoAdapter);
                StatusVideoFragment.this.emptyView.setVisibility(View.GONE);

                StatusVideoFragment.this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                        // The view and position are recorded, and the viewer opened, only once the
                        // ad closes.
                        AdManager.getInstance(StatusVideoFragment.this.getActivity()).showAdAndContinue(StatusVideoFragment.this.getActivity(), new AdManager.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                P_ThirdSplashActivity.showAdFlag="0";
                                clickedView = view;
                        selectedPosition = position;
                        Intent intent = new Intent(StatusVideoFragment.this.getActivity(), P_W_VideoViewerActivity.class);
                        // The viewer gets only the position into videoList, with fromAllStatusKey
                        // false.
                        intent.putExtra(AppConstants.videoPositionKey, position);
                        intent.putExtra(AppConstants.fromAllStatusKey, false);
                        // Launched through the activity rather than through this fragment's
                        // startActivity.
                        StatusVideoFragment.this.getActivity().startActivity(intent);
                            }
                        });
                    }
                });
            } else {
                // No videos were found, so videoList becomes a new empty list and the empty view
                // is shown; any adapter still bound shows no tiles.
                AppConstants.videoList = new ArrayList<>();
                AppConstants.videoList.clear();
                StatusVideoFragment.this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    // Binds each tile from AppConstants.videoList with a thumbnail, a download or saved icon, and
    // a checkbox for selection mode.
    private class VideoAdapter extends BaseAdapter {
        Context context;
        /**
         * Holds one checked flag per position; getView's checkbox code reads and writes it.
         */
        public boolean[] selected;
        /**
         * Saved-status history, consulted on each bind to choose between the download icon and the
         * saved icon.
         */
        StatusStorage history;

        public VideoAdapter(FragmentActivity activity) {
            this.context = activity;
            this.history = new StatusStorage(activity);
        }

        @Override
        public int getCount() {
            return AppConstants.videoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int i) {
            // Each position is its own view type, so a recycled row is only handed back to the
            // same position. Example: five videos give types 0 to 4 and a type count of 5.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates only when no recycled row is offered; otherwise it reuses the holder in the
            // row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.p_w_video_row, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgView);
                holder.downloadButton = (ImageView) convertView.findViewById(R.id.imgdownload);
                holder.savedIcon = (ImageView) convertView.findViewById(R.id.imgsaved);
                holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.grid_item_checkbox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // While an action mode is active, the checkbox shows this position's stored flag;
            // otherwise the checkbox is hidden.
            if (StatusVideoFragment.this.actionMode != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(this.selected[position]);
                holder.checkBox.setTag(position);
                holder.checkBox.setOnCheckedChangeListener(null);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // A new listener that captures this position is set on every bind; it stores the flag
            // and marks the grid item checked or unchecked.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VideoAdapter.this.selected[position] = isChecked;
                    StatusVideoFragment.this.gridView.setItemChecked(position, isChecked);
                }
            });
            // A final copy, so the click listener can switch this row's icons after a download.
            final ViewHolder finalHolder = holder;
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the status file into a new media file under the video key, named from
                    // the encoded source name. On IOException it logs and returns, leaving the
                    // icons and the history unchanged.
                    File sourceFile = new File(AppConstants.videoList.get(position).getPath());
                    File destFile = FileUtils.createMediaFile(StatusVideoFragment.this.getActivity(), AppConstants.waVideoKey, FileUtils.encodeFileName(new File(AppConstants.videoList.get(position).getPath()).getName()));
                    try {
                        FileUtils.copyFileStream(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Records the status name with the saved file's name; isWaNameSaved checks the
                    // status name on later binds.
                    VideoAdapter.this.history.insertImage(AppConstants.videoList.get(position).getName(), destFile.getName());
                    finalHolder.downloadButton.setVisibility(View.GONE);
                    finalHolder.savedIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(VideoAdapter.this.context, "Status downloaded", Toast.LENGTH_SHORT).show();

                }
            });
            // Glide draws the thumbnail from the video's full path.
            Glide.with(this.context).load(AppConstants.videoList.get(position).getPath()).into(holder.thumbnail);
            // Both icons are set on every bind because rows may be reused.
            if (this.history.isWaNameSaved(AppConstants.videoList.get(position).getName())) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.savedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.savedIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row.
         */
        public class ViewHolder {
            AppCompatCheckBox checkBox;
            ImageView downloadButton, savedIcon;
            ImageView thumbnail;
        }
    }

}
