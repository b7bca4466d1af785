/*
 * Supplies the pages of a fragment pager: the caller sets the page count, and each index maps to a
 * newly built fragment.
 */
package app.gallery.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.gallery.fragment.HomeViews;
import app.gallery.fragment.StatusImagesFragment;
import app.gallery.fragment.StatusVideoFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    int pageCount = 0;

    public MainPagerAdapter(Context context, FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int i) {
        // Index 0 gives the image grid, 1 the video page and 2 HomeViews; any other index returns
        // null, so a pageCount above 3 yields null pages.
        if (i == 0) {
            return new StatusImagesFragment();
        } else if (i != 1) {
            return i != 2 ? null : new HomeViews();
        } else {
            return new StatusVideoFragment();
        }
    }

}
