/*
 * Hosts six fragments in a ViewPager, with a TabLayout that takes its tabs and titles from the
 * pager adapter. TITLES, TabAdapter.getItem and TAB_SCAN share one index order, with position 1
 * being Frag_Scanner titled Scan. When the pager selects that position, a ScannerClickedEvent is
 * posted on the default EventBus for the scanner page to act on.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrevia.apps.R;
import com.valrevia.apps.event.ScannerClickedEvent;
import com.valrevia.apps.views.fragment.Frag_Fridges;
import com.valrevia.apps.views.fragment.Frag_History;
import com.valrevia.apps.views.fragment.Frag_Profile;
import com.valrevia.apps.views.fragment.Frag_Scanner;
import com.valrevia.apps.views.fragment.Frag_Support;
import com.valrevia.apps.views.fragment.Frag_Topup;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen: the tabs over the fragments. Selecting the Scan tab starts a scan.
 */
public class Act_Main extends BaseActivity {

    /**
     * Its length sets the page count, so a new title adds a page. getItem must then return the
     * matching fragment at the same index.
     */
    private static final String[] TITLES = {"Fridges", "Scan", "Top-up", "History", "Profile", "Support"};
    /**
     * Must equal the index of "Scan" in TITLES and of Frag_Scanner in getItem, or the event is
     * posted for the wrong page.
     */
    private static final int TAB_SCAN = 1;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_main;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager has created the page by now, so Frag_Scanner is subscribed.
                if (position == TAB_SCAN) {
                    EventBus.getDefault().post(new ScannerClickedEvent());
                }
            }
        });
    }

    /**
     * Built with the old constructor so the pages get setUserVisibleHint calls.
     */
    @SuppressWarnings("deprecation")
    private static class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to 5, matching TITLES. Position 5 reaches the default and gets
            // Frag_Support.
            switch (position) {
                case 0:
                    return new Frag_Fridges();
                case 1:
                    return new Frag_Scanner();
                case 2:
                    return Frag_Topup.newInstance();
                case 3:
                    return new Frag_History();
                case 4:
                    return new Frag_Profile();
                default:
                    return new Frag_Support();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is below getCount, which is TITLES.length, so the lookup stays in range.
            return TITLES[position];
        }
    }
}
