/*
 * Shows promoted apps in RecyclerView rows of the more-list layout. Binding sets the label, the
 * badge and the click handler first, then starts the Glide icon load. The badge on the first six
 * rows is read and written through the same isAppClicked and setAppClicked calls that HotAdapter
 * makes, using the package as the argument. A tap opens the link after the first comma of the
 * name, or, when there is none, the store page for the package.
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

/**
 * Lists more apps; like the other lists, it shows the label, the part of the app name before the comma.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreViewHolder> {
    Context context;

    /**
     * Overwritten in the constructor with the caller's list, which is kept by reference and must
     * not be null.
     */
    ArrayList<AdItem> items = new ArrayList<AdItem>();

    LayoutInflater inflater;

    /**
     * Only the latest inflated row is kept here; holders own their views.
     */
    View inflatedView;

    public MoreAdapter(Context context, ArrayList<AdItem> items) {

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
        // Each position is its own view type, so a recycled holder only comes back to the position
        // it was made for.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull MoreViewHolder holder, int position) {
        holder.title.setText(this.items.get(position).getAppName().split(",")[0]);
        // Positions 0 to 5 show the badge until their package is flagged as clicked; positions
        // above 5 never show it.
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
                // The flag is set before launching, so it is stored even if the launch fails.
                // Because no refresh is requested, the badge hides on the row's next bind.
                if (position < 6)
                    ExploreAppHelper.setAppClicked(MoreAdapter.this.context, MoreAdapter.this.items.get(position).getAppPackage(), true);
                try {
                    String[] parts = MoreAdapter.this.items.get(position).getAppName().split(",");
                    if (parts.length > 1) {
                        MoreAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(parts[1])));
                    } else {
                        MoreAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + MoreAdapter.this.items.get(position).getAppPackage())));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // Shown when no app on the device can handle the VIEW intent for the chosen
                    // target.
                    Toast.makeText(MoreAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        Glide.with(this.context).load(this.items.get(position).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher))
                .into(holder.icon);
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.inflatedView = this.inflater.inflate(R.layout.p_ad_list_item_more, parent, false);
        return new MoreViewHolder(this.inflatedView);
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ImageView newBadge;

        RelativeLayout container;

        TextView title;

        public MoreViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_explore_app_name);
            // Selecting the title once per holder lets it scroll if its layout uses marquee
            // ellipsizing.
            this.title.setSelected(true);
            this.icon = itemView.findViewById(R.id.img_explore_app_icon);
            this.newBadge = itemView.findViewById(R.id.iv_new);
            this.container = itemView.findViewById(R.id.rl_explore_app_single_main);
        }
    }
}
