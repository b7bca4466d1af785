/*
 * Binds promoted apps to grid rows that show a name, an icon and a "new" badge, and opens a link
 * when a row is tapped. Each item's name field holds a display name, optionally followed by a
 * comma and a link. The first part is shown; the second part is opened if present, and otherwise
 * the app's Play Store page, built from its package, is opened. Only the first six positions read
 * and write the badge flag in ExploreAppHelper's first click store.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pesonal.adsdk.AdItem;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ExitViewHolder> {
    Context context;

    ArrayList<AdItem> items = new ArrayList<AdItem>();

    LayoutInflater inflater;

    View inflatedView;

    public AppListAdapter(Context context, ArrayList<AdItem> items) {

        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled row is only ever rebound at the same
        // position. The position captured by the click listener therefore stays that row's own.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ExitViewHolder holder, int position) {
        // For a name like "Chat,xyz", "Chat" is shown. A name with no comma is shown whole.
        holder.title.setText(this.items.get(position).getAppName().split(",")[0]);
        Glide.with(this.context).load(this.items.get(position).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher))
                .into(holder.icon);
        // For positions 0 to 5, the badge is shown until that package has been tapped once.
        if (position < 6)
            if (ExploreAppHelper.isAppClicked(this.context, this.items.get(position).getAppPackage())) {
                holder.newBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
        // Positions 6 and up never show the badge.
        if (position > 5)
            holder.newBadge.setVisibility(View.GONE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is recorded before the link opens, so the badge is gone the next time
                // this row binds, even if opening fails.
                if (position < 6)
                    ExploreAppHelper.setAppClicked(AppListAdapter.this.context, AppListAdapter.this.items.get(position).getAppPackage(), true);
                try {
                    String[] parts = AppListAdapter.this.items.get(position).getAppName().split(",");
                    // "Chat,xyz" splits into two parts, and "xyz" is parsed as the URI to view.
                    // Any parts after the second are ignored.
                    if (parts.length > 1) {
                        AppListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(parts[1])));
                    } else {
                        AppListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + AppListAdapter.this.items.get(position).getAppPackage())));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // This toast also shows for a comma link that no installed app can handle, not
                    // only for Play Store links.
                    Toast.makeText(AppListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public ExitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflatedView holds only the most recently inflated row.
        this.inflatedView = this.inflater.inflate(R.layout.p_ad_list_item_exit, parent, false);
        return new ExitViewHolder(this.inflatedView);
    }

    class ExitViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ImageView newBadge;

        RelativeLayout container;

        TextView title;

        public ExitViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_explore_app_name);
            this.icon = itemView.findViewById(R.id.img_explore_app_icon);
            this.newBadge = itemView.findViewById(R.id.iv_new);
            this.container = itemView.findViewById(R.id.rl_explore_app_single_main);
        }
    }
}
