package com.android.ngsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.ngsolution.fragment.BillingReport;
import com.android.ngsolution.fragment.DeliverdManifest;
import com.android.ngsolution.fragment.UpdateMainfest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends StubTest {

    @Test
    public void holdsTheThreePagesInOrderWithTitles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof UpdateMainfest);
        assertTrue(pages.getItem(1) instanceof DeliverdManifest);
        assertTrue(pages.getItem(2) instanceof BillingReport);
        assertEquals("Billing Report", pages.getPageTitle(2));
    }
}
