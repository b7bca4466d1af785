/*
 * Binds promoted apps into rows built from the same row layout HotAdapter uses. It differs only in
 * which ExploreAppHelper pair tracks clicks: isAppClickedSecond and setAppClickedSecond, which
 * SecSplashAdapter and ThirdSplashAdapter also call. Each row shows the name up to its first comma
 * and the icon loaded by Glide, with a launcher placeholder. Only the first six rows can show the
 * new badge. Tapping a row opens the link after the comma, or the package's store page when there
 * is no link.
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

public class HotSecondAdapter extends RecyclerView.Adapter<HotSecondAdapter.HotSecondViewHolder> {
    Context context;

    /**
     * The constructor swaps in the caller's list by reference, so later changes to that list show
     * at the next count or bind. A null list fails in getItemCount.
     */
    ArrayList<AdItem> items = new ArrayList<AdItem>();

    LayoutInflater inflater;

    /**
     * Keeps only the last row inflated; nothing reads it apart from the holder construction that
     * follows.
     */
    View inflatedView;

    public HotSecondAdapter(Context context, ArrayList<AdItem> items) {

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
        // Returning the position as the view type gives each row a type of its own, so holders are
        // not shared between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull HotSecondViewHolder holder, int position) {
        holder.title.setText(this.items.get(position).getAppName().split(",")[0]);
        Glide.with(this.context).load(this.items.get(position).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher))
                .into(holder.icon);
        // Rows 0 to 5 show the badge until isAppClickedSecond reports their package as clicked;
        // row 6 and every later row keep it hidden.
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
                // The flag is recorded before the intent is tried, so a tap counts even when the
                // launch fails. The badge changes at the row's next bind, since no refresh is
                // requested here.
                if (position < 6)
                    ExploreAppHelper.setAppClickedSecond(HotSecondAdapter.this.context, HotSecondAdapter.this.items.get(position).getAppPackage(), true);
                try {
                    String[] parts = HotSecondAdapter.this.items.get(position).getAppName().split(",");
                    if (parts.length > 1) {
                        HotSecondAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(parts[1])));
                    } else {
                        HotSecondAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + HotSecondAdapter.this.items.get(position).getAppPackage())));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // Reached when nothing on the device handles the VIEW intent for the link or
                    // the store page.
                    Toast.makeText(HotSecondAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public HotSecondViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.inflatedView = this.inflater.inflate(R.layout.p_ad_list_item_hot, parent, false);
        return new HotSecondViewHolder(this.inflatedView);
    }

    class HotSecondViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ImageView newBadge;

        RelativeLayout container;

        TextView title;

        public HotSecondViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_explore_app_name);
            this.icon = itemView.findViewById(R.id.img_explore_app_icon);
            this.newBadge = itemView.findViewById(R.id.iv_new);
            this.container = itemView.findViewById(R.id.rl_explore_app_single_main);
        }
    }
}
