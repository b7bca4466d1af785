/*
 * Provides one pager page per tab title, each built by ImagePreviewFragment.newInstance with that
 * title. The page count is the length of the title array.
 */
package app.ui.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.quickreply.dialog.ImagePreviewFragment;

public class FragmentTabsAdapter extends FragmentStatePagerAdapter {
    String[] tabTitles;

    public FragmentTabsAdapter(FragmentManager fragmentManager, String[] tabTitles) {
        super(fragmentManager);
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return this.tabTitles.length;
    }

    @Override
    public Fragment getItem(int i) {
        // The pager calls this when it needs a fresh page for position i and passes only positions
        // below getCount.
        return ImagePreviewFragment.newInstance(this.tabTitles[i]);
    }
}
