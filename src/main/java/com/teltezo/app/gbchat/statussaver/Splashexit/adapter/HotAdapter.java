/*
 * Fills a RecyclerView with promoted apps, one row per item. Each row shows the label before the
 * first comma of the app name and the icon from Glide, with the launcher icon as a placeholder.
 * The first six rows show a new badge until their package is recorded as clicked through
 * ExploreAppHelper's isAppClicked and setAppClicked, the same pair MoreAdapter calls. Tapping a
 * row opens the link after the comma if there is one, otherwise the store page for the package.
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

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.HotViewHolder> {
    Context context;

    /**
     * The constructor replaces this empty list with the caller's list and the adapter reads that
     * list directly; it must not be null.
     */
    ArrayList<AdItem> items = new ArrayList<AdItem>();

    LayoutInflater inflater;

    /**
     * Holds only the most recently inflated row; each holder keeps its own view references.
     */
    View inflatedView;

    public HotAdapter(Context context, ArrayList<AdItem> items) {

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
        // Every position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        holder.title.setText(this.items.get(position).getAppName().split(",")[0]);
        Glide.with(this.context).load(this.items.get(position).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher))
                .into(holder.icon);
        // For positions 0 to 5, the badge shows only while the package has no clicked flag; from
        // position 6 on, it is always hidden.
        if (position < 6)
            if (ExploreAppHelper.isAppClicked(this.context, this.items.get(position).getAppPackage())) {
                holder.newBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
        if (position > 5)
            holder.newBadge.setVisibility(View.GONE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before the launch, so even a failed launch counts as a click.
                // The badge hides the next time this row is bound.
                if (position < 6)
                    ExploreAppHelper.setAppClicked(HotAdapter.this.context, HotAdapter.this.items.get(position).getAppPackage(), true);
                try {
                    String[] parts = HotAdapter.this.items.get(position).getAppName().split(",");
                    if (parts.length > 1) {
                        HotAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(parts[1])));
                    } else {
                        HotAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + HotAdapter.this.items.get(position).getAppPackage())));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // Reached when no installed app handles the VIEW intent for either target.
                    Toast.makeText(HotAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.inflatedView = this.inflater.inflate(R.layout.p_ad_list_item_hot, parent, false);
        return new HotViewHolder(this.inflatedView);
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ImageView newBadge;

        RelativeLayout container;

        TextView title;

        public HotViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_explore_app_name);
            this.icon = itemView.findViewById(R.id.img_explore_app_icon);
            this.newBadge = itemView.findViewById(R.id.iv_new);
            this.container = itemView.findViewById(R.id.rl_explore_app_single_main);
        }
    }
}
