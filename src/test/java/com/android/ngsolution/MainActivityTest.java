/*
 * Checks that MainActivity's pager holds the pending, delivered and billing pages in that order
 * with their titles. It also checks that jumping straight from the first page to the billing page
 * still loads the bills.
 */
package com.android.ngsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.ngsolution.fragment.BillingReport;
import com.android.ngsolution.fragment.DeliverdManifest;
import com.android.ngsolution.fragment.UpdateMainfest;
import com.android.ngsolution.utils.LocalDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends StubTest {

    @Test
    public void holdsTheThreePagesInOrderWithTitles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(3, pages.getCount());
        // getItem makes a new, unattached fragment on each call; only its type is checked.
        assertTrue(pages.getItem(0) instanceof UpdateMainfest);
        assertTrue(pages.getItem(1) instanceof DeliverdManifest);
        assertTrue(pages.getItem(2) instanceof BillingReport);
        assertEquals("Billing Report", pages.getPageTitle(2));
    }

    @Test
    public void jumpingFromTheFirstPageToTheLastLoadsTheBills() throws Exception {
        // Stored before the activity is built, so it is in place when the billing page asks for
        // bills.
        LocalDB.getInstance().saveEmpID(RuntimeEnvironment.getApplication(), "101");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        RecyclerView list = view(BillingReport.class).findViewById(R.id.recycleView);
        await(() -> count(list) == 3);
    }
}
