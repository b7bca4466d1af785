/*
 * Shows the image statuses found in a fixed folder on external storage as a grid, with a save
 * button on each cell and a viewer that opens on tap. LoadStatusTask scans the folder off the main
 * thread, sorts the items newest first, and on completion publishes them as the shared
 * AppConstants.imageList. ImageGridAdapter and the viewer intent read that list by position.
 * onResume, pull-to-refresh and the task all replace or refill that list, so the adapter's
 * positions are valid only against the list most recently published. onPostExecute writes to the
 * views found in onCreateView, so those views must exist before any task finishes.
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

import app.model.MediaItem;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AdManager;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_activity.P_W_ImageViewerActivity;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.AppConstants;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.FileUtils;
import com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils.StatusStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("WrongConstant")
public class StatusImagesFragment extends Fragment {

    private GridView gridView;
    View selectedView;
    /**
     * Set to the tapped position only after the ad shown on a tap has closed.
     */
    int selectedPosition;
    SwipeRefreshLayout refreshLayout;
    LinearLayout emptyView;

    private ActionMode actionMode;
    /**
     * Static, so every instance of this fragment shares it; onResume reads it to choose between a
     * fresh scan and the cached list, then clears it.
     */
    private static boolean needsReload;

    ArrayList<MediaItem> list = new ArrayList<>();
    ImageGridAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // Requests an interstitial on every resume; both callbacks are empty, so the loading below
        // runs without waiting for the ad.
        AdManager.getInstance(getActivity()).showInterstitialAd(getActivity(), new AdManager.AdShowCallback() {
            @Override
            public void onAdFinished() {

            }
            @Override
            public void onAdFailed() {
            }
        },AdManager.adPlacement);

        // When the flag is clear, a background scan replaces the list. Otherwise the cached shared
        // list is reused: if it is empty the empty view shows, and if an adapter exists the list
        // is rescanned in place and resorted on the main thread.
        if (!needsReload) {
            new LoadStatusTask().execute();
        } else if (AppConstants.imageList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (adapter != null) {
            loadStatuses(AppConstants.imageList);
            sortStatuses(AppConstants.imageList);
            adapter.notifyDataSetChanged();
        }
        needsReload = false;
    }

    public void loadStatuses(ArrayList<MediaItem> list) {

        // Empties the given list; AppConstants.imageList is the one the grid adapter reads.
        list.clear();

        File f = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");
        if (f.isDirectory()) {

            File[] files = f.listFiles();
            // listFiles() returns null when the folder cannot be read
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                // Extensions are matched as substrings anywhere in the name, not only as a suffix.
                if (files[i].getName().contains(AppConstants.extJpg) || files[i].getName().contains(AppConstants.extPng) || files[i].getName().contains(AppConstants.extJepg)) {
                    MediaItem createNewFileModel = new MediaItem();
                    // The bare file name goes into path and the full path into name; later code
                    // loads images by getName and records saves by getPath, so the two must stay
                    // this way round.
                    createNewFileModel.setPath(files[i].getName());
                    createNewFileModel.setName(files[i].getPath());
                    File file = new File(files[i].getPath());
                    // The size field holds the last-modified time in milliseconds, which gives
                    // sortStatuses its newest-first order.
                    createNewFileModel.setSize(file.lastModified());
                    createNewFileModel.setPinned(false);
                    list.add(createNewFileModel);
                }
            }
        }
    }

    /**
     * Sorts in place, descending by getSize. For values 100 and 200, compare(100, 200) returns a
     * positive number, so 200 comes first. Both branches give the same order; the branch for older
     * versions compares the longs by hand.
     */
    public void sortStatuses(ArrayList<MediaItem> list) {


        Collections.sort(list, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem ss, MediaItem ss2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return ((Long) ss2.getSize()).compareTo(ss.getSize());
                }
                if (ss2.getSize() > ss.getSize()) {
                    return 1;
                }
                return (ss2.getSize() == ss.getSize()) ? 0 : -1;
            }

        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.p_w_imagefregment, container, false);

        this.refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.recentImageSwipeRefreshLayout);
        // Each pull starts a new task, and that task turns the spinner off when it finishes.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadStatusTask().execute();
            }
        });

        this.gridView = (GridView) v.findViewById(R.id.gvimagelist);
        this.emptyView = (LinearLayout) v.findViewById(R.id.llnomedia);
        return v;
    }

    private class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; the grid's list is replaced by it only in onPostExecute.
        private final ArrayList<MediaItem> loaded = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... voidArr) {
            // Fills and sorts the task's own list off the main thread.
            loadStatuses(loaded);
            sortStatuses(loaded);

            return null;
        }

        /**
         * Runs on the main thread after the scan: stops the refresh spinner, publishes the scanned
         * list, then builds a fresh adapter and click handler or shows the empty view.
         */
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            StatusImagesFragment.this.refreshLayout.setRefreshing(false);
            AppConstants.imageList = loaded;

            if (AppConstants.imageList.size() > 0) {
                // A new adapter is built on every load, so holders and checked states from any
                // earlier adapter are dropped.
                StatusImagesFragment.this.adapter = new StatusImagesFragment.ImageGridAdapter(StatusImagesFragment.this.getActivity());
                StatusImagesFragment.this.gridView.setAdapter(StatusImagesFragment.this.adapter);
                StatusImagesFragment.this.emptyView.setVisibility(View.GONE);


                StatusImagesFragment.this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {

                        // The viewer opens only from the ad's close callback, receiving just the
                        // tapped position as an extra after showAdFlag is set to "0".
                        AdManager.getInstance(getActivity()).showAdThenClose(getActivity(), new AdManager.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                P_ThirdSplashActivity.showAdFlag = "0";
                                StatusImagesFragment.this.selectedView = view;
                                StatusImagesFragment.this.selectedPosition = i;
                                Intent intent = new Intent(StatusImagesFragment.this.getActivity(), P_W_ImageViewerActivity.class);
                                intent.putExtra(AppConstants.imagePositionKey, i);
                                StatusImagesFragment.this.getActivity().startActivity(intent);
                            }
                        });

                    }
                });
                return;
            }
            // On an empty scan a fresh empty list is published, so getCount and onResume both see
            // size 0.
            AppConstants.imageList = new ArrayList<>();
            AppConstants.imageList.clear();
            StatusImagesFragment.this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    private class ImageGridAdapter extends BaseAdapter {
        Context context;
        public boolean[] checkedItems;
        StatusStorage helper;

        public class ViewHolder {
            ImageView thumbnail;
            ImageView downloadButton;
            ImageView savedIcon;
            AppCompatCheckBox checkBox;
        }

        /**
         * Each position gets its own view type, so a recycled view only ever returns for the same
         * position; the type count equals the item count to match.
         */
        public int getItemViewType(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return getCount();
        }

        public ImageGridAdapter(FragmentActivity activity) {
            this.context = activity;
            this.helper = new StatusStorage(activity);
        }

        public int getCount() {
            return AppConstants.imageList.size();
        }

        /**
         * Returns the position itself, not the MediaItem.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, final ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.p_w_image_row, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) view.findViewById(R.id.imgView);
                holder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.grid_item_checkbox);
                holder.downloadButton = (ImageView) view.findViewById(R.id.imgdownload);
                holder.savedIcon = (ImageView) view.findViewById(R.id.imgsaved);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The checkbox shows only while an action mode is active, and then mirrors
            // checkedItems at this position.
            if (StatusImagesFragment.this.actionMode != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(this.checkedItems[position]);
                holder.checkBox.setTag(position);
                holder.checkBox.setOnCheckedChangeListener(null);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            final int i = position;
            // A change is stored both in checkedItems and in the grid's own checked state for this
            // position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    ImageGridAdapter.this.checkedItems[i] = b;
                    StatusImagesFragment.this.gridView.setItemChecked(position, b);
                }
            });
            int finalI = position;
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Copies from the full path held in getName into a new file from
                    // FileUtils.createImageFile. If the copy throws, nothing is recorded and the
                    // icons stay as they were.
                    File input = new File(AppConstants.imageList.get(finalI).getName());

                    File copyTo = FileUtils.createImageFile(StatusImagesFragment.this.getActivity(), AppConstants.waImageKey);
                    try {
                        FileUtils.copyFileStream(input, copyTo);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Records the save under the bare file name, the same key that isWaNameSaved
                    // checks below.
                    ImageGridAdapter.this.helper.insertImage(AppConstants.imageList.get(finalI).getPath(), copyTo.getName());
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.savedIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(ImageGridAdapter.this.context, "Status downloaded", Toast.LENGTH_SHORT).show();
                }
            });
            Glide.with(this.context).load(AppConstants.imageList.get(finalI).getName()).into(holder.thumbnail);
            // Each branch sets both icons, so a reused row never keeps the other row's state.
            if (this.helper.isWaNameSaved(AppConstants.imageList.get(finalI).getPath())) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.savedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.savedIcon.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
