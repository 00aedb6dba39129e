/*
 * Sets up the main screen as a ViewPager of three support fragments built by a
 * FragmentPagerAdapter, and relays each activity result to all fragments in the support fragment
 * manager. The adapter takes its page count and titles from one array and its fragment types from
 * a switch, so the two must stay in step.
 */
package com.android.ngsolution;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.android.ngsolution.fragment.BillingReport;
import com.android.ngsolution.fragment.DeliverdManifest;
import com.android.ngsolution.fragment.UpdateMainfest;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // FragmentPagerAdapter keeps the fragments it made and calls getItem only for a position
        // that has none yet, so each page's fragment is built at most once while it stays
        // attached.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    }

    /**
     * BillingReport asks for the camera through this activity, which does not pass the result on
     * by itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment gets every result, whatever its request code, so a page must use
        // the request code to tell which results are its own.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * UpdateMainfest stays first: it is the only page that guards setUserVisibleHint before its
     * view exists.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount reads this array, so a fourth title with no new case in getItem would show a
         * second BillingReport at position 3 through the default branch.
         */
        private final String[] titles = {"Pending Manifest", "Delivered Manifest", "Billing Report"};

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new UpdateMainfest();
                case 1:
                    return new DeliverdManifest();
                // Catches position 2 and any position past it.
                default:
                    return new BillingReport();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException; the pager only asks
            // for positions below getCount.
            return titles[position];
        }
    }
}
