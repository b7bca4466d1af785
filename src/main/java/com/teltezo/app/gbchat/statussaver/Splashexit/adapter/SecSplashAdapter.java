/*
 * Binds promoted apps into card rows of its own layout. It tracks clicks through
 * isAppClickedSecond and setAppClickedSecond, the pair HotSecondAdapter and ThirdSplashAdapter
 * also call. Binding sets the badge first, then the name up to its first comma, the Glide icon
 * with a launcher placeholder, and the tap handler. A tap opens the link after the comma, or the
 * store page for the package when the name has no comma.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pesonal.adsdk.AdItem;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;

import java.util.ArrayList;

public class SecSplashAdapter extends RecyclerView.Adapter<SecSplashAdapter.SecSplashViewHolder> {
    Context context;

    /**
     * The constructor replaces this list with the caller's list, which is read directly and must
     * not be null for getItemCount.
     */
    ArrayList<AdItem> items = new ArrayList<AdItem>();

    LayoutInflater inflater;

    /**
     * Holds just the last inflated row; each holder keeps its own references.
     */
    View inflatedView;

    public SecSplashAdapter(Context context, ArrayList<AdItem> items) {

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
        // Using the position as the view type keeps each holder tied to one position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull SecSplashViewHolder holder, int position) {
        // Rows 0 to 5 show the badge until their package has the clicked flag; row 6 and every
        // later row hide it.
        if (position < 6)
            if (ExploreAppHelper.isAppClickedSecond(this.context, this.items.get(position).getAppPackage())) {
                holder.newBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
        if (position > 5)
            holder.newBadge.setVisibility(View.GONE);
        holder.title.setText(this.items.get(position).getAppName().split(",")[0]);
        Glide.with(this.context).load(this.items.get(position).getAppIcon()).apply(RequestOptions.placeholderOf(R.mipmap.p_ic_launcher))
                .into(holder.icon);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the launch attempt, so a failed launch still clears
                // the badge, which happens when the row is next bound.
                if (position < 6)
                    ExploreAppHelper.setAppClickedSecond(SecSplashAdapter.this.context, SecSplashAdapter.this.items.get(position).getAppPackage(), true);
                try {
                    String[] parts = SecSplashAdapter.this.items.get(position).getAppName().split(",");
                    if (parts.length > 1) {
                        SecSplashAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(parts[1])));
                    } else {
                        SecSplashAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + SecSplashAdapter.this.items.get(position).getAppPackage())));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // Reached when no installed app handles the VIEW intent, for either the link
                    // or the store page.
                    Toast.makeText(SecSplashAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public SecSplashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.inflatedView = this.inflater.inflate(R.layout.p_ad_list_item_sec_splash, parent, false);
        return new SecSplashViewHolder(this.inflatedView);
    }

    class SecSplashViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ImageView newBadge;

        /**
         * In this layout the tappable container is a CardView, not the RelativeLayout the other
         * list rows use.
         */
        CardView container;

        TextView title;

        public SecSplashViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_explore_app_name);
            // Selecting the title once per holder lets it scroll if the layout sets marquee
            // ellipsizing.
            this.title.setSelected(true);
            this.icon = itemView.findViewById(R.id.img_explore_app_icon);
            this.newBadge = itemView.findViewById(R.id.iv_new);
            this.container = itemView.findViewById(R.id.rl_explore_app_single_main);
        }
    }
}
