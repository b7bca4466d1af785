/*
 * Shows the statuses of one category as swipeable pages, with copy, share and step-back and
 * step-forward buttons. onCreate stores the category, database helper, typeface, clipboard, header
 * view and pager in static fields. StatusPageFragment and StatusPagerAdapter read those fields
 * directly, so they must be set before the adapter is attached and any page is built. Each page
 * looks up its text by its own index. The "n/total" header is refreshed both when a page view is
 * created and on every page selection. Copy and share act on the item at the pager's current
 * index.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import app.quickreply.util.MainDatabaseHelper;

public class P_FragmentPagerSupport extends AppCompatActivity {
    /**
     * Static fields shared with the nested fragment and adapter. Each onCreate overwrites them, so
     * only the most recently created instance of this screen is reflected.
     */
    public static ClipboardManager clipboard;
    public static ClipData myClip;
    static TextView contentHeader;
    static MainDatabaseHelper statusManager;
    static Typeface typeface;
    public static int categoryPos;
    static ViewPager pager;
    String mainTitle;
    StatusPagerAdapter pagerAdapter;
    private ImageView copy;
    private ImageView share;
    TextView titleView;

    /**
     * One page of the pager. It shows the status at its own index within the current category.
     */
    public static class StatusPageFragment extends Fragment {
        int pageNumber;

        /**
         * Stores the index in the fragment arguments under "num", which onCreate reads back.
         * Arguments are kept when the system recreates the fragment.
         */
        static StatusPageFragment newInstance(int i) {
            StatusPageFragment statusPageFragment = new StatusPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("num", i);
            statusPageFragment.setArguments(bundle);
            return statusPageFragment;
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Falls back to 1 when getArguments() returns null.
            this.pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View inflate = layoutInflater.inflate(R.layout.p_status_page, viewGroup, false);
            TextView textView = (TextView) inflate.findViewById(R.id.pageText);
            textView.setTypeface(P_FragmentPagerSupport.typeface);
            // Uses this page's own index into the category's details, so page 0 shows the first
            // status.
            textView.setText(P_FragmentPagerSupport.statusManager.getStatusDetails(P_FragmentPagerSupport.categoryPos).get(this.pageNumber).getTitle());
            P_FragmentPagerSupport.statusManager.getStatusDetails(P_FragmentPagerSupport.categoryPos).get(P_FragmentPagerSupport.pager.getCurrentItem()).getCategory();
            TextView textView2 = P_FragmentPagerSupport.contentHeader;
            // The header uses the pager's current item rather than this page's index, because
            // neighbouring pages are built too. For example, a current item of 4 in a 20-item
            // category shows "5/20".
            textView2.setText((P_FragmentPagerSupport.pager.getCurrentItem() + 1) + "/" + P_FragmentPagerSupport.statusManager.getStatusDetails(P_FragmentPagerSupport.categoryPos).size());
            return inflate;
        }
    }

    /**
     * getItem builds a page for index i, and getCount returns the number of statuses in the current
     * category.
     */
    public static class StatusPagerAdapter extends FragmentPagerAdapter {
        public StatusPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Page i shows item i, matching the index that copy and share read from
            // getCurrentItem.
            return StatusPageFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            // Valid page indices run from 0 to this size minus one.
            return P_FragmentPagerSupport.statusManager.getStatusDetails(P_FragmentPagerSupport.categoryPos).size();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the next screen's onResume to show the loading dialog and splash ad.
        P_ThirdSplashActivity.showAdFlag = "1";
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.p_status_bottom);
        this.titleView = (TextView) findViewById(R.id.title);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                P_FragmentPagerSupport.this.onBackPressed();
            }
        });
        this.copy = (ImageView) findViewById(R.id.copy);
        this.share = (ImageView) findViewById(R.id.share);
        this.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the title of the item currently shown, using the clipboard stored in
                // onCreate.
                P_FragmentPagerSupport.myClip = ClipData.newPlainText("text", P_FragmentPagerSupport.statusManager.getStatusDetails(P_FragmentPagerSupport.categoryPos).get(P_FragmentPagerSupport.pager.getCurrentItem()).getTitle());
                P_FragmentPagerSupport.clipboard.setPrimaryClip(P_FragmentPagerSupport.myClip);
                Toast.makeText(P_FragmentPagerSupport.this, "Text Copied", Toast.LENGTH_SHORT).show();
            }
        });
        this.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // Sends the same current title as copy does, through a chooser so the user picks
                // the target app.
                intent.putExtra("android.intent.extra.TEXT", P_FragmentPagerSupport.statusManager.getStatusDetails(P_FragmentPagerSupport.categoryPos).get(P_FragmentPagerSupport.pager.getCurrentItem()).getTitle());
                P_FragmentPagerSupport.this.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        this.mainTitle = getIntent().getStringExtra("maintitle");
        // Defaults to category 1 when the extra is absent. The value must be set before the
        // adapter is created, because getCount reads it.
        categoryPos = getIntent().getIntExtra("cat_pos", 1);
        this.titleView.setText(this.mainTitle);
        MainDatabaseHelper mainDatabaseHelper = new MainDatabaseHelper(this);
        statusManager = mainDatabaseHelper;
        mainDatabaseHelper.getStatusDetails(categoryPos);
        // The font is loaded once here, and every page applies it through the static field.
        typeface = Typeface.createFromAsset(getAssets(), "TCM_____.TTF");
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE, so the cast to ClipboardManager
        // holds.
        clipboard = (ClipboardManager) getSystemService("clipboard");
        this.pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager());
        contentHeader = (TextView) findViewById(R.id.content_header);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        pager = viewPager;
        viewPager.setAdapter(this.pagerAdapter);
        // Starts on the page given by the "position" extra, or 1 when it is absent. ViewPager
        // clamps an out-of-range index into 0 to count minus 1.
        pager.setCurrentItem(getIntent().getIntExtra("position", 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Pages already built run no onCreateView, so the header follows the page here.
                P_FragmentPagerSupport.contentHeader.setText((i + 1) + "/" + P_FragmentPagerSupport.statusManager.getStatusDetails(P_FragmentPagerSupport.categoryPos).size());
            }

            @Override
            public void onPageScrolled(int i, float f, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        ((LinearLayout) findViewById(R.id.goto_first)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPager pagerView = P_FragmentPagerSupport.pager;
                // Steps back one page. On page 0 the index -1 is clamped to 0, so nothing moves.
                pagerView.setCurrentItem(pagerView.getCurrentItem() - 1);
            }
        });
        ((LinearLayout) findViewById(R.id.goto_last)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPager pagerView = P_FragmentPagerSupport.pager;
                // Steps forward one page. On the last page the index is clamped, so it stays put.
                pagerView.setCurrentItem(pagerView.getCurrentItem() + 1);
            }
        });
    }
}
