/*
 * Pages through a list of promoted apps in a ViewPager, inflating one page per item. Each page
 * shows the label before the first comma in the app name, a random rating, the icon loaded by
 * Glide, and a button text that depends on whether a link follows that comma. Tapping the icon or
 * the slide area opens that link, or the store page for the item's package name when there is no
 * link. Each page is keyed by its own view, so instantiateItem, destroyItem and isViewFromObject
 * all depend on that.
 */
package com.teltezo.app.gbchat.statussaver.Splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AdItem;
import com.teltezo.app.gbchat.statussaver.R;

import java.util.ArrayList;

public class ExitAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference rather than copied; it must not be null, since getCount
     * calls size on it.
     */
    private ArrayList<AdItem> items;

    public ExitAdapter(Context context, ArrayList<AdItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // obj is the page view that instantiateItem returned as its key.
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int i) {
        String str;
        View inflate = this.inflater.inflate(R.layout.p_ad_pager_item, viewGroup, false);
        ImageView appIcon = (ImageView) inflate.findViewById(R.id.image);
        LinearLayout slideView = (LinearLayout) inflate.findViewById(R.id.slideView);
        TextView nameView = (TextView) inflate.findViewById(R.id.appName);
        TextView ratingView = (TextView) inflate.findViewById(R.id.ratenumber);
        TextView installButton = (TextView) inflate.findViewById(R.id.installBtn);
        nameView.setSelected(true);
        // random rating text, cut to three characters
        ratingView.setText(("" + (4.3f + Math.random() * 0.78999996f)).substring(0, 3));
        // the app name may carry a link after a comma
        nameView.setText(this.items.get(i).getAppName().split(",")[0]);
        // split drops trailing empty strings, so "Foo," gives one part and the Install Now text,
        // while "Foo,x" gives two parts and Visit Now.
        String[] split = this.items.get(i).getAppName().split(",");
        if (split.length > 1) {
            str = "Visit Now";
        } else {
            str = "Install Now";
        }
        installButton.setText(str);
        Glide.with(this.context).load(this.items.get(i).getAppIcon()).into(appIcon);
        viewGroup.addView(inflate, 0);
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The name is split again at click time and only the second part is used, so
                    // any text after a second comma is ignored.
                    String[] split = ExitAdapter.this.items.get(i).getAppName().split(",");
                    if (split.length > 1) {
                        ExitAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                    } else {
                        Context context = ExitAdapter.this.context;
                        StringBuilder sb = new StringBuilder();
                        sb.append("https://play.google.com/store/apps/details?id=");
                        sb.append(ExitAdapter.this.items.get(i).getPackageName());
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
                    }
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app can handle the VIEW intent, whether it targets
                    // the link or the store page.
                    Toast.makeText(ExitAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Uses the same handling as the icon, so both views lead to the same target.
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String[] split = ExitAdapter.this.items.get(i).getAppName().split(",");
                    if (split.length > 1) {
                        ExitAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                    } else {
                        Context context = ExitAdapter.this.context;
                        StringBuilder sb = new StringBuilder();
                        sb.append("https://play.google.com/store/apps/details?id=");
                        sb.append(ExitAdapter.this.items.get(i).getPackageName());
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    /**
     * Nothing is saved or restored, so the pager keeps no adapter state when it is recreated.
     */
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
