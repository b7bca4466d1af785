/*
 * Fills RecyclerView rows from the third-splash layout with promoted apps. Each row shows the name
 * up to its first comma and the Glide icon with a launcher placeholder. Click state comes from the
 * isAppClickedSecond and setAppClickedSecond calls that HotSecondAdapter and SecSplashAdapter also
 * make. The first six rows carry a new badge until their package is marked clicked. Tapping a row
 * opens the link after the comma, or the store page for the package when no link is present.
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

public class ThirdSplashAdapter extends RecyclerView.Adapter<ThirdSplashAdapter.ThirdSplashViewHolder> {
    Context context;

    /**
     * The constructor replaces this empty list with the caller's list, kept by reference;
     * getItemCount requires it to be non-null.
     */
    ArrayList<AdItem> items = new ArrayList<AdItem>();

    LayoutInflater inflater;

    /**
     * Only the most recent inflated row is kept; holders own their view references.
     */
    View inflatedView;

    public ThirdSplashAdapter(Context context, ArrayList<AdItem> items) {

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
        // Each position maps to its own view type, so a holder is never reused at another
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdSplashViewHolder holder, int position) {
        holder.title.setText(this.items.get(position).getAppName().split(",")[0]);
        Glide.with(this.context).load(this.items.get(position).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher))
                .into(holder.icon);
        // For positions 0 to 5, the badge is visible only while the package lacks the clicked
        // flag; from position 6 onward it is always gone.
        if (position < 6)
            if (ExploreAppHelper.isAppClickedSecond(this.context, this.items.get(position).getAppPackage())) {
                holder.newBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
        if (position > 5)
            holder.newBadge.setVisibility(View.GONE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is recorded before trying the intent, so the tap counts even if no app
                // opens. The badge then hides at the row's next bind.
                if (position < 6)
                    ExploreAppHelper.setAppClickedSecond(ThirdSplashAdapter.this.context, ThirdSplashAdapter.this.items.get(position).getAppPackage(), true);
                try {
                    String[] parts = ThirdSplashAdapter.this.items.get(position).getAppName().split(",");
                    if (parts.length > 1) {
                        ThirdSplashAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(parts[1])));
                    } else {
                        ThirdSplashAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + ThirdSplashAdapter.this.items.get(position).getAppPackage())));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // Reached when no app on the device handles the VIEW intent for either target.
                    Toast.makeText(ThirdSplashAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public ThirdSplashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.inflatedView = this.inflater.inflate(R.layout.p_ad_list_item_third_splash, parent, false);
        return new ThirdSplashViewHolder(this.inflatedView);
    }

    class ThirdSplashViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ImageView newBadge;

        RelativeLayout container;

        TextView title;

        public ThirdSplashViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_explore_app_name);
            // Selecting the title once per holder lets it scroll if the layout uses marquee
            // ellipsizing.
            this.title.setSelected(true);
            this.icon = itemView.findViewById(R.id.img_explore_app_icon);
            this.newBadge = itemView.findViewById(R.id.iv_new);
            this.container = itemView.findViewById(R.id.rl_explore_app_single_main);
        }
    }
}
