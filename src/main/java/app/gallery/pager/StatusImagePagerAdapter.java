/*
 * Feeds a ViewPager one zoomable page per MediaItem, loading each image from the path stored in
 * getName. Each page's root view is itself the key object the pager tracks, so isViewFromObject is
 * an identity check and destroyItem removes that same view.
 */
package app.gallery.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.MediaItem;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.teltezo.app.gbchat.statussaver.R;

import java.util.ArrayList;

public class StatusImagePagerAdapter extends PagerAdapter {

    Context context;
    private LayoutInflater inflater;

    private ArrayList<MediaItem> items = new ArrayList<>();

    public StatusImagePagerAdapter(Context context, ArrayList<MediaItem> items){
        this.context = context;
        // Keeps the caller's list reference, so getCount follows later changes to that list.
        this.items = items;
    }

    /**
     * The cast requires the row layout's root to be a LinearLayout; any other root would throw a
     * ClassCastException here and in isViewFromObject.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((LinearLayout) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    @SuppressLint("WrongConstant")
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        this.inflater = (LayoutInflater) context.getSystemService( "layout_inflater");
        View inflate = this.inflater.inflate(R.layout.p_w_imageview_row, viewGroup, false);
        Glide.with(context).load(items.get(i).getName()).into((PhotoView) inflate.findViewById(R.id.imgDisplay));
        ((ViewPager) viewGroup).addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((LinearLayout) obj);
    }
}
